/*
 * Three file-type constants whose fType holds the strings "1", "2" and "3".
 */
package com.brilara.tianyu.tycustomer.net;

public enum  NetUpFileType {

    type1("1"),
    type2("2"),
    type3("3"),
    ;

    public String fType;

    NetUpFileType(String fType) {
        this.fType = fType;
    }
}
