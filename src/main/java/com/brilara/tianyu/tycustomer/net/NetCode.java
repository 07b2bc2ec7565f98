/*
 * Pairs numeric result codes with descriptions. The only code defined is success, with value 0.
 */
package com.brilara.tianyu.tycustomer.net;

public enum NetCode {

    success(0, "操作成功"),;
    public int netCode;
    public String codeDesc;

    NetCode(int netCode, String codeDesc) {
        this.netCode = netCode;
        this.codeDesc = codeDesc;
    }
}
