/*
 * Startup screen that gates the app on permissions and then decides where to go. onCreate asks
 * PermissionUtil to check all permissions, and that utility calls back either
 * checkPermissionSuccess or warnPermission. On success, toNext looks for a stored login user and
 * re-submits its saved mobile and password. A success code leads to toMainActivity, while any
 * other code or a network error leads to toLogin. Both routes post to mHandler with a 1.5 s delay
 * and finish this activity. When permissions are refused, a dialog sends the user to system
 * settings, and onResume re-runs the check on return.
 */
package com.brilara.tianyu.tycustomer.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.Router
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.common.GlobalConfig
import com.brilara.tianyu.tycustomer.db.UserProvider
import com.brilara.tianyu.tycustomer.db.entity.UserEntity
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.LogUtil
import com.brilara.tianyu.tycustomer.tool.ToastUtils
import com.brilara.tianyu.tycustomer.tool.permission.MPermission
import com.brilara.tianyu.tycustomer.tool.permission.PermissionUtil

import org.json.JSONObject

class InitAct : BaseAct(), PermissionUtil.OnPermissionListener {
    /**
     * Fetched from the singleton in onCreate, and fetched again in the result and resume paths if
     * it is null.
     */
    var mPermissionUtil: PermissionUtil? = null

    /**
     * Set just before settings opens and read in onResume to trigger exactly one permission
     * recheck, after which it is cleared.
     */
    var is_to_setting: Boolean = false
    var ispause = false

    private val TAG = "InitAct"


    /**
     * Shows the same dialog no matter which permission was refused; the argument is not used.
     */
    override fun warnPermission(permission: String?) {
        warnPermissionDialog()
    }

    override fun checkPermissionSuccess(mPermission: Array<String>?) {
        toNext()
    }

    /**
     * Sends the cached push registration id with platform android and canPush true; only a
     * successful response body is logged.
     */
    fun loginJiGuang() {
        val Registration_Id = GlobalConfig.getRegistration_Id()
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.updatedeviceInfo.childUrl))
                .params("registrationId", Registration_Id)
                .params("platform", "android")
                .params("canPush", true)
                .execute(object : com.lzy.okgo.callback.StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        Log.d("Longing", response!!.body().toString())
                    }
                })
    }


    /**
     * 跳转
     */
    fun toNext() {
        // The same provider instance is passed on so that toLogin clears users through it.
        var mUserProvider = UserProvider()
        var loginUser = mUserProvider.getLoginUser()
        if (loginUser != null) {
            checkPassword(loginUser, mUserProvider)
        } else {
            toLogin(mUserProvider)
        }
    }

    fun checkPassword(loginUser: UserEntity, userProvider: UserProvider) {
        // Tagging with the login path lets OkGo cancel this request by that tag.
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.login.childUrl))
                .tag(NetActionXMG.login.childUrl)
                .params("mobile", loginUser.getMobile())
                .params("password", loginUser.getPassword())
                .params("type", 1)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
