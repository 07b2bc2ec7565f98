/*
 * Top-level commodity list response whose data field holds the page payload.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import com.brilara.tianyu.tycustomer.net.NetBaseEntity

class GetHomeDataNet: NetBaseEntity() {
    var data: GetHomeData? = null
}
