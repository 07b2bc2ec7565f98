/*
 * Shows the user's delivery addresses in a RecyclerView with pull-to-refresh. onRefresh fetches
 * the list, and onResume calls it, so the list reloads every time the screen returns to the front,
 * including after the add screen closes. A successful response replaces the contents of
 * addressInfos in place and notifies the adapter, which reads that list directly. page_type comes
 * from an int extra under the same key that openAddressGetAddressInfo sets.
 */
package com.brilara.tianyu.tycustomer.ui.address

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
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
import kotlinx.android.synthetic.main.act_address_layout.*
import org.json.JSONObject

/**
 * 收货地址
 */
class AddressAct : BaseAct(), SwipeRefreshLayout.OnRefreshListener {
    var page_type: Int = 0
    val GETADDRESSINFO = "getAddressInfo"
    /**
     * Stores the new Intent in this activity's intent property, flags it with 1 under
     * GETADDRESSINFO, and starts the screen through ctx for a result with the given request code.
     */
    fun openAddressGetAddressInfo(ctx: Activity, code: Int) {
        intent = Intent(ctx, AddressAct::class.java)
        intent.putExtra(GETADDRESSINFO, 1)
        ctx.startActivityForResult(intent, code)
    }

    /**
     * The adapter reads this list directly, so it must be changed in place and followed by a
     * notify call.
     */
    val addressInfos = ArrayList<AddressInfo>()

    override fun onRefresh() {
        // Set by hand because calls from onResume happen without a swipe gesture.
        adr_refresh!!.isRefreshing = true
        OkGo.post<String>(UrlManager.getUrl(NetActionXMG.address.childUrl))
                .params("pageNum", 1)
                .params("pageSize", 200)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        try {
                            val body = response!!.body()
                            val obj = JSONObject(body)
                            Log.d("AddressAct", obj.toString())
                            if (obj.getInt("code") == NetCode.success.netCode) {
                                // The body is parsed a second time into the typed model. A null
                                // data or rows throws here, the catch swallows it, and the old
                                // list stays on screen.
                                val addressListNet = JSON.parseObject(body, GetAdrListNet::class.java)
                                val adrInfos = addressListNet.data!!.rows
                                // Clearing and then adding replaces the contents rather than
                                // appending, so a repeated refresh never duplicates rows.
                                addressInfos.clear()
                                addressInfos.addAll(adrInfos!!)
                                address_list.adapter.notifyDataSetChanged()
                            } else {
                                ToastUtils.showToast(obj.getString("desc"))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Runs after success and after failure alike, so the spinner always stops.
                    override fun onFinish() {
                        adr_refresh!!.isRefreshing = false
                        finishLoadingDialog()
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_address_layout)
        with(title_right_tv) {
            visibility = View.VISIBLE
            text = "添加"
        }
        with(title_name) {
            text = "收货地址"
        }
        with(title_iv_back) {
            visibility = View.VISIBLE
        }

        // The default 0 applies whenever the extra is absent.
        try {
            page_type = intent!!.getIntExtra(GETADDRESSINFO, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        title_iv_back.setOnClickListener { finish() }
        // No list update is needed here, because onResume reloads the list when the add screen
        // finishes.
        title_right_tv.setOnClickListener { Router.openAddAddressAct(this) }
        address_list.layoutManager = LinearLayoutManager(this)
        address_list.adapter = object : RecyclerView.Adapter<AdrItemHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdrItemHolder {
                return AdrItemHolder(layoutInflater.inflate(R.layout.item_ty_address_, parent, false))
            }

            override fun getItemCount(): Int {
                return addressInfos.size
            }

            // Each row takes its content from the address at the same position through
            // AdrItemHolder.showData.
            override fun onBindViewHolder(holder: AdrItemHolder, position: Int) {
                val addressInfo = addressInfos[position]
                holder.showData(addressInfo)
            }

        }

        adr_refresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.tycustomer_color))
        adr_refresh.setColorSchemeColors(Color.WHITE)
        // A swipe calls the same onRefresh as onResume.
        adr_refresh.setOnRefreshListener(this)
    }
}
