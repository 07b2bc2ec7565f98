/*
 * Drives the booking tab and the appointment form it opens. Helpers find a service item's row by
 * its name, read its available count, and work the replacement time picker by pressing the plus
 * and minus buttons in its columns. One test books the expert item end to end: it picks a time,
 * types a complaint, attaches a document returned through a chooser result, confirms, and then
 * refreshes the tab to see the available count drop by one. The other test checks the form's
 * rules: the picker's year range, the two-day advance, the 8 to 18 hour window and the required
 * complaint. It also checks a second item whose form hides the time row. pickTime, close, press
 * and value all depend on the dialog fragment tagged "all" and on the fixed child order of its
 * view.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.ui.activities.SubActivity;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;
import com.brilara.tianyu.tycustomer.ui.main.frag.SubFra;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking tab's service items, the appointment form and its rules (demo account). */
public class AppointmentTest extends CareTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form must fit the screen
    public void bookExpertVisitWithComplaintAndAttachment() {
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        click(main, R.id.mb_sub_box);
        // Read before booking so the count after the refresh can be compared with it.
        int before = available(main, "专家问诊");
        SubActivity sub = open(main, "专家问诊");
        // 专家问诊: time 2 days ahead, complaint and attachments asked for, no family choice
        waitUntil("product/edit applied", () -> sub.findViewById(R.id.view_user).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.view_file).getVisibility());
        // Zero months and three days ahead at hour 10 clears the two-day minimum and falls inside
        // the 8 to 18 window that the other test asserts.
        pickTime(sub, 0, 3, 10);
        // The shown time has 16 characters. Characters 11 and 12 are expected to hold the chosen
        // hour.
        assertEquals("10", text(sub, R.id.sub_time).substring(11, 13));
        type(sub, R.id.sub_desc, "头痛三天");
        // The counter shows the typed length over 150. The complaint typed is four characters,
        // hence 4/150.
        assertEquals("4/150", text(sub, R.id.sub_num));
        // The radio is hit at its position on screen, which needs the native graphics mode set
        // above.
        tapOnScreen(sub.findViewById(R.id.sub_type_online));

        click(sub, R.id.sub_add_bl);
        // Adding an attachment starts a chooser for a result. The test captures that request so it
        // can answer it.
        ShadowActivity.IntentForResult chooser = shadowOf(sub).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://com.example.documents/doc/report.txt");
        // Without a registered supplier the app could not open the picked uri, so the upload would
        // have nothing to read.
        shadowOf(sub.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream("化验单".getBytes(StandardCharsets.UTF_8)));
        // Sends RESULT_OK with the picked uri back to the same request intent, as if the user had
        // chosen the document.
        shadowOf(sub).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ViewGroup files = sub.findViewById(R.id.sub_bl_box);
        // The upload runs asynchronously. It is complete when one row appears in the attachment
        // box, named after the uri's last segment.
        waitUntil("attachment uploaded", () -> files.getChildCount() == 1);
        assertEquals("report.txt", ((TextView) files.getChildAt(0).findViewById(R.id.tv_sub_name)).getText().toString());

        expectToast("预约成功", () -> click(sub, R.id.sub_ok));
        assertTrue(sub.isFinishing());
        // Calling the tab's refresh directly makes it fetch the orders again, so the available
        // count can be read anew.
        subFra(main).onRefresh();
        // For example, with before = 3 this waits until the row shows 2.
        waitUntil("one use taken", () -> available(main, "专家问诊") == before - 1);
    }

    @Test
    public void formRulesFollowTheProductSettings() {
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        click(main, R.id.mb_sub_box);
        SubActivity expert = open(main, "专家问诊");
        waitUntil("product/edit applied", () -> expert.findViewById(R.id.view_user).getVisibility() == View.GONE);
        // Confirming with no time chosen is refused before any other field is checked.
        expectToast("请选择时间！", () -> click(expert, R.id.sub_ok));
        // the picker stops at now and at two years from now
        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(expert, R.id.sub_check_time);
        // Child 1 of the picker's view holds the value columns, and child 0 is the button bar.
        ViewGroup columns = (ViewGroup) picker(expert).getChildAt(1);
        // One press down on the year column must leave it at the current year, because the picker
        // stops at now.
        press(columns, 0, -1);
        assertEquals(year, value(columns, 0));
        // Three presses up must stay within two years of now, whether or not the picker clamps at
        // year + 2.
        press(columns, 0, 3);
        assertTrue(value(columns, 0) > year && value(columns, 0) <= year + 2);
        close(expert, 0); // cancel
        // two days ahead at the least, between 8 and 18 o'clock
        expectToast("使用该服务需要提前2天预约\n请选择2天后的时间", () -> pickTime(expert, 0, 1, 10));
        assertEquals("", text(expert, R.id.sub_time));
        // Three days ahead passes, but hour 20 lies outside 8 to 18, so the time is refused again.
        expectToast("使用该服务需要在上午8：00到晚上6：00之间，请您重新选择！", () -> pickTime(expert, 0, 3, 20));
        assertEquals("", text(expert, R.id.sub_time));
        pickTime(expert, 1, 0, 10); // a month ahead (the same day of the month) is far enough
        // The text itself is the failure message, so a wrong length shows what was written.
        assertTrue(text(expert, R.id.sub_time), text(expert, R.id.sub_time).length() == 16);
        // With a time set, the complaint is the next field that is checked.
        expectToast("请填写病情主诉！", () -> click(expert, R.id.sub_ok));
        // Finishing the form returns to the booking tab so the next item can be opened from the
        // same rows.
        expert.finish();

        // 健康咨询: no time row; the complaint alone is asked for and the booking goes through
        SubActivity talk = open(main, "健康咨询");
        // For this item the time row is hidden, and hiding it is what marks the product reply as
        // applied.
        waitUntil("product/edit applied", () -> talk.findViewById(R.id.view_time).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, talk.findViewById(R.id.view_user).getVisibility());
        // Here the family row is visible and attachments are hidden, the reverse of the expert
        // form.
        assertEquals(View.GONE, talk.findViewById(R.id.view_file).getVisibility());
        expectToast("请填写病情主诉！", () -> click(talk, R.id.sub_ok));
        type(talk, R.id.sub_desc, "睡眠不好");
        expectToast("预约成功", () -> click(talk, R.id.sub_ok));
    }

    private static SubFra subFra(MainActivity main) {
        // Returns the first SubFra among the main screen's fragments so its refresh can be called
        // directly.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SubFra) return (SubFra) f;
        throw new AssertionError("no SubFra");
    }

    /** The service item's row (name, total, available, "预约") in the booking tab. */
    private static ViewGroup item(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.sub_list);
        // Rows load from the server, so the loop below only runs once the list has children.
        waitUntil("service orders", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup box = list.getChildAt(i).findViewById(R.id.lin_box);
            // j starts at 1, so child 0 of each lin_box is skipped. Every later child is cast to
            // ViewGroup and read as a service row.
            for (int j = 1; j < box.getChildCount(); j++) {
                ViewGroup row = (ViewGroup) box.getChildAt(j);
                // The match is exact on the first column's text. The first matching row in list
                // order is returned.
                if (name.equals(((TextView) row.findViewById(R.id.sub_box_item1)).getText().toString())) return row;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static int available(MainActivity main, String name) {
        // The third column is parsed as an int, so non-numeric text throws NumberFormatException.
        return Integer.parseInt(((TextView) item(main, name).findViewById(R.id.sub_box_item3)).getText().toString());
    }

    private static SubActivity open(MainActivity main, String name) {
        // The fourth column is the booking button. performClick returns true only when a click
        // listener ran.
        assertTrue(item(main, name).findViewById(R.id.sub_box_item4).performClick());
        return next(main, SubActivity.class);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The picker replacement's view: bar (cancel, title, sure) over five +/value/- columns. */
    private static ViewGroup picker(SubActivity sub) {
        // The picker is a DialogFragment added under the tag "all". Its root view is the bar over
        // the columns.
        return (ViewGroup) ((DialogFragment) sub.getSupportFragmentManager().findFragmentByTag("all")).getView();
    }

    /** Opens the picker, steps months and days ahead (at least one step), then the hour, and confirms. */
    private static void pickTime(SubActivity sub, int months, int days, int hour) {
        click(sub, R.id.sub_check_time);
        ViewGroup columns = (ViewGroup) picker(sub).getChildAt(1);
        // Columns 1, 2 and 3 are used here as months, days and hour. Zero presses leave a column
        // unchanged.
        press(columns, 1, months);
        press(columns, 2, days);
        while (value(columns, 3) != hour) press(columns, 3, value(columns, 3) < hour ? 1 : -1);
        // Button 2 of the bar confirms, and button 0 cancels.
        close(sub, 2); // sure
    }

    private static void close(SubActivity sub, int button) {
        ((ViewGroup) picker(sub).getChildAt(0)).getChildAt(button).performClick();
        // Waiting for the fragment to be removed keeps the next findFragmentByTag from returning
        // the old picker.
        waitUntil("picker closed", () -> sub.getSupportFragmentManager().findFragmentByTag("all") == null);
    }

    private static void press(ViewGroup columns, int column, int times) {
        ViewGroup c = (ViewGroup) columns.getChildAt(column);
        // A positive count presses child 0 and a negative count presses child 2, |times| times
        // each. For example, -1 presses child 2 once.
        for (int i = 0; i < Math.abs(times); i++) c.getChildAt(times > 0 ? 0 : 2).performClick();
    }

    private static int value(ViewGroup columns, int column) {
        String s = ((TextView) ((ViewGroup) columns.getChildAt(column)).getChildAt(1)).getText().toString();
        // Child 1 of a column is its value text. Non-digits are stripped before parsing, so "3月"
        // gives 3.
        return Integer.parseInt(s.replaceAll("\\D", ""));
    }
}
