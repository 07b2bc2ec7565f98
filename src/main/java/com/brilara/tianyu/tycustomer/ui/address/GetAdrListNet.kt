/*
 * Response wrapper whose data field carries the address list payload.
 */
package com.brilara.tianyu.tycustomer.ui.address

import com.brilara.tianyu.tycustomer.net.NetBaseEntity

class GetAdrListNet : NetBaseEntity() {

    var data: GetAdrList? = null

}
