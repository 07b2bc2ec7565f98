/*
 * Holds one page of service user rows with their total count.
 */
package com.brilara.tianyu.tycustomer.ui.serpeople

class GetPeople {
    var total:Int? = 0
    var rows:ArrayList<SerPeopleInfo>? = null
}
