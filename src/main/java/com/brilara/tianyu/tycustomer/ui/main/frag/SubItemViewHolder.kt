/*
 * Wraps one inflated row view for the fragment's list, holding no child references.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.support.v7.widget.RecyclerView
import android.view.View

class SubItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
}
