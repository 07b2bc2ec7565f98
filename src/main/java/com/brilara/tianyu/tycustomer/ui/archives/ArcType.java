/*
 * Maps the numeric archive type codes 1 to 4 to their display names.
 */
package com.brilara.tianyu.tycustomer.ui.archives;

enum ArcType {
    BL(1, "病例"), TJBG(2, "体检报告"), JKBG(3, "健康报告"), ZDBG(4, "诊断报告");
    int atype;
    String typeName;

    ArcType(int atype, String typeName) {
        this.atype = atype;
        this.typeName = typeName;
    }

    /**
     * Scans values() in order; an unknown code such as 5 returns an empty string, not null.
     */
    public static String getTypeName(int atype) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].atype == atype) {
                return values()[i].typeName;
            }
        }
        return "";
    }
}
