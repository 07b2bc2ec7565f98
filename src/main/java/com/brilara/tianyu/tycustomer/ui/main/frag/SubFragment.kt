/*
 * Builds a list screen with pull-to-refresh: createView inflates the layout, sets the title, and
 * attaches a linear list with an inline adapter. The fragment is its own refresh listener, so both
 * a pull gesture and the first load after activityCreated go through onRefresh to the network
 * call. That call turns the spinner on before posting, and onFinish in the callback turns it off.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.common.BaseFragment
import com.brilara.tianyu.tycustomer.net.NetActionXD
import com.brilara.tianyu.tycustomer.net.UrlManager

class SubFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_sub, container, false)
        rootView.findViewById<TextView>(R.id.title_name).text = "预约中心"
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.sub_list)
        val refresh = rootView.findViewById<SwipeRefreshLayout>(R.id.sub_refresh)


        recyclerView.layoutManager = LinearLayoutManager(context)
        // Spinner colours come from BaseAct, so they are applied only when the host activity is a
        // BaseAct; otherwise the default colours stay.
        if (activity is BaseAct) {
            (activity as BaseAct).setSwipeRefreshColor(refresh)
        }
        refresh.setOnRefreshListener(this)
        recyclerView.adapter = object : RecyclerView.Adapter<SubItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubItemViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_sub_vh_layout, parent, false)
                return SubItemViewHolder(itemView)
            }

            override fun getItemCount(): Int {
                // The row count is fixed at 20, independent of any loaded data.
                return 20
            }

            override fun onBindViewHolder(holder: SubItemViewHolder, position: Int) {
            }
        }
        return rootView
    }

    override fun isVisibleToUser(isVisibleToUser: Boolean) {
    }

    override fun activityCreated(savedInstanceState: Bundle?) {
        // The first load happens here, after createView, so view is already set when the refresh
        // reads it.
        onRefresh()
    }

    override fun onRefresh() {
        getAppointservice_schedulelist()
    }

    fun getAppointservice_schedulelist() {
        // The !! throws if view is null; the callback below uses a safe call instead, since the
        // view may be gone when the response arrives.
        val refresh = view!!.findViewById<SwipeRefreshLayout>(R.id.sub_refresh)
        refresh.isRefreshing = true

        OkGo.post<String>(UrlManager.getUrl(NetActionXD.serviceorder_personallist.childUrl))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view?.findViewById<SwipeRefreshLayout>(R.id.sub_refresh)?.isRefreshing = false
                    }
                })

    }


}
