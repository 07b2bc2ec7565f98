// Replacement for AndroidUtilCode's com.blankj.utilcode.util.Utils: keeps the Application for the
// other util stand-ins.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) throw new NullPointerException("Utils.init(app) was not called");
        return sApp;
    }
}
