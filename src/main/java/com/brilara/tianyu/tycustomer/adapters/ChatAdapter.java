/*
 * Shows a chat conversation in a RecyclerView, one item_chat row per DBChatItemInfo in the list
 * given to the constructor. Each row holds four bubbles: incoming and outgoing, each in a text and
 * a video-flagged form. onBindViewHolder makes exactly one of them visible, picking the side by
 * isSelf and the form by isVideo, and hides the other three. It also shows or hides a time header.
 * Clicking either audio bubble plays the item's video_path through MediaManager.playSound and
 * shows a toast on completion.
 */
package com.brilara.tianyu.tycustomer.adapters;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.beans.DBChatItemInfo;
import com.brilara.tianyu.tycustomer.tool.DateUtil;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.chatview.MediaManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final String TAG = "ChatAdapter";
    /**
     * Backing list read by position on every bind and click. It is stored without copying, so
     * changes to the caller's list appear after a notify call.
     */
    private List<DBChatItemInfo> chatItemInfoList;
    /**
     * Item of the row currently being bound, overwritten by each onBindViewHolder; the click
     * listeners look items up in the list rather than reading this field.
     */
    private DBChatItemInfo chatItemInfo;
    /**
     * Checked on every bind; only a non-null value ending in ROBOT changes the incoming avatars.
     */
    private String robot;

    public ChatAdapter(List<DBChatItemInfo> chatItemInfoList, String robot) {
        this.chatItemInfoList = chatItemInfoList;
        this.robot = robot;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows inflate the same item_chat layout and viewType is ignored; which bubble shows
        // is decided purely by visibility at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        chatItemInfo = chatItemInfoList.get(position);
        //设置语音点击
        holder.llRightMySpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the item up again by the position captured at this bind, then plays its
                // video_path.
                MediaManager.playSound(chatItemInfoList.get(position).getVideo_path(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ToastUtils.showToast("播放完毕！");
                    }
                });
            }
        });
        // The incoming-side counterpart of the listener above, with the same lookup, playback and
        // completion toast.
        holder.llChatLeftVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaManager.playSound(chatItemInfoList.get(position).getVideo_path(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ToastUtils.showToast("播放完毕！");
                    }
                });
            }
        });


        // This one msg string goes into whichever of the four bubbles ends up visible.
        String msg = chatItemInfo.getMsg();
        // The time is shown by default and hidden when it formats the same as the previous
        // message. Example: two messages that both format to the same string show the time once.
        // On ParseException the time view is hidden, so a recycled holder shows no earlier time.
        try {
            String chatTime = DateUtil.getChatTime(chatItemInfo.getTime());
            holder.tvChatTime.setText(chatTime);
            holder.tvChatTime.setVisibility(View.VISIBLE);
            // 与上一条消息时间相同则隐藏时间
            if (position > 0) {
                // A ParseException on the previous item's time also lands in the catch below and
                // hides this row's time.
                String chatTimeSub = DateUtil.getChatTime(chatItemInfoList.get(position - 1).getTime());
                if (chatTime.equals(chatTimeSub)) {
                    holder.tvChatTime.setVisibility(View.GONE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvChatTime.setVisibility(View.GONE);
        }

        // On a match both incoming avatars become the robot icon; otherwise they are left
        // untouched.
        if (robot != null && robot.endsWith("ROBOT")) {
            holder.ivChatLeftText.setImageResource(R.drawable.icon_robot);
            holder.ivChatLeftVideo.setImageResource(R.drawable.icon_robot);
        }

        Log.d(TAG, "onBindViewHolder: " + chatItemInfo.isSelf());
        // Outgoing rows hide both left bubbles, then isVideo picks one right bubble. Example:
        // isSelf true and isVideo false shows only rlChatItemRightMy, with msg in tvChatRight.
        // Every branch sets all four visibilities, so a recycled holder carries nothing over.
        if (chatItemInfo.isSelf()) {
            holder.rlChatItemLeftMy.setVisibility(View.GONE);
            holder.rlItemChatVideoLeft.setVisibility(View.GONE);
            if (chatItemInfo.isVideo()) {
                holder.rlChatItemRightVideo.setVisibility(View.VISIBLE);
                holder.rlChatItemRightMy.setVisibility(View.GONE);
                holder.tvChatRightVideoText.setText(msg);

            } else {
                holder.rlChatItemRightVideo.setVisibility(View.GONE);
                holder.rlChatItemRightMy.setVisibility(View.VISIBLE);
                holder.tvChatRight.setText(msg);
            }

        } else {
            // Mirror of the outgoing branch: both right bubbles are hidden and isVideo picks the
            // left one.
            holder.rlChatItemRightMy.setVisibility(View.GONE);
            holder.rlChatItemRightVideo.setVisibility(View.GONE);

            if (chatItemInfo.isVideo()) {
                holder.rlItemChatVideoLeft.setVisibility(View.VISIBLE);
                holder.rlChatItemLeftMy.setVisibility(View.GONE);
                holder.tvChatLeftVideoText.setText(msg);

            } else {
                holder.rlItemChatVideoLeft.setVisibility(View.GONE);
                holder.rlChatItemLeftMy.setVisibility(View.VISIBLE);
                holder.tvChatLeftText.setText(msg);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Sized straight from the backing list on each call.
        return chatItemInfoList.size();
    }


    /**
     * Holds the sixteen views of one item_chat row. Fields are non-private so that ButterKnife's
     * binding can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_chat_time)
        TextView tvChatTime;
        @BindView(R.id.iv_chat_left_text)
        CircleImageView ivChatLeftText;
        @BindView(R.id.tv_chat_left_text)
        TextView tvChatLeftText;
        @BindView(R.id.rl_chat_item_left_my)
        RelativeLayout rlChatItemLeftMy;
        @BindView(R.id.iv_chat_right)
        SimpleDraweeView ivChatRight;
        @BindView(R.id.tv_chat_right)
        TextView tvChatRight;
        @BindView(R.id.rl_chat_item_right_my)
        RelativeLayout rlChatItemRightMy;
        @BindView(R.id.iv_chat_left_video)
        CircleImageView ivChatLeftVideo;
        @BindView(R.id.tv_chat_left_video_text)
        TextView tvChatLeftVideoText;
        @BindView(R.id.ll_chat_left_video)
        LinearLayout llChatLeftVideo;
        @BindView(R.id.rl_item_chat_video_left)
        RelativeLayout rlItemChatVideoLeft;
        @BindView(R.id.iv_chat_right_video)
        SimpleDraweeView ivChatRightVideo;
        @BindView(R.id.iv_chat_anim)
        ImageView ivChatAnim;
        @BindView(R.id.tv_chat_right_video_text)
        TextView tvChatRightVideoText;
        @BindView(R.id.ll_chat_right)
        LinearLayout llRightMySpeak;
        @BindView(R.id.rl_chat_item_right_video)
        RelativeLayout rlChatItemRightVideo;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView, so a missing id fails when the holder is
            // created rather than at bind time.
            ButterKnife.bind(this, itemView);
        }
    }
}
