/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, two characters per byte, so
 * a successful result is always 32 characters. MD5Encode turns the string into bytes with the
 * given or default charset, and byteArrayToHexString maps each digest byte through
 * byteToHexString.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import java.security.MessageDigest;

public class MD5Util {
    private static final String[] hexDigits = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f"};


    /**
     * 转换字节数组为16进制字串
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 转换byte到16进制
     * @param b 要转换的byte
     * @return 16进制格式
     */
    private static String byteToHexString(byte b) {
        // Java bytes are signed, so adding 256 moves -128..-1 onto 128..255; for example -1
        // becomes 255, giving d1 = 15 and d2 = 15, which prints as "ff".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * MD5编码
     * @param origin 原始字符串
     * @param charsetname 字符集，为空时使用默认字符集
     * @return 经过MD5加密之后的结果
     */
    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset name uses the platform default; an unknown name throws
            // inside the try, and the catch leaves resultString as the copy of origin, so the
            // input comes back instead of a digest.
            if (charsetname == null || "".equals(charsetname))
                resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
            else
                resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));
        } catch (Exception exception) {
        }
        return resultString;
    }
}
