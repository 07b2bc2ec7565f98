/*
 * Gates info and error logging on the shared is_print flag, which any caller can switch off at
 * runtime for every later call.
 */
package com.brilara.tianyu.tycustomer.tool;

import android.util.Log;

public class LogUtil {

    public static boolean is_print = true;

    public static void i(String tag, String msg) {
        if (is_print) {
            // The tag is repeated inside the message text, so tag Foo and msg bar log "Foo / bar".
            Log.i(tag, tag + " / " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (is_print) {
            Log.e(tag, tag + " / " + msg);
        }
    }
}
