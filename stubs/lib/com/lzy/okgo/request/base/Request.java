// Replacement for OkGo's com.lzy.okgo.request.base.Request: parameters, tag and the asynchronous
// execute shared by GetRequest and PostRequest. Common headers and params from OkGo are added at execute.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** 本次请求的全部参数：公共参数在前，同名时本次的值为准 */
    protected HttpParams allParams() {
        HttpParams all = new HttpParams();
        all.putAll(OkGo.getInstance().getCommonParams());
        all.putAll(params);
        return all;
    }

    /** 把文本参数拼到 url 的查询串 */
    protected static String withQuery(String url, Map<String, String> query) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || query.isEmpty()) return url;
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /** 子类给出带 url 与请求体的 builder；progress 收到上传进度 */
    protected abstract okhttp3.Request.Builder build(AbsCallback<?> progress);

    /**
     * 异步执行。onSuccess（2xx）或 onError（非 2xx、失败、取消），然后 onFinish，都在主线程。
     * 参数写成 ? extends T，Java 里不写类型参数的 OkGo.post(url).execute(new StringCallback()) 也能编译。
     */
    public void execute(AbsCallback<? extends T> callback) {
        run(callback);
    }

    private <X> void run(final AbsCallback<X> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        okhttp3.Request.Builder builder;
        try {
            builder = build(callback);
        } catch (IllegalArgumentException e) {      // 无效的 url
            deliver(delivery, callback, false, null, -1);
            return;
        }
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.tag(tag);
        // The call runs once and onStart is never called, whereas OkGo calls onStart before
        // sending and retries failed calls, three times by default.
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(delivery, callback, false, null, -1);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    // Any non-2xx code goes to onError in this stub, whereas OkGo sends only 404
                    // and codes of 500 or more to onError and converts the rest.
                    if (!response.isSuccessful()) {
                        deliver(delivery, callback, false, null, code);
                        return;
                    }
                    X body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        deliver(delivery, callback, false, null, code);
                        return;
                    }
                    deliver(delivery, callback, true, body, code);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <X> void deliver(Handler delivery, final AbsCallback<X> callback,
                                    final boolean success, X body, int code) {
        final Response<X> response = new Response<>(body, code);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) callback.onSuccess(response);
                    else callback.onError(response);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /** 包一层请求体，写出时把上传进度投递到主线程 */
    protected static RequestBody withProgress(final RequestBody body, final AbsCallback<?> callback) {
        return new RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                final long total = contentLength();
                okio.BufferedSink counting = okio.Okio.buffer(new okio.ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(okio.Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        final Progress progress = new Progress(done, total);
                        // One callback is posted for every write, with no throttling, whereas OkGo
                        // limits upload-progress callbacks to roughly one every 300 ms.
                        OkGo.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadProgress(progress);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