//                        数据解析
                        Log.d("密码是否修改", response!!.body())

                        // Only NetCode.success counts as valid. Any other code, for example a
                        // rejection after the password changed on the server, shows a toast and
                        // routes to login.
                        if (JSONObject(response.body()).getInt("code") == NetCode.success.netCode) {//请求成功
                            runOnUiThread { toMainActivity(loginUser) }
                        } else {
                            ToastUtils.showToast("密码已修改，请重新登录！")
                            toLogin(userProvider)
                        }
                    }

                    // No network or a server error: the login screen opens instead of the splash staying.
                    override fun onError(response: Response<String>?) {
                        toLogin(userProvider)
                    }

                })

    }

    fun toMainActivity(loginUser: UserEntity) {
        // The splash layout stays on screen for 1.5 s after the decision, and the same delay is
        // used on the login path.
        mHandler.postDelayed({
            GlobalConfig.setmUserEntity(loginUser)
            //     添加token到请求头
            val headers = HttpHeaders()
            headers.put("token", loginUser.getToken())
            val params = HttpParams()
            params.put("token", loginUser.getToken())
            OkGo.getInstance()
                    .addCommonHeaders(headers)
                    .addCommonParams(params)
            if (loginUser.getToken() != null) {
                loginJiGuang()
            }
            // Finishing here means Back from the main screen does not return to the splash.
            Router.openMainAct(this)
            finish()
        }, 1500L)
    }

    fun toLogin(userProvider: UserProvider) {
        mHandler.postDelayed({
            // All stored users are cleared before the login screen opens, so the next start takes
            // the no-user path unless a new login is saved.
            userProvider.logoutAll()
            Router.openLoginAct(this)
            finish()
        }, 1500L)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_init)
        mPermissionUtil = PermissionUtil.getInstance()
        // The key AllPermission must match the one passed in onRequestPermissionsResult and in the
        // recheck in onResume.
        mPermissionUtil!!.checkPermissionV2(this, "AllPermission", MPermission.AllPermission, this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil.getInstance()
        }
        // Hands the system result to PermissionUtil, which calls warnPermission or
        // checkPermissionSuccess on this activity.
        mPermissionUtil!!.onRequestPermissionsResult(this@InitAct, requestCode, "AllPermission", permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        if (is_to_setting) {
            // Drops every runnable pending on mHandler before scheduling the recheck, so repeated
            // resumes leave only one queued.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({
                // The flag is tested again when the runnable fires and cleared after the recheck,
                // so later resumes do not repeat it.
                if (is_to_setting) {
                    LogUtil.i(TAG, "onResume: is_to_setting = true ")
                    if (mPermissionUtil == null) {
                        mPermissionUtil = PermissionUtil.getInstance()
                    }
                    mPermissionUtil!!.checkPermissionV2(this, "AllPermission", MPermission.AllPermission, this)
                    is_to_setting = false
                }


            }, 500)


        }

    }

    /**
     * Holds the currently shown warning dialog; onPause dismisses it and clears the field, and
     * warnPermission creates a fresh one.
     */
    internal var warnPermissionDialog: AlertDialog? = null
    override fun onPause() {
        super.onPause()
        if (warnPermissionDialog != null) {
            warnPermissionDialog!!.dismiss()
            warnPermissionDialog = null
        }
        ispause = true
    }


    fun warnPermissionDialog() {
        // Cancelable is off, so the only way out of the dialog is the button that opens settings.
        val builder = AlertDialog.Builder(this@InitAct, R.style.MyDialogTheme)
        builder.setTitle("提示")
                .setMessage("示例应用需要一些权限才能正常运行，示例应用并不会获取敏感信息，请打开这些权限保证应用的正常运行！\n\n" +
                        " 打开步骤：“应用管理 → ‘示例应用’应用信息 → 权限管理,打开所需的权限”")
        builder.setPositiveButton("去打开") { di, i -> toAppDetailSettingIntent() }
        builder.setCancelable(false)
        // Any earlier dialog is dismissed before it is replaced, so repeated warnings show only
        // one.
        if (warnPermissionDialog != null) warnPermissionDialog!!.dismiss()
        warnPermissionDialog = builder.create()
        if (warnPermissionDialog != null) {
            if (warnPermissionDialog!!.isShowing) {
                warnPermissionDialog!!.dismiss()
            }
        }
        warnPermissionDialog!!.show()
    }

    fun toAppDetailSettingIntent() {
        try {
            val localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // API 9 and above opens the app details screen through a package URI, while FROYO and
            // older targets the InstalledAppDetails class with the package name as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", this.packageName, null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                localIntent.putExtra("com.android.settings.ApplicationPkgName", this.packageName)
            }
            // Set before launching, so that returning from settings makes onResume recheck
            // permissions; an exception is only printed.
            is_to_setting = true
            startActivityForResult(localIntent, 0x97)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
