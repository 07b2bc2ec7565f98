/*
 * Shows the outcome of an Alipay payment and lets the user retry it. onCreate picks the success or
 * failure panel from the boolean "status" intent extra and shows the price taken from PayActivity.
 * The retry button runs the SDK payment call on a new thread with the order string held in
 * PayActivity. The resulting map comes back through mHandler on the main thread, where its status
 * code switches the panels again. Both back buttons open the main screen through Router and close
 * this one.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.Router;

import java.util.Map;

/**
 * 支付宝支付结果 Activity
 */
public class ZfbPayResultAct extends Activity implements View.OnClickListener {

    RelativeLayout rela_success,rela_fail;
    Button btn_fail_back,btn_fail_pay,btn_ok_back;
    Context mContext;
    TextView tv_price,tv_status,tv_onlinpay;
    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread; that lets the worker thread in alipay hand its result over for view updates.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2; only messages with what equal to 1 are
                    // handled and any others are ignored.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("ty","  result1  2 -------"+payResult.toString());
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        rela_success.setVisibility(View.VISIBLE);
                        rela_fail.setVisibility(View.GONE);
                        tv_status.setText("支付成功");
                    } else {
                        rela_success.setVisibility(View.GONE);
                        rela_fail.setVisibility(View.VISIBLE);
                        tv_status.setText("支付失败");
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中,请查询历史订单确认是否完成支付", Toast.LENGTH_SHORT).show();
                            // In the pending case the failure panel is shown first, then the
                            // activity closes right after the toast.
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_status_act);
        // Defaults to false when the extra is absent, so a launch without it shows the failure
        // panel.
        isPaySuccess = getIntent().getBooleanExtra("status",false);
        initView();
    }

    private void initView() {
        mContext=this;
        rela_success= findViewById(R.id.pay_sucess);
        rela_fail= findViewById(R.id.pay_fail);
        btn_fail_back= findViewById(R.id.pay_fail_back);
        btn_fail_pay= findViewById(R.id.pay_fail_onmoretime);
        btn_ok_back= findViewById(R.id.pay_ok_back);
        tv_price= findViewById(R.id.tv_status_price);
        tv_status= findViewById(R.id.pay_status);
        tv_onlinpay= findViewById(R.id.tv_onlinpay);
        tv_onlinpay.setText("支付宝支付");
        // Read from a static field of PayActivity, so the price shown is whatever that screen last
        // stored there.
        tv_price.setText("¥"+PayActivity.mPayActPrice);
        btn_fail_pay.setOnClickListener(this);
        btn_fail_back.setOnClickListener(this);
        btn_ok_back.setOnClickListener(this);
        if (isPaySuccess){
            rela_success.setVisibility(View.VISIBLE);
            rela_fail.setVisibility(View.GONE);
            tv_status.setText("支付成功");
        }else{
            rela_success.setVisibility(View.GONE);
            rela_fail.setVisibility(View.VISIBLE);
            tv_status.setText("支付失败");
        }

    }

    /** 成功的标志*/
    boolean isPaySuccess=false;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void alipay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ZfbPayResultAct.this);
                // Runs on the worker thread because the call must not be made on the main thread,
                // as the comment below says; the map it returns is passed on unchanged.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.d("ty","result1  22222 -------"+result);

                Message msg = new Message();
                // what 1 is the only code handleMessage acts on.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_fail_back:
                Router.openMainAct(this);
                finish();
                break;
            case R.id.pay_fail_onmoretime:
                // Retries with the order string last stored statically in PayActivity rather than
                // requesting a new one.
                alipay(PayActivity.mAlipay);
                break;
            case R.id.pay_ok_back:
                Router.openMainAct(this);
                finish();
                break;
            default:
                break;
        }
    }
}
