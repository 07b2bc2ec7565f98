/*
 * Creates a new delivery address or edits an existing one. When an "adrJSON" extra arrives, it is
 * parsed into changeAddress and fills the form, and its presence later picks the update request
 * over the add request. Saving checks that the fields are not empty, shows a loading dialog and
 * posts the form with one shared callback. On a success code, the entered values go back to the
 * caller as an activity result and are also posted on EventBus before the screen closes.
 */
package com.brilara.tianyu.tycustomer.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils
import kotlinx.android.synthetic.main.act_add_address_layout.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AddAddressAct : BaseAct() {

    /**
     * Non-null only when opened with an address; it selects the update endpoint and supplies the
     * id that request sends.
     */
    var changeAddress: AddressInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add_address_layout)
        title_name.text = "新增收货人"
        title_iv_back.visibility = View.VISIBLE

        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both mean add mode.
        val adrJSON = intent!!.getStringExtra("adrJSON")
        if (!TextUtils.isEmpty(adrJSON)) {
            Log.d("Jsong", adrJSON)
            changeAddress = JSON.parseObject(adrJSON, AddressInfo::class.java)
            adr_name.setText(changeAddress!!.name)
            adr_phone.setText(changeAddress!!.mobile)
            adr_adrdetail.setText(changeAddress!!.address)
            // Requires the parsed address to carry a non-null default flag, otherwise the unwrap
            // throws here.
            checkBox_act_add_address.isChecked = changeAddress!!.default!!
        }

        title_iv_back.setOnClickListener {
            finish()
        }
        bt_act_add_address_keep.setOnClickListener {
            val name = adr_name.text.toString()
            val mobile = adr_phone.text.toString()
            val address = adr_adrdetail.text.toString()
            // Only emptiness is checked locally; a bad phone format is reported by the server
            // through its response code.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
                ToastUtils.showToast("所填信息不能为空")
                return@setOnClickListener
            }
            showLoadingDialog()

            // The same callback serves both the update and the add request.
            val baseJsonCallback = object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    try {
                        Log.d("AddAddressAct", response!!.body().toString())
                        // A body that is not JSON or lacks "code" lands in the catch and shows the
                        // generic error toast; onFinish still closes the dialog.
                        val obj = JSONObject(response.body())
                        finishLoadingDialog()
                        // The success code shows the server's desc, 1001 shows a phone-format
                        // message, and any other code shows nothing and keeps the screen open.
                        when {
                            obj.getInt("code") == NetCode.success.netCode -> ToastUtils.showToast(obj.getString("desc"))
                            obj.getInt("code") == 1001 -> ToastUtils.showToast("手机格式不正确！")
                        }
                        if (obj.getInt("code") == NetCode.success.netCode) {
                            // Built only from the typed text, so the returned object has no id,
                            // and its default stays false whatever the checkbox held.
                            val addressInfo = AddressInfo()
                            addressInfo.address = address
                            addressInfo.mobile = mobile
                            addressInfo.name = name
                            val intent = Intent()
                            intent.putExtra("getAddressInfo", JSON.toJSONString(addressInfo))
                            setResult(Activity.RESULT_OK, intent)

                            // Subscribers that did not start this screen for a result get the same
                            // object through EventBus.
                            EventBus.getDefault().post(addressInfo)

                            finish()
                        }
                    } catch (e: Exception) {
                        ToastUtils.showToast("访问数据出错！！")
                    }
                }

                override fun onFinish() {
                    finishLoadingDialog()
                }
            }

            //修改
            if (changeAddress != null) {
                // Only the update request adds the existing id, so the server can tell which
                // record to change.
                OkGo.post<String>(UrlManager.getUrl(NetActionXMG.address_update.childUrl))
                        .params("name", name)
                        .params("mobile", mobile)
                        .params("address", address)
                        .params("default", checkBox_act_add_address.isChecked)
                        .params("id", changeAddress!!.id)
                        .execute(baseJsonCallback)

            } else { //添加
                OkGo.post<String>(UrlManager.getUrl(NetActionXMG.address_add.childUrl))
                        .params("name", name)
                        .params("mobile", mobile)
                        .params("address", address)
                        .params("default", checkBox_act_add_address.isChecked)
                        .execute(baseJsonCallback)
            }
        }
    }

}
