/*
 * Shows short text messages through one Toast kept across calls, and can restyle a given Toast's
 * window animation, width and gravity by reflection.
 */
package com.brilara.tianyu.tycustomer.tool;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.brilara.tianyu.tycustomer.TyCustomerApp;

import java.lang.reflect.Method;

public class ToastUtils {
    /**
     * Created lazily on the application context and then reused, so a new message replaces the
     * text of the current toast rather than queuing another one.
     */
    public static Toast mToast;


    public static void showToast(String text){
        // Without the application instance nothing is shown and no toast is created.
        if (TyCustomerApp.app != null) {
            if (mToast == null) {
                mToast = Toast.makeText(TyCustomerApp.app, "", Toast.LENGTH_SHORT);
            }
            mToast.setText(text);
            mToast.show();
        }
    }

    public static Toast setToastAnimation(Toast toast, int styleResId){
        try {
            try {
                // window params of the Toast are only reachable through the hidden getWindowParams method
                Method getWindowParams = toast.getClass().getDeclaredMethod("getWindowParams");
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getWindowParams.invoke(toast);
                // A positive style resource is applied as given; zero or a negative value falls
                // back to the platform's default toast animation.
                if (styleResId > 0) {
                    params.windowAnimations = styleResId;
                } else {
                    params.windowAnimations = android.R.style.Animation_Toast;
                }
                // make Toasts full screen-width
                params.width = ScreenUtils.getScreenWidth();
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                return toast;
            } catch (Exception e) {
                e.printStackTrace();
                return toast;
            }
        } catch (Throwable ignored) {
        }
        return toast;

    }
}
