/*
 * One archive row parsed from the list response; absent fields stay null, and url is what the row
 * downloads.
 */
package com.brilara.tianyu.tycustomer.ui.archives

class ArchivesInfo {
    var id : String? =null
    var userId : String? =null
    var url : String? =null
    var name : String? =null
   var isDelete : String? =null
   var serviceOrderId : String? =null
   var createDate : String? =null
   var type : Int? =null

}
