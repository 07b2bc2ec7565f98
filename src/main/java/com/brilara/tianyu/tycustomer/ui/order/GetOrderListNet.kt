/*
 * Response envelope whose data field carries the parsed order page.
 */
package com.brilara.tianyu.tycustomer.ui.order

import com.brilara.tianyu.tycustomer.net.NetBaseEntity

class GetOrderListNet:NetBaseEntity() {
    public var data:GetOrderList?=null
}
