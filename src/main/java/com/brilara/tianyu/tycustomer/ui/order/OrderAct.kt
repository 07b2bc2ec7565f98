/*
 * Shows the user's order list in an activity with pull-to-refresh. onCreate wires up the title,
 * the back button, the refresh listener and an inline adapter that reads orderList. Both onResume
 * and pull gestures call onRefresh, which posts a page request and, on a success code, replaces
 * the contents of orderList and notifies the adapter. The adapter and the callback share the same
 * orderList instance, so it is refilled in place rather than reassigned, and the adapter must
 * exist before the first load in onResume.
 */
package com.brilara.tianyu.tycustomer.ui.order

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct
import com.brilara.tianyu.tycustomer.net.NetActionXD
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.tool.ToastUtils

class OrderAct : BaseAct() ,SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh() {
            Log.d("订单数据","---------------------")
           Log.e("pageNumb",""+pageNumber)
            findViewById<SwipeRefreshLayout>(R.id.order_refresh).isRefreshing = true
            val  params = JSONObject()
          // Every refresh asks for page 1 with 20 rows; pageNumber is not sent.
          params.put("pageNum", 1)
          params.put("pageSize", 20)
            OkGo.post<String>(UrlManager.getUrl(NetActionXD.purchaseorder_list.childUrl))
            .upJson(params.toJSONString())
                   .execute(object : StringCallback()
            {
                override fun onSuccess(response: Response<String>?) {
                    // fastjson maps the body onto GetOrderListNet; the !! operators throw inside
                    // the callback when the response or its body is null.
                    val baseNet = JSON.parseObject(response!!.body()!!, GetOrderListNet::class.java)
                    Log.e("订单列表：",baseNet.desc+"\n"+baseNet.moreInfo)
                    if (baseNet.code == NetCode.success.netCode) {
                      val  data = baseNet.data
                     // A missing data or rows value becomes an empty list, which leads to the
                     // no-data view below.
                     val    rows = data?.rows ?: ArrayList<OrderHisInfo>()
                       orderList.clear()
                       orderList.addAll(rows)
                     // Example: 3 rows hide ll_order_no_data and show the list; 0 rows do the
                     // reverse, hiding the whole refresh layout.
                     if(orderList.size!=0&&orderList!=null){
                        findViewById<LinearLayout>(R.id.ll_order_no_data)!!.visibility = View.GONE
                        findViewById<SwipeRefreshLayout>(R.id.order_refresh)!!.visibility =View.VISIBLE
                     }else{
                        findViewById<LinearLayout>(R.id.ll_order_no_data)!!.visibility = View.VISIBLE
                        findViewById<SwipeRefreshLayout>(R.id.order_refresh)!!.visibility =View.GONE
                     }

                      findViewById<RecyclerView>(R.id.order_list).adapter.notifyDataSetChanged()
                    }else {
                        // Any non-success code leaves the old rows on screen and shows the
                        // server's desc as a toast.
                        ToastUtils.showToast(baseNet.desc)
                    }

                }


                override fun onFinish() {
                        findViewById<SwipeRefreshLayout>(R.id.order_refresh).isRefreshing = false


                }
            }
            )
    }


    override fun onResume() {
        super.onResume()

       // Reloading here means every return to the foreground, including the first start after
       // onCreate, fetches the list again.
       onRefresh()
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_order_layout)

        findViewById<TextView>(R.id.title_name).text="订单"
        findViewById<ImageView>(R.id.title_iv_back).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.title_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        setSwipeRefreshColor(findViewById<SwipeRefreshLayout>(R.id.order_refresh))
        findViewById<SwipeRefreshLayout>(R.id.order_refresh).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.order_list).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.order_list).adapter=object :RecyclerView.Adapter<OrderViewHolder>(){
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
                val inflate = LayoutInflater.from(parent.context!!).inflate(R.layout.item_order_layout, parent, false)
                return OrderViewHolder(inflate)


            }
            override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
                holder.showData(orderList.get(position))

            }


            override fun getItemCount(): Int =orderList.size


        }

    }
    /**
     * Backing list for the adapter; rows are swapped by clear and addAll so the adapter keeps
     * reading the same instance.
     */
    val orderList = ArrayList<OrderHisInfo>()
    /**
     * Fixed at 1 and only written to the log in onRefresh.
     */
    val pageNumber:Int =1
}
