/*
 * Small centered loading dialog with a QMUI spinner and a message line, used by BaseAct. Every
 * constructor inflates the same layout and fixes the window at 180 by 120 dp. The spinner starts
 * when the dialog is shown and stops when it is dismissed, so it only animates while visible.
 */
package com.brilara.tianyu.tycustomer.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.tool.DisplayUtil;
import com.brilara.tianyu.tycustomer.tool.LogUtil;

/**
 * 网络请求加载提示框
 */

class LoadingDialog extends AppCompatDialog {


    private static final String TAG = "LoadingDialog";
    QMUILoadingView loading_view;
    TextView loading_msg;

    public LoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Called from every constructor. Inflates with the dialog's own context and replaces any
     * content view.
     */
    public void initView(Context context) {
        View view = View.inflate(getContext(), R.layout.dialog_loading, null);
        LogUtil.i(TAG, "onViewCreated() called with: view = [" + view + "], ");
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // Sizes are in dp converted to pixels, so the box keeps its size across screen densities.
        lp.height = DisplayUtil.dip2px(getContext(), 120);
        lp.width = DisplayUtil.dip2px(getContext(), 180);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        loading_view = view.findViewById(R.id.loading_view);
        loading_msg = view.findViewById(R.id.loading_msg);
    }


    @Override
    public void show() {
        super.show();
        // Null checks let the dialog still work if the layout lacks the spinner or text id.
        if (loading_view != null) {
            loading_view.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loading_view != null) {
            // Stopping after super.dismiss keeps the spinner from animating once the dialog is
            // gone.
            loading_view.stop();
        }
    }

    /**
     * Safe to call before or after show. BaseAct sets the text before showing.
     */
    public void setMsg(String msg) {
        if (loading_msg != null) {
            loading_msg.setText(msg);
        }
    }
}
