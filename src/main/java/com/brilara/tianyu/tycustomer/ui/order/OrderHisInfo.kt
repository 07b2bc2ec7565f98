/*
 * Plain order row filled by fastjson from each entry of the list response; every field is
 * nullable, so keys missing from the JSON stay null.
 */
package com.brilara.tianyu.tycustomer.ui.order

class OrderHisInfo {
    var commodityId: String? = null
    var commodityName: String? = null
    var commodityType: String? = null
    var count: Int? = null
    var createDate: String? = null
    var id: String? = null
    var mobile: String? = null
    var no: String? = null
    var picPath: String? = null
    var source: String? = null
    var specificationId: String? = null
    var specificationName: String? = null
    var status: String? = null
    var totalPrice: Double? = null
}
