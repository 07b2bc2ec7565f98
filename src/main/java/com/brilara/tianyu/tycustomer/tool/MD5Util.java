/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, using one MessageDigest
 * instance shared by all calls.
 */
package com.brilara.tianyu.tycustomer.tool;

import java.security.MessageDigest;

public class MD5Util {
    private static MessageDigest md5 = null;
    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        }
    }
    /**
     * Synchronized because digest() both uses and resets the shared instance; getBytes uses the
     * platform default charset.
     */
    public static synchronized String getMd5(String str) {
        byte[] bs = md5.digest(str.getBytes());
        StringBuilder sb = new StringBuilder(40);
        for(byte x:bs) {
            // A byte below 0x10 has a zero high nibble, so 0x0a gets a leading 0 to give "0a";
            // each byte yields two characters, 32 in all.
            if((x & 0xff)>>4 == 0) {
                sb.append("0").append(Integer.toHexString(x & 0xff));
            } else {
                sb.append(Integer.toHexString(x & 0xff));
            }
        }
        return sb.toString();
    }
}
