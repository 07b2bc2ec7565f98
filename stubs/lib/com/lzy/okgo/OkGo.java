// Replacement for the OkGo HTTP client (com.lzy.okgo), not served here: only the members the app
// calls, done for real on OkHttp 3.12.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();
    private Application mContext;
    private OkHttpClient mClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        mContext = app;
        return this;
    }

    /**
     * Null until init is called; OkGo itself throws here instead of returning null.
     */
    public Context getContext() {
        return mContext;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        mClient = client;
        return this;
    }

    /**
     * A plain OkHttpClient with OkHttp's default timeouts, built on first use; OkGo's own default
     * client uses longer ones.
     */
    public OkHttpClient getOkHttpClient() {
        if (mClient == null) mClient = new OkHttpClient();
        return mClient;
    }

    /** 公共请求头，之后的每个请求都带上 */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.putAll(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    /** 公共请求参数，之后的每个请求都带上 */
    public OkGo addCommonParams(HttpParams params) {
        mCommonParams.putAll(params);
        return this;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    /** 取消 tag 相同的请求（排队中的和进行中的） */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }
}
