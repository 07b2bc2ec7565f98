/*
 * Loads the user's health archive list and shows it in a RecyclerView filtered by a radio group.
 * Checking a radio button maps it to a numeric type and calls getarchiveList, which POSTs one
 * request for that type. On success the parsed rows replace mArchivesList and the adapter is
 * notified. The adapter reads mArchivesList directly, so the list may only change together with a
 * notify call. The first load comes from the performClick at the end of onCreate, which must run
 * after the checked-change listener is installed.
 */
package com.brilara.tianyu.tycustomer.ui.archives

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.common.GlobalConfig
import com.brilara.tianyu.tycustomer.db.ArchFileProvider
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.LogUtil
import com.brilara.tianyu.tycustomer.tool.ToastUtils

import kotlinx.android.synthetic.main.act_archines_layout.*

class ArchivesAct : BaseAct() {
    val TAG = "ArchivesAct"
    var mArchivesList :ArrayList<ArchivesInfo> =ArrayList<ArchivesInfo>()
    val archFileProvider: ArchFileProvider = ArchFileProvider()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_archines_layout)
        title_iv_back.visibility = View.VISIBLE
        title_name.text = "健康档案"
        title_iv_back.setOnClickListener { finish() }

        ar_list_rg.setOnCheckedChangeListener { radioGroup, i ->


        }

        list_arch.layoutManager = LinearLayoutManager(this)
        // The adapter keeps no copy: item count and bindings come from mArchivesList each time, so
        // every change to that list needs the notify at the end of onSuccess.
        list_arch.adapter=object :RecyclerView.Adapter<ArchivesViewHolder>(){
            override fun onBindViewHolder(holder: ArchivesViewHolder, position: Int) {
                holder.showData(mArchivesList[position])
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchivesViewHolder {
                val inflater: LayoutInflater = LayoutInflater.from(parent.context)
                val itemView: View = inflater.inflate(R.layout.item_archives_vh, parent,false)
                return ArchivesViewHolder(itemView)
            }

            override fun getItemCount(): Int {
                return mArchivesList.size
            }
        }

        // Type codes sent to the server are ar_all 0, ar_bl 1, ar_tjbg 2, ar_jkbg 3 and ar_js 5. A
        // checkedId matching none of these, such as -1 after clearing, starts no request.
        ar_list_rg.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                LogUtil.i(TAG,"checkedId $checkedId")
                 when(checkedId){
                     R.id.ar_all->getarchiveList(0)
                     R.id.ar_bl-> getarchiveList(1)
                     R.id.ar_tjbg-> getarchiveList(2)
                     R.id.ar_jkbg-> getarchiveList(3)
                     R.id.ar_js->getarchiveList(5)
                 }
            }

        })
        // Checking ar_all fires the listener above, which loads type 0.
        ar_all.performClick()

    }

    fun getLocalFileInfo() {
    // The query is keyed by the logged-in user's mobile number.
    archFileProvider.getFileInfo(GlobalConfig.mUserEntity.mobile)
    }
  // Only page 1 with a page size of 100 is requested, so a type with more rows shows its first
  // 100. Every call opens the loading dialog, which onFinish closes.
  fun  getarchiveList(type:Int){
      showLoadingDialog()
      OkGo.post<String>(UrlManager.getUrl(NetActionXMG.archive_list.childUrl))
               .params("pageSize",100)
               .params("pageNum",1)
               .params("type",type)
             .execute(object : StringCallback(){
                 // OkGo calls onFinish after both success and error, so the dialog closes either
                 // way.
                 override fun onFinish() {
                     super.onFinish()
                     finishLoadingDialog()
                 }

                 override fun onSuccess(response: Response<String>?) {
                 try {
                     // A body that fails to parse, or null data or rows, throws here and is caught
                     // below. The list keeps its old rows and no toast appears.
                     val net = JSON.parseObject(response!!.body(), GetArchivesListNet::class.java)
                     if (net.code == NetCode.success.netCode){
                         val data = net.data
                         val rows = data!!.rows
                         // Clearing before adding makes each tab switch replace the rows rather
                         // than append to them.
                         mArchivesList.clear()
                         mArchivesList.addAll(rows!!)
                         list_arch.adapter.notifyDataSetChanged()
                     }else{
                         // On a non-success code the server's desc is shown and the previous tab's
                         // rows stay on screen.
                         ToastUtils.showToast(net.desc)
                     }
                 }catch (e:Exception){
                     e.printStackTrace()
                 }

                 }

             })
  }

}
