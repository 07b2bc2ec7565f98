package com.brilara.tianyu.tycustomer.ui.main.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.common.BaseFragment;
import com.brilara.tianyu.tycustomer.net.NetActionXD;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.adapter.SubAdapter;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetBody;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetRows;

import java.util.ArrayList;

/**
 * Booking center tab that lists the user's service orders, with pull-to-refresh.
 */
public class SubFra extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView tv_title;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView list;
    RelativeLayout noDataView;

    SubAdapter mSubAdapter;

    ArrayList<SubNetRows> mdatalists = new ArrayList<>();

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sub, container, false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("预约中心");
        list = view.findViewById(R.id.sub_list);
        swipeRefresh = view.findViewById(R.id.swipe);
        noDataView = view.findViewById(R.id.sub_nodata);
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(manager);
        mSubAdapter = new SubAdapter(getActivity());
        list.setAdapter(mSubAdapter);
        // The adapter is bound to the empty list now and gets the same list again after each load.
        mSubAdapter.resetData(mdatalists);
        return view;
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
        // The first load runs only after createView has set swipeRefresh, list and noDataView.
        Refresh();
    }

    private void Refresh() {
        // The spinner is turned off in onFinish, which runs after both success and error.
        swipeRefresh.setRefreshing(true);
        OkGo.post(UrlManager.getUrl(NetActionXD.serviceorder_personallist.childUrl))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any parse failure or missing data is caught and ignored, and the
                        // placeholder visibility is then left unchanged.
                        try {
                            String result = response.body();
                            Log.d(TAG, "onSuccess: " + result);
                            SubNetBody subNetBody = JSON.parseObject(result, SubNetBody.class);
                            mdatalists.clear();
                            mdatalists.addAll(subNetBody.getData().getRows());
                            mSubAdapter.resetData(mdatalists);
                            // With zero rows, the sub_nodata placeholder is shown instead of an
                            // empty list.
                            if (mdatalists.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            ToastUtils.showToast("访问数据出错！！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        swipeRefresh.setRefreshing(false);
                        super.onFinish();
                    }
                });
    }

    /**
     * Nothing is loaded here; loading comes from activityCreated and pull-to-refresh.
     */
    @Override
    public void isVisibleToUser(boolean isVisibleToUser) {

    }

    @Override
    public void onRefresh() {
        Refresh();
    }
}
