/*
 * Keeps a four-tab bottom bar's icons and label colors in step with tab taps and ViewPager page
 * changes. init must run first: it stores the bar root and the click callback, and it makes this
 * object the click listener of all four tab boxes. It also adds a page listener. Taps and page
 * changes both go through changeBarStatus, which reverts the box recorded in lastId and highlights
 * the new one; resetStatus only reverts. Each tab box is expected to be a ViewGroup with an
 * ImageView as child 0 and a TextView as child 1.
 */
package com.brilara.tianyu.tycustomer.ui.main

import android.os.Build
import android.support.v4.view.ViewPager
import android.support.v7.content.res.AppCompatResources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brilara.tianyu.tycustomer.R

class MainBottomBar :View.OnClickListener{
    /**
     * Id of the highlighted tab box; 0 means none is highlighted, so the revert step is skipped.
     */
    var lastId = 0
    /**
     * Bar root set by init; the lookups by lastId search under it.
     */
    lateinit var mbm_box:View
    lateinit var mOnMainBottomBarItemClick: OnMainBottomBarItemClick

    /**
     * Highlights first, then forwards the tapped box, so the callback sees the new state; a null
     * view throws at v!!.
     */
    override fun onClick(v: View?) {
        changeBarStatus(v!!)/*变换图标*/
        mOnMainBottomBarItemClick.itemClick(v)/*监听item点击*/
    }

    fun changeBarStatus(v:View){
        /*更改上一个选中图标、文字*/
        if (lastId > 0){
            // Reverts the previous box; tapping the box that is already selected reverts it here
            // and highlights it again below, so it stays selected.
            val lastCTBox = mbm_box.findViewById<ViewGroup>(lastId)
            val img = lastCTBox.getChildAt(0) as ImageView
            val tv = lastCTBox.getChildAt(1) as TextView
            when (lastId) {
                R.id.mb_home_box -> {img.setImageResource(R.drawable.icon_mb_home_)}
                R.id.mb_sub_box -> {img.setImageResource(R.drawable.icon_mb_sub_)}
                R.id.mb_doctor_box -> {img.setImageResource(R.drawable.icon_mb_doctor_)}
                R.id.mb_my_box -> {img.setImageResource(R.drawable.icon_mb_my_)}
            }
            tv.setTextColor(AppCompatResources.getColorStateList(v.context, R.color.main_bottom_bar_tv_color))
        }

        /*更改当前选中图标、文字*/
        val ctBox = v as ViewGroup
        val img = ctBox.getChildAt(0) as ImageView
        val tv = ctBox.getChildAt(1) as TextView
        // An id outside the four tabs keeps its icon but still gets the highlight color and
        // becomes lastId.
        when (v.id) {
            R.id.mb_home_box -> {img.setImageResource(R.drawable.icon_mb_home_chooses)}
            R.id.mb_sub_box -> {img.setImageResource(R.drawable.icon_mb_sub_chooses)}
            R.id.mb_doctor_box -> {img.setImageResource(R.drawable.icon_mb_doctor_chooses)}
            R.id.mb_my_box -> {img.setImageResource(R.drawable.icon_mb_my_chooses)}
        }
        tv.setTextColor(AppCompatResources.getColorStateList(v.context, R.color.tycustomer_color))
        lastId = v.id
    }

    /**
     * Returns this so construction and setup can be chained.
     */
    fun init(bm_box:View,vp:ViewPager, itemClick: OnMainBottomBarItemClick):MainBottomBar{
        mbm_box = bm_box
        mOnMainBottomBarItemClick = itemClick
        /*获取选项卡控件对象*/
        val homeBox = bm_box.findViewById<View>(R.id.mb_home_box)
        val subBox = bm_box.findViewById<View>(R.id.mb_sub_box)
        val myBox = bm_box.findViewById<View>(R.id.mb_my_box)
        val doctorBox = bm_box.findViewById<View>(R.id.mb_doctor_box)

        /*给控件添加监听*/
        homeBox.setOnClickListener(this)
        subBox.setOnClickListener(this)
        myBox.setOnClickListener(this)
        doctorBox.setOnClickListener(this)

        vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Swipes only change the highlight and never call itemClick; positions above 3 are
            // ignored, and page 2 maps to the doctor box, page 3 to my.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {changeBarStatus(bm_box.findViewById(R.id.mb_home_box))}
                    1 -> {changeBarStatus(bm_box.findViewById(R.id.mb_sub_box))}
                    2 -> {changeBarStatus(bm_box.findViewById(R.id.mb_doctor_box))}
                    3 -> {changeBarStatus(bm_box.findViewById(R.id.mb_my_box))}
                }
            }
        })

        /*添加水波纹效果*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Ripple backgrounds are set only on API 21 and above.
            homeBox.setBackgroundResource(R.drawable.main_bottombar_ripple)
            subBox.setBackgroundResource(R.drawable.main_bottombar_ripple)
            myBox.setBackgroundResource(R.drawable.main_bottombar_ripple)
            doctorBox.setBackgroundResource(R.drawable.main_bottombar_ripple)
        }

        return this
    }

    /**
     * Uses the root's context because no view is passed; once lastId is cleared, the next
     * changeBarStatus has nothing to revert.
     */
    fun resetStatus(){
        /*更改当前选中图标、文字*/
        if (lastId > 0){
            val lastCTBox = mbm_box.findViewById<ViewGroup>(lastId)
            val img = lastCTBox.getChildAt(0) as ImageView
            val tv = lastCTBox.getChildAt(1) as TextView
            when (lastId) {
                R.id.mb_home_box -> {img.setImageResource(R.drawable.icon_mb_home_)}
                R.id.mb_sub_box -> {img.setImageResource(R.drawable.icon_mb_sub_)}
                R.id.mb_doctor_box -> {img.setImageResource(R.drawable.icon_mb_doctor_)}
                R.id.mb_my_box -> {img.setImageResource(R.drawable.icon_mb_my_)}
            }
            tv.setTextColor(AppCompatResources.getColorStateList(mbm_box.context, R.color.main_bottom_bar_tv_color))
        }

        lastId = 0
    }
}
