/*
 * Shows system messages in a RecyclerView whose rows are built in code rather than inflated from a
 * layout. onCreate wires the back button, the adapter and the empty-state text, then calls
 * getSystemMsg. getSystemMsg posts one request for page 1 with up to 100 items. On success the
 * callback replaces msgList with the returned rows, refreshes the adapter and toggles the empty
 * text. onFinish closes the loading dialog that getSystemMsg opened, whatever the outcome. msgList
 * is the adapter's only data source, so it must change only on the main thread and be followed by
 * a notify call.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.common.BaseAct;
import com.brilara.tianyu.tycustomer.net.NetActionXMG;
import com.brilara.tianyu.tycustomer.net.NetCode;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表（/message/list 的 data.rows[]：title、content、createDate）
 */
public class SystemMsgActivity extends BaseAct {

    /**
     * Raw fastjson objects, read by key when a row is bound. A missing key gives null, which
     * setText shows as empty text.
     */
    private final List<JSONObject> msgList = new ArrayList<>();
    /**
     * Kept in a field so the network callback can call notifyDataSetChanged after refilling
     * msgList.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Its visibility is set only after a successful parse. Until then, or after an error, it stays
     * as the layout defines it.
     */
    private TextView tvEmpty;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SystemMsgActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_system_msg);
        findViewById(R.id.iv_system_msg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = findViewById(R.id.tv_system_msg_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_system_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // 一条消息：标题、内容、时间三行
                LinearLayout item = new LinearLayout(parent.getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setBackgroundColor(Color.WHITE);
                // Converts 12dp to pixels for this screen, as DisplayUtil.dip2px does, except that
                // the cast truncates instead of rounding.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
                item.setPadding(pad, pad, pad, pad);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A one-pixel bottom margin leaves a thin gap between the white rows.
                lp.bottomMargin = 1;
                item.setLayoutParams(lp);
                // sizes and colors pair by index with the title, content and time rows.
                // onBindViewHolder relies on children 0, 1 and 2 being added in this order.
                int[] sizes = {16, 14, 12};
                int[] colors = {0xFF333333, 0xFF666666, 0xFF999999};
                for (int i = 0; i < 3; i++) {
                    TextView tv = new TextView(parent.getContext());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[i]);
                    tv.setTextColor(colors[i]);
                    item.addView(tv);
                }
                // An anonymous ViewHolder is enough because binding reads the children from
                // itemView by position.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // position indexes msgList directly, so the list must match what the adapter was
                // last notified of.
                JSONObject msg = msgList.get(position);
                ViewGroup item = (ViewGroup) holder.itemView;
                ((TextView) item.getChildAt(0)).setText(msg.getString("title"));
                ((TextView) item.getChildAt(1)).setText(msg.getString("content"));
                ((TextView) item.getChildAt(2)).setText(msg.getString("createDate"));
            }

            @Override
            public int getItemCount() {
                return msgList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Loads once per onCreate; the list fills only after the request returns.
        getSystemMsg();
    }

    private void getSystemMsg() {
        // Opened here and closed in onFinish, which OkGo calls after either success or error.
        showLoadingDialog();
        // Tagged with its own path, which OkGo can use to cancel it. pageNum 1 with pageSize 100
        // asks for a single page of at most 100 rows.
        OkGo.<String>post(UrlManager.getUrl(NetActionXMG.systemMsg.childUrl))
                .tag(NetActionXMG.systemMsg.childUrl)
                .params("pageNum", 1)
                .params("pageSize", 100)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jobj = JSON.parseObject(response.body());
                            // On a non-success code the server's desc is shown, and the old list
                            // and empty-state are left as they were.
                            if (jobj.getIntValue("code") != NetCode.success.netCode) {
                                ToastUtils.showToast(jobj.getString("desc"));
                                return;
                            }
                            // A missing data object makes getJSONObject return null, so the next
                            // call throws and the catch below handles it. A missing rows array
                            // yields null, which the loop condition handles.
                            JSONArray rows = jobj.getJSONObject("data").getJSONArray("rows");
                            // Clearing first means a reload replaces the rows instead of appending
                            // to them.
                            msgList.clear();
                            // Putting rows != null in the loop condition lets a null array run
                            // zero times, which leaves the list empty and shows the empty text.
                            for (int i = 0; rows != null && i < rows.size(); i++) {
                                msgList.add(rows.getJSONObject(i));
                            }
                            // The whole list is redrawn because its rows were replaced, not
                            // inserted.
                            adapter.notifyDataSetChanged();
                            tvEmpty.setVisibility(msgList.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            // Parse errors are only printed; the user sees no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Calling super keeps OkGo's default error handling before the toast is
                        // shown.
                        super.onError(response);
                        ToastUtils.showToast("网络不给力");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog after either outcome, including a parse error caught
                        // in onSuccess.
                        finishLoadingDialog();
                    }
                });
    }
}
