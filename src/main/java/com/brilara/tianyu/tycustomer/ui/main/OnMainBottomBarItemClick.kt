/*
 * Callback that MainBottomBar calls with the tapped tab box after highlighting it.
 */
package com.brilara.tianyu.tycustomer.ui.main

import android.view.View

interface OnMainBottomBarItemClick {
    fun itemClick(iv:View)
}
