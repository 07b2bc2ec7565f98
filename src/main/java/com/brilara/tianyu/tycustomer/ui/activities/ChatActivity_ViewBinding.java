/*
 * Connects a ChatActivity's annotated fields and its click handler to the views of its layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it in the
 * activity. It also routes the four clickable views to onViewClicked through debouncing listeners,
 * and keeps those four views. unbind clears the activity's fields and listeners, and it may be
 * called only once per binding.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.ui.chatview.AudioRecorderButton;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View ivChatBackView;
  private View chatIvVideoView;
  private View chatIvTextView;
  private View sendView;

  /**
   * Searches from the window's decor view, so the content view must already be set; ChatActivity
   * calls ButterKnife.bind after setContentView.
   */
  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is not found or the view has the
    // wrong type, so a layout missing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_chat_back, "field 'ivChatBack' and method 'onViewClicked'");
    target.ivChatBack = Utils.castView(view, R.id.iv_chat_back, "field 'ivChatBack'", ImageButton.class);
    ivChatBackView = view;
    // A debouncing listener ignores further clicks, on any debounced view, until the main thread
    // has handled the current one. A double tap on send therefore sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.tvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'tvChatTitle'", TextView.class);
    target.relListChat = Utils.findRequiredViewAsType(source, R.id.rel_list_chat, "field 'relListChat'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chat_iv_video, "field 'chatIvVideo' and method 'onViewClicked'");
    target.chatIvVideo = Utils.castView(view, R.id.chat_iv_video, "field 'chatIvVideo'", ImageView.class);
    chatIvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chat_btn, "field 'chatBtn'", AudioRecorderButton.class);
    target.llChatVideo = Utils.findRequiredViewAsType(source, R.id.ll_chat_video, "field 'llChatVideo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_iv_text, "field 'chatIvText' and method 'onViewClicked'");
    target.chatIvText = Utils.castView(view, R.id.chat_iv_text, "field 'chatIvText'", ImageView.class);
    chatIvTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'etChat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_chat_send, "field 'btChatSend' and method 'onViewClicked'");
    target.btChatSend = Utils.castView(view, R.id.bt_chat_send, "field 'btChatSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llChatText = Utils.findRequiredViewAsType(source, R.id.ll_chat_text, "field 'llChatText'", LinearLayout.class);
    target.rlChatBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_chat_bottom_layout, "field 'rlChatBottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.ivChatBack = null;
    target.tvChatTitle = null;
    target.relListChat = null;
    target.chatIvVideo = null;
    target.chatBtn = null;
    target.llChatVideo = null;
    target.chatIvText = null;
    target.etChat = null;
    target.btChatSend = null;
    target.llChatText = null;
    target.rlChatBottomLayout = null;

    // The anonymous listeners capture the final target parameter, so removing them also releases
    // the activity from these views.
    ivChatBackView.setOnClickListener(null);
    ivChatBackView = null;
    chatIvVideoView.setOnClickListener(null);
    chatIvVideoView = null;
    chatIvTextView.setOnClickListener(null);
    chatIvTextView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
