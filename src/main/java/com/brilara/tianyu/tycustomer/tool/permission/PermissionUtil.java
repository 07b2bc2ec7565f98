/*
 * Drives a runtime permission request for a named group of permissions and reports the outcome to
 * a listener. checkPermissionV2 stores the group tag, its permissions and the listener in the
 * shared instance, then either asks the system, warns about one permission, or reports success.
 * The Activity hands the system's answer to onRequestPermissionsResult, which counts the round and
 * re-enters checkPermissionV2 with the denied ones. A per-group round count kept in preferences
 * decides whether a group is asked for outright or first checked permission by permission.
 */
package com.brilara.tianyu.tycustomer.tool.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.brilara.tianyu.tycustomer.TyCustomerApp;
import com.brilara.tianyu.tycustomer.tool.LogUtil;
import com.brilara.tianyu.tycustomer.tool.SharedPreferencesUitl;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    /**
     * Permissions of the current round; the success callback hands this array to the listener.
     */
    private String[] mPermission = new String[]{};
    private String mPermissionTag = "";
    /**
     * Number of finished rounds for mPermissionTag, loaded from preferences in checkPermissionV2
     * and written back after each result or success.
     */
    private int requestCount = 0;

    /**
     * Drops the listener and the singleton so the next getInstance builds a fresh object; the
     * counts stored in preferences survive.
     */
    public void destory() {
        mOnPermissionListener = null;
        permissionUtil = null;
    }

    /**
     * Lazy singleton without locking, so it relies on being called from one thread such as the
     * main thread.
     */
    public static PermissionUtil getInstance() {
        if (permissionUtil == null) {
            permissionUtil = new PermissionUtil();
        }
        return permissionUtil;
    }

     private static PermissionUtil permissionUtil;
     private PermissionUtil(){}

    public void callListenerWarnPermission(String permission) {
        if (mOnPermissionListener != null) {
            mOnPermissionListener.warnPermission(permission);
        }
    }

    public void callListenerCheckPermissionSuccess() {
        try {
            // The success path also counts as a round, so a group granted once is checked
            // permission by permission on its next check instead of requested outright.
            requestCount++;
            SharedPreferencesUitl.saveIntData(TyCustomerApp.app, mPermissionTag, requestCount);
            LogUtil.i(TAG, "--- callListenerCheckPermissionSuccess saveIntData " + mPermissionTag + " ...  " + requestCount);
            if (mOnPermissionListener != null) {
                mOnPermissionListener.checkPermissionSuccess(mPermission);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnPermissionListener {
        void warnPermission(String permission);

        void checkPermissionSuccess(String[] permission);
    }

    private OnPermissionListener mOnPermissionListener;

    /**
     * Request code passed to requestPermissions; the Activity must forward results for it to
     * onRequestPermissionsResult to continue the flow.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 798;
    public void checkPermissionV2(Activity context, String tag, String[] permission, @NonNull OnPermissionListener listener) {
        mOnPermissionListener = listener;
        mPermission = permission;
        mPermissionTag = tag;
        // Listener, list and tag replace those of any earlier call, so only one group is tracked
        // at a time.
        requestCount = SharedPreferencesUitl.getIntData(TyCustomerApp.app, mPermissionTag, 0);

        LogUtil.i(TAG, "--- checkPermission " + mPermissionTag + " ... 该权限组 第 " + requestCount + " 次请求 ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.i(TAG, "--- 此设备 SDK Version >=  M(23)  ..  ");
            ArrayList<String> toRequest = new ArrayList();
            if (requestCount == 0) {
                LogUtil.i(TAG, "--- 应用 没有申请过此权限组 " + mPermissionTag + " 直接发起申请  : ");
                for (String p : permission) {
                    LogUtil.i(TAG, "---  " + p);
                    toRequest.add(p);
                }
            } else {
                LogUtil.i(TAG, "--- 应用 已申请过此权限组 " + mPermissionTag + " / " + requestCount + " 次 / 进行处理后再申请 ！");
                for (String p : permission) {
                    int check_result = ContextCompat.checkSelfPermission(context, p);
                    LogUtil.i(TAG, "---  checkPermission: " + p + " check_result " + check_result + "  / 0 拥有 -1 没有该权限");
                    if (check_result != PackageManager.PERMISSION_GRANTED) {
                        // 上次选择了不在提示 才提示
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, p);
                        LogUtil.i(TAG, "---  shouldShowRequestPermissionRationale: " + p + " check_result " + check_result + "  / " + showRationale);
                        // A false rationale after an earlier round means further prompts are
                        // blocked, so the listener is warned about this permission and the loop
                        // stops with the rest unchecked. Example: CAMERA denied once gives true
                        // and is requested again; denied with don't-ask-again gives false and
                        // calls warnPermission(CAMERA).
                        if (!showRationale) {
                            callListenerWarnPermission(p);
                            return;
                        } else {
                            toRequest.add(p);
                            LogUtil.i(TAG, "---  checkPermission: " + p + " check_result " + check_result + " 加到请求列表");
                        }
                    }
                }
            }
            // On a later round this is also empty when every permission is already granted.
            if (toRequest.isEmpty()) {
                LogUtil.i(TAG, "---  checkPermission: 已拥有全部权限 ");
                callListenerCheckPermissionSuccess();
                return;
            }
            String[] array = toRequest.toArray(new String[]{});
            LogUtil.i(TAG, "---  checkPermission: " + JSON.toJSONString(array));
            ActivityCompat.requestPermissions(context, array, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            // Before Android 6 permissions are granted at install, so the first missing one is
            // warned about at once and nothing is requested.
            LogUtil.i(TAG, "--- SDK Version < M(23)  ..  ");
            for (String p : permission) {
                int check_result = ContextCompat.checkSelfPermission(context, p);
                LogUtil.i(TAG, "---  checkPermission: " + p + " check_result " + check_result);
                if (check_result != PackageManager.PERMISSION_GRANTED) {
                    callListenerWarnPermission(p);
                    return;
                }
            }
            callListenerCheckPermissionSuccess();
        }
    }

    /**
     * Reused across results and cleared at the start of each one.
     */
    ArrayList<String> deniedPermissions = new ArrayList<>();

    public void onRequestPermissionsResult(Activity context, int SYS_REQ_CODE, String permission_group, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull OnPermissionListener listener) {
        LogUtil.i(TAG, "onRequestPermissionsResult: " + Arrays.toString(permissions));
        LogUtil.i(TAG, "onRequestPermissionsResult: " + Arrays.toString(grantResults));
        // Increments the count loaded by the last checkPermissionV2 but saves it under
        // permission_group, which only lines up when the caller passes the same tag it checked
        // with.
        requestCount++;
        SharedPreferencesUitl.saveIntData(TyCustomerApp.app, permission_group, requestCount);
        LogUtil.i(TAG, "--- onRequestPermissionsResult 保存 " + mPermissionTag + " ... 申请次数  " + requestCount + " 次 ");
        deniedPermissions.clear();
        for (int i = 0; i < grantResults.length; i++) {
            try {
                LogUtil.i(TAG, "onRequestPermissionsResult: " + permissions[i] + " / " + grantResults[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any result other than denied counts as granted; each granted permission also gets
            // its own counter in preferences keyed by the permission name.
            if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                String permission = permissions[i];
                int grantCount = SharedPreferencesUitl.getIntData(TyCustomerApp.app, permission, 0);
                LogUtil.i(TAG, "---  checkPermission: " + permission + " getIntData " + grantCount);
                SharedPreferencesUitl.saveIntData(TyCustomerApp.app, permission, grantCount + 1);
                LogUtil.i(TAG, "---  checkPermission: " + permission + " getIntData " + (grantCount + 1));
            } else {
                deniedPermissions.add(permissions[i]);
            }
        }
        // An interrupted request delivers empty arrays: it counts as cancelled, so the whole list
        // is checked again instead of reporting success.
        if (grantResults.length == 0) {
            deniedPermissions.addAll(Arrays.asList(mPermission));
        }
        if (!deniedPermissions.isEmpty()) {
            // Trace: the first round asks for CAMERA and STORAGE and the user denies CAMERA; the
            // count is saved as 1 and checkPermissionV2 restarts with only CAMERA, now on the
            // per-permission branch, so mPermission and any later success report cover just
            // CAMERA.
            checkPermissionV2(context, permission_group, deniedPermissions.toArray(new String[]{}), listener);
        } else {
            //这个if判断是为授权单个权限做的,但也适用于同时申请多个权限,全部允许后进入此处
            callListenerCheckPermissionSuccess();
        }
    }


    public void printVersion(){
        LogUtil.i("printVersion", "--- DeviceInfo BRAND: " + Build.BRAND
                + " / MANUFACTURER " + Build.MANUFACTURER
                + " / PRODUCT " + Build.PRODUCT
                + " / DEVICE " + Build.DEVICE
                + " / DISPLAY " + Build.DISPLAY
                + " / Build.VERSION.RELEASE " + Build.VERSION.RELEASE
                + " / SDK " + Build.VERSION.SDK_INT);
    }

}
