/*
 * Lists the entries of the "my" page, each with a label, an icon, an id number and the activity
 * opened when its row is clicked.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag

import android.app.Activity

import com.brilara.tianyu.tycustomer.R
import com.brilara.tianyu.tycustomer.ui.AboutAct
import com.brilara.tianyu.tycustomer.ui.address.AddressAct
import com.brilara.tianyu.tycustomer.ui.archives.ArchivesAct
import com.brilara.tianyu.tycustomer.ui.login.ChangePwAct
import com.brilara.tianyu.tycustomer.ui.order.OrderAct
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleAct

enum class MyItems(var itemName: String, var drawID: Int, var itemBoxId: Int, var actClass: Class<out Activity>) {
    item1("订单列表", R.drawable.icon_order, -10011, OrderAct::class.java),
    item2("健康档案", R.drawable.icon_archives, -10012, ArchivesAct::class.java),
    item3("服务使用人", R.drawable.icon_people, -10013, SerPeopleAct::class.java),
    item4("收货地址", R.drawable.icon_address, -10014, AddressAct::class.java),
    item5("关于我们", R.drawable.icon_about, -10015, AboutAct::class.java),
    /**
     * Must stay the last constant, since MyFragment hides the divider of the row using this icon.
     */
    item6("修改密码", R.drawable.icon_change_pw, -10016, ChangePwAct::class.java)

}
