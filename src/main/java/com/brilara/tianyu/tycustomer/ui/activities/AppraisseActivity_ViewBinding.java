/*
 * Connects AppraisseActivity's annotated fields to its views and click listeners. The constructor
 * finds each required view in the source, casts it and stores it in the target. For the back and
 * submit buttons it also attaches debounced listeners that forward to onViewClicked, and keeps
 * those two views so their listeners can be removed later. unbind clears the target's fields and
 * the listeners and may run only once.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilara.tianyu.tycustomer.R;

public class AppraisseActivity_ViewBinding implements Unbinder {
  private AppraisseActivity target;

  /**
   * Held only so unbind can detach this view's listener.
   */
  private View ibAppraiseBackView;
  private View btAppraiseView;

  @UiThread
  public AppraisseActivity_ViewBinding(AppraisseActivity target) {
    // Uses the decor view, so the lookup searches the whole window's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraisseActivity_ViewBinding(final AppraisseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.ib_appraise_back, "field 'ibAppraiseBack' and method 'onViewClicked'");
    target.ibAppraiseBack = Utils.castView(view, R.id.ib_appraise_back, "field 'ibAppraiseBack'", ImageButton.class);
    ibAppraiseBackView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarAppraise = Utils.findRequiredViewAsType(source, R.id.toolbar_appraise, "field 'toolbarAppraise'", Toolbar.class);
    target.etAppraise = Utils.findRequiredViewAsType(source, R.id.et_appraise, "field 'etAppraise'", EditText.class);
    target.tvAppraiseTextCount = Utils.findRequiredViewAsType(source, R.id.tv_appraise_text_count, "field 'tvAppraiseTextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_appraise, "field 'btAppraise' and method 'onViewClicked'");
    target.btAppraise = Utils.castView(view, R.id.bt_appraise, "field 'btAppraise'", Button.class);
    btAppraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraisseActivity target = this.target;
    // A second unbind throws, because the first one sets target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibAppraiseBack = null;
    target.toolbarAppraise = null;
    target.etAppraise = null;
    target.tvAppraiseTextCount = null;
    target.btAppraise = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // to the activity.
    ibAppraiseBackView.setOnClickListener(null);
    ibAppraiseBackView = null;
    btAppraiseView.setOnClickListener(null);
    btAppraiseView = null;
  }
}
