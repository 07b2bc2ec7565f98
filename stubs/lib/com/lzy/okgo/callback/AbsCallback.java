// Replacement for OkGo's com.lzy.okgo.callback.AbsCallback: the callback base. convertResponse runs
// on OkHttp's thread; every other method runs on the main thread, onFinish after onSuccess or onError.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** 把响应体转成 T（工作线程） */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
