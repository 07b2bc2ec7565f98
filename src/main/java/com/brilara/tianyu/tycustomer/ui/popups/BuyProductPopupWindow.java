/*
 * Shows a popup over an activity where the user picks one product specification, adjusts a
 * quantity and starts an order. The constructor inflates the layout, binds the views, dims the
 * activity window and fills in the name, feature, image and the price of the selected
 * specification. Label taps come back through OnLabelItemClick, which moves the selection and
 * resets the quantity. The plus and minus buttons change productCount and recompute allPrice. Buy
 * reads the selected specification again and hands price, count, spec name and index to
 * WriteOrderActivity, while dismissing restores full window alpha and unbinds the views.
 */
package com.brilara.tianyu.tycustomer.ui.popups;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.adapters.ProductDetailLabelAdapter;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.activities.WriteOrderActivity;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.DataBean;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.SpecificationsBean;

import java.math.BigDecimal;

public class BuyProductPopupWindow extends PopupWindow implements ProductDetailLabelAdapter.OnLabelClickListener {

    private static final String TAG = "BuyProductPopupWindow";
    private AppCompatActivity appCompatActivity;
    private View view;
    /**
     * Unit price of the currently selected specification; stays 0.0 if no specification is marked
     * selected when the popup opens.
     */
    private double productPrice;
    /**
     * Unit price times productCount, the total passed on at purchase; kept in step by
     * updateTotalPrice and OnLabelItemClick.
     */
    private double allPrice;
    private int productCount = 1;
    private DataBean productBean;
    private ProductDetailLabelAdapter productDetailLabelAdapter;
    private String imageUrl;
    private Uri uri;
    private String specName;
    /**
     * Index of the specification chosen at purchase; keeps its last value if none is marked
     * selected.
     */
    int mPostion = 0;
    @BindView(R.id.iv_buy_product_popup)
    SimpleDraweeView ivBuyProductPopup;
    @BindView(R.id.tv_buy_product_popup_name)
    TextView tvBuyProductPopupName;
    @BindView(R.id.tv_buy_product_popup_ad)
    TextView tvBuyProductPopupAd;
    @BindView(R.id.tv_buy_product_popup_price)
    TextView tvBuyProductPopupPrice;
    @BindView(R.id.rl_buy_product_popup_label)
    RecyclerView rlBuyProductPopupLabel;
    @BindView(R.id.ib_buy_product_popup_reduce)
    ImageButton ibBuyProductPopupReduce;
    @BindView(R.id.tv_buy_product_popup_count)
    TextView tvBuyProductPopupCount;
    @BindView(R.id.ib_buy_product_popup_add)
    ImageButton ibBuyProductPopupAdd;
    @BindView(R.id.bt_buy_product_popup_buy)
    Button btBuyProductPopupBuy;
    private Unbinder unbinder;

