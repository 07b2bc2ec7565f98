/*
 * Shows a list of service users fetched from the server, and reloads it on every resume and on
 * pull-to-refresh. onRefresh posts one page request; on a success code the parsed rows replace
 * mSerPeopleInfoList, and the RecyclerView adapter, which reads that list directly, is notified.
 * onFinish clears the spinner and the base class's loading dialog whether the request succeeded or
 * failed. The title bar's right text opens the add screen, and coming back from it runs onResume
 * and so a reload.
 */
package com.brilara.tianyu.tycustomer.ui.serpeople

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.Router
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils

import kotlinx.android.synthetic.main.act_ser_people_layout.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SerPeopleAct: BaseAct(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing store for the adapter; it is refilled in place so the adapter always sees the same
     * list object.
     */
    val mSerPeopleInfoList = arrayListOf<SerPeopleInfo>()
    /**
     * Filled from the launching intent's "getSerPeople" extra and defaults to 0; nothing else in
     * this class reads it.
     */
    var getSerPeople: Int = 0

    override fun onRefresh() {
        // Set by hand so the spinner also shows when the refresh comes from onResume rather than a
        // swipe.
        serpeople_refresh!!.isRefreshing = true
        // Only page 1 with at most 50 rows is requested, so a 51st person would not be listed.
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.servicepeople_list.childUrl))
            .params("pageNum", 1)
            .params("pageSize", 50)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    try {
                        val body = response!!.body()
                        val jsonObject = JSONObject(body)
                        Log.d("jsonObject",jsonObject.toString())
                        // The body is checked with org.json first, and only on the success code is
                        // it parsed again into GetPeopleNet with fastjson.
                        if (jsonObject.getInt("code") == NetCode.success.netCode){
                            val data = JSON.parseObject(body, GetPeopleNet::class.java).data
                            val rows = data!!.rows
                            // Clearing before addAll means each refresh replaces the rows instead
                            // of appending duplicates.
                            mSerPeopleInfoList.clear()
                            mSerPeopleInfoList.addAll(rows!!)
                            serpeople_list.adapter.notifyDataSetChanged()
                        }else{
                            Log.d("SerPeopleAct",jsonObject.getString("desc"))
                        }
                    }catch (e: Exception){
                        // Any exception lands here, such as a body that is not JSON or a null data
                        // or rows tripping the !! asserts, and it shows a toast instead of
                        // crashing.
                        ToastUtils.showToast("访问数据出错！！")
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after both success and error, so the spinner never stays on.
                    serpeople_refresh!!.isRefreshing = false
                    finishLoadingDialog()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground reloads, for example after closing the add screen.
        onRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_ser_people_layout)
        title_right_tv.visibility = View.VISIBLE
        title_right_tv.text = "添加"
        title_name.text = "服务使用人"
        title_iv_back.visibility = View.VISIBLE
        title_iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@SerPeopleAct.finish()
            }
        })
        title_right_tv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Router.openAddSerPeopleAct(this@SerPeopleAct)
            }
        })
        setSwipeRefreshColor(serpeople_refresh)
        serpeople_refresh.setOnRefreshListener(this)
        serpeople_list.layoutManager = LinearLayoutManager(this)
        // getItemCount reads the current size of mSerPeopleInfoList, so notifyDataSetChanged after
        // the list is replaced is enough to redraw.
        serpeople_list.adapter = object : RecyclerView.Adapter<SerPeopleVH>(){
            override fun onBindViewHolder(holder: SerPeopleVH, position: Int) {
                holder.showData(mSerPeopleInfoList[position])
            }

            override fun getItemCount(): Int {
                return mSerPeopleInfoList.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerPeopleVH {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ser_people_layout,parent,false)
                return SerPeopleVH(view)
            }
        }
        // A failure reading the extra or registering with EventBus is swallowed, which leaves
        // getSerPeople at 0.
        try {
            getSerPeople = intent.getIntExtra("getSerPeople",0)
            EventBus.getDefault().register(this)
        }catch (e: Exception){

        }
    }
}
