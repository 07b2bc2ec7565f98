/*
 * Page payload of the commodity list response: a total count and the row entities.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import com.brilara.tianyu.tycustomer.net.NetBaseEntity
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.TYDoctorSerCommodity

import java.util.ArrayList

class GetHomeData : NetBaseEntity() {
    var total: Int? = 0
    /**
     * Stays null if the response carries no rows field.
     */
    var rows: ArrayList<TYDoctorSerCommodity>? = null
}
