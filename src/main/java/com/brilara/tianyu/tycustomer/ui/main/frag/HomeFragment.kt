/*
 * Shows a pull-to-refresh list of commodities loaded from the commodity_list endpoint. createView
 * registers this fragment as the refresh listener and gives a RecyclerView adapter the shared
 * mTYDoctorSerCommodityList. onRefresh posts a JSON page query; when the response carries the
 * success code, it replaces the list contents and notifies the adapter. activityCreated triggers
 * the first load. Hiding the fragment stops the spinner and cancels the request through the tag it
 * was sent with.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseFragment
import com.brilara.tianyu.tycustomer.net.NetActionXD
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.TYDoctorSerCommodity

import java.util.ArrayList

class HomeFragment: BaseFragment(), SwipeRefreshLayout.OnRefreshListener{
    /**获取店铺服务类下的服务列表*/

    val mTYDoctorSerCommodityList: ArrayList<TYDoctorSerCommodity> = arrayListOf()
    /**
     * Called by a swipe and directly by activityCreated; view!! throws if the fragment's view is
     * gone.
     */
    override fun onRefresh() {
        // A direct call does not show the spinner by itself, so it is switched on here.
        view!!.findViewById<SwipeRefreshLayout>(R.id.pr_refresh).apply { isRefreshing = true }

        // Fixed query for page 1 with up to 200 items, an isputon of "1" and an empty query text;
        // items past 200 are never fetched.
        val json = JSONObject().apply {
            put("pageSize", 200)
            put("pageNum", 1)
            put("query", JSONObject().apply {
                put("isputon","1")
                put("query","")
            })
        }
        // The child URL doubles as the request tag so isVisibleToUser can cancel it.
        OkGo.post<String>(UrlManager.getUrl(NetActionXD.commodity_list.childUrl))
                .upJson(JSON.toJSONString(json))
                .tag(NetActionXD.commodity_list.childUrl)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        try {
                            var result = response!!.body()
                            var resultJson = org.json.JSONObject(result)
                            // The code is checked with org.json before the fastjson parse; any
                            // other code shows the server's desc as a toast.
                            if (NetCode.success.netCode == resultJson.getInt("code")) {
                                var entity = JSON.parseObject(result, GetHomeDataNet::class.java)

                                // A missing data or rows field throws at !!; the empty catch
                                // swallows it, so the old list stays on screen.
                                var list = entity.data!!.rows
                                // The list is refilled in place because the adapter holds this
                                // same instance.
                                mTYDoctorSerCommodityList.clear()
                                mTYDoctorSerCommodityList.addAll(list!!)
                                // The safe calls skip the refresh if the view was destroyed before
                                // the reply arrived.
                                view?.findViewById<RecyclerView>(R.id.pr_list)?.adapter?.notifyDataSetChanged()
                            } else ToastUtils.showToast(resultJson.getString("desc"))
                        } catch (e: Exception) {
                        }
                    }

                    // onFinish runs after both success and error, so the spinner always stops.
                    override fun onFinish() {
                        view?.findViewById<SwipeRefreshLayout>(R.id.pr_refresh)?.apply { isRefreshing = false }
                    }
                })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false).apply {
            findViewById<TextView>(R.id.title_name).setText("产品与服务")
            /** 监听下拉刷新*/
            findViewById<SwipeRefreshLayout>(R.id.pr_refresh).apply {
                setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this@HomeFragment.context!!,R.color.tycustomer_color))
                setColorSchemeColors(Color.WHITE)
                setOnRefreshListener(this@HomeFragment)
            }
            findViewById<RecyclerView>(R.id.pr_list).apply {
                layoutManager = LinearLayoutManager(this@HomeFragment.context)
                // activity!! throws if the fragment is detached while its view is created.
                adapter = mPrListAdapter(activity!!, mTYDoctorSerCommodityList)
            }
        }
    }

    override fun activityCreated(savedInstanceState: Bundle?) {
        onRefresh()
    }

    /**
     * Only hiding acts; becoming visible again does not reload.
     */
    override fun isVisibleToUser(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            view?.findViewById<SwipeRefreshLayout>(R.id.pr_refresh)?.apply { isRefreshing = false }
            OkGo.getInstance().cancelTag(NetActionXD.commodity_list.childUrl)
        }
    }
}
