/*
 * Connects the popup's fields to views in its inflated layout and routes taps on the reduce, add
 * and buy buttons to onViewClicked. The constructor looks up each view by id and casts it. It
 * fails with an exception naming the field if a view is missing or of another type. References to
 * the three clickable views are kept so unbind can detach their listeners. unbind clears every
 * bound field and listener and may run only once per binding.
 */
package com.brilara.tianyu.tycustomer.ui.popups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;

public class BuyProductPopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as cleared.
   */
  private BuyProductPopupWindow target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View ibBuyProductPopupReduceView;

  private View ibBuyProductPopupAddView;

  private View btBuyProductPopupBuyView;

  @UiThread
  public BuyProductPopupWindow_ViewBinding(final BuyProductPopupWindow target, View source) {
    this.target = target;

    View view;
    // Required lookup: an absent id or a view of another class throws instead of leaving the field
    // null.
    target.ivBuyProductPopup = Utils.findRequiredViewAsType(source, R.id.iv_buy_product_popup, "field 'ivBuyProductPopup'", SimpleDraweeView.class);
    target.tvBuyProductPopupName = Utils.findRequiredViewAsType(source, R.id.tv_buy_product_popup_name, "field 'tvBuyProductPopupName'", TextView.class);
    target.tvBuyProductPopupAd = Utils.findRequiredViewAsType(source, R.id.tv_buy_product_popup_ad, "field 'tvBuyProductPopupAd'", TextView.class);
    target.tvBuyProductPopupPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_product_popup_price, "field 'tvBuyProductPopupPrice'", TextView.class);
    target.rlBuyProductPopupLabel = Utils.findRequiredViewAsType(source, R.id.rl_buy_product_popup_label, "field 'rlBuyProductPopupLabel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_buy_product_popup_reduce, "field 'ibBuyProductPopupReduce' and method 'onViewClicked'");
    target.ibBuyProductPopupReduce = Utils.castView(view, R.id.ib_buy_product_popup_reduce, "field 'ibBuyProductPopupReduce'", ImageButton.class);
    ibBuyProductPopupReduceView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables on the main
    // thread, so a fast double tap on a button counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share one handler, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    target.tvBuyProductPopupCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_product_popup_count, "field 'tvBuyProductPopupCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_buy_product_popup_add, "field 'ibBuyProductPopupAdd' and method 'onViewClicked'");
    target.ibBuyProductPopupAdd = Utils.castView(view, R.id.ib_buy_product_popup_add, "field 'ibBuyProductPopupAdd'", ImageButton.class);
    ibBuyProductPopupAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_buy_product_popup_buy, "field 'btBuyProductPopupBuy' and method 'onViewClicked'");
    target.btBuyProductPopupBuy = Utils.castView(view, R.id.bt_buy_product_popup_buy, "field 'btBuyProductPopupBuy'", Button.class);
    btBuyProductPopupBuyView = view;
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
    BuyProductPopupWindow target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBuyProductPopup = null;
    target.tvBuyProductPopupName = null;
    target.tvBuyProductPopupAd = null;
    target.tvBuyProductPopupPrice = null;
    target.rlBuyProductPopupLabel = null;
    target.ibBuyProductPopupReduce = null;
    target.tvBuyProductPopupCount = null;
    target.ibBuyProductPopupAdd = null;
    target.btBuyProductPopupBuy = null;

    // Removing the listeners drops the path from each view back to the popup through the anonymous
    // listener classes, which capture target.
    ibBuyProductPopupReduceView.setOnClickListener(null);
    ibBuyProductPopupReduceView = null;
    ibBuyProductPopupAddView.setOnClickListener(null);
    ibBuyProductPopupAddView = null;
    btBuyProductPopupBuyView.setOnClickListener(null);
    btBuyProductPopupBuyView = null;
  }
}
