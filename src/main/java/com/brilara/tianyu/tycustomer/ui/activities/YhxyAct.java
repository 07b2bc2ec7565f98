/*
 * Shows the user agreement page in a WebView with JavaScript enabled, and the consent dialog
 * starts it from its first clickable title. Followed links stay inside the same WebView, and the
 * back icon finishes the activity.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brilara.tianyu.tycustomer.R;

public class YhxyAct extends Activity {
    ImageView iv_back;
    WebView web;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhxy_act);
        iv_back = findViewById(R.id.iv_back);
        web = findViewById(R.id.web);
        // The back icon only finishes this activity, returning to the screen that launched it,
        // such as the one under the consent dialog.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web.loadUrl("http://agreements.example:8080/cyys/user.html");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web.loadUrl(url);
                return true;
            }
        });
    }
}
