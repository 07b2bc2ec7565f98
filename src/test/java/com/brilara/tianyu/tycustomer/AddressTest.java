/*
 * Drives the address screens end to end under Robolectric, signing in with a freshly registered
 * account each time so that no earlier addresses exist. The first test adds two addresses, then
 * edits one, moves the default, picks one for a caller and deletes one, re-reading the list after
 * each step. The second test checks what the save button refuses. Replies arrive asynchronously,
 * so steps wait on the list or on a toast rather than reading it straight away.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.ui.address.AddAddressAct;
import com.brilara.tianyu.tycustomer.ui.address.AddressAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a fresh account: addresses listed, added, edited, made default, picked, deleted. */
public class AddressTest extends CareTestBase {

    @Test
    public void addEditMakeDefaultPickAndDelete() throws Exception {
        // signIn returns the main screen, which is finished at once so that only the address
        // screens stay in play.
        signIn(newAccount("新用户"), PASSWORD).finish();
        // setup runs the activity through create, start and resume.
        ActivityController<AddressAct> screen = Robolectric.buildActivity(AddressAct.class).setup();
        AddressAct act = screen.get();
        RecyclerView list = act.findViewById(R.id.address_list);
        String[][] addresses = {{"赵六", "13911112222", "上海市徐汇区一号"}, {"钱七", "13933334444", "杭州市西湖区二号"}};
        for (String[] a : addresses) {
            click(act, R.id.title_right_tv);
            AddAddressAct add = next(act, AddAddressAct.class);
            fill(add, a);
            ((CheckBox) add.findViewById(R.id.checkBox_act_add_address)).setChecked(a == addresses[0]);
            // After a successful save the add screen finishes itself, which the next assert
            // checks.
            expectToast("添加成功", () -> click(add, R.id.bt_act_add_address_keep));
            assertTrue(add.isFinishing());
        }
        // The pause and resume cycle is relied on to make the list fetch again so that both new
        // rows appear.
        screen.pause().resume();
        waitRows(list, 2);
        // The name field joins name and phone with two spaces, and the first address added is
        // expected at the top and checked as default.
        assertEquals("赵六  13911112222", text(list.getChildAt(0), R.id.adr_name));
        assertTrue(isDefault(list, 0));
        assertFalse(isDefault(list, 1));

        // Editing reuses AddAddressAct, prefilled with the row's address, as the next assert
        // checks.
        list.getChildAt(0).findViewById(R.id.change_address).performClick();
        AddAddressAct edit = next(act, AddAddressAct.class);
        assertEquals("上海市徐汇区一号", text(edit.getWindow().getDecorView(), R.id.adr_adrdetail));
        type(edit, R.id.adr_adrdetail, "上海市徐汇区一号501室");
        expectToast("修改成功", () -> click(edit, R.id.bt_act_add_address_keep));
        screen.pause().resume();
        // The detail text is polled because the refreshed list comes back asynchronously.
        waitUntil("edited", () -> "上海市徐汇区一号501室".equals(text(list.getChildAt(0), R.id.adr_detail)));

        // Tapping the second row's box must move the default rather than add another, so both rows
        // are checked afterwards.
        list.getChildAt(1).findViewById(R.id.cb_def).performClick();
        waitUntil("default moved", () -> !isDefault(list, 0) && isDefault(list, 1));

        // A second AddressAct opened with getAddressInfo=1 acts as a picker: tapping a row must
        // close it with RESULT_OK and put that address in the result extra.
        AddressAct pick = Robolectric.buildActivity(AddressAct.class, new Intent(RuntimeEnvironment.getApplication(),
                AddressAct.class).putExtra("getAddressInfo", 1)).setup().get();
        RecyclerView pickList = pick.findViewById(R.id.address_list);
        waitRows(pickList, 2);
        assertTrue(pickList.getChildAt(1).performClick());
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertTrue(shadowOf(pick).getResultIntent().getStringExtra("getAddressInfo").contains("杭州市西湖区二号"));

        // Deleting the first row, now the edited non-default address, needs the confirm dialog's
        // positive button; only the second address should remain.
        list.getChildAt(0).findViewById(R.id.address_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        expectToast("删除成功", () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitRows(list, 1);
        assertEquals("钱七  13933334444", text(list.getChildAt(0), R.id.adr_name));
    }

    @Test
    public void emptyFieldsAndABadPhoneAreRefused() throws Exception {
        signIn(newAccount("新用户"), PASSWORD).finish();
        AddAddressAct add = launch(AddAddressAct.class);
        String[] full = {"孙八", "13955556666", "南京市玄武区三号"};
        for (int blank = 0; blank < 3; blank++) {
            // clone keeps full intact between rounds, so exactly one field is blank each time, and
            // each round must raise the same empty-field toast.
            String[] fields = full.clone();
            fields[blank] = "";
            fill(add, fields);
            expectToast("所填信息不能为空", () -> click(add, R.id.bt_act_add_address_keep));
        }
        // A five-digit phone fills every field, so the refusal comes from the phone check, and the
        // screen must stay open.
        fill(add, "孙八", "12345", "南京市玄武区三号");
        expectToast("手机格式不正确！", () -> click(add, R.id.bt_act_add_address_keep)); // code 1001
        assertFalse(add.isFinishing());
    }

    /**
     * Expects at least three values in name, phone, detail order; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(AddAddressAct add, String... fields) {
        type(add, R.id.adr_name, fields[0]);
        type(add, R.id.adr_phone, fields[1]);
        type(add, R.id.adr_adrdetail, fields[2]);
    }

    /**
     * row is a child index of the RecyclerView, so only rows currently laid out can be read.
     */
    private static boolean isDefault(RecyclerView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_def)).isChecked();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * with that id is found under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
