/*
 * Lets the user pay an order by Alipay or WeChat. onCreate reads the order id, total price and
 * order number from the Intent and shows them. Either button asks the checkPayorder endpoint for
 * payment data of the chosen type. For Alipay, the returned order string is stored and message 2
 * goes to mHandler, which calls alipay(). That method runs the SDK on a new thread and posts the
 * result back as message 1, which opens ZfbPayResultAct with a success flag. For WeChat, a PayReq
 * is built from the response and sent through the WeChat API. The last request, order string and
 * price are kept in public static fields.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.common.GlobalConfig;
import com.brilara.tianyu.tycustomer.net.NetActionXD;
import com.brilara.tianyu.tycustomer.net.NetCode;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PayActivity";
    LinearLayout alipay_lin;
    LinearLayout wxpay_lin;
    /**
     * Last WeChat request sent, assigned only after sendReq; being static, it outlives this
     * activity instance.
     */
    public static PayReq mPayReq;
    private IWXAPI msgApi;
    TextView tv_price;
    Context mContext;
    String mOrderid = "";
    double mPrice = 0;
    private TextView mTvOrderNumber;
    private String orderNumber;
    /**
     * Alipay order string from the server; the pay thread in alipay() reads it, so it must be set
     * before message 2 is sent.
     */
    public static String mAlipay;
    /**
     * Static copy of the Intent's price, set in onCreate.
     */
    public static double mPayActPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay);
        mContext = this;
        Intent intent = getIntent();
        mOrderid = intent.getStringExtra("orderid");
        // Missing extras leave the price at 0.0 and the id and number null; string concatenation
        // would then put the text "null" into the URL and the order-number label.
        mPrice = intent.getDoubleExtra("allprice", 0.0);
        orderNumber = intent.getStringExtra("order_number");

        mPayActPrice = mPrice;
        Log.d("ty", "mOrderid: " + mOrderid + "   mPrice:" + mPrice);
        initview();
    }


    private void initview() {
        alipay_lin = findViewById(R.id.alipay_lin);
        wxpay_lin = findViewById(R.id.wxpay_lin);
        tv_price = findViewById(R.id.tv_price);
        mTvOrderNumber = findViewById(R.id.tv_pay_order_number);

        alipay_lin.setOnClickListener(this);
        wxpay_lin.setOnClickListener(this);
        // The double is printed as is: 12.5 shows as ¥12.5 and 12 as ¥12.0.
        tv_price.setText("¥" + mPrice);
        mTvOrderNumber.setText("订单编号："+orderNumber);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.alipay_lin:       //支付宝
                GoAliPay();
                break;
            case R.id.wxpay_lin:        //微信
                GoWxPay();
                break;
        }
    }

    private void GoAliPay() {

        // The order id is appended directly after the endpoint's URL text, then type=aliApp; on
        // success the data field is the order string the Alipay SDK takes.
        OkGo.<String>get(UrlManager.getUrl(NetActionXD.checkPayorder.childUrl) + "" + mOrderid + "&type=aliApp")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject object = JSON.parseObject(response.body());
                        if (object.getIntValue("code") == NetCode.success.netCode) {
                            mAlipay = object.getString("data");
                            // The SDK call is not made here: message 2 makes mHandler call
                            // alipay(), which starts the pay thread.
                            mHandler.sendEmptyMessage(2);
                        } else {
                            ToastUtils.showToast("服务器返回支付宝支付信息出错！");
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showToast("连接服务器出错！！");
                    }
                });


    }

    private void GoWxPay() {
        // Same endpoint as the Alipay path with type=wechat; here data is an object of payment
        // fields, not a string.
        OkGo.<String>get(UrlManager.getUrl(NetActionXD.checkPayorder.childUrl) + "" + mOrderid + "&type=wechat")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.d(TAG, "onSuccess: " + body);
                        JSONObject object = JSON.parseObject(body);
                        if (object.getIntValue("code") == NetCode.success.netCode) {
                            JSONObject data = object.getJSONObject("data");

                            String appid = data.getString("appid");

                            final String codeurl = data.getString("codeurl");
                            String noncestr = data.getString("noncestr");
                            String apackage = data.getString("package");
                            String partnerid = data.getString("partnerid");
                            String payimg = data.getString("payImg");
                            String paysign = data.getString("paySign");
                            String prepayId = data.getString("prepayid");
                            String timestamp = data.getString("timestamp");

                            // The app id comes from the response, so it is stored in GlobalConfig,
                            // and a new API object is created and registered with it on every
                            // successful response before the request is sent.
                            GlobalConfig.setWxAppId(appid);
                            msgApi = WXAPIFactory.createWXAPI(mContext, appid);
                            msgApi.registerApp(appid);

                            PayReq payReq = new PayReq();

                            payReq.appId = appid;
                            payReq.partnerId = partnerid;
                            payReq.prepayId = prepayId;
                            payReq.nonceStr = noncestr;
                            payReq.timeStamp = timestamp;
                            // packageValue is set to this fixed text rather than to the response's
                            // package field.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.sign = paysign;


                            // The boolean sendReq returns is not checked, and nothing in this
                            // class receives the WeChat payment outcome.
                            msgApi.sendReq(payReq);
                            mPayReq = payReq;

                        } else
                            ToastUtils.showToast("服务器返回微信支付信息出错！");


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showToast("查询出错！！");
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("ty", "  result1  2 -------" + payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext,ZfbPayResultAct.class);
                        intent.putExtra("status",true);
                        startActivity(intent);

                    } else {
                        // Any status other than success opens the result screen with status false
                        // before the toast; 8000 changes only the toast text.
                        Intent intent = new Intent(mContext,ZfbPayResultAct.class);
                        intent.putExtra("status",false);
                        startActivity(intent);
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 2:
                    alipay();
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the user finishes paying, so it runs on a fresh thread, and each call
     * starts a new one. The result map returns to the main thread as message 1.
     */
    protected void alipay() {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // The second argument asks the SDK to show its loading indicator while paying.
                Map<String, String> result = alipay.payV2(mAlipay, true);
                Log.d("ty", "result1  1 -------" + result);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
