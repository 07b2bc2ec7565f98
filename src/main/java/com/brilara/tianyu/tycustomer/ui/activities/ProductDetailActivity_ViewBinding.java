/*
 * Binds the views of a product detail screen into fields of a ProductDetailActivity and sends taps
 * on the back image and the buy button to that activity's onViewClicked. The constructor looks up
 * each id inside the source view, casts it to the field's type and assigns it. It also keeps the
 * two clickable views, because unbind nulls the activity's fields and must still reach those views
 * to detach their listeners. unbind works once; a second call throws.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private ProductDetailActivity target;

    /**
     * Kept here, apart from the target's field, so unbind can still remove this view's listener
     * after the field is nulled.
     */
    private View ivProductDetailBackView;
    private View btProductDetailBuyView;

    @UiThread
    public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
        // Searches the whole window, so it must run after the activity's content view is set, or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws IllegalStateException if the id is absent, and
        // this description goes into its message.
        view = Utils.findRequiredView(source, R.id.iv_product_detail_back, "field 'ivProductDetailBack' and method 'onViewClicked'");
        target.ivProductDetailBack = Utils.castView(view, R.id.iv_product_detail_back, "field 'ivProductDetailBack'", ImageView.class);
        ivProductDetailBackView = view;
        // ButterKnife's debouncing listener drops taps that come in quick succession, so one rapid
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views call the same handler, which has to tell them apart from
                // the view it receives.
                target.onViewClicked(p0);
            }
        });
        target.toolbarProductDetail = Utils.findRequiredViewAsType(source, R.id.toolbar_product_detail, "field 'toolbarProductDetail'", Toolbar.class);
        target.ivProductDetailImg = Utils.findRequiredViewAsType(source, R.id.iv_product_detail_img, "field 'ivProductDetailImg'", SimpleDraweeView.class);
        target.tvProductDetailProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_detail_product_name, "field 'tvProductDetailProductName'", TextView.class);
        target.tvProductDetailProductInfo = Utils.findRequiredViewAsType(source, R.id.tv_product_detail_product_info, "field 'tvProductDetailProductInfo'", TextView.class);
        target.tvProductDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_detail_price, "field 'tvProductDetailPrice'", TextView.class);
        target.tvProductIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_product_introduce, "field 'tvProductIntroduce'", TextView.class);
        target.relProductDetail = Utils.findRequiredViewAsType(source, R.id.rel_product_detail, "field 'relProductDetail'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bt_product_detail_buy, "field 'btProductDetailBuy' and method 'onViewClicked'");
        target.btProductDetailBuy = Utils.castView(view, R.id.bt_product_detail_buy, "field 'btProductDetailBuy'", Button.class);
        btProductDetailBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relProductLabel = Utils.findRequiredViewAsType(source, R.id.rel_product_label, "field 'relProductLabel'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind hits the guard above.
        this.target = null;

        target.ivProductDetailBack = null;
        target.toolbarProductDetail = null;
        target.ivProductDetailImg = null;
        target.tvProductDetailProductName = null;
        target.tvProductDetailProductInfo = null;
        target.tvProductDetailPrice = null;
        target.tvProductIntroduce = null;
        target.relProductDetail = null;
        target.btProductDetailBuy = null;
        target.relProductLabel = null;

        // Uses the saved view because target.ivProductDetailBack was already set to null above.
        ivProductDetailBackView.setOnClickListener(null);
        ivProductDetailBackView = null;
        btProductDetailBuyView.setOnClickListener(null);
        btProductDetailBuyView = null;
    }
}
