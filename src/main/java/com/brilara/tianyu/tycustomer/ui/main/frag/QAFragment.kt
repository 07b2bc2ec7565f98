/*
 * Shows the Q&A page: inflates its layout and sets the title text, with no loading or lifecycle
 * work.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseFragment

class QAFragment : BaseFragment() {
    /**
     * Nothing is loaded; the page is fully built in createView.
     */
    override fun activityCreated(savedInstanceState: Bundle?) {

    }

    override fun isVisibleToUser(isVisibleToUser: Boolean) {

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view: View = inflater.inflate(R.layout.fragment_qa, container, false)
        var tvTitle: TextView = view.findViewById(R.id.title_name)
        tvTitle.text = "智能问答"
        return view
    }

}
