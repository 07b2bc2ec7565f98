/*
 * Base activity for screens in the app. On creation it restores the logged-in user into
 * GlobalConfig from the local store if the static field is empty. It offers one reusable loading
 * dialog, a swipe-refresh color scheme and a short pop animation. It also runs a multipart file
 * upload that shows a horizontal progress dialog and reports the result to an OnUpFileListener.
 * Pressing back closes the loading dialog and cancels every pending OkGo request before the normal
 * back handling runs.
 */
package com.brilara.tianyu.tycustomer.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.db.UserProvider;
import com.brilara.tianyu.tycustomer.net.NetActionXD;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;

import java.io.File;

/**
 *base activity
 */

public class BaseAct extends AppCompatActivity {

    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread posts
     * it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one loading dialog. Showing a new one replaces it, and finishing clears it to
     * null.
     */
    LoadingDialog loadingDialog;
    /**
     * Holds the dialog for the latest upload. A new upload dismisses and replaces any earlier one.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads storage when no user is cached in the static field, such as on the first
        // screen after a fresh process start.
        if (GlobalConfig.mUserEntity == null) {
            UserProvider userProvider = new UserProvider();
            GlobalConfig.mUserEntity = userProvider.getLoginUser();
        }
    }

    public void setSwipeRefreshColor(SwipeRefreshLayout swipeRefresh) {
        swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(BaseAct.this, R.color.tycustomer_color));
        swipeRefresh.setColorSchemeColors(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        finishLoadingDialog();
        // OkGo's cancelAll stops every pending request of the shared client, not only those this
        // screen started.
        OkGo.getInstance().cancelAll();
        super.onBackPressed();
    }

    /**
     * Defaults to a cancelable dialog with the stock message.
     */
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean isCanCancel) {
        showLoadingDialog("请稍后..", isCanCancel);
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * Dismisses any dialog still showing first, so two never stack and the old one isn't left
     * attached to the window.
     */
    public void showLoadingDialog(String msg, final boolean isCanCancel) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(BaseAct.this);
        loadingDialog.setMsg(msg);
        loadingDialog.setCancelable(isCanCancel);
        loadingDialog.show();
    }

    public void finishLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Fades from 40% to full opacity while scaling 1.2 to 0.9 to 1 on both axes, all three
     * together over 380 ms, for a pop effect.
     */
    public void anim(View view){
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 0.9f,1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 0.9f,1);
        AnimatorSet animSet = new AnimatorSet();
        //和过渡效果一样，设置动画的持续时间
        animSet.setDuration(380);
        //设置各个动画之间的播放关系
        animSet.play(alpha).with(scaleX).with(scaleY);
        //开始播放动画
        animSet.start();
    }

    /**
     * onFinish follows both onSuccess and onErr. Put cleanup there.
     */
    public interface OnUpFileListener {
        void onSuccess(String data);

        void onFinish();

        void onErr();
    }

    /**
     * Sends the form fields "type" and "file" to the upload endpoint. The request is tagged with
     * the endpoint path, so it can be cancelled by that tag.
     */
    public void upload(String type, String path, final OnUpFileListener mOnUpFileListener) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(BaseAct.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("正在上传");
        // Shows the local path in quotes as the dialog message.
        progressDialog.setMessage("“" + path + "”");
        progressDialog.show();
        OkGo.<String>post(UrlManager.getUrl(NetActionXD.file_upload.childUrl))
                .tag(NetActionXD.file_upload.childUrl)
                .isMultipart(true)
                .params("type", type)
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // Cleared here so the next upload knows there is no dialog to dismiss.
                        progressDialog = null;
                        if (mOnUpFileListener != null) {
                            // A listener exception is printed and swallowed, so it never reaches
                            // the network callback.
                            try {
                                mOnUpFileListener.onSuccess(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        try {
                            // Example: 512 of 2048 bytes gives 0.25, then 25, so the bar shows 25
                            // of its max 100.
                            double d = (double) progress.currentSize / progress.totalSize;
                            d = d * 100;
                            progressDialog.setProgress((int) d);

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The field still holds the dismissed dialog. The next upload dismisses it
                        // again and replaces it.
                        progressDialog.dismiss();
                        ToastUtils.showToast("网络不给力 上传失败了");
                        if (mOnUpFileListener != null) {
                            mOnUpFileListener.onErr();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after onSuccess or onError, so the listener gets onFinish in both
                        // cases.
                        super.onFinish();
                        if (mOnUpFileListener != null) {
                            mOnUpFileListener.onFinish();
                        }
                    }
                });
    }
}
