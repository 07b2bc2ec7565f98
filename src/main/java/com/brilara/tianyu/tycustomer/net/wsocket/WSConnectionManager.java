/*
 * Wraps one OkHttp WebSocket connection to a fixed URL and forwards every lifecycle callback to a
 * single OnWSConnectionListener, passing itself along so the handler can reply or reconnect. The
 * constructor builds the client and request and starts connecting at once. Each callback stores
 * the socket it receives in mWebSocket, which sendMsg, closeWs and reClient then act on. destroy
 * cancels the connection and clears every field.
 */
package com.brilara.tianyu.tycustomer.net.wsocket;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WSConnectionManager {
    OkHttpClient mOkHttpClient;
    Request mRequest;
    /**
     * volatile because OkHttp runs the listener on its own threads while sendMsg and the close
     * methods read this field from the caller's thread. It stays null until the first callback
     * arrives.
     */
    volatile WebSocket mWebSocket;
    String url;

    OnWSConnectionListener mOnWSConnectionListener;

    /**
     * Each override records the socket and forwards the event only when a listener is set.
     * Clearing the listener through setOnWSConnectionListener(null) or destroy therefore stops
     * events reaching the handler without affecting the socket.
     */
    WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            mWebSocket = webSocket;
            if(mOnWSConnectionListener != null)
            mOnWSConnectionListener.onOpen(response,WSConnectionManager.this);

        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            mWebSocket = webSocket;
            if(mOnWSConnectionListener != null)
            mOnWSConnectionListener.onStrMessage(text,WSConnectionManager.this);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            mWebSocket = webSocket;
            if(mOnWSConnectionListener != null)
            mOnWSConnectionListener.onByteMessage(bytes,WSConnectionManager.this);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            mWebSocket = webSocket;
            if(mOnWSConnectionListener != null)
            mOnWSConnectionListener.onClosing(WSConnectionManager.this,code,reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            mWebSocket = webSocket;
            if(mOnWSConnectionListener != null)
            mOnWSConnectionListener.onClosed(WSConnectionManager.this,code,reason);
        }

        // Called on handshake or transport errors. The response may be null when no HTTP response
        // was received, and the stack trace is printed after the listener runs.
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            mWebSocket = webSocket;
            if(mOnWSConnectionListener != null)
            mOnWSConnectionListener.onFailure(WSConnectionManager.this,t,response);
            t.printStackTrace();

        }
    };



    /**
     * Every method receives the manager as an argument, so a handler can call sendMsg or reClient
     * without keeping its own reference.
     */
    public interface OnWSConnectionListener {

        public void onOpen(Response response, WSConnectionManager wsConnectionManager);

        public void onStrMessage(String str, WSConnectionManager wsConnectionManager);

        public void onByteMessage(ByteString bytes, WSConnectionManager wsConnectionManager);

        public void onClosing(WSConnectionManager wsConnectionManager, int code, String reason);

        public void onClosed(WSConnectionManager wsConnectionManager, int code, String reason);

        public void onFailure(WSConnectionManager wsConnectionManager, Throwable t, Response response);

    }

    /**
     * The listener is stored before initWebSocket starts connecting, so an onOpen or onFailure
     * arriving on another thread, even before the constructor returns, is not dropped.
     */
    public WSConnectionManager(@NonNull String url, @NonNull OnWSConnectionListener onConnecteListener) {
        this.url = url ;
        this.mOnWSConnectionListener = onConnecteListener ;
        initWebSocket(url);
    }

    public void setOnWSConnectionListener(OnWSConnectionListener onWSConnectionListener) {
        this.mOnWSConnectionListener = onWSConnectionListener;
    }

    /**
     * Returns false while no socket has been received yet. Otherwise it returns OkHttp's send
     * result, which is false if the socket is closing or its outgoing queue is full. synchronized
     * serialises only the callers of this method.
     */
    public synchronized boolean sendMsg(String msg) {
        if(mWebSocket != null)
            return mWebSocket.send(msg);

        return false ;
    }

    /**
     * 正常关闭链接
     */
    public void closeWs() {
        // Starts a graceful close with status 1000, the normal-closure code. If no socket has been
        // received yet, the resulting exception is caught and printed.
        try {
            mWebSocket.close(1000, "i will close the webSocket ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reClient() {
        // Cancels the current socket, drops every queued or running call on the client, then opens
        // a new WebSocket with the stored request. The new socket reaches mWebSocket only when its
        // first callback fires.
        try {
            mWebSocket.cancel();
            mOkHttpClient.dispatcher().cancelAll();
            mOkHttpClient.newWebSocket(mRequest,mWebSocketListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initWebSocket(String url) {
        // The client and request are created only when null, so repeated calls reuse them. The URL
        // is also stored as the request tag.
        if(mOkHttpClient == null)
            mOkHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .pingInterval(20, TimeUnit.SECONDS) // okhttp 3.10+ 在一个间隔内等不到 pong 就断开，200ms 太短
                    .connectTimeout(1200, TimeUnit.MILLISECONDS)
                    .build();
        // If the URL cannot be parsed the builder throws, mRequest stays null, and the
        // newWebSocket call below fails inside its own try.
        if (mRequest == null) {
            try {
                mRequest = new Request.Builder().tag(url).url(url).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancels any earlier calls on this client before the new connection is started.
        mOkHttpClient.dispatcher().cancelAll();
        try {
             mOkHttpClient.newWebSocket(mRequest,mWebSocketListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void destroy() {
        // Cancels the socket and every client call, then nulls each field, including the listener,
        // so later callbacks are no longer forwarded.
        try{
            if(mWebSocket != null) {
                mWebSocket.cancel();
                mWebSocket.close(1000,"");
            }
            mOkHttpClient.dispatcher().cancelAll();
            mOkHttpClient = null;
            mRequest = null;
            url = null;
            mWebSocket = null ;
            mOnWSConnectionListener = null ;

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the current socket's string form, or "null" when none has been received.
     */
    @Override
    public String toString() {
        return mWebSocket + "";
    }
}
