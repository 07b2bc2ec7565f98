/*
 * Resolves a picked document Uri to a readable file path in three steps. A file Uri yields its
 * path directly. Otherwise the provider's _data column is used when it names a readable file.
 * Failing both, the content is copied byte by byte into the app cache. A single instance built on
 * the application context is shared across the process.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把文件选择器返回的 Uri 变成可以上传的本地路径。
 */
public class FileChooseUtil {

    private static FileChooseUtil instance;
    /**
     * Holds the application context, so the shared instance keeps no activity alive.
     */
    private final Context context;

    private FileChooseUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy and unsynchronized: the first caller's context is used, and contexts passed later are
     * ignored.
     */
    public static FileChooseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileChooseUtil(context);
        }
        return instance;
    }

    /**
     * file:// 直接取路径；content:// 先查 _data 列，查不到（或文件不可读）就把内容复制到缓存目录，
     * 返回副本路径。都不行时返回 uri.getPath()。
     */
    public String getChooseFileResultPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String data = queryColumn(uri, "_data");
        // The column can name a file this app cannot open, so canRead is checked before the path
        // is trusted.
        if (data != null && new File(data).canRead()) {
            return data;
        }
        String copy = copyToCache(uri);
        // uri.getPath() is returned as is, with no check that it points to a real file.
        return copy != null ? copy : uri.getPath();
    }

    /**
     * Returns the first row's value for one column. It returns null when the query throws, finds
     * no row or lacks the column, and the cursor is closed on every path.
     */
    private String queryColumn(Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        // The display name usually keeps the original extension, for example report.pdf, so the
        // copy keeps its type.
        String name = queryColumn(uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.length() == 0) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";
        }
        // 去掉名字里的路径部分
        name = new File(name).getName();
        // Every copy shares this one folder, so two picks with the same name overwrite each other.
        File dir = new File(context.getCacheDir(), "choose");
        dir.mkdirs();
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            // Streams in 8 KB chunks, so a large file is never held whole in memory.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy may be left in the cache folder; returning null makes the caller fall
            // back to uri.getPath().
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
