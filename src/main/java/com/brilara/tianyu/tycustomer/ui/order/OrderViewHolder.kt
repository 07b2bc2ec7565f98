/*
 * Binds one order-history entry to a list row. The view fields are looked up once per holder, and
 * showData fills them from an OrderHisInfo, tags the row with that order and shows or hides the
 * cancel and pay controls by status. Cancelling asks for confirmation, then sends a cancel request
 * carrying the order id. A success code marks the order cancelled in place and redraws the row.
 * Paying opens PayActivity with the order id, total price and order number.
 */
package com.brilara.tianyu.tycustomer.ui.order

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.net.NetActionXMG
import com.brilara.tianyu.tycustomer.net.NetCode
import com.brilara.tianyu.tycustomer.net.UrlManager
import com.brilara.tianyu.tycustomer.ui.activities.PayActivity

import org.json.JSONObject

import java.io.Serializable
import java.math.BigDecimal

class OrderViewHolder(v: View) :RecyclerView.ViewHolder(v) {
    var order_status: TextView?
    var order_name: TextView?
    var order_type_name: TextView?
    var order_num: TextView?
    var order_id_: EditText?
    var cancel_: TextView?
    var line2: View?
    var pay: TextView?
    var order_onr_price: TextView?
    var order_all_price: TextView?
    var order_pic: ImageView?

    init{
        // The lookups yield nullable views; the !! uses in showData throw if the row layout lacks
        // any of these ids.
        order_status = itemView.findViewById(R.id.order_status)
        order_name = itemView.findViewById(R.id.order_name)
        order_type_name = itemView.findViewById(R.id.order_type_name)
        order_num = itemView.findViewById(R.id.order_num)
        order_id_ = itemView.findViewById(R.id.order_id_)
        cancel_ = itemView.findViewById(R.id.cancel_)
        line2 = itemView.findViewById(R.id.line2)
        pay = itemView.findViewById(R.id.pay)
        order_onr_price = itemView.findViewById(R.id.order_onr_price)
        order_all_price = itemView.findViewById(R.id.order_all_price)
        order_pic = itemView.findViewById(R.id.order_pic)
    }

    /**
     * Listeners are set again on every call and replace the earlier ones, so a recycled row's
     * buttons always act on the order most recently passed here.
     */
    fun showData(mOrder: OrderHisInfo){
        order_name!!.setText(mOrder.commodityName)
        order_type_name!!.setText(mOrder.specificationName)
        order_status!!.setText(mOrder.status)
        Glide
                .with(order_pic!!)
                .load(mOrder.picPath)
                .into(order_pic!!)
        order_num!!.text = "数量 " + mOrder.count
        order_id_!!.setText("订单编号：" + mOrder.no)
        // The tag records which order the row currently shows; the cancel callback compares it by
        // identity before redrawing.
        itemView.tag = mOrder
        // Only the exact unpaid status string shows the cancel button, pay button and divider. Any
        // other status, including the cancelled status set below, hides all three.
        if (mOrder.status.equals("未付款", ignoreCase = false)) {
            // stripTrailingZeros with toPlainString drops trailing fractional zeros without
            // exponent notation, so 12.50 prints as 12.5 and 100.0 as 100; a null totalPrice
            // throws here.
            order_all_price!!.text = "应付总额" + BigDecimal.valueOf(mOrder.totalPrice!!).stripTrailingZeros().toPlainString()
            cancel_!!.setVisibility(View.VISIBLE)
            pay!!.setVisibility(View.VISIBLE)
            line2!!.setVisibility(View.VISIBLE)
        } else {
            // The paid branch concatenates totalPrice as is, so it is neither stripped of trailing
            // zeros nor checked for null.
            order_all_price!!.text = "已付总额" + mOrder.totalPrice
            cancel_!!.setVisibility(View.GONE)
            pay!!.setVisibility(View.GONE)
            line2!!.setVisibility(View.GONE)
        }
        cancel_!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View?) {
                val context = view!!.getContext()
                // The positive button only dismisses; the negative button confirms the cancellation.
                AlertDialog.Builder(context)
                        .setMessage("取消订单后，当前订单包含的服务将不再呈现")
                        .setTitle("取消订单")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定"){
                            dialog, i ->
                            OkGo.get<String>(UrlManager.getUrl(NetActionXMG.cancelOrder.childUrl))
                                    .params("id", mOrder.id)
                                    .execute(object : StringCallback() {
                                        override fun onSuccess(response: Response<String>?) {
                                            val body = response!!.body()
                                            // A non-JSON body or a missing integer code throws
                                            // here, before the order is touched.
                                            val jsonObject = JSONObject(body)
                                            val code = jsonObject.getInt("code")
                                            // The order changes only on the success code; any other
                                            // code leaves it as it was. The row is redrawn only while
                                            // it still shows this order.
                                            if (code == NetCode.success.netCode) {
                                                // The status is changed on the bound object itself,
                                                // so any later showData with this object shows it as
                                                // cancelled.
                                                mOrder.status = "已取消"
                                                // Redrawing goes through the non-unpaid branch,
                                                // which hides the cancel button, the pay button and
                                                // the divider.
                                                if (itemView.tag === mOrder) showData(mOrder)
                                            }
                                        }
                                    })
                        }.show()
            }
        })
        pay!!.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View?) {
                val context = view!!.getContext()
                val intent = Intent(context, PayActivity::class.java)
                intent.putExtra("orderid", mOrder.id)
                // The cast selects the Serializable overload of putExtra, which also accepts a
                // null price.
                intent.putExtra("allprice", mOrder.totalPrice as Serializable?)
                intent.putExtra("order_number", mOrder.no)
                view.getContext().startActivity(intent)
            }
        })
    }

}
