/*
 * Binds one service-person row in a list shown by SerPeopleAct: name and phone text plus a
 * checkbox for the default flag. The bound SerPeopleInfo is stored as the row view's tag, and
 * every click handler reads it back from there, so showData must run before any click. Edit opens
 * another screen through Router. Delete asks for confirmation, posts the id and drops the entry
 * locally on a success code. Ticking the checkbox posts every field with the default flag
 * inverted, then asks the activity to refresh.
 */
package com.brilara.tianyu.tycustomer.ui.serpeople

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.Router
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SerPeopleVH(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    var p_name: TextView? = itemView.findViewById(R.id.p_name)
    var p_info: TextView? = itemView.findViewById(R.id.p_info)
    var cb_def: CheckBox? = itemView.findViewById(R.id.cb_def)
    var tv_delete: TextView? = itemView.findViewById(R.id.tv_ser_delete)
    var tv_edit: TextView? = itemView.findViewById(R.id.tv_ser_edit)

    init {
        tv_edit!!.setOnClickListener(this)
        tv_delete!!.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Both casts require the holder to live inside a SerPeopleAct and to have been bound
        // already; a missing tag or another host activity makes the cast throw.
        val serAct = itemView.context as SerPeopleAct
        val serInfo = itemView.tag as SerPeopleInfo
        when (v!!.id) {
            R.id.tv_ser_edit -> {
                Router.openAddSerPeopleActAndData(serAct, serInfo)
            }

            R.id.tv_ser_delete -> {
                delUser(serInfo, serAct)
            }
        }
    }


    fun showData(mSerPeopleInfo: SerPeopleInfo) {
        try {
            // Any exception in this block, such as default being null at the checkbox line, is
            // swallowed. The remaining steps, including setting the tag and the listeners, are
            // then skipped for this row.
            p_name!!.text = "姓名：${mSerPeopleInfo.name}"
            p_info!!.text = "电话：${mSerPeopleInfo.mobile}"
            Log.d("SerAdapter", "${mSerPeopleInfo}.default!!")
            cb_def!!.isChecked = mSerPeopleInfo.default!!
            // Holders are recycled, so the click handlers read the tag at click time instead of
            // capturing mSerPeopleInfo. This way they act on whatever entry is currently bound.
            itemView.setTag(mSerPeopleInfo)
            val serPeopleAct = itemView.context as SerPeopleAct
            // In pick mode, tapping an entry returns it to the caller and closes the list
            if (serPeopleAct.getSerPeople == 1) {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val serPeopleInfo = itemView.getTag() as SerPeopleInfo
                        // The entry is delivered to EventBus subscribers of SerPeopleInfo before
                        // the activity closes.
                        EventBus.getDefault().post(serPeopleInfo)
                        serPeopleAct.finish()
                    }
                })
            }

            // The listener is replaced on every bind.
            cb_def!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val serPeopleInfo = itemView.getTag() as SerPeopleInfo
                    if (v!!.getContext() != null)
                        (v.getContext() as SerPeopleAct).showLoadingDialog(false)
                    // The value sent is the inverse of the stored flag, not the checkbox's new
                    // state. For example, a stored true sends default=false.
                    val def = !(serPeopleInfo.default as Boolean)
                    OkGo.post<String>(UrlManager.getUrl(NetActionXMG.servicepeople_update.childUrl))
                            .params("id", serPeopleInfo.id)
                            .params("name", serPeopleInfo.name)
                            .params("mobile", serPeopleInfo.mobile)
                            .params("idCardNum", serPeopleInfo.idCardNum)
                            .params("default", def)
                            .params("sex", "" + serPeopleInfo.sex)
                            .params("age", "" + serPeopleInfo.age)
                            .params("idCardUrl", serPeopleInfo.idCardUrl)
                            .execute(object : StringCallback() {
                                // Success only logs the body; the response code is not checked on
                                // this path.
                                override fun onSuccess(response: Response<String>?) {
                                    Log.d("更新服务使用人：", response!!.body())
                                }

                                override fun onError(response: Response<String>?) {
                                    super.onError(response)
                                    ToastUtils.showToast("网络不给力")
                                }

                                // onFinish runs after both success and error, so the activity's
                                // onRefresh is called either way.
                                override fun onFinish() {
                                    super.onFinish()
                                    if (v.getContext() != null)
                                        (v.getContext() as SerPeopleAct).onRefresh()
                                }
                            })
                }
            })

        } catch (e: Exception) {

        }
    }

    fun delUser(serPeopleInfo: SerPeopleInfo, baseAct: SerPeopleAct) {
        AlertDialog.Builder(baseAct).run {
            setTitle("提示")
            setMessage("是否删除？")
            setNegativeButton("取消",null)
            setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    // The loading dialog is closed in onFinish below, which runs whether the
                    // request succeeds or fails.
                    baseAct.showLoadingDialog(false)
                    OkGo.post<String>(UrlManager.getUrl(NetActionXMG.servicePeople_delete.childUrl))
                            .params("id", serPeopleInfo.id)
                            .execute(object : StringCallback() {
                                override fun onSuccess(response: Response<String>?) {
                                    try {
                                        var body = response!!.body()
                                        Log.d("SerP", body)
                                        var jsonObject = JSONObject(body)
                                        // The server's desc message is shown whatever the code is.
                                        // Any parse failure of the body is swallowed by the catch,
                                        // leaving the list unchanged.
                                        ToastUtils.showToast(jsonObject.getString("desc"))
                                        if(jsonObject.getInt("code") == NetCode.success.netCode){
                                            // The entry is removed from the activity's list only
                                            // when the code equals NetCode.success. The whole
                                            // RecyclerView is then redrawn from that list.
                                            baseAct.mSerPeopleInfoList.remove(serPeopleInfo)
                                            var list = baseAct.findViewById<RecyclerView>(R.id.serpeople_list)
                                            list.adapter.notifyDataSetChanged()
                                        }
                                    }catch ( e : Exception){
                                    }

                                }

                                override fun onFinish() {
                                    baseAct.finishLoadingDialog()
                                }
                            })
                }
            })
        }.show()
    }
}
