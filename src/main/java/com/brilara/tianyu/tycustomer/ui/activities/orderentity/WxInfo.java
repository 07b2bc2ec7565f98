/*
 * Declares three package-private string fields with no accessors.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

public class WxInfo {

    String appid;
    String codeurl;
    String noncestr;
}
