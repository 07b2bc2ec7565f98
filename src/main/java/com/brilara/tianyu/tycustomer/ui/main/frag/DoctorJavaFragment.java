package com.brilara.tianyu.tycustomer.ui.main.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.beans.ChatListBean;
import com.brilara.tianyu.tycustomer.common.BaseFragment;
import com.brilara.tianyu.tycustomer.common.GlobalConfig;
import com.brilara.tianyu.tycustomer.events.DoctorListItemClickEvent;
import com.brilara.tianyu.tycustomer.events.SystemMsgEvent;
import com.brilara.tianyu.tycustomer.net.NetActionXMG;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.ui.activities.ChatActivity;
import com.brilara.tianyu.tycustomer.ui.activities.SystemMsgActivity;
import com.brilara.tianyu.tycustomer.ui.adapter.DoctorListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat list tab. It reloads friends from the server each time it becomes visible and keeps a
 * "系统消息" entry at the end of the list.
 */
public class DoctorJavaFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<ChatListBean.DataBean.FriendsBean> chatListBeanList;
    private DoctorListAdapter doctorListAdapter;
    private ChatListBean chatListBean;
    private TextView tvChatCount;
    private int sytemMsgCount = 0;

    private static final String TAG = "DoctorJavaFragment";

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1000: chat list was reloaded
            if (msg.what == 1000) {
                if (tvChatCount.getVisibility() == View.VISIBLE) {
                    // mark every chat except the trailing system message entry as unread
                    for (int i = 0; i < chatListBeanList.size(); i++) {
                        if (i<chatListBeanList.size()-1) {
                            chatListBeanList.get(i).setIsRead(true);
                        }
                    }
                }

                if (doctorListAdapter == null) {
                    doctorListAdapter = new DoctorListAdapter(chatListBeanList);
                }else {
                    doctorListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so it must not also be registered elsewhere.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_java, container, false);
        recyclerView = view.findViewById(R.id.rel_list_doctor);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "onViewCreated: ");
    }

    private void initView() {
        // The unread badge belongs to the host activity's layout, not this fragment's. This needs
        // getActivity() to be non-null.
        tvChatCount = getActivity().findViewById(R.id.tv_chat_count);
        chatListBeanList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        doctorListAdapter = new DoctorListAdapter(chatListBeanList);
        recyclerView.setAdapter(doctorListAdapter);

        doctorListAdapter.setOnDoctorItemOnClickListener(new DoctorListAdapter.OnDoctorItemOnClickListener() {
            @Override
            public void onDoctorItemClick(View view, int position) {
                // the last entry is the system message item
                if (position == chatListBeanList.size() - 1) {
                    SystemMsgActivity.actionStart(getActivity());
                    chatListBeanList.get(position).setIsRead(false);
                    doctorListAdapter.notifyDataSetChanged();
                    if (tvChatCount.getVisibility() == View.VISIBLE && tvChatCount.getText().toString() != null && tvChatCount.getText().toString().length() != 0) {
                        // The badge total minus the system count from SystemMsgEvent gives the
                        // count still pending. For example, a badge of 5 with 2 system messages
                        // posts 3. parseInt throws if the badge text is not a number.
                        sytemMsgCount = Integer.parseInt(tvChatCount.getText().toString()) - sytemMsgCount;
                    }
                    EventBus.getDefault().post(new DoctorListItemClickEvent(sytemMsgCount));

                    // Cleared so that the next reload does not flag the system entry again.
                    sytemMsgCount = 0;
                } else {
                    ChatActivity.actionStart(getActivity(), chatListBeanList.get(position));
                    chatListBeanList.get(position).setIsRead(false);
                    doctorListAdapter.notifyDataSetChanged();
                    if (tvChatCount.getVisibility() == View.VISIBLE && tvChatCount.getText().toString() != null && tvChatCount.getText().toString().length() != 0) {
                        // The badge total minus the global notification count. For example, 7
                        // minus 4 gives 3.
                        sytemMsgCount = Integer.parseInt(tvChatCount.getText().toString()) - GlobalConfig.getNotifactionCount();
                    }
                    getActivity().findViewById(R.id.tv_chat_count).setVisibility(View.GONE);
                    GlobalConfig.setNotifactionCount(0);
                    EventBus.getDefault().post(new DoctorListItemClickEvent(sytemMsgCount));
                }

            }
        });
    }

    /**
     * The view is built in onCreateView, so this returns nothing.
     */
    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "createView: ");
        return null;
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "activityCreated: ");
    }

    @Override
    public void isVisibleToUser(boolean isVisibleToUser) {
        // The list is fetched again on every show, so it reflects the server state each time.
        if (isVisibleToUser) {
            OkGo.get(UrlManager.getUrl(NetActionXMG.chatList.childUrl)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.d(TAG, "onSuccess: " + response.body());
                    chatListBean = JSON.parseObject(response.body(), ChatListBean.class);
                    Log.i(TAG, "onSuccess: " + chatListBean.toString());
                    // With no data, the current list and adapter stay as they were.
                    if (chatListBean.getData() == null) return;

                    chatListBeanList.clear();
                    ChatListBean.DataBean.FriendsBean friendsBean = new ChatListBean.DataBean.FriendsBean();
                    friendsBean.setNickname("系统消息");
                    // The system entry is flagged only while SystemMsgEvent has reported a nonzero
                    // count.
                    if (sytemMsgCount != 0) {
                        friendsBean.setIsRead(true);
                    }
                    // Appended to the server's friend list before copying, so it always ends up
                    // last.
                    chatListBean.getData().getFriends().add(friendsBean);
                    chatListBeanList.addAll(chatListBean.getData().getFriends());
                    // The adapter refresh and flag marking happen in message 1000 of mHandler.
                    mHandler.sendEmptyMessage(1000);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.i(TAG, "onError: ");
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handMessageEvent(SystemMsgEvent systemMsgEvent) {
        // Stored for use on the next reload and the next click on the system entry.
        sytemMsgCount = systemMsgEvent.sytemMsgCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
