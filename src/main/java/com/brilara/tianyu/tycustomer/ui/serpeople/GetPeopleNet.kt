/*
 * Response wrapper whose data field holds a page of service users.
 */
package com.brilara.tianyu.tycustomer.ui.serpeople

import com.brilara.tianyu.tycustomer.net.NetBaseEntity

class GetPeopleNet: NetBaseEntity() {
    var data:GetPeople? = null
}
