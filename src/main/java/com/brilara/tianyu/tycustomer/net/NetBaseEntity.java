/*
 * Plain mutable envelope; subclasses such as NetChatHistory add their own data next to these
 * fields.
 */
package com.brilara.tianyu.tycustomer.net;

/**
 * 接口返回的公共部分：code 为 0 表示成功（NetCode.success），desc 是说明，moreInfo 是附加信息。
 * 各个 *Net 类继承它再加上自己的 data。
 */
public class NetBaseEntity {
    /**
     * Starts at 0, the value the class note gives for success, so an object whose code was never
     * filled in looks successful.
     */
    int code;
    String desc;
    String moreInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }
}
