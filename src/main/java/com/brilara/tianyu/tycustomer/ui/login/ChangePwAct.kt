/*
 * Resets a password in two server round trips keyed by a mobile number. The code button posts the
 * number to request an SMS code, and the submit button posts the number, the new password, the
 * code and a fixed type of 1. Both requests show the loading dialog before sending and close it in
 * onFinish. Each reads a JSON body: its integer "code" is compared with NetCode.success, and its
 * "desc" is toasted. A successful code request starts the shared countDownAnimator, which locks
 * the code button for 60 seconds, while a successful reset closes the screen; back, finish and
 * destroy all cancel the animator.
 */
package com.brilara.tianyu.tycustomer.ui.login

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils
import org.json.JSONObject

class ChangePwAct : BaseAct(), View.OnClickListener {

    /**
     * Runs from 60 down to 0 and is reused for every countdown; its isStarted flag is what blocks
     * a second code request while a countdown is running.
     */
    val countDownAnimator: ValueAnimator = ValueAnimator.ofInt(60, 0)

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.get_sms_code -> {
                // isStarted stays true for the whole running countdown, so taps during those 60
                // seconds send nothing.
                if (countDownAnimator.isStarted) return
                val strMoble = findViewById<EditText>(R.id.user_phone).text.toString()
                if (TextUtils.isEmpty(strMoble)) {
                    ToastUtils.showToast("请输入手机号")
                    return
                }
                showLoadingDialog()
                // The childUrl is also used as the request tag, so OkGo can find or cancel this
                // request by that string.
                OkGo.post<String>(UrlManager.getUrl(NetActionXMG.sendUpdateCode.childUrl))
                        .tag(NetActionXMG.sendUpdateCode.childUrl)
                        .params("mobile", strMoble)
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                try {
                                    val jsonObject = JSONObject(response!!.body())
                                    // Only a success code starts the countdown; any other code
                                    // still reaches the desc toast below, so the server's message
                                    // shows on both outcomes.
                                    if (jsonObject.getInt("code") == NetCode.success.netCode) {
                                        timeDown()
                                    }
                                    ToastUtils.showToast(JSONObject(response!!.body()).getString("desc"))
                                } catch (ex: Exception) {
                                    ToastUtils.showToast("访问数据出错！！")
                                }
                            }

                            // onFinish runs after success or error, so the dialog closes even when
                            // the request fails.
                            override fun onFinish() {
                                finishLoadingDialog()
                            }

                        })
            }
            R.id.register -> {
                val strPasswordAgain = findViewById<EditText>(R.id.user_password_2).text.toString()
                val strPassword = findViewById<EditText>(R.id.user_password).text.toString()
                val strMoble = findViewById<EditText>(R.id.user_phone).text.toString()
                val strCode = findViewById<EditText>(R.id.sms_code).text.toString()
                // All four fields must be non-empty before the match check; TextUtils.isEmpty only
                // tests length, so whitespace-only input counts as filled.
                if (TextUtils.isEmpty(strPasswordAgain) || TextUtils.isEmpty(strPassword) || TextUtils.isEmpty(strMoble) || TextUtils.isEmpty(strCode)) {
                    ToastUtils.showToast("请填写完整信息")
                    return
                }
                // Plain string equality, so "abc1" and "abc1 " differ and stop the request here.
                if (strPasswordAgain != strPassword) {
                    ToastUtils.showToast("两次密码不一样")
                    return
                }
                showLoadingDialog()
                OkGo.post<String>(UrlManager.getUrl(NetActionXMG.account_updatepassword.childUrl))
                        .tag(NetActionXMG.account_updatepassword.childUrl)
                        .params("mobile", strMoble)
                        .params("newPassword", strPassword)
                        .params("code", strCode)
                        .params("type", 1)
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                finishLoadingDialog()
                                try {
                                    val jsonObject = JSONObject(response!!.body())
                                    if (jsonObject.getInt("code") == NetCode.success.netCode) {
                                        // The overridden finish also cancels any running
                                        // countdown; the desc toast below still shows after it.
                                        finish()
                                    }
                                    ToastUtils.showToast(JSONObject(response!!.body()).getString("desc"))
                                } catch (ex: Exception) {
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

    override fun onBackPressed() {
        // Cancelling before super stops the update listener from writing to the code button once
        // the screen is leaving.
        countDownAnimator.cancel()
        finishLoadingDialog()
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // Cancelling here covers a successful reset that ends the screen in the middle of a
        // countdown.
        countDownAnimator.cancel()
    }

    override fun onDestroy() {
        // Covers destruction that is not reached through onBackPressed or finish.
        countDownAnimator.cancel()
        super.onDestroy()
    }

    /**
     * Starts a linear 60-second run from 60 to 0 that drives the code button's label. For example,
     * 15 s in, animatedValue is 45 and the button reads "45S". When the value reaches 0, the label
     * and clickability are restored.
     */
    fun timeDown() {
        // Repeats the caller's check so a second success callback cannot restart a running
        // countdown.
        if (countDownAnimator.isStarted) return
        countDownAnimator.interpolator = LinearInterpolator()//匀速
        countDownAnimator.duration = 60 * 1000
        countDownAnimator.start()
        // Turning off clickability stops the code button from taking clicks until the listener
        // below restores it at 0.
        findViewById<TextView>(R.id.get_sms_code).isClickable = false
        // Clearing first keeps a single listener even though the same animator is started again
        // for each later countdown.
        countDownAnimator.removeAllUpdateListeners()
        countDownAnimator.addUpdateListener {
            findViewById<TextView>(R.id.get_sms_code).text = it!!.animatedValue.toString() + "S"
            // animatedValue is a boxed Int, so this equality holds from the frame the count
            // reaches 0, and the label switches back from the "NS" form.
            if (it.animatedValue == 0) {
                findViewById<TextView>(R.id.get_sms_code).text = "获取验证码"
                findViewById<TextView>(R.id.get_sms_code).isClickable = true
            }
        }
    }


    /**
     * Both buttons route to the shared onClick, which switches on the view id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pw)
        findViewById<TextView>(R.id.get_sms_code).setOnClickListener(this)
        findViewById<Button>(R.id.register).setOnClickListener(this)
    }
}
