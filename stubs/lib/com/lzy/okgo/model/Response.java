// Replacement for OkGo's com.lzy.okgo.model.Response: the converted body and the HTTP code.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;

    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    /** null in onError */
    public T body() {
        return body;
    }

    /** HTTP status code, -1 when no reply came */
    public int code() {
        return code;
    }
}
