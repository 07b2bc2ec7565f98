/*
 * Lets the user edit their nickname and avatar. onCreate fills the name, phone and avatar from the
 * global user entity. Tapping the avatar opens an image picker, and onActivityResult stores the
 * chosen local path in avatarPath and sets hasImage. Saving either uploads that file first and
 * passes the returned url to updateUserData, or sends avatarPath as it came from the USER_IMAGE
 * extra. updateUserData posts avatarUrl and nickname, then shows the server's desc message as a
 * toast.
 */
package com.brilara.tianyu.tycustomer.ui.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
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
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.ArrayList
import org.json.JSONObject

class UserInfoAct : BaseAct() {

    /**
     * Request code passed to Router.openImageAct and matched in onActivityResult to recognise the
     * picker's result.
     */
    val JUMP_TO_IMG_PICKER = 354
    /**
     * Starts false and becomes true only after a non-empty pick; the save handler reads it with
     * !!, so it must never be set to null.
     */
    var hasImage: Boolean? = false
    /**
     * Holds either the USER_IMAGE extra value or, after a pick, the local file path of the first
     * chosen image.
     */
    var avatarPath: String? = null
    var user_name: EditText? = null
    private val TAG = UserInfoAct::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_userinfo_layout_)
        user_name = findViewById(R.id.user_name)
        avatarPath = intent.getStringExtra("USER_IMAGE")
        // Any exception while binding views or reading the global user entity is only printed,
        // which can leave the screen partly set up.
        try {
            findViewById<ImageView>(R.id.back_iv_).setOnClickListener { finish() }
            findViewById<CircleImageView>(R.id.user_pic).setOnClickListener {
                Router.openImageAct(this,JUMP_TO_IMG_PICKER)
            }
            findViewById<TextView>(R.id.save_).setOnClickListener {
                if(TextUtils.isEmpty(avatarPath)){//图像为空
                    return@setOnClickListener
                }
                // hasImage is true only after a pick, when avatarPath is a local file that must be
                // uploaded first. Otherwise the passed-in avatar value is sent unchanged.
                if(hasImage!!){
                    upImageAndUpdate()
                }else{
                    updateUserData(avatarPath!!)
                }

            }
            user_name!!.setText(GlobalConfig.getmUserEntity().nickName)
            findViewById<TextView>(R.id.phone).setText(GlobalConfig.getmUserEntity().mobile)
            // The "" + concatenation turns a null avatarUrl into the text "null", so Glide never
            // receives a null model.
            Glide.with(findViewById<CircleImageView>(R.id.user_pic)).load("" +
                    GlobalConfig.mUserEntity.avatarUrl).into(findViewById<CircleImageView>(R.id.user_pic))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * 上传图片，并且修改用户头像
     * */

    fun upImageAndUpdate(){
        upload(NetUpFileType.type3.fType,avatarPath,object : OnUpFileListener{
            override fun onSuccess(body: String?) {
                // Only a response whose code equals NetCode.success leads to the profile update;
                // for any other code, and on upload error, nothing further is sent.
                val jsonObject = JSONObject(body)
                if (jsonObject.getInt("code") == NetCode.success.netCode) {
                    val url = jsonObject.getJSONObject("data").getString("url")
                    updateUserData(url)//请求需修改资料接口
                }
            }

            override fun onErr() {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * 修改用户信息
     * */
    fun updateUserData(imageUrl:String){
        // The nickname is read when this runs, so after an upload it is whatever the field holds
        // once the upload returns.
        val name = user_name!!.text.toString()
        // The dialog opened here is closed in onFinish below.
        showLoadingDialog("更新用户信息..")
         OkGo.post<String>(UrlManager.getUrl(NetActionXMG.uupdate.childUrl)).params("avatarUrl",imageUrl).params("nickname",name)
                 .execute(object : StringCallback(){

                     override fun onSuccess(response: Response<String>?) {
                         // Parse errors are swallowed, so a missing or malformed desc shows no
                         // toast.
                         try {
                             val body = response!!.body()
                             val jsonObject = JSONObject(body)
                             ToastUtils.showToast(jsonObject.getString("desc"))
                         }catch (e:Exception){

                         }

                     }

                     override fun onFinish() {
                         super.onFinish()
                         finishLoadingDialog()
                     }
                 })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == JUMP_TO_IMG_PICKER){
            Log.d(TAG, requestCode.toString() + "")
            // A null data leaves avatarPath and hasImage unchanged.
            if (null != data) {
                // The picker returns its selection under extra_result_items as a list of
                // ImageItem; only the first item's path is used.
                val images = data
                    .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                LogUtil.i(TAG, "--- MyPageFragment choose pic " + JSON.toJSONString(images))
                if (!images.isEmpty()) {
                    hasImage = true
                    val path = images.get(0).path
                    LogUtil.i(TAG, "--- MyPageFragment choose pic $path")
                    LogUtil.i(TAG, "--- MyPageFragment choose pic " + Uri.fromFile(File(path)))
                    avatarPath = path
                    // Previews the picked local file in the avatar view before anything is
                    // uploaded.
                    Glide.with(findViewById<CircleImageView>(R.id.user_pic)).load(avatarPath).into(findViewById<CircleImageView>(R.id.user_pic))
                }
            }
        }
    }
}
