/*
 * Shows the activity_sub layout and closes this screen when the title's back icon is tapped.
 */
package com.brilara.tianyu.tycustomer.ui.sub

import android.os.Bundle
import android.widget.ImageView
import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct

class ActSub: BaseAct(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub)
        // finish() returns to whatever activity launched this one.
        findViewById<ImageView>(R.id.title_iv_back).setOnClickListener { finish() }
    }

}
