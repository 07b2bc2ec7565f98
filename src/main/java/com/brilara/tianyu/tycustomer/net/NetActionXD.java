/*
 * Maps each constant to a relative path in childUrl that is appended to a base address, as
 * UrlManager.getUrl does. Paths are used exactly as written: some begin with '/', and three end in
 * '?' or 'id=', so the caller must append a value after them.
 */
package com.brilara.tianyu.tycustomer.net;

public enum NetActionXD {

    file_upload("file/upload"),
    commodity_list("commodity/list"),
    serviceorder_personallist("serviceorder/personallist"),
    purchaseorder_list("purchaseorder/list"),
    order_list("/purchaseorder/detaillist"),
    productDetail("/commodity/edit?"),
    neworder("purchaseorder/addwithaddress"),
    neworderfw("purchaseorder/add"),
    checkPayorder("order/order?id="),
    getdefaultadd("address/default"),
    getdefaultuser("servicepeople/default"),
    getsubinfo("product/edit?id="),
    personalappoint("/appointservice/personalappoint"),;
    public String childUrl;

    NetActionXD(String childUrl) {
        this.childUrl = childUrl;
    }
}
