/*
 * Builds an ACTION_VIEW intent for a local file path; the caller is the one that starts it.
 */
package com.brilara.tianyu.tycustomer.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用系统里能打开该类型文件的应用打开本地文件。
 */
public class FileOpenIntent {

    /**
     * 按扩展名取 MIME 类型，取不到时用通配类型交给系统选择。
     */
    public static Intent getOpenFileIntent(String filePath, Context context) {
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = null;
        // A name with no dot has no extension and falls through to the wildcard type. For
        // report.PDF the extension is lowercased to pdf before the lookup.
        if (dot >= 0) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the intent; the read flag applies
        // to the file Uri set below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }
}
