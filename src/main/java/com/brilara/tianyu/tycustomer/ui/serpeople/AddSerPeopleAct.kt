/*
 * Screen for adding or editing a service user record. onCreate fills the form from an optional
 * "edit_data" extra, loads the stored ID image with the current user's token, and sets up the
 * back, image and save buttons. Picking an image sets idPicPath and hasNewImage in
 * onActivityResult. On save, a new image goes through addUserMessage, which uploads it and then
 * calls addUserData or editUserData with the returned URL; without a new image, only an existing
 * record with a non-empty id is updated, reusing its stored idCardUrl. After a success code,
 * either request closes the screen and posts a SerPeopleInfo through the default EventBus.
 */
package com.brilara.tianyu.tycustomer.ui.serpeople

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.Router
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.common.GlobalConfig
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.NetUpFileType
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.LogUtil
import com.brilara.tianyu.tycustomer.tool.ToastUtils

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AddSerPeopleAct: BaseAct() {

    /**
     * Request code that opens the image picker and is matched again in onActivityResult.
     */
    val JUMP_TO_IMG_PICKER = 0x161

    /**
     * Set only after the picker returns at least one image. It decides between uploading the new
     * image first, or reusing the stored idCardUrl and editing.
     */
    var hasNewImage = false
    /**
     * Local path of the first picked image, which addUserMessage uploads.
     */
    var idPicPath: String? = null
    /**
     * Record being edited, or null in add mode; after an upload, a non-null value sends the save
     * to editUserData instead of addUserData.
     */
    var serPeopleInfo :SerPeopleInfo? = null
    private val TAG = "AddSerPeopleAct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add_sp_layout)
        findViewById<TextView>(R.id.title_name).text = "添加服务使用人"
        findViewById<ImageView>(R.id.title_iv_back).visibility = View.VISIBLE
        // The cast is to a nullable type, so a missing extra leaves the screen in add mode.
        serPeopleInfo = intent.getSerializableExtra("edit_data") as SerPeopleInfo?
        if (serPeopleInfo != null) {
            findViewById<EditText>(R.id.adr_name).text.append(serPeopleInfo?.name)
            findViewById<EditText>(R.id.adr_phone).text.append(serPeopleInfo?.mobile)
            findViewById<EditText>(R.id.age_id).text.append(serPeopleInfo?.age.toString() + "")
            // A null sex leaves both radio buttons unchecked, which the save handler then turns
            // into 2.
            if (serPeopleInfo?.sex == null) {
            } else if (serPeopleInfo?.sex == 1) {
                findViewById<RadioButton>(R.id.man).isChecked = true
            } else if (serPeopleInfo?.sex == 2) {
                findViewById<RadioButton>(R.id.woman).isChecked = true
            }
            findViewById<EditText>(R.id.adr_id).text.append(serPeopleInfo?.idCardNum)
            if (serPeopleInfo?.idCardUrl != null) {
                // The user token is appended to the stored URL as an extra query parameter so the
                // image request carries it.
                var imageUrl = serPeopleInfo?.idCardUrl + "&token=" + GlobalConfig.getmUserEntity().token
                // the token is kept out of the log
                Log.d("imageUrl", imageUrl.substringBefore("&token="))
                // All spaces are removed from the final URL, token included, before Glide loads
                // it.
                imageUrl = imageUrl.replace(" ", "")
                Log.d("imageUrl", imageUrl.substringBefore("&token="))
                Glide.with(findViewById<ImageView>(R.id.sfz_1)).load(imageUrl).into(findViewById<ImageView>(R.id.sfz_1))
            }
            if (serPeopleInfo?.default!!) {
                findViewById<CheckBox>(R.id.isdef).isChecked = true
            }
        }
        findViewById<ImageView>(R.id.title_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()

            }
        })

        // Tapping the ID image opens the picker; the result comes back through onActivityResult
        // with JUMP_TO_IMG_PICKER.
        findViewById<ImageView>(R.id.sfz_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Router.openImageAct(this@AddSerPeopleAct, JUMP_TO_IMG_PICKER)
            }
        })
        findViewById<Button>(R.id.save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val name = findViewById<EditText>(R.id.adr_name).text.toString()
                val mobile = findViewById<EditText>(R.id.adr_phone).text.toString()
                val idCardNum = findViewById<EditText>(R.id.adr_id).text.toString()
                val age = findViewById<EditText>(R.id.age_id).text.toString().trim()
                // Only a checked "man" button gives 1; any other state, including no selection,
                // gives 2.
                val sex = if (findViewById<RadioGroup>(R.id.sex_radio_group).checkedRadioButtonId == R.id.man) 1 else 2

                Log.d(TAG, "===========================")
                // With a new image, the picked path and the three text fields must be non-empty;
                // age is not checked.
                if (hasNewImage) {
                    Log.d(TAG, "图片地址"+idPicPath)
                    if (TextUtils.isEmpty(idPicPath) || TextUtils.isEmpty(name)
                            || TextUtils.isEmpty(idCardNum) || TextUtils.isEmpty(mobile)) {
                        ToastUtils.showToast("请填写完整信息")
                        return
                    }

                    addUserMessage(name, mobile, idCardNum, sex,age)
                } else {
                    // Without a new image, add mode cannot save, because there is no stored image
                    // URL to reuse.
                    if (serPeopleInfo == null) {
                        ToastUtils.showToast("请填写完整信息")
                        return
                    }
                    if (TextUtils.isEmpty(serPeopleInfo?.idCardUrl) || TextUtils.isEmpty(name)
                            || TextUtils.isEmpty(idCardNum) || TextUtils.isEmpty(mobile)) {
                        ToastUtils.showToast("请填写完整信息")
                        return
                    } else {
                        // A null or empty id ends the click here without any message.
                        if (serPeopleInfo!!.id != null && serPeopleInfo!!.id!!.isNotEmpty()) {
                            Log.d(TAG, "编辑")
                            editUserData(name, mobile, idCardNum, sex,age,serPeopleInfo?.idCardUrl)
                        }

                    }
                }

            }
        })
    }

    /**
     * Two steps. The image is uploaded first, and the record is added, or updated in edit mode,
     * only if the upload returns the success code, using the returned URL.
     */
    fun addUserMessage(name: String, mobile: String, idCardNum: String, sex: Int,age: String) {
        // Uploads the picked file as NetUpFileType.type2; the callback body is parsed as JSON with
        // a "code" and a "data.url" field.
        upload(NetUpFileType.type2.fType, idPicPath, object : BaseAct.OnUpFileListener {
            override fun onSuccess(json: String?) {
                val data = JSONObject(json)
                if (data.getInt("code") == NetCode.success.netCode) {
                    val imgUrl = data.getJSONObject("data").getString("url")
                    showLoadingDialog(false)

                    Log.d(TAG, "添加")
                    // In edit mode the record keeps its id but gets the newly uploaded URL;
                    // otherwise a new record is created with it.
                    if (serPeopleInfo != null) editUserData(name, mobile, idCardNum, sex,age,imgUrl)
                    else addUserData(name, mobile, idCardNum, sex,age,imgUrl)
                } else {
                    // A non-success upload shows the server's "desc" text and sends no record
                    // request.
                    ToastUtils.showToast(data.optString("desc"))
                }
            }

            override fun onErr() {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Posts a new record to servicepeople_add; the default flag is read from the checkbox when the
     * request is built, not when save was tapped.
     */
    fun addUserData(name: String, mobile: String, idCardNum: String, sex: Int,age: String,url: String?) {
        Log.d(TAG, "name:" + name + ",mobile:" + mobile + ",idCardNum:" + idCardNum + ",default:" + findViewById<CheckBox>(R.id.isdef).isChecked + ",sex:" + sex+",age:" + age+",idCardUrl:"+url)
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.servicepeople_add.childUrl))
                .params("name", name)
                .params("mobile", mobile)
                .params("idCardNum", idCardNum)
                .params("default", findViewById<CheckBox>(R.id.isdef).isChecked)
                .params("sex", sex)
                .params("age", age)
                .params("idCardUrl",url)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d("是否", response.body())
                       try {
                           // The loading dialog is closed before parsing, so it also closes when
                           // the body is not valid JSON and the catch swallows the error.
                           finishLoadingDialog()
                           val data = response.body()
                           val json = JSONObject(data)
                           // The server's "desc" is always shown, and on success a second success
                           // toast follows it.
                           ToastUtils.showToast(json.getString("desc"))
                           if (json.getInt("code") == NetCode.success.netCode) {
                               ToastUtils.showToast("上传成功")
                               // The activity finishes before the event is posted; the event
                               // carries only name, mobile and idCardNum, not the id, sex, age or
                               // URL.
                               finish()
                               val serPeopleInfo= SerPeopleInfo()
                               serPeopleInfo.name = name
                               serPeopleInfo.mobile = mobile
                               serPeopleInfo.idCardNum = idCardNum
                               EventBus.getDefault().post(serPeopleInfo)
                           }
                       }catch ( e:Exception){


                       }

                    }

                    // Network or HTTP failure: shows a generic message and closes the loading
                    // dialog, leaving the screen open for another try.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        ToastUtils.showToast("网络不给力")
                        finishLoadingDialog()
                    }
                })
    }
    /**
     * Same flow as addUserData but against servicepeople_update with the record id; serPeopleInfo
     * must be non-null here because of the !! on its id.
     */
    fun editUserData(name: String, mobile: String, idCardNum: String, sex: Int,age: String,url: String?) {
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.servicepeople_update.childUrl))
                .params("id", serPeopleInfo!!.id)
                .params("name", name)
                .params("sex", sex)
                .params("age", age)
                .params("default", findViewById<CheckBox>(R.id.isdef).isChecked)
                .params("mobile", mobile)
                .params("idCardNum", idCardNum)
                .params("idCardUrl",url)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d("是否", response.body().toString())
                        try {
                            finishLoadingDialog()
                            val data = response.body()
                            val json = JSONObject(data)
                            ToastUtils.showToast(json.getString("desc"))
                            // Success handling matches addUserData: finish, then post a partial
                            // SerPeopleInfo for listeners to refresh.
                            if (json.getInt("code") == NetCode.success.netCode) {
                                ToastUtils.showToast("上传成功")
                                finish()
                                val serPeopleInfo= SerPeopleInfo()
                                serPeopleInfo.name = name
                                serPeopleInfo.mobile = mobile
                                serPeopleInfo.idCardNum = idCardNum
                                EventBus.getDefault().post(serPeopleInfo)
                            }
                        }catch ( e:Exception){


                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        ToastUtils.showToast("网络不给力")
                        finishLoadingDialog()
                    }
                })
    }

    /**
     * resultCode is not checked; only a non-null data Intent is needed for the picked items to be
     * read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            JUMP_TO_IMG_PICKER -> {
                if (data != null) {
                    // The picker returns a serialized list of ImageItem under
                    // "extra_result_items"; only the first item is used.
                    val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    LogUtil.i(TAG, "--- MyPageFragment choose pic " + JSON.toJSONString(images))
                    // An empty list leaves hasNewImage and idPicPath as they were, so an earlier
                    // pick still counts.
                    if (images.isNotEmpty()) {
                        hasNewImage = true
                        val imagePath = images[0].path
                        LogUtil.i(TAG, "--- MyPageFragment choose pic " + imagePath)
                        // The !! makes a pick whose path is null throw here, before idPicPath is
                        // set.
                        LogUtil.i(TAG, "--- MyPageFragment choose pic " + Uri.fromFile(File(imagePath!!)))

                        // The preview shows the local file at once, but it is only uploaded when
                        // save is tapped.
                        idPicPath = imagePath
                        Glide.with(findViewById<ImageView>(R.id.sfz_1)).load(idPicPath).into(findViewById<ImageView>(R.id.sfz_1))
                    }
                }
            }

        }

    }


}
