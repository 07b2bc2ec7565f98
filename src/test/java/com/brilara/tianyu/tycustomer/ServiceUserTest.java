/*
 * Runs the service-user screens for a newly registered account. SerPeopleAct lists rows, and
 * AddSerPeopleAct creates or edits one with an ID-card picture. Each row's default checkbox and
 * delete confirmation act on it. A SerPeopleAct started with getSerPeople set posts the tapped row
 * on EventBus and finishes. The list screen is held in an ActivityController so that pause and
 * resume can reload it after the form finishes. The second test checks the form's refusals for a
 * missing field or picture and for a phone the server rejects.
 */
package com.brilara.tianyu.tycustomer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.ui.serpeople.AddSerPeopleAct;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleAct;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a fresh account: service users listed, added with an ID-card photo, edited, made default, picked, deleted. */
public class ServiceUserTest extends CareTestBase {

    /**
     * Keeps the SerPeopleInfo posted by the picker; it is registered only around the pick and
     * unregistered in finally, so no later post reaches it.
     */
    public static class Picked {
        SerPeopleInfo info;

        @Subscribe
        public void on(SerPeopleInfo picked) {
            info = picked;
        }
    }

    @Test
    public void addEditMakeDefaultPickAndDelete() throws Exception {
        // Only the stored login is needed, so the returned MainActivity is finished at once.
        signIn(newAccount("新用户"), PASSWORD).finish();
        ActivityController<SerPeopleAct> screen = Robolectric.buildActivity(SerPeopleAct.class).setup();
        SerPeopleAct act = screen.get();
        RecyclerView list = act.findViewById(R.id.serpeople_list);
        click(act, R.id.title_right_tv);
        AddSerPeopleAct add = next(act, AddSerPeopleAct.class);
        fill(add, "李四", "13912345678", "110101199001011234", "30");
        ((RadioButton) add.findViewById(R.id.man)).setChecked(true);
        pickImage(add, R.id.sfz_1, "idcard.png");
        expectToast("上传成功", () -> click(add, R.id.save));
        assertTrue(add.isFinishing());
        // The pause and resume cycle is what makes the list screen fetch again after the form
        // closed; the new row is then awaited.
        screen.pause().resume();
        waitRows(list, 1);
        assertEquals("姓名：李四", text(list.getChildAt(0), R.id.p_name));
        assertEquals("电话：13912345678", text(list.getChildAt(0), R.id.p_info));
        CheckBox def = list.getChildAt(0).findViewById(R.id.cb_def);
        assertFalse(def.isChecked());
        def.performClick();
        // Read from the activity's data list rather than the checkbox, so the flag shown is the
        // one from the reload.
        waitUntil("reloaded as default", () -> act.getMSerPeopleInfoList().get(0).getDefault());

        list.getChildAt(0).findViewById(R.id.tv_ser_edit).performClick();
        AddSerPeopleAct edit = next(act, AddSerPeopleAct.class);
        assertEquals("李四", text(edit.getWindow().getDecorView(), R.id.adr_name));
        assertEquals("110101199001011234", text(edit.getWindow().getDecorView(), R.id.adr_id));
        assertTrue(((RadioButton) edit.findViewById(R.id.man)).isChecked());
        // isdef is checked because this row was made default above.
        assertTrue(((CheckBox) edit.findViewById(R.id.isdef)).isChecked());
        type(edit, R.id.adr_name, "李四四");
        // The current picture URL is kept so the check after saving can show the new upload
        // replaced it.
        String oldPhoto = act.getMSerPeopleInfoList().get(0).getIdCardUrl();
        pickImage(edit, R.id.sfz_1, "idcard.png");
        expectToast("上传成功", () -> click(edit, R.id.save));
        screen.pause().resume();
        waitUntil("renamed", () -> "姓名：李四四".equals(text(list.getChildAt(0), R.id.p_name)));
        assertEquals("updated, not added", 1, list.getAdapter().getItemCount());
        assertFalse(oldPhoto.equals(act.getMSerPeopleInfoList().get(0).getIdCardUrl()));

        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        try {
            // With getSerPeople set to 1, tapping a row is expected to post it on EventBus and
            // finish the screen.
            SerPeopleAct pick = Robolectric.buildActivity(SerPeopleAct.class, new Intent(RuntimeEnvironment.getApplication(),
                    SerPeopleAct.class).putExtra("getSerPeople", 1)).setup().get();
            RecyclerView pickList = pick.findViewById(R.id.serpeople_list);
            waitRows(pickList, 1);
            assertTrue(pickList.getChildAt(0).performClick());
            assertTrue(pick.isFinishing());
            assertEquals("李四四", picked.info.getName());
        } finally {
            EventBus.getDefault().unregister(picked);
        }

        list.getChildAt(0).findViewById(R.id.tv_ser_delete).performClick();
        // Delete only asks for confirmation; the positive button of that AlertDialog sends it, and
        // the list then drops to no rows.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        expectToast("删除成功", () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitRows(list, 0);
    }

    @Test
    public void incompleteFormsAndABadPhoneAreRefused() throws Exception {
        signIn(newAccount("新用户"), PASSWORD).finish();
        AddSerPeopleAct add = launch(AddSerPeopleAct.class);
        fill(add, "王五", "13912345678", "110101199001011234", "40");
        expectToast("请填写完整信息", () -> click(add, R.id.save)); // no ID-card photo yet
        pickImage(add, R.id.sfz_1, "idcard.png");
        // With a picture now picked, clearing the ID number alone is enough to fail the
        // completeness check again.
        type(add, R.id.adr_id, "");
        expectToast("请填写完整信息", () -> click(add, R.id.save));
        // Every field and the picture are present here, so the one remaining refusal is for the
        // phone.
        fill(add, "王五", "12345", "110101199001011234", "40");
        expectToast("手机格式不正确", () -> click(add, R.id.save)); // the server's 1001 desc
        assertFalse(add.isFinishing());
    }

    /**
     * Types the four text fields in this order; gender and the picture are left to the caller.
     */
    private static void fill(AddSerPeopleAct add, String name, String mobile, String idCard, String age) {
        type(add, R.id.adr_name, name);
        type(add, R.id.adr_phone, mobile);
        type(add, R.id.adr_id, idCard);
        type(add, R.id.age_id, age);
    }


    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
