/*
 * Shows the about screen. The website line is made clickable through a Linkify web-URL mask, and
 * the back button simply finishes the activity.
 */
package com.brilara.tianyu.tycustomer.ui

import android.os.Bundle
import android.text.util.Linkify
import android.widget.ImageButton
import android.widget.TextView

import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseAct

class AboutAct : BaseAct() {
    var goToWeb: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about)
        goToWeb = findViewById(R.id.tv_goto_web)
        // The mask is set before setText so that the text assigned next is scanned for links.
        goToWeb!!.setAutoLinkMask(Linkify.WEB_URLS)
        goToWeb!!.setText("官网：http://company.example")
        findViewById<ImageButton>(R.id.ib_about_back).setOnClickListener {
            finish()
        }
    }
}
