/*
 * Wires each view field of ChatAdapter.ViewHolder to its view under source by resource id, and
 * clears those fields again on unbind. The constructor looks each id up with
 * Utils.findRequiredViewAsType, which fails when the view is absent or of another type and names
 * the field in its message. unbind works once per binding: it sets target to null before clearing,
 * so a second call hits the null check and throws.
 */
package com.brilara.tianyu.tycustomer.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private ChatAdapter.ViewHolder target;

  /**
   * Runs on the UI thread. Since every lookup is required, all sixteen holder fields are non-null
   * once this returns.
   */
  @UiThread
  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'tvChatTime'", TextView.class);
    target.ivChatLeftText = Utils.findRequiredViewAsType(source, R.id.iv_chat_left_text, "field 'ivChatLeftText'", CircleImageView.class);
    target.tvChatLeftText = Utils.findRequiredViewAsType(source, R.id.tv_chat_left_text, "field 'tvChatLeftText'", TextView.class);
    target.rlChatItemLeftMy = Utils.findRequiredViewAsType(source, R.id.rl_chat_item_left_my, "field 'rlChatItemLeftMy'", RelativeLayout.class);
    target.ivChatRight = Utils.findRequiredViewAsType(source, R.id.iv_chat_right, "field 'ivChatRight'", SimpleDraweeView.class);
    target.tvChatRight = Utils.findRequiredViewAsType(source, R.id.tv_chat_right, "field 'tvChatRight'", TextView.class);
    target.rlChatItemRightMy = Utils.findRequiredViewAsType(source, R.id.rl_chat_item_right_my, "field 'rlChatItemRightMy'", RelativeLayout.class);
    target.ivChatLeftVideo = Utils.findRequiredViewAsType(source, R.id.iv_chat_left_video, "field 'ivChatLeftVideo'", CircleImageView.class);
    target.tvChatLeftVideoText = Utils.findRequiredViewAsType(source, R.id.tv_chat_left_video_text, "field 'tvChatLeftVideoText'", TextView.class);
    target.llChatLeftVideo = Utils.findRequiredViewAsType(source, R.id.ll_chat_left_video, "field 'llChatLeftVideo'", LinearLayout.class);
    target.rlItemChatVideoLeft = Utils.findRequiredViewAsType(source, R.id.rl_item_chat_video_left, "field 'rlItemChatVideoLeft'", RelativeLayout.class);
    target.ivChatRightVideo = Utils.findRequiredViewAsType(source, R.id.iv_chat_right_video, "field 'ivChatRightVideo'", SimpleDraweeView.class);
    target.ivChatAnim = Utils.findRequiredViewAsType(source, R.id.iv_chat_anim, "field 'ivChatAnim'", ImageView.class);
    target.tvChatRightVideoText = Utils.findRequiredViewAsType(source, R.id.tv_chat_right_video_text, "field 'tvChatRightVideoText'", TextView.class);
    // Field and id names differ here: llRightMySpeak is bound to ll_chat_right.
    target.llRightMySpeak = Utils.findRequiredViewAsType(source, R.id.ll_chat_right, "field 'llRightMySpeak'", LinearLayout.class);
    target.rlChatItemRightVideo = Utils.findRequiredViewAsType(source, R.id.rl_chat_item_right_video, "field 'rlChatItemRightVideo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the field is cleared, so the nulling below still reaches
    // the holder.
    ChatAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the holder no longer keeps the row's views alive; any later
    // use of these fields sees null.
    target.tvChatTime = null;
    target.ivChatLeftText = null;
    target.tvChatLeftText = null;
    target.rlChatItemLeftMy = null;
    target.ivChatRight = null;
    target.tvChatRight = null;
    target.rlChatItemRightMy = null;
    target.ivChatLeftVideo = null;
    target.tvChatLeftVideoText = null;
    target.llChatLeftVideo = null;
    target.rlItemChatVideoLeft = null;
    target.ivChatRightVideo = null;
    target.ivChatAnim = null;
    target.tvChatRightVideoText = null;
    target.llRightMySpeak = null;
    target.rlChatItemRightVideo = null;
  }
}
