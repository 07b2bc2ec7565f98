/*
 * A mutable address record that fastjson fills from response JSON and serializes for results;
 * default and isDelete start as false but are nullable.
 */
package com.brilara.tianyu.tycustomer.ui.address

class AddressInfo {
    var id: String? = null
    var name: String? = null
    var mobile: String? = null
    var address: String? = null
    var userId: String? = null
    var default: Boolean? = false
    var isDelete: Boolean? = false

    override fun toString(): String {
        return "AddressInfo(id=$id, name=$name, mobile=$mobile, address=$address, userId=$userId, default=$default, isDelete=$isDelete)"
    }


}
