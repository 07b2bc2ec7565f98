package com.brilara.tianyu.tycustomer.ui.archives

/**
 * One page of archive rows plus the total count, the data part of the list response.
 */
class GetArchivesList {
    var total: Int? = null
    var rows: ArrayList<ArchivesInfo>? = null
}
