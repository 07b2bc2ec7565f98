package com.brilara.tianyu.tycustomer.ui.archives

import com.brilara.tianyu.tycustomer.net.NetBaseEntity

/**
 * List response envelope: the inherited code and desc plus the page in data.
 */
class GetArchivesListNet : NetBaseEntity() {
    var data: GetArchivesList? = null
}
