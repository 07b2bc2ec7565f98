/*
 * Shows a list of chat contacts, each row with a nickname, a status, a read-flag icon and an
 * avatar. The adapter is the click listener of every row it inflates. Each bind stores the row's
 * position as the view tag, and onClick reads that tag back and passes the view and position to
 * the listener set through setOnDoctorItemOnClickListener. The Context taken from the parent in
 * onCreateViewHolder is kept for the drawable lookup during binding.
 */
package com.brilara.tianyu.tycustomer.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.beans.ChatListBean;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "DoctorListAdapter";


    /**
     * The caller's list is kept by reference, not copied, so getItemCount and binding read
     * whatever it holds at that moment.
     */
    private List<ChatListBean.DataBean.FriendsBean> chatListBeanList;//数据集合
    private OnDoctorItemOnClickListener onDoctorItemOnClickListener = null;
    private Context parentContext;

    /**
     * Clicks are dropped while no listener is set; the cast expects onBindViewHolder to have
     * already stored an Integer position as this view's tag.
     */
    @Override
    public void onClick(View v) {
        //接口调用
        //将参数和View传递到回调函数中实现
        if (onDoctorItemOnClickListener != null) {
            //调用回调方法

            onDoctorItemOnClickListener.onDoctorItemClick(v, (int) v.getTag());
        }
    }

    //    定义回调接口

    public interface OnDoctorItemOnClickListener {
        void onDoctorItemClick(View v, int position);
    }

    //    创建setter方法方便调用
    public void setOnDoctorItemOnClickListener(OnDoctorItemOnClickListener onDoctorItemOnClickListener) {
        this.onDoctorItemOnClickListener = onDoctorItemOnClickListener;
    }

    public DoctorListAdapter(List<ChatListBean.DataBean.FriendsBean> chatListBeanList) {
        this.chatListBeanList = chatListBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept so onBindViewHolder can resolve the system-message drawable; each new holder
        // overwrites it.
        parentContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_doctor_list, viewGroup, false);

        // One shared listener serves all rows; the tag, not the listener, tells which row was hit.
        view.setOnClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Set on every bind because a recycled view can move to a new position, and onClick reads
        // this tag.
        viewHolder.itemView.setTag(i);
        viewHolder.mItemName.setText(chatListBeanList.get(i).getNickname());
        viewHolder.mOnline.setText(chatListBeanList.get(i).getStatus());
        Log.d(TAG, "onBindViewHolder: " + chatListBeanList.get(i).isIsRead());
        // Both branches set visibility so a recycled row doesn't keep the previous row's state;
        // the icon shows when isIsRead() is true.
        if (chatListBeanList.get(i).isIsRead()) {
            viewHolder.mIsNoChat.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIsNoChat.setVisibility(View.GONE);

        }
        // Nicknames ending in "系统消息" get the fixed system-message icon; other rows get the
        // placeholder back, since a recycled view may have shown that icon.
        if (chatListBeanList.get(i).getNickname().endsWith("系统消息")) {
            viewHolder.simpleDraweeView.setImageDrawable(parentContext.getResources().getDrawable(R.drawable.icon_system_message));
        } else {
            viewHolder.simpleDraweeView.setController(null);
        }

    }

    @Override
    public int getItemCount() {
        return chatListBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemName;
        private TextView mOnline;
        private SimpleDraweeView simpleDraweeView;
        private ImageView mIsNoChat;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.iv_fg_doctor_item);
            mItemName = itemView.findViewById(R.id.tv_fg_doctor_name_item);
            mOnline = itemView.findViewById(R.id.tv_fg_doctor_online);
            mIsNoChat = itemView.findViewById(R.id.tv_is_no_chat);
        }

    }
}
