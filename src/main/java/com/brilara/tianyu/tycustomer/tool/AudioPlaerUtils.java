/*
 * Writes decoded voice data to disk. It keeps no state, so newInstance simply returns a fresh
 * object on each call.
 */
package com.brilara.tianyu.tycustomer.tool;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音消息文件工具。
 */
public class AudioPlaerUtils {

    public static AudioPlaerUtils newInstance() {
        return new AudioPlaerUtils();
    }

    /**
     * 把 base64 编码的音频解码后写到 file，父目录不存在时先建好。失败只打印异常。
     */
    public void base64ToFile(File file, String base64) {
        File dir = file.getParentFile();
        // The result of mkdirs is ignored; if the directory still cannot be made, FileOutputStream
        // throws and the catch below prints it.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Decoding happens before the stream is opened, so malformed input throws
            // IllegalArgumentException before any file is created or truncated.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
