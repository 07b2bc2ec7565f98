/*
 * Signs a user in by posting the account (sent as "mobile"), the password and type 1. When the
 * JSON "code" equals NetCode.success, the token is taken from "data", stored with a new UserEntity
 * through UserProvider and GlobalConfig, and added to OkGo's common headers and params so later
 * requests carry it. loginJiGuang then reports the device registration id, and the screen opens
 * the main activity and finishes. The other two buttons only route to the register and
 * password-change screens.
 */
package com.brilara.tianyu.tycustomer.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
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
import com.brilara.tianyu.tycustomer.tool.ToastUtils
import org.json.JSONObject

class LoginAct : BaseAct(), View.OnClickListener {


    /**
     * Switches on the clicked view id; only the login branch makes a network request.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.jump_register -> {
                Router.openRegisterAct(this)
            }
            R.id.jump_change_password -> {
                Router.openChangePWAct(this)
            }
            R.id.login -> {
                val password = findViewById<EditText>(R.id.user_password).text.toString()
                val account = findViewById<EditText>(R.id.user_account).text.toString()
                // Both fields must be non-empty; length is the only check made before sending.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("账号或密码不能为空")
                    return
                }
                // The dialog is closed in onFinish whatever the outcome, and also at the start of
                // onSuccess.
                showLoadingDialog()
                OkGo.post<String>(UrlManager.getUrl(NetActionXMG.login.childUrl))
                        .tag(NetActionXMG.login.childUrl)
                        .params("mobile", account)
                        .params("password", password)
                        .params("type", 1)
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                // the body carries the session token, so only the status is logged
                                Log.d("登陆", response!!.code().toString())
                                try {
                                    // Closing before parsing means the dialog is already gone when
                                    // the main activity opens or the error toast appears.
                                    finishLoadingDialog()
                                    val jsonObject = JSONObject(response.body())
                                    val token: String
                                    // A non-success code goes to the else branch and toasts desc;
                                    // a successful login shows no toast.
                                    if (jsonObject.getInt("code") == NetCode.success.netCode) {
                                        token = jsonObject.getString("data")
                                        val user = UserEntity()
                                        // isLogin = 1 marks the stored entity as the signed-in
                                        // user, alongside the account, password and token.
                                        user.isLogin = 1
                                        user.mobile = account
                                        user.password = password
                                        user.token = token
                                        UserProvider().addOne(user)
                                        GlobalConfig.setmUserEntity(user)
                                        val headers = HttpHeaders()
                                        headers.put("token", token)
                                        val params = HttpParams()
                                        params.put("token", token)
                                        // Added to the shared OkGo instance, so the token header
                                        // and param go out with every later request from any
                                        // screen, not only this one.
                                        OkGo.getInstance().addCommonHeaders(headers).addCommonParams(params)
                                        Router.openMainAct(this@LoginAct)
                                        // Runs after the common header and param are set, so the
                                        // device request already carries the token.
                                        loginJiGuang()
                                        finish()
                                    } else {
                                        ToastUtils.showToast(jsonObject.getString("desc"))
                                    }
                                } catch (ex: Exception) {
                                    // Parse failures and exceptions thrown by any step inside the
                                    // try land here, including steps after openMainAct, so the
                                    // error toast can appear even after the main screen was
                                    // opened.
                                    ToastUtils.showToast("访问数据出错！！")
                                }

                            }

                            override fun onFinish() {
                                finishLoadingDialog()
                            }
                        })
            }
        }
    }

    /**
     * Posts the registration id from GlobalConfig, the fixed platform "android" and canPush true.
     * It is untagged and shows no loading dialog, and its response is only logged.
     */
    fun loginJiGuang() {
        var registration_id = GlobalConfig.getRegistration_Id()
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.updatedeviceInfo.childUrl))
                .params("registrationId", registration_id)
                .params("platform", "android")
                .params("canPush", true)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        Log.d("Longing", response!!.body().toString())
                    }
                })
    }

    /**
     * All three clickable views share this activity as their listener and are told apart in
     * onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<TextView>(R.id.jump_register).setOnClickListener(this)
        findViewById<Button>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.jump_change_password).setOnClickListener(this)

    }

}