    public BuyProductPopupWindow(final AppCompatActivity appCompatActivity, DataBean productBean) {
        this.appCompatActivity = appCompatActivity;
        this.productBean = productBean;
        view = LayoutInflater.from(appCompatActivity).inflate(R.layout.buy_product_popup,null);
        // Binding must happen before initView and the adapter setup below, since the bound view
        // fields are null until then.
        unbinder = ButterKnife.bind(this, view);
        backgroundAlpha(0.5f,appCompatActivity);
        setOutsideTouchable(true);
        // Undoes the dimming and clears the bound view fields, so nothing may touch those views
        // after the popup is dismissed.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f,appCompatActivity);
                unbinder.unbind();
            }
        });
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.popup_anim);
        initView();
        // The adapter gets the same specification list whose selector flags this class changes
        // later.
        productDetailLabelAdapter = new ProductDetailLabelAdapter(productBean.getSpecifications());
        rlBuyProductPopupLabel.setAdapter(productDetailLabelAdapter);
        productDetailLabelAdapter.setOnLabelClickListener(this);
        setUiData(productBean);
    }

    private void initView() {
        // Lays the specification labels out two per row.
        GridLayoutManager mGLayoutLabel = new GridLayoutManager(appCompatActivity, 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rlBuyProductPopupLabel.setLayoutManager(mGLayoutLabel);
    }

    @SuppressLint("SetTextI18n")
    private void setUiData(DataBean productBean) {
        tvBuyProductPopupName.setText(productBean.getName());
        tvBuyProductPopupAd.setText(productBean.getFeature());
        // If several specifications are flagged, the last one sets the price; if none is,
        // productPrice stays at its default 0.0 and no price text is set.
        for (int i = 0; i < productBean.getSpecifications().size(); i++) {
            if (productBean.getSpecifications().get(i).isSelector() == true) {
                productPrice = productBean.getSpecifications().get(i).getPrice();
                // The fraction stays, so 19.9 shows as ￥19.9.
                tvBuyProductPopupPrice.setText("￥" + BigDecimal.valueOf(productPrice).stripTrailingZeros().toPlainString());
            }
        }
        imageUrl = productBean.getMajorPath();
        uri = Uri.parse(productBean.getMajorPath());
        ivBuyProductPopup.setImageURI(uri);
        // Quantity starts at 1, so the total equals the unit price.
        allPrice = productPrice;
    }

    //改变屏幕亮度
    public void backgroundAlpha(float bgAlpha, AppCompatActivity appCompatActivity) {
        WindowManager.LayoutParams lp = appCompatActivity.getWindow().getAttributes();
        // Applies to the whole activity window: 0.5 on open, 1 on dismiss.
        lp.alpha = bgAlpha; //0.0-1.0
        appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        appCompatActivity.getWindow().setAttributes(lp);
    }

    @OnClick({R.id.bt_buy_product_popup_buy, R.id.ib_buy_product_popup_add, R.id.ib_buy_product_popup_reduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_buy_product_popup_reduce:
                // The minimum is 1: at 1 a tap only shows a toast.
                if (productCount >= 2) {
                    productCount--;
                    updateTotalPrice();
                } else {
                    ToastUtils.showToast("产品数量不能为0");
                }
                break;
            case R.id.ib_buy_product_popup_add:
                // The check runs before incrementing, so a tap at 100 still goes through and the
                // count can reach 101; further taps only show a toast.
                if (productCount <= 100) {
                    productCount++;
                    updateTotalPrice();
                } else {
                    ToastUtils.showToast("已超过最大购买数量！");
                }
                break;
            case R.id.bt_buy_product_popup_buy:
                // Re-scans the flags rather than using a stored index; the last flagged entry
                // wins, and with none flagged specName and mPostion keep their earlier values
                // (initially null and 0).
                for (int i = 0; i < productBean.getSpecifications().size(); i++) {
                    if (productBean.getSpecifications().get(i).isSelector() == true) {
                        specName = productBean.getSpecifications().get(i).getName();
                        mPostion = i;
                    }
                }
                // The popup stays open after the order screen is started.
                WriteOrderActivity.actionStart(appCompatActivity, allPrice, productBean.getName(), imageUrl, specName, productCount, productBean, mPostion);
                break;

        }

    }


    private void updateTotalPrice() {
        // Building from Double.toString keeps the decimal as displayed, so 19.9 × 3 gives exactly
        // 59.7 rather than a binary rounding such as 59.699999....
        BigDecimal unitPrice = new BigDecimal(Double.toString(productPrice));
        BigDecimal quantity = new BigDecimal(Integer.toString(productCount));
        allPrice = unitPrice.multiply(quantity).doubleValue();
        tvBuyProductPopupCount.setText(productCount + "");
        // toPlainString after stripTrailingZeros keeps whole numbers readable: 10.0 × 2 = 20.0
        // strips to 2E+1, which prints as 20.
        tvBuyProductPopupPrice.setText("￥" + unitPrice.multiply(quantity).stripTrailingZeros().toPlainString());
    }

    @Override
    public void OnLabelItemClick(View view, int position) {
        for (int j = 0; j < productBean.getSpecifications().size(); j++) {
            productBean.getSpecifications().get(j).setSelector(false);
        }
        productBean.getSpecifications().get(position).setSelector(true);
        productPrice = productBean.getSpecifications().get(position).getPrice();
        tvBuyProductPopupPrice.setText("￥" + BigDecimal.valueOf(productPrice).stripTrailingZeros().toPlainString());
        // Changing specification resets the quantity to 1, so the total matches the new unit
        // price.
        productCount = 1;
        allPrice = productBean.getSpecifications().get(position).getPrice();
        tvBuyProductPopupCount.setText(productCount + "");
        // Redraws every label so each reflects its new selector flag.
        productDetailLabelAdapter.notifyDataSetChanged();
    }
}
