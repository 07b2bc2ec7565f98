package com.brilara.tianyu.tycustomer.tool.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.brilara.tianyu.tycustomer.AppTestBase;
import com.brilara.tianyu.tycustomer.tool.SharedPreferencesUitl;
import com.brilara.tianyu.tycustomer.ui.InitAct;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PermissionUtil as InitAct drives it: the request count per tag, retries of denied permissions, the warning. */
public class PermissionUtilTest extends AppTestBase {
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void deniedPermissionIsAskedAgainThenWarnedThenSettingsReturnGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<InitAct> controller = Robolectric.buildActivity(InitAct.class).setup();
        InitAct init = controller.get();
        PermissionsRequest first = shadowOf(init).getLastRequestedPermission();
        assertArrayEquals(MPermission.AllPermission, first.requestedPermissions); // count 0: all asked unchecked

        // the camera is denied, the rest allowed; the system would explain the camera next time
        List<String> others = new ArrayList<>(Arrays.asList(MPermission.AllPermission));
        others.remove(CAMERA);
        shadowOf(app).grantPermissions(others.toArray(new String[0]));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        int[] results = new int[first.requestedPermissions.length];
        results[Arrays.asList(first.requestedPermissions).indexOf(CAMERA)] = PackageManager.PERMISSION_DENIED;
        answer(init, first.requestedPermissions, results);
        assertEquals(1, SharedPreferencesUitl.getIntData(app, "AllPermission", 0));
        PermissionsRequest retry = shadowOf(init).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, retry.requestedPermissions);

        // denied again with "don't ask again": no new request, the warning instead
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        answer(init, retry.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, SharedPreferencesUitl.getIntData(app, "AllPermission", 0));
        assertSame(retry, shadowOf(init).getLastRequestedPermission());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof AlertDialog && warning.isShowing());

        // the user opens the settings, allows the camera and comes back
        ((AlertDialog) warning).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(init).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        shadowOf(app).grantPermissions(CAMERA);
        controller.pause().resume();
        next(init, LoginAct.class);
        assertEquals(3, SharedPreferencesUitl.getIntData(app, "AllPermission", 0));

        // the count is kept per tag: a tag never asked asks again even for a granted permission
        PermissionUtil.getInstance().checkPermissionV2(init, "OtherTag", new String[]{CAMERA}, init);
        assertArrayEquals(new String[]{CAMERA}, shadowOf(init).getLastRequestedPermission().requestedPermissions);
        assertEquals(3, SharedPreferencesUitl.getIntData(app, "AllPermission", 0));
    }

    @Test
    public void interruptedRequestIsNotTakenAsGranted() {
        InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
        answer(init, new String[0], new int[0]); // the system's answer when the request is interrupted
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(init).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // nothing granted: the warning
    }

    /** The system's part: its permission screen answers through the activity's result dispatch. */
    private static void answer(InitAct init, String[] names, int[] results) {
        Intent screen = shadowOf(init).getNextStartedActivity();
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(init).receiveResult(screen, Activity.RESULT_OK, data);
    }
}
