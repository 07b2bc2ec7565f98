/*
 * Serializable holder for one service user as parsed from the list response; every field is
 * nullable, so a missing JSON key leaves null or the default, and toString prints all fields for
 * logging.
 */
package com.brilara.tianyu.tycustomer.ui.serpeople

import java.io.Serializable

class SerPeopleInfo: Serializable{
    var id: String? = null
    var name: String? = null
    var mobile: String? = null
    var sex: Int? = 0
    var age: Int? = 0
    var idCardNum: String? = null
    var idCardUrl: String? = null
    var default: Boolean? = false
    var userId: String? = null
    var isDelete: Boolean? = false

    override fun toString(): String {
        return "SerPeopleInfo(id=$id, name=$name, mobile=$mobile, sex=$sex, age=$age, idCardNum=$idCardNum, idCardUrl=$idCardUrl, default=$default, userId=$userId, isDelete=$isDelete)"
    }
}
