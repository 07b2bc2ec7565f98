/*
 * Reads and writes string and int values in the private "config" preferences file, opening it once
 * on first use and caching it in a static field that every later call reuses.
 */
package com.brilara.tianyu.tycustomer.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUitl {

    /**
     * Opened from whichever context reaches a method first; after that the context argument of
     * every method is ignored.
     */
    private static SharedPreferences sharedPreferences;

    public static void saveStringData(Context context, String key, String value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config",
                    context.MODE_PRIVATE);
        }
        // commit blocks until the write reaches storage and returns whether it worked; that result
        // is dropped here, so a failed save goes unnoticed.
        sharedPreferences.edit().putString(key, value).commit();

    }

    public static String getStringData(Context context, String key, String defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config",
                    context.MODE_PRIVATE);
        }
        // defValue is returned when the key has never been saved.
        return sharedPreferences.getString(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config",
                    context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putInt(key, value).commit();

    }
    public static int getIntData(Context context, String key, int defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config",
                    context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key, defValue);
    }

}
