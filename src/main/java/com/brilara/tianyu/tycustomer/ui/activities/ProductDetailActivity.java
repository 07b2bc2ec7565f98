/*
 * Shows one product, fetched by the id passed through actionStart, and lets the user pick a
 * specification and buy. onCreate binds the views, reads the id, and in initView sets up two
 * RecyclerViews whose adapters wrap lists that start empty. It then posts the id to the
 * product-detail endpoint. On success, setUiData fills the text and main image, marks the first
 * specification selected, and adds the specifications and picture URLs to those lists. Tapping a
 * label moves the single selection and the shown price. The buy button opens BuyProductPopupWindow
 * with the loaded detail.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.adapters.ProductDetailLabelAdapter;
import com.brilara.tianyu.tycustomer.adapters.ProductDetailPrictureAdapter;
import com.brilara.tianyu.tycustomer.beans.ProductDetailBean;
import com.brilara.tianyu.tycustomer.net.NetActionXD;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.DataBean;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.SpecificationsBean;
import com.brilara.tianyu.tycustomer.ui.popups.BuyProductPopupWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailActivity extends AppCompatActivity implements ProductDetailLabelAdapter.OnLabelClickListener {


    private static final String TAG = "ProductDetailActivity";
    /**
     * Extra key shared by actionStart, which writes the id, and getProductID, which reads it.
     */
    private static String PRODUCT_ID = "PRODUCT_ID";

    @BindView(R.id.iv_product_detail_back)
    ImageView ivProductDetailBack;
    @BindView(R.id.toolbar_product_detail)
    Toolbar toolbarProductDetail;
    @BindView(R.id.iv_product_detail_img)
    SimpleDraweeView ivProductDetailImg;
    @BindView(R.id.tv_product_detail_product_name)
    TextView tvProductDetailProductName;
    @BindView(R.id.tv_product_detail_product_info)
    TextView tvProductDetailProductInfo;
    @BindView(R.id.tv_product_detail_price)
    TextView tvProductDetailPrice;
    @BindView(R.id.rel_product_label)
    RecyclerView relProductLabel;
    @BindView(R.id.bt_product_detail_buy)
    Button btProductDetailBuy;
    @BindView(R.id.rel_product_detail)
    RecyclerView relProductDetail;

    @BindView(R.id.tv_product_introduce)
    TextView tvProductIntroduce;

    private ProductDetailLabelAdapter productDetailLabelAdapter;
    private ProductDetailPrictureAdapter productDetailPrictureAdapter;

    private String productID;
    /**
     * Backs the label adapter. It is created empty in initView so the adapter exists before any
     * data, and filled in setUiData.
     */
    private List<SpecificationsBean> specificationsBeanList;
    /**
     * Backs the picture adapter, filled from the split picPath in setUiData.
     */
    private List<String> prictureList;
    private ProductDetailBean productDetailBean;
    private DataBean productDetailInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);

        // Order matters: initData sends productID, and setUiData, reached from initData's
        // callback, needs the lists and adapters that initView creates.
        getProductID();

        initView();

        initData();

    }

    private void getProductID() {
        productID = getIntent().getStringExtra(PRODUCT_ID);
    }

    private void initData() {

        // The id goes as a POST form parameter; the body is parsed into ProductDetailBean inside
        // the callback, and setUiData fills the views from its data.
        OkGo.<String>post(UrlManager.getUrl(NetActionXD.productDetail.childUrl)).params("id", productID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "onSuccess: " + response.body());

                        productDetailBean = JSON.parseObject(response.body(), ProductDetailBean.class);

                        productDetailInfo = productDetailBean.getData();


                        setUiData();

                    }
                });


    }

    private void setUiData() {

        // The base price shows as a whole number, and setLabelSelector replaces it with the first
        // specification's price whenever any specification exists.
        int price = productDetailInfo.getPrice();
        tvProductDetailProductName.setText(productDetailInfo.getName());
        tvProductDetailProductInfo.setText(productDetailInfo.getFeature());
        tvProductDetailPrice.setText("￥" + price);
        tvProductIntroduce.setText(productDetailInfo.getDesc());

        Uri imgUri = Uri.parse(productDetailInfo.getMajorPath());
        ivProductDetailImg.setImageURI(imgUri);


        List<String> pictureUrls = getPrictureUrl();

        // Selection flags are set before the specifications reach the adapter's list; addAll adds
        // references to the same objects, so the adapter sees the flags.
        setLabelSelector();

        if (productDetailLabelAdapter != null) {
            // Each successful response appends to the lists rather than replacing their contents.
            specificationsBeanList.addAll(productDetailInfo.getSpecifications());

            productDetailLabelAdapter.notifyDataSetChanged();
        }

        if (productDetailPrictureAdapter != null) {
            Log.d(TAG, "setUiData: " + pictureUrls.toString());

            prictureList.addAll(pictureUrls);

            productDetailPrictureAdapter.notifyDataSetChanged();
        }


    }

    private void setLabelSelector() {
        // Marks the first specification selected and the rest not, so exactly one is selected when
        // any exist. Its price keeps the decimals: 99.9 shows as ￥99.9.
        for (int i = 0; i < productDetailInfo.getSpecifications().size(); i++) {
            if (i == 0) {
                productDetailInfo.getSpecifications().get(i).setSelector(true);
                tvProductDetailPrice.setText("￥" + BigDecimal.valueOf(productDetailInfo.getSpecifications().get(i).getPrice()).stripTrailingZeros().toPlainString());
            } else {
                productDetailInfo.getSpecifications().get(i).setSelector(false);
            }
        }
    }

    @NonNull
    private List<String> getPrictureUrl() {
        // Splits picPath on semicolons: "a;b;" gives [a, b], because split drops trailing empty
        // strings, and an empty path gives one empty entry.
        return Arrays.asList(productDetailInfo.getPicPath().split(";"));

    }

    private void initView() {
        specificationsBeanList = new ArrayList<>();
        prictureList = new ArrayList<>();

        //商品分类的布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductDetailActivity.this,
                2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };


        relProductLabel.setLayoutManager(gridLayoutManager);
        productDetailLabelAdapter = new ProductDetailLabelAdapter(specificationsBeanList);
        relProductLabel.setAdapter(productDetailLabelAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductDetailActivity.this) {

            // Turns off vertical scrolling, so the picture list does not scroll on its own.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        relProductDetail.setLayoutManager(linearLayoutManager);
        productDetailPrictureAdapter = new ProductDetailPrictureAdapter(prictureList);
        relProductDetail.setAdapter(productDetailPrictureAdapter);

        productDetailLabelAdapter.setOnLabelClickListener(ProductDetailActivity.this);

    }


    public static void actionStart(Context context, String productId) {

        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(PRODUCT_ID, productId);

        context.startActivity(intent);
    }


    @OnClick({R.id.iv_product_detail_back, R.id.bt_product_detail_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_product_detail_back:

                finish();
                break;

            case R.id.bt_product_detail_buy:


                // The popup gets the loaded detail and opens at the bottom of the root layout.
                // productDetailInfo is only set once the detail request has succeeded.
                BuyProductPopupWindow buyProductPopupWindow = new BuyProductPopupWindow(ProductDetailActivity.this,

                        productDetailInfo);

                buyProductPopupWindow.showAtLocation((View) ProductDetailActivity.this.

                                findViewById(R.id.activity_product_detail),
                        Gravity.BOTTOM, 0, 0);

                break;
        }
    }

    /**
     * Clears every flag and sets only the tapped position, so exactly one label stays selected.
     * The price uses the same formatting as setLabelSelector, so 100.00 shows as ￥100;
     * toPlainString avoids the 1E+2 form that stripTrailingZeros alone would give.
     * notifyDataSetChanged then rebinds every label with its new flag.
     */
    @Override
    public void OnLabelItemClick(View view, int position) {

        for (int i = 0; i < productDetailInfo.getSpecifications().size(); i++) {
            {
                productDetailInfo.getSpecifications().get(i).setSelector(false);
            }

        }
        productDetailInfo.getSpecifications().get(position).setSelector(true);

        tvProductDetailPrice.setText("￥" + BigDecimal.valueOf(productDetailInfo.getSpecifications().get(position).getPrice()).stripTrailingZeros().toPlainString());

        productDetailLabelAdapter.notifyDataSetChanged();
    }
}
