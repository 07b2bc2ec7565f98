/*
 * Holds one page of order rows and the total count, each null when absent.
 */
package com.brilara.tianyu.tycustomer.ui.order

class GetOrderList {
    var rows: ArrayList<OrderHisInfo>? = null
    var total: Int? = null
}
