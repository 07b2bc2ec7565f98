/*
 * Adapts a list of TYDoctorSerCommodity entries to a RecyclerView: each row inflates the product
 * item layout and hands its entry, with the stored context, to PrItemHolder.showData.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.TYDoctorSerCommodity

/**
 * The list is kept by reference, not copied, so callers that change it must notify the adapter
 * themselves.
 */
class mPrListAdapter(var context: Context, var mTYDoctorSerCommodityList: ArrayList<TYDoctorSerCommodity>) : RecyclerView.Adapter<PrItemHolder>() {
    /**
     * 创建列表项。
     *
     * @param parent   该列表项的父容器。
     * @param viewType 列表项视图的类型。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ty_product_, parent, false)
        return PrItemHolder(view)
    }

    /**
     * 将数据绑定至列表项。
     *
     * @param holder   该列表项的ViewHolder。
     * @param position 该列表项的位置。
     */
    override fun onBindViewHolder(holder: PrItemHolder, position: Int) {
        // RecyclerView only passes positions below getItemCount, so the index stays within the
        // list.
        val commodity = mTYDoctorSerCommodityList.get(position)
        holder.showData(context, commodity)
    }

    /**
     * 获取列表项的个数。
     *
     * @return 列表项的个数。
     */
    override fun getItemCount(): Int {
        return mTYDoctorSerCommodityList.size
    }

}
