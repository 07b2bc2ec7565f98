/*
 * Collects who receives a product (a delivery address for goods, a service user for services) and
 * submits the order, then opens online payment or public transfer. actionStart packs the price,
 * name, image, spec, count, product bean and spec index into the Intent, and initData reads them
 * back and asks the server for a default address or default service user. EventBus handlers for
 * AddressInfo, SerPeopleInfo and Invoice overwrite the same fields those defaults filled, so the
 * most recent source decides what is ordered. Pressing the order button copies the fields into a
 * UserBuyDataBean, and Order turns that into the JSON body, posts it and starts the next screen
 * with the returned order id and number.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.Router;
import com.brilara.tianyu.tycustomer.beans.UserBuyDataBean;
import com.brilara.tianyu.tycustomer.net.NetActionXD;
import com.brilara.tianyu.tycustomer.net.NetCode;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.LogUtil;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.DataBean;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.DefaultAdd;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.DefaultUser;
import com.brilara.tianyu.tycustomer.ui.activities.orderentity.Invoice;
import com.brilara.tianyu.tycustomer.ui.address.AddressInfo;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;

/**
 * Implements OnClickListener only for the two person containers wired in initView; every other
 * clickable view is routed by ButterKnife to onViewClicked.
 */
public class WriteOrderActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_write_order)
    Toolbar toolbarWriteOrder;

    /**
     * Empty-state placeholder shown when no person is known; every handler in this class sets it
     * and rlWriteOrderAddress to opposite visibilities, so exactly one of them shows after any
     * update.
     */
    @BindView(R.id.ll_write_order_no_address)
    LinearLayout llWriteOrderNoAddress;

    @BindView(R.id.ib_write_order_add_address)
    ImageButton ibWriteOrderAddAddress;
    @BindView(R.id.rl_write_order_address)
    RelativeLayout rlWriteOrderAddress;

    @BindView(R.id.iv_write_order_img)
    SimpleDraweeView ivWriteOrderImg;

    @BindView(R.id.tv_write_order_name)
    TextView tvWriteOrderName;
    @BindView(R.id.tv_write_order_product_spec)
    TextView tvWriteOrderProductSpec;
    @BindView(R.id.tv_write_order_count)
    TextView tvWriteOrderCount;
    @BindView(R.id.tv_write_order_price)
    TextView tvWriteOrderPrice;

    /**
     * Paired with the public-pay box; onViewClicked sets both boxes on every tap so they act as a
     * two-way choice.
     */
    @BindView(R.id.checkBox_write_order_online_pay)
    CheckBox checkBoxWriteOrderOnlinePay;

    @BindView(R.id.tv_write_order_bill)
    TextView tvWriteOrderBill;
    @BindView(R.id.tv_write_order_should_pay)
    TextView tvWriteOrderShouldPay;

    @BindView(R.id.bt_write_order_immediate_order)
    Button btWriteOrderImmediateOrder;
    @BindView(R.id.checkBox_write_order_public_pay)
    CheckBox checkBoxWriteOrderPublicPay;

    private static final String TAG = "WriteOrderActivity";
    @BindView(R.id.tv_write_order_user_info)
    TextView tvWriteOrderUserInfo;
    @BindView(R.id.tv_write_order_user_address)
    TextView tvWriteOrderUserAddress;
    @BindView(R.id.tv_write_order_pay)
    TextView tvWriteOrderPay;

    private static final String ALL_PRICE = "ALL_PRICE";
    private static final String PRODUCT_NAME = "PRODUCT_NAME";
    private static final String IMAGE_URI = "IMAGE_URI";
    private static final String SPEC_NAME = "SPEC_NAME";
    private static final String PRODUCT_COUNT = "product_count";
    /**
     * Total computed by the caller; this screen never recomputes it from count and unit price, it
     * only displays it and forwards it to the order and pay screens.
     */
    private double allPrice;
    private String productName;
    private String imageUri;
    private String specName;
    private boolean isHaveAddress = false;
    private int productCount;

    /**
     * Starts true, so an order placed without tapping either payment box is sent as online
     * payment.
     */
    private boolean isOnlinePay = true;
    private String userName;
    private String address;

    /**
     * Service-user fields, filled only by getDefaultUser or a SerPeopleInfo event; on the goods
     * path they stay at 0 or null.
     */
    private int age;
    private int sex;
    private String idcard;
    private String idcardurl;
    private String phoneNumber;
    /**
     * True for services, false for goods; decides which picker onClick opens and which fields the
     * order button copies. Because it starts true, a commodity type matching neither value is
     * handled as a service.
     */
    private boolean isFw = true;
    private static final String DATABEAN = "DATABEAN";
    /**
     * Key for the index into the product's specification list, read back into mPostion.
     */
    private static final String DATA_postion = "postion";
    /**
     * Holds the id from the latest successful order response; only the online-payment screen
     * receives it.
     */
    private String mOrderId = "";
    /**
     * Product bean from the Intent; getDefaultAddOrUser and Order dereference it and its commodity
     * type directly, so it must be present.
     */
    DataBean mDataBean;
    /**
     * Index into mDataBean's specification list; Order uses it to choose the specification id, so
     * it must lie within that list.
     */
    int mPostion;
    Context mContext;
    /**
     * Delivery address id from the default-address reply or an AddressInfo event; sent only on the
     * goods path.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_order);
        ButterKnife.bind(this);
        // Registered for the activity's whole lifetime and released in onDestroy, so the
        // subscribers below can update the form at any time while the screen exists.
        EventBus.getDefault().register(this);
        // initView must run first: it looks up tv_addoruser, which getDefaultAddOrUser inside
        // initData writes to.
        initView();
        initData();
    }

    private void initView() {
        // Kept so the anonymous callbacks in Order can build Intents from the outer activity.
        mContext=this;
        llWriteOrderNoAddress.setOnClickListener(this);
        rlWriteOrderAddress.setOnClickListener(this);
        // Looked up by hand rather than bound; it carries the prompt text chosen per commodity
        // type.
        tv_addoruser=findViewById(R.id.tv_addoruser);
    }

    private void initData() {
        Intent intent = getIntent();
        // Absent extras become 0 or null; actionStart sets every key read here.
        allPrice = intent.getDoubleExtra(ALL_PRICE, 0);
        productName = intent.getStringExtra(PRODUCT_NAME);
        imageUri = intent.getStringExtra(IMAGE_URI);
        specName = intent.getStringExtra(SPEC_NAME);
        productCount = intent.getIntExtra(PRODUCT_COUNT, 0);
        mDataBean = (DataBean) intent.getSerializableExtra(DATABEAN);
        mPostion = intent.getIntExtra(DATA_postion, 0);
        // Starts the default lookup asynchronously; the reply arrives later on the callback and
        // only touches person fields, not the invoice created next.
        getDefaultAddOrUser();
        // A fresh Invoice stands for no invoice until an Invoice event replaces it; Order checks
        // whether this object's name equals the empty string to decide.
        mInvoice = new Invoice();
        tvWriteOrderName.setText(productName);
        // The fraction stays, so 99.9 shows as "￥99.9", the amount sent to the order and pay screens.
        tvWriteOrderPrice.setText("\uffe5" + BigDecimal.valueOf(allPrice).stripTrailingZeros().toPlainString());
        tvWriteOrderProductSpec.setText(specName);
        tvWriteOrderShouldPay.setText("\uffe5" + BigDecimal.valueOf(allPrice).stripTrailingZeros().toPlainString());
        // A count of 3 shows as "x3".
        tvWriteOrderCount.setText("x" + productCount);
        Uri uri = Uri.parse(imageUri);
        ivWriteOrderImg.setImageURI(uri);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Invoice invoice) {
        // Replaces the whole invoice object; the label switches to the has-invoice text and
        // nothing in this class switches it back.
        mInvoice = invoice;
        tvWriteOrderBill.setText("有发票");
    }

    TextView tv_addoruser;

    /**
     * 获取default 的地址或者服务信息
     */
    public void getDefaultAddOrUser() {
        // The commodity type picks the goods path or the service path; each branch sets the
        // prompt, isFw and starts the matching default lookup. Any other value leaves isFw at true
        // and fetches nothing.
        if (mDataBean.getCommodityType().equals("货物")) {
            tv_addoruser.setText("请添加收货人信息");
            isFw = false;
            getDefaultAdd();
        } else if (mDataBean.getCommodityType().equals("服务")){
            isFw = true;
            tv_addoruser.setText("请添加服务使用人信息");
            getDefaultUser();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressInfo addressInfo) {
        // Fills the same fields as getDefaultAdd, so whichever of the two runs last decides the
        // address that is ordered.
        LogUtil.i(TAG, "onMessageEvent() called with: addressInfo = [" + addressInfo + "]");
        llWriteOrderNoAddress.setVisibility(View.GONE);
        rlWriteOrderAddress.setVisibility(View.VISIBLE);
        tvWriteOrderUserInfo.setText("收货人:" + addressInfo.getName() + "  " + addressInfo.getMobile());
        tvWriteOrderUserAddress.setText("收货人地址:" + addressInfo.getAddress());

        userName = addressInfo.getName();
        address = addressInfo.getAddress();
        phoneNumber = addressInfo.getMobile();
        id = addressInfo.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SerPeopleInfo serPeopleInfo) {
        // For a service user the second line shows the ID card number instead of an address.
        LogUtil.i(TAG, "onMessageEvent() called with: addressInfo = [" + serPeopleInfo + "]");
        llWriteOrderNoAddress.setVisibility(View.GONE);
        rlWriteOrderAddress.setVisibility(View.VISIBLE);
        tvWriteOrderUserInfo.setText("服务人:" + serPeopleInfo.getName() + "  " + serPeopleInfo.getMobile());
        tvWriteOrderUserAddress.setText("" + serPeopleInfo.getIdCardNum());

        // Overwrites every service-user field, including age, sex and the ID card image url that
        // the order body needs.
        userName = serPeopleInfo.getName();
        phoneNumber = serPeopleInfo.getMobile();
        idcard = serPeopleInfo.getIdCardNum();
        age = serPeopleInfo.getAge();
        sex = serPeopleInfo.getSex();
        idcardurl = serPeopleInfo.getIdCardUrl();
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAdd() {
        // Posts with no body. When the reply code equals the success code, the data object is
        // remapped to DefaultAdd and fills the address fields and views; a different code, an
        // exception inside the try (for example no data object) or a transport error shows the
        // placeholder so the user is prompted to pick one.
        OkGo.post(UrlManager.getUrl(NetActionXD.getdefaultadd.childUrl)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jobj = JSON.parseObject(response.body());
                if (jobj.getIntValue("code") == NetCode.success.netCode) {
                    try {
                        DefaultAdd defaultAdd = JSON.parseObject(jobj.getJSONObject("data").toString(), DefaultAdd.class);
                        // The id is recorded here because the goods order sends it inside the
                        // address object.
                        id = defaultAdd.getId();
                        userName = defaultAdd.getName();
                        address = defaultAdd.getAddress();
                        phoneNumber = defaultAdd.getMobile();
                        llWriteOrderNoAddress.setVisibility(View.GONE);
                        rlWriteOrderAddress.setVisibility(View.VISIBLE);
                        tvWriteOrderUserInfo.setText("收货人:" + userName + "  " + phoneNumber);
                        tvWriteOrderUserAddress.setText("收货人地址:" + address);
                    } catch (Exception e) {
                        llWriteOrderNoAddress.setVisibility(View.VISIBLE);
                        rlWriteOrderAddress.setVisibility(View.GONE);
                    }
                } else {
                    llWriteOrderNoAddress.setVisibility(View.VISIBLE);
                    rlWriteOrderAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                llWriteOrderNoAddress.setVisibility(View.VISIBLE);
                rlWriteOrderAddress.setVisibility(View.GONE);
            }
        });
    }

    private void getDefaultUser() {
        // Same flow as getDefaultAdd but maps the data object to DefaultUser and fills the
        // service-user fields; no id is recorded, as the service order body carries none.
        OkGo.post(UrlManager.getUrl(NetActionXD.getdefaultuser.childUrl)).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jobj = JSON.parseObject(response.body());
                if (jobj.getIntValue("code") == NetCode.success.netCode) {
                    try {
                        DefaultUser defaultUser = JSON.parseObject(jobj.getJSONObject("data").toString(), DefaultUser.class);
                        userName = defaultUser.getName();
                        age = defaultUser.getAge();
                        sex = defaultUser.getSex();
                        idcard = defaultUser.getIdCardNum();
                        phoneNumber = defaultUser.getMobile();
                        idcardurl = defaultUser.getIdCardUrl();
                        llWriteOrderNoAddress.setVisibility(View.GONE);
                        rlWriteOrderAddress.setVisibility(View.VISIBLE);
                        tvWriteOrderUserInfo.setText("服务人:" + userName + "  " + phoneNumber);
                        // Concatenating with an empty string shows "null" when the reply has no ID
                        // card number, rather than throwing.
                        tvWriteOrderUserAddress.setText("" + idcard);
                    } catch (Exception e) {
                        llWriteOrderNoAddress.setVisibility(View.VISIBLE);
                        rlWriteOrderAddress.setVisibility(View.GONE);
                    }
                } else {
                    llWriteOrderNoAddress.setVisibility(View.VISIBLE);
                    rlWriteOrderAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                llWriteOrderNoAddress.setVisibility(View.VISIBLE);
                rlWriteOrderAddress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles the ButterKnife-bound views; the two person containers go through onClick instead.
     */
    @OnClick({R.id.tv_write_order_bill, R.id.checkBox_write_order_online_pay, R.id.checkBox_write_order_public_pay, R.id.bt_write_order_immediate_order})
    public void onViewClicked(View view) {
        UserBuyDataBean userBuyDataBean;
        switch (view.getId()) {
            case R.id.tv_write_order_bill:
                InvoiceActivity.actionStart(this);
                break;
            case R.id.checkBox_write_order_online_pay:
                // Both boxes are set explicitly so the pair behaves like radio buttons whatever
                // state the tapped box toggled itself into.
                checkBoxWriteOrderOnlinePay.setChecked(true);
                checkBoxWriteOrderPublicPay.setChecked(false);
                isOnlinePay = true;
                break;
            case R.id.checkBox_write_order_public_pay:
                checkBoxWriteOrderOnlinePay.setChecked(false);
                checkBoxWriteOrderPublicPay.setChecked(true);
                isOnlinePay = false;
                break;
            case R.id.bt_write_order_immediate_order:
                userBuyDataBean = new UserBuyDataBean();
                // The service branch copies identity fields, the goods branch copies the address
                // and its id; anything not filled by a default or a pick is copied as null or 0.
                if (isFw) {
                    userBuyDataBean.setIdCardNum(idcard);
                    userBuyDataBean.setOnline(isOnlinePay);
                    userBuyDataBean.setProductCount(productCount);
                    userBuyDataBean.setUserName(userName);
                    userBuyDataBean.setUserPhone(phoneNumber);
                    userBuyDataBean.setAllPrice(allPrice);
                    userBuyDataBean.setImgUrl(imageUri);
                    userBuyDataBean.setProductSpec(specName);
                    userBuyDataBean.setAge(age);
                    userBuyDataBean.setSex(sex);
                    userBuyDataBean.setIdCardUrl(idcardurl);
                } else {
                    userBuyDataBean.setAddress(address);
                    userBuyDataBean.setOnline(isOnlinePay);
                    userBuyDataBean.setProductCount(productCount);
                    userBuyDataBean.setUserName(userName);
                    userBuyDataBean.setUserPhone(phoneNumber);
                    userBuyDataBean.setAllPrice(allPrice);
                    userBuyDataBean.setImgUrl(imageUri);
                    userBuyDataBean.setProductSpec(specName);
                    userBuyDataBean.setId(id);
                }
                // The payment flag is passed on so Order can choose the pay type label and the
                // follow-up screen.
                if (isOnlinePay) {
                    Order(userBuyDataBean, true);
                } else {
                    Order(userBuyDataBean, false);
                }
                break;

        }
    }


    public Invoice mInvoice;

    /**
     * 点击下单
     */
    private void Order(UserBuyDataBean userBuyDataBean, final boolean isOnlinpay) {
        // Builds a person object and an invoice object, nests them in the order object with
        // commodity, spec, count and pay type, posts it as JSON and, on success, opens the screen
        // for the chosen payment.
        JSONObject personObject = new JSONObject();//人的信息
        JSONObject invoiceObject = new JSONObject();//发票信息
        final String url;
        if (personObject == null) {
            ToastUtils.showToast("收货人信息不能为空！");
            return;
        }
        boolean isInvoice = false;
        // Captured in a final local so the response callback can forward the total.
        final double allprice = userBuyDataBean.getAllPrice();
        // Goods send id, name, mobile and address to the neworder action; services send name,
        // mobile, age, sex and ID card fields to the neworderfw action.
        if (mDataBean.getCommodityType().equals("货物")) {
            personObject.put("id", userBuyDataBean.getId());
            personObject.put("name", userBuyDataBean.getUserName());
            personObject.put("mobile", userBuyDataBean.getUserPhone());
            personObject.put("address", userBuyDataBean.getAddress());
            url = UrlManager.getUrl(NetActionXD.neworder.childUrl);
        } else {
            personObject.put("name", userBuyDataBean.getUserName());
            personObject.put("mobile", userBuyDataBean.getUserPhone());
            personObject.put("age", userBuyDataBean.getAge());
            personObject.put("sex", userBuyDataBean.getSex());
            personObject.put("idCardNum", userBuyDataBean.getIdCardNum());

            personObject.put("idCardUrl", userBuyDataBean.getIdCardUrl());
            url = UrlManager.getUrl(NetActionXD.neworderfw.childUrl);
        }
        // With an empty invoice name all five invoice keys are still sent, as empty strings, and
        // isInvoice stays false; otherwise the chosen invoice is copied and isInvoice becomes
        // true.
        if (mInvoice.getName().equals("")) {
            invoiceObject.put("type", "");
            invoiceObject.put("title", "");
            invoiceObject.put("name", "");
            invoiceObject.put("content", "");
            invoiceObject.put("number", "");
        } else {
            isInvoice = true;
            invoiceObject.put("type", mInvoice.getType());
            invoiceObject.put("title", mInvoice.getTitle());
            invoiceObject.put("name", mInvoice.getName());
            invoiceObject.put("content", mInvoice.getContent());
            invoiceObject.put("number", mInvoice.getNumber());
        }
        JSONObject orderObject = new JSONObject();
        orderObject.put("commodityType", mDataBean.getCommodityType());
        // The pay type is sent as a label: one for online payment, the other for public transfer.
        if (isOnlinpay)
            orderObject.put("payType", "在线支付");
        else
            orderObject.put("payType", "对公转账");
        orderObject.put("isInvoice", isInvoice);
        orderObject.put("count", userBuyDataBean.getProductCount());
        /**
         * commodityId=Commodity id
         * specificationId=specifications 的id, mPostion 是mDataBean.getSpecifications()的position
         */
        orderObject.put("commodityId", mDataBean.getId());
        // Example: mPostion 1 sends the id of the second specification; an index outside the list
        // throws here, before any request is made.
        orderObject.put("specificationId", mDataBean.getSpecifications().get(mPostion).getId());
        orderObject.put("source", "APP");
        // The person object goes under "address" for goods and "servicepeople" for services,
        // matching the action chosen above.
        if (mDataBean.getCommodityType().equals("货物")) {
            orderObject.put("address", personObject);
        } else {
            orderObject.put("servicepeople", personObject);
        }
        orderObject.put("invoice", invoiceObject);
        // upJson sends the order object as the JSON request body.
        OkGo.<String>post(url).upJson(orderObject.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess: " + response.body().toString());
                try {
                    JSONObject obj = JSON.parseObject(response.body());
                    if (obj.getIntValue("code") == NetCode.success.netCode) {
                        // The order id and number come from the data object of the reply; missing
                        // data throws into the catch below and shows the generic failure toast.
                        mOrderId = "";
                        mOrderId = obj.getJSONObject("data").getString("id");
                        String orderNo = obj.getJSONObject("data").getString("no");
                        // Online payment gets the order id, total and order number; public
                        // transfer gets only the total and number. This screen is not finished, so
                        // it stays behind the next one.
                        if (isOnlinpay) {
                            Intent intent = new Intent(mContext, PayActivity.class);
                            intent.putExtra("orderid", mOrderId);
                            intent.putExtra("allprice", allprice);
                            intent.putExtra("order_number", orderNo);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PublicTransferActivity.class);
                            intent.putExtra("allprice", allprice);
                            intent.putExtra("order_number", orderNo);
                            startActivity(intent);
                        }
                    } else {
                        // A reply that parses but carries a different code gets its own message,
                        // separate from parse failures and transport errors.
                        ToastUtils.showToast("服务器返回下单失败！");
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("下单失败！");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors only show a toast; the form keeps its state so the user can
                // press the button again.
                ToastUtils.showToast("访问数据出错！！");
            }
        });
    }


    /**
     * Puts every extra that initData reads, under the same keys, so the two must change together;
     * dataBean travels as a Serializable extra and postion must index its specification list.
     */
    public static void actionStart(Context context, double allPrice, String productName, String imageUri, String specName, int productCount,DataBean dataBean,int postion) {
        Intent intent = new Intent(context, WriteOrderActivity.class);
        intent.putExtra(ALL_PRICE, allPrice);
        intent.putExtra(PRODUCT_NAME, productName);
        intent.putExtra(IMAGE_URI, imageUri);
        intent.putExtra(SPEC_NAME, specName);
        intent.putExtra(PRODUCT_COUNT, productCount);
        intent.putExtra(DATABEAN,dataBean);
        intent.putExtra(DATA_postion,postion);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Goods open the address picker with request code 123 when nothing is chosen yet and 124
        // when changing it; services open the service-people picker with 125 in both cases.
        switch (v.getId()) {
            case R.id.ll_write_order_no_address:
                if (!isFw) {
                    Router.openAddressGetAddressInfo(this, 123);
                } else {
                    Router.openSerPeopleAct(this, 125);
                }
                break;
            case R.id.rl_write_order_address:
                if (!isFw) {
                    Router.openAddressGetAddressInfo(this, 124);
                } else {
                    Router.openSerPeopleAct(this, 125);
                }
                break;
        }
    }


}
