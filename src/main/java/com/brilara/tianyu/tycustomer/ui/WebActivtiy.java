/*
 * Shows a web page in a WebView, with a title bar, back and refresh buttons and a progress bar.
 * Callers start it through jump, which puts the url and title in the intent. onCreate reads them
 * back through initIntent before wiring the views. The WebView runs JavaScript without using the
 * cache, cancels loads on SSL errors, keeps link navigation inside itself, and drives the progress
 * bar from the chrome client's progress callbacks. A script object is exposed to pages as
 * injectedRnsObj, refresh reloads the starting url, and back finishes the activity.
 */
package com.brilara.tianyu.tycustomer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.tool.LogUtil;

public class WebActivtiy extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "WebActivtiy";
    /**
     * The extras are stored under URLTOKEN and TITLETOKEN, the same keys initIntent reads, so any
     * change to those keys must be made in both places.
     */
    public static void jump(@NonNull Context context,@NonNull String url , @NonNull String title ){
        Intent intent = new Intent(context, WebActivtiy.class);
        intent.putExtra(URLTOKEN, url);
        intent.putExtra(TITLETOKEN, title);
        context.startActivity(intent);
    }
    public static final String URLTOKEN = "URLTOKEN";
    public static final String TITLETOKEN = "TITLETOKEN";

    public String title;
    public String url;

    /**
     * Must run before anything reads url or title. A missing extra leaves its field null, which
     * the later isEmpty checks treat as no title or no page.
     */
    public void initIntent(){
        Intent intent = getIntent();
        url = intent.getStringExtra(URLTOKEN);
        title = intent.getStringExtra(TITLETOKEN);
    }


    WebView webview;
    ProgressBar mprogressBar;
    Object rnsInjectedObj = new Object(){
        @JavascriptInterface
        public String getUserInfo(){
            return "";
        }
        @JavascriptInterface
        public void openBrowser(String url){

        }

        @JavascriptInterface
        public void nextPageNewWindow(String title ,String url){

        }
        @JavascriptInterface
        public void toLogin(){

        }




    };
    static class UserInfo{
        int id;
        String userName;
        String mobile;
        String token;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_activtiy);
        // Called before the title view and the logging line below read title and url.
        initIntent();
        // back button
        View backBt = findViewById(R.id.back_);
        backBt.setOnClickListener(this);

        TextView titleTv = findViewById(R.id.title_tv);
        // TextUtils.isEmpty is also true for null, so a missing title shows as empty text rather
        // than the word "null".
        titleTv.setText(TextUtils.isEmpty(title)? "": title);
        mprogressBar = findViewById(R.id.progressBar);
        webview = findViewById(R.id.webview);
        findViewById(R.id.refresh_).setOnClickListener(this);
        // WebView reports progress from 0 to 100, so with this maximum the callback's value can be
        // passed to setProgress unchanged.
        mprogressBar.setMax(100);


        LogUtil.i(TAG, "--- web page title " + title +" / url "+ url);

        WebSettings settings = webview.getSettings();
        // With no cache, every load, refreshes included, goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);


        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding past
                // it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the new url itself, so followed links stay
                // in this view.
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden.
                // For example, pressing refresh after a finished load gives progress 10: the bar
                // goes from GONE to VISIBLE and shows 10 of 100.
                if (newProgress == 100) {
                    mprogressBar.setVisibility(View.GONE);//加载完成进度条消失
                } else {
                    if (mprogressBar.getVisibility() != View.VISIBLE) {
                        mprogressBar.setVisibility(View.VISIBLE);
                    }
                    mprogressBar.setProgress(newProgress);
                }
            }
        });
        // Registered before loadUrl because an object added to a WebView is only visible to pages
        // loaded after the call.
        webview.addJavascriptInterface(rnsInjectedObj, "injectedRnsObj" );
        // An empty or null url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        // Both the back and refresh views were given this listener in onCreate, and the view id
        // picks the action.
        switch (view.getId()){
            case R.id.back_:
                finish();
                break;
            case R.id.refresh_:
                // Reloads the url from the intent, not whatever page the user has navigated to
                // since, so refresh returns to the starting page.
                if (!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                }
                break;

        }

    }
}
