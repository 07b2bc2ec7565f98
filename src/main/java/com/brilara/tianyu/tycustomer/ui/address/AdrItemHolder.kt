/*
 * Binds one address row of AddressAct and handles its actions: edit opens AddAddressAct with the
 * address as JSON, delete asks for confirmation then posts a delete and drops the entry from the
 * activity's list, and the checkbox posts an update with the default flag flipped. showData must
 * run before any click, since it stores the AddressInfo in itemView.tag, which every handler
 * reads, and only then wires the checkbox listener. The host context is cast to AddressAct
 * throughout.
 */
package com.brilara.tianyu.tycustomer.ui.address

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AdrItemHolder(view:View):RecyclerView.ViewHolder(view),View.OnClickListener{

    var cb_def:CheckBox? = null
    var adr_name:TextView? = null
    var adr_detail:TextView? = null
    /**
     * The delete and edit buttons dispatch to onClick from construction; the checkbox is wired
     * later, in showData.
     */
    init {

        itemView.findViewById<TextView>(R.id.address_del).setOnClickListener(this)

        itemView.findViewById<TextView>(R.id.change_address).setOnClickListener(this)

        cb_def = itemView.findViewById(R.id.cb_def)
        adr_name = itemView.findViewById(R.id.adr_name)
        adr_detail = itemView.findViewById(R.id.adr_detail)
    }

    override fun onClick(v:View?){
        // Throws if the row hasn't been bound by showData yet, because the tag is still null.
        val adr = itemView.tag as AddressInfo

        when(v!!.id){
            R.id.change_address->{
                changeAdr(adr)
            }
            R.id.address_del->{
                delAdr(adr)
            }
            R.id.cb_def->{
                val act = itemView.context as AddressAct
                act.showLoadingDialog(false)
                // The request sends the opposite of the current flag, so true becomes false;
                // default must be non-null here.
                val newValue = !adr.default!!
                OkGo.post<String>(UrlManager.getUrl(NetActionXMG.address_update.childUrl))
                    .params("name",adr.name)
                    .params("mobile",adr.mobile)
                    .params("address",adr.address)
                    .params("default",newValue)
                    .params("id",adr.id)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {

                            try {

                                val body = response!!.body()

                                val json = JSONObject(body)
                                if (json.getInt("code")== NetCode.success.netCode){
                                    // The box changes only after the server accepts the update;
                                    // the server's desc message is shown either way.
                                    itemView.findViewById<CheckBox>(R.id.cb_def).isChecked = newValue
                                }
                                ToastUtils.showToast(json.getString("desc"))
                            }catch (e:Exception){
                                ToastUtils.showToast("访问数据出错！！")
                            }

                        }

                        override fun onFinish() {
                            super.onFinish()
                            try{
                                // Reloads the list after every request, success or failure; the
                                // loading dialog is closed here only if that reload throws.
                                v?.context?.apply {
                                    (this as AddressAct).onRefresh()
                                }
                            }catch (e:Exception){
                                act.finishLoadingDialog()
                            }

                        }
                    })
            }
        }
    }

    fun showData(addressInfo:AddressInfo){
        cb_def!!.setOnClickListener(this)
        cb_def!!.isChecked = addressInfo.default!!
        // Name and mobile share one line, joined by two spaces.
        adr_name!!.text = addressInfo.name+"  "+addressInfo.mobile
        adr_detail!!.text = addressInfo.address
        (itemView.findViewById<CheckBox>(R.id.cb_def)).isChecked = addressInfo.default!!
        itemView.tag = addressInfo
        // If the context isn't an AddressAct, the cast throws and the row gets no pick handler.
        try{
            val addressAct = itemView.context as AddressAct
            // In pick mode, tapping an item returns the chosen address to the caller
            if (addressAct.page_type==1){
                itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Reads the tag at click time, so a recycled row returns whichever address
                        // it currently shows.
                        val pickedAddress = itemView.tag as AddressInfo
                        val intent = Intent()
                        // The picked address goes back both as a JSON result extra and as an
                        // EventBus event before the activity closes.
                        intent.putExtra(addressAct.GETADDRESSINFO,JSON.toJSONString(pickedAddress))
                        addressAct.setResult(Activity.RESULT_OK,intent)
                        EventBus.getDefault().post(pickedAddress)
                        addressAct.finish()
                    }

                })
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun changeAdr(adr: AddressInfo){

        // The edit screen receives the whole address serialized under the "adrJSON" key.
        val jsonString = JSON.toJSONString(adr)
        itemView.context.startActivity(
            Intent(itemView.context,AddAddressAct::class.java)
                .putExtra("adrJSON",jsonString))
    }

    fun delAdr(adr: AddressInfo){
        val act = itemView.context as AddressAct
        val builder = AlertDialog.Builder(act)
        builder.setTitle("提示")
        builder.setMessage("是否删除？")
        builder.setNegativeButton("取消",null)
        builder.setPositiveButton("确定",DialogInterface.OnClickListener{
            di,i->
            act.showLoadingDialog(false)
            OkGo.post<String>(UrlManager.getUrl(NetActionXMG.address_delete.childUrl))
                .params("id",adr.id)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        try{
                            val body = response!!.body()

                            val json = JSONObject(body)
                            ToastUtils.showToast(json.getString("desc"))
                            if (json.getInt("code")==NetCode.success.netCode){
                                // Removes the entry locally and redraws the whole list instead of
                                // reloading it from the server.
                                act.addressInfos.remove(adr)
                                act.findViewById<RecyclerView>(R.id.address_list).adapter.notifyDataSetChanged()
                            }
                        }catch (e:Exception){
                            // Covers a null response, an unparsable body or missing code/desc
                            // keys.
                            ToastUtils.showToast("访问数据出错！！")
                        }
                    }

                    override fun onFinish() {
                        // Closes the loading dialog whatever the outcome.
                        act.finishLoadingDialog()
                    }
                })
        })
        builder.show()
    }

}
