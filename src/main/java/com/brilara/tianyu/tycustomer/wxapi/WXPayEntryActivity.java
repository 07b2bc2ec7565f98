/*
 * Receives the WeChat Pay result and shows a success or failure screen for it. onCreate binds the
 * views, then creates the WeChat API object and hands it the launching intent, which reports the
 * outcome to onResp; onNewIntent does the same for an intent delivered to a running instance. The
 * shown price and the request resent on retry are read from static fields of PayActivity, so that
 * screen must have set them before payment began.
 */
package com.brilara.tianyu.tycustomer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.Router;
import com.brilara.tianyu.tycustomer.common.GlobalConfig;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.activities.PayActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler, View.OnClickListener {

    private IWXAPI api;

    RelativeLayout rela_success, rela_fail;
    Button btn_fail_back;
    Button btn_fail_pay;
    Button btn_ok_back;
    TextView tv_price;
    TextView tv_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_status_act);

        // Views are bound before the intent is handled so that the panels and labels onResp
        // changes already exist when a result arrives.
        initView();
        api = WXAPIFactory.createWXAPI(this, GlobalConfig.getWxAppId());
        api.handleIntent(getIntent(), this);

    }

    private void initView() {
        rela_success = findViewById(R.id.pay_sucess);
        rela_fail = findViewById(R.id.pay_fail);
        btn_fail_back = findViewById(R.id.pay_fail_back);
        btn_fail_pay = findViewById(R.id.pay_fail_onmoretime);
        btn_ok_back = findViewById(R.id.pay_ok_back);
        tv_price = findViewById(R.id.tv_status_price);
        tv_status = findViewById(R.id.pay_status);
        // The price is read once at creation from PayActivity's static field; a value of 12.5
        // shows as "¥12.5".
        tv_price.setText("¥" + PayActivity.mPayActPrice);

        btn_fail_pay.setOnClickListener(this);
        btn_fail_back.setOnClickListener(this);
        btn_ok_back.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just passed to the
        // SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("ty", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("ty", "onResp   " + resp.errCode + " " + resp.errStr);
        Log.d("ty", "onResp   " + JSON.toJSONString(resp));
        // Success shows the success panel and hides the failure one; a user cancel does the
        // reverse so the retry button is visible; a communication error only shows a toast and
        // closes this screen.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            rela_fail.setVisibility(View.GONE);
            rela_success.setVisibility(View.VISIBLE);
            tv_status.setText("支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            ToastUtils.showToast("调用微信出错！");
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            rela_fail.setVisibility(View.VISIBLE);
            rela_success.setVisibility(View.GONE);
            tv_status.setText("支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons open the main screen and finish this one so the result page does
            // not stay on the back stack.
            case R.id.pay_ok_back:
                Router.openMainAct(this);
                finish();
                break;
            case R.id.pay_fail_back:
                Router.openMainAct(this);
                finish();
                break;
            case R.id.pay_fail_onmoretime:
                // Retry resends the request PayActivity stored, reusing the same api object
                // without leaving this screen.
                api.sendReq(PayActivity.mPayReq);
                break;
        }
    }
}
