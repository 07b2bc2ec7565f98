// Stand-in for Alipay's com.alipay.sdk.app.PayTask (no Alipay here): payV2 answers as though the
// user left the payment, resultStatus "6001", never "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** 同步调用（在工作线程里调），返回 resultStatus、result、memo */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
