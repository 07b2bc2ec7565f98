/*
 * Checks that three activities resolve in the manifest, then opens each activity or fragment
 * directly and presses its controls. ActSub hosts the work throughout. It opens WebActivtiy on a
 * path of the local server, and it holds each fragment alone in android.R.id.content so that its
 * title can be read. Before the dialog checks, the appointment list is left mid-load and the
 * pending replies are delivered. At the end a WarnPermissionDialog's negative button is tapped and
 * ActSub is closed through its back button.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.AlertDialog;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.tool.permission.WarnPermissionDialog;
import com.brilara.tianyu.tycustomer.ui.WebActivtiy;
import com.brilara.tianyu.tycustomer.ui.activities.AppraisseActivity;
import com.brilara.tianyu.tycustomer.ui.main.frag.DoctorFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.QAFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.QAJavaFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.SubFragment;
import com.brilara.tianyu.tycustomer.ui.sub.ActSub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens no menu reaches are declared and open without crashing when started directly. */
public class UnreachedScreensTest extends AppTestBase {

    @Test
    public void screensNothingOpensYetStartDirectly() throws Exception {
        // The looked-up info is thrown away; only whether the lookup throws matters, which is why
        // the test declares throws Exception.
        for (Class<?> c : new Class<?>[]{AppraisseActivity.class, WebActivtiy.class, ActSub.class})
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), c), 0); // throws when not in the manifest

        Activity appraise = launch(AppraisseActivity.class);
        click(appraise, R.id.bt_appraise);
        click(appraise, R.id.ib_appraise_back);
        // isFinishing only shows that finish was called; Robolectric does not destroy the activity
        // by itself.
        assertTrue(appraise.isFinishing());

        ActSub sub = launch(ActSub.class);
        WebActivtiy.jump(sub, server.baseUrl() + "files/none", "帮助");
        WebActivtiy web = next(sub, WebActivtiy.class);
        assertEquals("帮助", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        click(web, R.id.refresh_);
        click(web, R.id.back_);
        assertTrue(web.isFinishing());

        // Each call replaces the previous fragment, so only one is attached at a time;
        // QAJavaFragment's title is loaded but not compared.
        assertEquals("智能问答", title(sub, new QAFragment(), R.id.title_name));
        title(sub, new QAJavaFragment(), R.id.title_name);
        assertEquals("保健医", title(sub, new DoctorFragment(), R.id.title_name));
        assertEquals("预约中心", title(sub, new SubFragment(), R.id.title_name));
        // The refresh layout comes from SubFragment's view, which the last title call put into the
        // activity.
        SwipeRefreshLayout refresh = sub.findViewById(R.id.sub_refresh);
        // The first load finishes only once the server's reply is handled, so later steps start
        // from a settled list.
        waitUntil("the appointment list's first load ends", () -> !refresh.isRefreshing());
        title(sub, new SubFragment(), R.id.title_name);
        // SubFragment is shown again and at once replaced, so its new request is still open when
        // deliverPendingReplies hands replies to a fragment that is no longer attached; the test
        // passes if that does not crash.
        title(sub, new QAFragment(), R.id.title_name); // left before its list answers
        deliverPendingReplies();

        // A one-element array lets the lambda set a flag, since locals captured by a lambda must
        // be effectively final.
        boolean[] no = {false};
        // The lambda is the listener the negative button should call, as checked at 132.
        WarnPermissionDialog.show(sub.getSupportFragmentManager(), "需要权限", "请允许录音", null, false, (d, w) -> no[0] = true);
        // Idling the main looper runs the fragment transaction, so the dialog is actually shown
        // before it is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's follow-up work runs only when the looper is idled, so the flag is read after
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(no[0]);
        click(sub, R.id.title_iv_back);
        assertTrue(sub.isFinishing());
    }

    /** Shows the fragment on its own in the activity and returns the text of textId in it. */
    private static String title(ActSub host, Fragment fragment, int textId) {
        // commitNow runs the transaction at once, so getView is already available on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return ((TextView) fragment.getView().findViewById(textId)).getText().toString();
    }
}
