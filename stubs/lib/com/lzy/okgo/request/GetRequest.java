// Replacement for OkGo's com.lzy.okgo.request.GetRequest: a GET with the params in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build(AbsCallback<?> progress) {
        return new okhttp3.Request.Builder().url(withQuery(url, allParams().urlParamsMap)).get();
    }
}
