/*
 * Shows an alert asking the user to enable a permission in system settings. show packs title,
 * message, negative label and cancel flag into the fragment arguments, and onCreateDialog builds
 * the alert from them. The positive button opens this app's settings page, while the negative
 * button is passed on to the caller's listener.
 */
package com.brilara.tianyu.tycustomer.tool.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;

public class WarnPermissionDialog extends AppCompatDialogFragment {
    private static final String TAG = "WarnPermissionDialog";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_NO = "no";
    private static final String KEY_YES = "yes";
    private static final String KEY_CANCEL = "cancel";


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments exist whenever the dialog came from show; without them the default empty
        // Dialog is returned.
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (bundle != null) {
            String title = bundle.getString(KEY_TITLE, "");
            String message = bundle.getString(KEY_MESSAGE, "");
            // The cancel flag defaults to true, and the same flag decides back-button cancelling
            // and dismissal by taps outside the dialog.
            boolean cancel = bundle.getBoolean(KEY_CANCEL, true);
            // An empty or missing title leaves the alert without a title bar.
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(cancel);
            // The label falls back to the built-in text when callText was null, since
            // Bundle.getString returns the default for a null value too.
            builder.setNegativeButton(bundle.getString(KEY_NO, "取消"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener lives only in a field set by show, so a dialog recreated by the
                    // system has none and this click just closes it.
                    if (listener != null) {
                        listener.setNegativeButton(dialog, which);
                    }
                }
            });
            builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toAppDetailSettingIntent();
                }
            });
            AlertDialog dlg = builder.create();
            dlg.setCancelable(cancel);
            dlg.setCanceledOnTouchOutside(cancel);
            return dlg;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    boolean is_to_setting = false;

    /**
     * Picks the intent by platform level: API 9 and up use the details-settings action with a
     * package: URI, older releases open the settings app's InstalledAppDetails screen with the
     * package name as an extra; the two branches together cover every level.
     */
    private void toAppDetailSettingIntent() {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets the settings screen start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
            }
            // Set before startActivity, so it stays true even when the launch throws.
            is_to_setting = true;
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener cannot go into the Bundle, so it is attached directly to the new instance
     * before it is shown.
     */
    public static WarnPermissionDialog show(FragmentManager fragmentManager, String title,
                                            String message, String callText, boolean cancel,
                                            OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_NO, callText);
        bundle.putBoolean(KEY_CANCEL, cancel);
        WarnPermissionDialog dialog = new WarnPermissionDialog();
        dialog.setArguments(bundle);
        dialog.setDialogInterface(listener);
        dialog.show(fragmentManager, TAG);
        return dialog;


    }

    private void setDialogInterface(OnClickListener listener) {
        this.listener = listener;
    }

    private OnClickListener listener;

    /**
     * Receives the negative button's dialog and button id unchanged.
     */
    public interface OnClickListener {
        void setNegativeButton(DialogInterface dialog, int which);
    }


}
