package com.brilara.tianyu.tycustomer.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.brilara.tianyu.tycustomer.R;

/**
 * Shows the user agreement bundled with the app as a local HTML page; the back button closes the
 * screen.
 */
public class UserAgreementActivity extends AppCompatActivity  implements View.OnClickListener {

    private WebView mWebView;
    private ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        mWebView = findViewById(R.id.webview);

        imageButton = findViewById(R.id.ib_user_agreement_back);
        imageButton.setOnClickListener(this);

        // Loaded from the app's assets, so it shows without network access.
        mWebView.loadUrl("file:///android_asset/user_agreement.html");
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener.
        finish();
    }
}
