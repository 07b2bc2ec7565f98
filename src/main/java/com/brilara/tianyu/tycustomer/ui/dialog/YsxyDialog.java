/*
 * Consent dialog that asks the user to accept the user agreement and privacy policy. Its
 * constructor builds everything: it inflates a layout sized to three quarters of the screen width
 * and thirteen twentieths of its height, and fills a text view with a sentence whose two bracketed
 * titles are blue clickable spans that open YhxyAct and YsxyAct. The agree button stores isFirst
 * as 1 in shared preferences and closes the dialog. Back closes it without storing anything and
 * posts a YsxyFinish event to the default EventBus.
 */
package com.brilara.tianyu.tycustomer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.beans.YsxyFinish;
import com.brilara.tianyu.tycustomer.tool.SharedPreferencesUitl;
import com.brilara.tianyu.tycustomer.ui.activities.YhxyAct;
import com.brilara.tianyu.tycustomer.ui.activities.YsxyAct;

import org.greenrobot.eventbus.EventBus;

public class YsxyDialog extends Dialog {


    TextView agreeButton;
    TextView agreementText;
    WebView web;

    /**
     * Context passed in; it supplies the screen metrics, starts the two agreement activities and
     * is handed to shared preferences.
     */
    Context mContext;
    public YsxyDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initdialog();
    }


    void initdialog(){
        View view = View.inflate(getContext(), R.layout.dialog_ysxy, null);

        // A view inflated with a null root normally has no layout params, so the else branch
        // builds them. For example, a 1080 x 1920 screen gives 1080*3/4 = 810 by 1920*13/20 = 1248
        // pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //android中获取屏幕高度
        DisplayMetrics dm= mContext.getResources().getDisplayMetrics();
        int width= dm.widthPixels;
        int height = dm.heightPixels;
        if (layoutParams != null) {
            layoutParams.width = width*3/4;
            layoutParams.height = height*13/20;
        } else {
            layoutParams = new ViewGroup.LayoutParams(width*3/4, height*13/20);
        }
        view.setLayoutParams(layoutParams);

        agreeButton = view.findViewById(R.id.ty);
        agreementText = view.findViewById(R.id.tz);

        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append("3.您可以阅读完整版《用户协议》和《隐私政策》了解我们申请使用相关权限的情况，以及对您个人隐私的保护措施。");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, YhxyAct.class);
                mContext.startActivity(intent);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, YsxyAct.class);
                mContext.startActivity(intent);
            }
        };
        // Offsets count the characters of the sentence above. 11 to 15 covers the four title
        // characters inside the first pair of 《》 and 18 to 22 covers those inside the second, with
        // the brackets left out, so any change to the text means recounting them.
        s.setSpan(userAgreementSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(privacyPolicySpan, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(s);
        //设置颜色
        ForegroundColorSpan userAgreementColor = new ForegroundColorSpan(Color.parseColor("#2B91D5"));
        // Each range needs its own span object, because setting the same span object a second time
        // moves it rather than adding a copy.
        ForegroundColorSpan privacyPolicyColor = new ForegroundColorSpan(Color.parseColor("#2B91D5"));
        s.setSpan(userAgreementColor, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(privacyPolicyColor, 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps on the text reach the ClickableSpan handlers.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so that the colour spans added after the first setText also show.
        agreementText.setText(s);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path records consent; leaving by Back does not write isFirst.
                SharedPreferencesUitl.saveIntData(mContext,"isFirst",1);
                dismiss();
            }
        });
        //此处可以设置dialog显示的View,也可以用inflate 一个layout
        setContentView(view);
        // 通过“android:id/titleDivider”查找对话框标题分隔线
        int titleDividerId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
        // 获取分隔线对象
        View titleDivider = findViewById(titleDividerId);
        // 如果找到，将分隔线的颜色设置为透明
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        // Window attributes are applied after setContentView. They repeat the same 3/4 by 13/20
        // sizes so that the window, and not only the content view, has that size, centred, with
        // bg_dialog_transparent as its background.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_dialog_transparent);
        lp.width = width*3/4;
        lp.height = height*13/20;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * On Back the dialog closes and announces this with a YsxyFinish event, and every key then
     * still goes through the default Dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            dismiss();
            // Posted on the default bus, so only subscribers registered with EventBus.getDefault()
            // receive it.
            EventBus.getDefault().post(new YsxyFinish());
        }
        return super.onKeyDown(keyCode, event);
    }
}
