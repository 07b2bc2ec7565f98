/*
 * Fragment that inflates the doctor page layout and sets its title text; the activity-created and
 * visibility hooks are left empty, so it loads no data.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.common.BaseFragment

class DoctorFragment: BaseFragment() {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here; the fragment system adds it to container.
        return inflater.inflate(R.layout.fragment_doctor, container, false).apply {
            findViewById<TextView>(R.id.title_name).setText("保健医")
        }
    }

    override fun activityCreated(savedInstanceState: Bundle?) {
    }

    override fun isVisibleToUser(isVisibleToUser: Boolean) {
    }
}
