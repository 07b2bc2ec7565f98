/*
 * Builds the recording prompt in code and switches it among three states, each a fixed mix of
 * icon, volume bar visibility and hint text. showRecordingDialog dismisses any earlier dialog,
 * creates fresh views sized by screen density and applies the recording state. recording,
 * wantToCancel, tooShort and updateVoiceLevel then reuse those views. dimissDialog drops the
 * dialog reference, which is what turns isShowing false.
 */
package com.brilara.tianyu.tycustomer.ui.chatview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 录音时的提示框，界面用代码构建：图标、音量条和一行提示。
 * 除 showRecordingDialog 外，框没显示时各方法什么都不做。
 */
public class DialogManager {

    /**
     * Upper bound of the volume bar: a level of 7 fills it and 1 fills one seventh.
     */
    private static final int MAX_LEVEL = 7;

    private final Context mContext;
    private Dialog mDialog;
    /**
     * These views are recreated on every showRecordingDialog and are null before the first one, so
     * show() relies on its callers having checked isShowing.
     */
    private ImageView mIcon;
    private ProgressBar mVoice;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Dismissing first means a repeated call never leaves an older dialog on screen.
        dimissDialog();
        float density = mContext.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted: at density 2.0 the padding is 32 px, the minimum
        // width 300 px and the icon 128 px square.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (150 * density));
        GradientDrawable bg = new GradientDrawable();
        // The 0xCC alpha makes the black panel about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        mIcon = new ImageView(mContext);
        root.addView(mIcon, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));

        // The horizontal style attribute turns the default spinner into a bar that setProgress can
        // fill.
        mVoice = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mVoice.setMax(MAX_LEVEL);
        LinearLayout.LayoutParams voiceLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        voiceLp.topMargin = pad / 2;
        root.addView(mVoice, voiceLp);

        mLabel = new TextView(mContext);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.topMargin = pad / 2;
        root.addView(mLabel, labelLp);

        mDialog = new Dialog(mContext);
        // The title feature must be requested before setContentView, or the window throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of bg show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
        // The views exist by now, so the first state is applied at once.
        recording();
    }

    public void recording() {
        if (isShowing()) {
            show(android.R.drawable.ic_btn_speak_now, true, "手指上滑，取消发送");
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            show(android.R.drawable.ic_menu_close_clear_cancel, false, "松开手指，取消发送");
        }
    }

    public void tooShort() {
        if (isShowing()) {
            show(android.R.drawable.ic_dialog_alert, false, "录音时间过短");
        }
    }

    public void dimissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Nulling the field is what makes isShowing false afterwards, even if the dialog was
            // already hidden.
            mDialog = null;
        }
    }

    /**
     * level 为 1..7
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // ProgressBar clamps values outside 0..MAX_LEVEL.
            mVoice.setProgress(level);
        }
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * GONE rather than INVISIBLE lets the label move up when the bar is hidden.
     */
    private void show(int icon, boolean voice, String label) {
        mIcon.setImageResource(icon);
        mVoice.setVisibility(voice ? View.VISIBLE : View.GONE);
        mLabel.setText(label);
    }
}
