/*
 * Holds the address rows returned by the list request and a total count.
 */
package com.brilara.tianyu.tycustomer.ui.address

import com.brilara.tianyu.tycustomer.net.NetBaseEntity

import java.util.ArrayList

class GetAdrList : NetBaseEntity() {

    var total = 0

    var rows : ArrayList<AddressInfo>? = null

}
