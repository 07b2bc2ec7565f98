/*
 * Binds the views of an order-writing screen into fields of a WriteOrderActivity and sends clicks
 * on four of them to its onViewClicked method. The two-argument constructor looks up each view by
 * id inside a source view, casts it to the field's declared type and assigns it. The four
 * clickable views are also kept in this object so their listeners can be removed later. unbind
 * reverses the work: it clears every bound field on the activity, removes the four listeners and
 * drops the activity reference, so it may run only once per binding.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;

public class WriteOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private WriteOrderActivity target;

  /**
   * Clickable views kept here so unbind can still reach them and remove their click listeners
   * after it has nulled the matching fields on the activity.
   */
  private View tvWriteOrderBillView;
  private View checkBoxWriteOrderOnlinePayView;
  private View checkBoxWriteOrderPublicPayView;
  private View btWriteOrderImmediateOrderView;

  @UiThread
  public WriteOrderActivity_ViewBinding(WriteOrderActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // layout; call this only after the content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteOrderActivity_ViewBinding(final WriteOrderActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView fetches it once, castView types it for the
    // activity field, and the untyped reference is also stored in this object.
    View view;
    // Each required lookup throws an exception naming the field when the id is missing from the
    // source or the view has another type, so a layout change that drops one of these ids breaks
    // binding at once.
    target.toolbarWriteOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_write_order, "field 'toolbarWriteOrder'", Toolbar.class);
    target.ibWriteOrderAddAddress = Utils.findRequiredViewAsType(source, R.id.ib_write_order_add_address, "field 'ibWriteOrderAddAddress'", ImageButton.class);
    target.llWriteOrderNoAddress = Utils.findRequiredViewAsType(source, R.id.ll_write_order_no_address, "field 'llWriteOrderNoAddress'", LinearLayout.class);
    target.tvWriteOrderUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_write_order_user_info, "field 'tvWriteOrderUserInfo'", TextView.class);
    target.tvWriteOrderUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_write_order_user_address, "field 'tvWriteOrderUserAddress'", TextView.class);
    target.rlWriteOrderAddress = Utils.findRequiredViewAsType(source, R.id.rl_write_order_address, "field 'rlWriteOrderAddress'", RelativeLayout.class);
    target.ivWriteOrderImg = Utils.findRequiredViewAsType(source, R.id.iv_write_order_img, "field 'ivWriteOrderImg'", SimpleDraweeView.class);
    target.tvWriteOrderName = Utils.findRequiredViewAsType(source, R.id.tv_write_order_name, "field 'tvWriteOrderName'", TextView.class);
    target.tvWriteOrderProductSpec = Utils.findRequiredViewAsType(source, R.id.tv_write_order_product_spec, "field 'tvWriteOrderProductSpec'", TextView.class);
    target.tvWriteOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_write_order_price, "field 'tvWriteOrderPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_write_order_bill, "field 'tvWriteOrderBill' and method 'onViewClicked'");
    target.tvWriteOrderBill = Utils.castView(view, R.id.tv_write_order_bill, "field 'tvWriteOrderBill'", TextView.class);
    tvWriteOrderBillView = view;
    // All four listeners forward to the same onViewClicked, which must tell the views apart by the
    // View passed in. The debouncing base class drops a click that arrives before the reset posted
    // after the previous click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWriteOrderPay = Utils.findRequiredViewAsType(source, R.id.tv_write_order_pay, "field 'tvWriteOrderPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkBox_write_order_online_pay, "field 'checkBoxWriteOrderOnlinePay' and method 'onViewClicked'");
    target.checkBoxWriteOrderOnlinePay = Utils.castView(view, R.id.checkBox_write_order_online_pay, "field 'checkBoxWriteOrderOnlinePay'", CheckBox.class);
    checkBoxWriteOrderOnlinePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox_write_order_public_pay, "field 'checkBoxWriteOrderPublicPay' and method 'onViewClicked'");
    target.checkBoxWriteOrderPublicPay = Utils.castView(view, R.id.checkBox_write_order_public_pay, "field 'checkBoxWriteOrderPublicPay'", CheckBox.class);
    checkBoxWriteOrderPublicPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWriteOrderShouldPay = Utils.findRequiredViewAsType(source, R.id.tv_write_order_should_pay, "field 'tvWriteOrderShouldPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_write_order_immediate_order, "field 'btWriteOrderImmediateOrder' and method 'onViewClicked'");
    target.btWriteOrderImmediateOrder = Utils.castView(view, R.id.bt_write_order_immediate_order, "field 'btWriteOrderImmediateOrder'", Button.class);
    btWriteOrderImmediateOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWriteOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_write_order_count, "field 'tvWriteOrderCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteOrderActivity target = this.target;
    // A null target means unbind already ran; without this check a second call would fail later
    // with a NullPointerException on the already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarWriteOrder = null;
    target.ibWriteOrderAddAddress = null;
    target.llWriteOrderNoAddress = null;
    target.tvWriteOrderUserInfo = null;
    target.tvWriteOrderUserAddress = null;
    target.rlWriteOrderAddress = null;
    target.ivWriteOrderImg = null;
    target.tvWriteOrderName = null;
    target.tvWriteOrderProductSpec = null;
    target.tvWriteOrderPrice = null;
    target.tvWriteOrderBill = null;
    target.tvWriteOrderPay = null;
    target.checkBoxWriteOrderOnlinePay = null;
    target.checkBoxWriteOrderPublicPay = null;
    target.tvWriteOrderShouldPay = null;
    target.btWriteOrderImmediateOrder = null;
    target.tvWriteOrderCount = null;

    // The anonymous listeners capture the target activity, so detaching them leaves the views with
    // no reference to it.
    tvWriteOrderBillView.setOnClickListener(null);
    tvWriteOrderBillView = null;
    checkBoxWriteOrderOnlinePayView.setOnClickListener(null);
    checkBoxWriteOrderOnlinePayView = null;
    checkBoxWriteOrderPublicPayView.setOnClickListener(null);
    checkBoxWriteOrderPublicPayView = null;
    btWriteOrderImmediateOrderView.setOnClickListener(null);
    btWriteOrderImmediateOrderView = null;
  }
}
