/*
 * Holds the views of one product row in a RecyclerView and fills them from a TYDoctorSerCommodity.
 * The views are looked up once, when the holder is created, and showData binds image, name and
 * feature and wires the detail link, on each call.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.ui.activities.ProductDetailActivity
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.TYDoctorSerCommodity

class PrItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var pr_pic: SimpleDraweeView?= null
    var pr_name: TextView?= null
    var pr_desc : TextView?= null
    var mCheckDetail: TextView?= null

    init {
        pr_pic = itemView.findViewById(R.id.pr_pic)
        pr_name = itemView.findViewById(R.id.pr_name)
        pr_desc = itemView.findViewById(R.id.pr_desc)
        mCheckDetail = itemView.findViewById(R.id.tv_homeFg_check_detail)

    }

    /**
     * A new listener replaces the old one on every bind, so a recycled holder opens the detail of
     * the commodity it currently shows, using the context passed in here.
     */
    fun showData(mContext: Context,mSerCommodity: TYDoctorSerCommodity) {
        // majorPath is parsed as a URI and handed to the SimpleDraweeView to load.
        val uri = Uri.parse(mSerCommodity.majorPath)
        pr_pic!!.setImageURI(uri)
        pr_name!!.text = mSerCommodity.name
        pr_desc!!.text = mSerCommodity.feature



        mCheckDetail!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(clickedView: View?) {
                ProductDetailActivity.actionStart(mContext,mSerCommodity.id)
            }

        })
    }

}
