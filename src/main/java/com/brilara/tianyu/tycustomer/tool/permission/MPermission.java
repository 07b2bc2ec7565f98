/*
 * Holds the runtime permission list as one shared constant.
 */
package com.brilara.tianyu.tycustomer.tool.permission;

/**
 * 启动时（InitAct）一起申请的运行时权限：存储读写（档案下载、图片选择、语音文件）、相机（拍照上传）、
 * 录音（语音消息）、手机状态（推送和语音识别）。这些权限也要写在 AndroidManifest.xml 里。
 */
public class MPermission {

    /**
     * Any code that matches grant results to this array by position depends on this order.
     */
    public static final String[] AllPermission = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_PHONE_STATE,
    };
}
