/*
 * Exercises MainActivity and the screens it reaches after signIn. These cover the first-run
 * agreement dialog and its stored isFirst flag, the four-page pager with bottom-bar icons and text
 * colour, the chat badge fed by NotificationEvent posts, the My page rows, profile editing and
 * logout, and About. Each test signs in, drives views with performClick or the click helper, and
 * reads shadowOf for the next started activity. Server-side results are read back through
 * AuthTest.account, and asynchronous replies are awaited with waitUntil or flushed with
 * deliverPendingReplies.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilara.tianyu.tycustomer.common.GlobalConfig;
import com.brilara.tianyu.tycustomer.db.UserProvider;
import com.brilara.tianyu.tycustomer.events.NotificationEvent;
import com.brilara.tianyu.tycustomer.tool.SharedPreferencesUitl;
import com.brilara.tianyu.tycustomer.ui.AboutAct;
import com.brilara.tianyu.tycustomer.ui.activities.ChatActivity;
import com.brilara.tianyu.tycustomer.ui.activities.YhxyAct;
import com.brilara.tianyu.tycustomer.ui.activities.YsxyAct;
import com.brilara.tianyu.tycustomer.ui.address.AddressAct;
import com.brilara.tianyu.tycustomer.ui.archives.ArchivesAct;
import com.brilara.tianyu.tycustomer.ui.dialog.YsxyDialog;
import com.brilara.tianyu.tycustomer.ui.login.ChangePwAct;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;
import com.brilara.tianyu.tycustomer.ui.main.frag.MyFragment;
import com.brilara.tianyu.tycustomer.ui.order.OrderAct;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleAct;
import com.brilara.tianyu.tycustomer.ui.user.UserInfoAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the My page and profile, About; the bottom bar's tab states. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenTabsBadgeAndFirstRunAgreement() throws Exception {
        // a new process: no push counted, no subscriber left by earlier tests' activities
        GlobalConfig.setNotifactionCount(0);
        // Setting EventBus's static defaultInstance to null makes the next getDefault call build a
        // fresh bus, so only this MainActivity's subscriber sees the NotificationEvent posts
        // below.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        String mobile = newAccount("主页用户");
        MainActivity main = signIn(mobile, PASSWORD);
        // A new account has no stored isFirst, so signing in is expected to leave a YsxyDialog
        // showing as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YsxyDialog && dialog.isShowing());
        TextView links = dialog.findViewById(R.id.tz);
        // The agreement text holds clickable spans, and the first is expected to open YhxyAct and
        // the second YsxyAct; each check also takes that start off the shadow's queue.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertEquals(YhxyAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        spans[1].onClick(links);
        assertEquals(YsxyAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping ty is the path that stores isFirst as 1; the back-key test below checks that the
        // other path leaves it at 0.
        dialog.findViewById(R.id.ty).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedPreferencesUitl.getIntData(main, "isFirst", 0));

        ViewPager pager = main.findViewById(R.id.main_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // mb_doctor_box is the third of the four boxes, so the pager is expected on index 2.
        click(main, R.id.mb_doctor_box);
        assertEquals(2, pager.getCurrentItem());
        // a new account has no unread system message; chat pushes while a chat is in the background
        TextView badge = main.findViewById(R.id.tv_chat_count);
        // The badge is only known to be hidden after the unread count has been read, hence a wait
        // instead of an immediate check.
        waitUntil("unread count read", () -> badge.getVisibility() == View.GONE);
        // Two events carrying 1 each must show 2, so the activity adds the counts up rather than
        // replacing the previous value.
        EventBus.getDefault().post(new NotificationEvent(1));
        EventBus.getDefault().post(new NotificationEvent(1));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // opening a chat from the list clears the pushes
        RecyclerView list = main.findViewById(R.id.rel_list_doctor);
        // findViewHolderForAdapterPosition returns null until row 0 is laid out, so the click
        // waits for both the item count and a bound holder.
        waitUntil("chat list", () -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Both the badge and GlobalConfig's shared counter must go back to zero.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, GlobalConfig.getNotifactionCount());

        // A second MainActivity is set up, given its pending replies and destroyed; with isFirst
        // now 1 it creates no new dialog.
        org.robolectric.android.controller.ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        deliverPendingReplies();
        again.destroy();
        assertTrue(ShadowDialog.getLatestDialog() == dialog); // agreed once: not asked again
    }

    @Test
    public void agreementDialogBackClosesAppWithoutStoringConsent() {
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertEquals(0, SharedPreferencesUitl.getIntData(main, "isFirst", 0));
    }

    @Test
    public void bottomBarMarksOnlyTheChosenTab() {
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        assertChosen(main, 0);
        // The order 1, 3, 2, 0 moves between non-adjacent tabs and ends on the first, checking
        // each time that the previous tab lost its marking.
        for (int tab : new int[]{1, 3, 2, 0}) {
            click(main, BOXES[tab]);
            assertChosen(main, tab);
        }
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(3); // a swipe
        assertChosen(main, 3);
    }

    /**
     * Box ids indexed by tab number in pager order; the click loop and assertChosen both index
     * this array with the same tab value.
     */
    private static final int[] BOXES = {R.id.mb_home_box, R.id.mb_sub_box, R.id.mb_doctor_box, R.id.mb_my_box};

    /**
     * For each box, the icon must come from the chooses drawable and the text colour must equal
     * tycustomer_color exactly when its index is tab; for tab 2 only the doctor box is marked. The
     * pager must also be on tab.
     */
    private static void assertChosen(MainActivity main, int tab) {
        int[] icons = {R.drawable.icon_mb_home_, R.drawable.icon_mb_sub_, R.drawable.icon_mb_doctor_, R.drawable.icon_mb_my_};
        int[] chosenIcons = {R.drawable.icon_mb_home_chooses, R.drawable.icon_mb_sub_chooses,
                R.drawable.icon_mb_doctor_chooses, R.drawable.icon_mb_my_chooses};
        int blue = ContextCompat.getColor(main, R.color.tycustomer_color);
        for (int i = 0; i < BOXES.length; i++) {
            ViewGroup box = main.findViewById(BOXES[i]);
            ImageView icon = (ImageView) box.getChildAt(0);
            assertEquals("icon of tab " + i, i == tab ? chosenIcons[i] : icons[i],
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals("text of tab " + i, i == tab, ((TextView) box.getChildAt(1)).getCurrentTextColor() == blue);
        }
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }

    @Test
    public void myPageShowsUserOpensMenuChangesProfileAndLogsOut() throws Exception {
        String mobile = newAccount("我的页用户");
        MainActivity main = signIn(mobile, PASSWORD);
        View page = myFragment(main).getView();
        // The name appears only after the user/detail reply, so the phone is read after that wait.
        waitUntil("user/detail shown", () -> "我的页用户".equals(text(page, R.id.user_name)));
        assertEquals(mobile, text(page, R.id.user_phone));
        // The six rows of item_box must open these screens in exactly this order; each check
        // consumes that start from the shadow's queue.
        Class<?>[] screens = {OrderAct.class, ArchivesAct.class, SerPeopleAct.class, AddressAct.class, AboutAct.class, ChangePwAct.class};
        ViewGroup rows = page.findViewById(R.id.item_box);
        assertEquals(screens.length, rows.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        page.findViewById(R.id.to_user_info).performClick();
        UserInfoAct info = next(main, UserInfoAct.class);
        assertEquals("我的页用户", ((EditText) info.findViewById(R.id.user_name)).getText().toString());
        pickImage(info, R.id.user_pic, "avatar.png");
        type(info, R.id.user_name, "新昵称");
        click(info, R.id.save_);
        waitUntil("profile saved", () -> "修改成功".equals(lastToast()));
        JSONObject account = AuthTest.account(mobile);
        assertEquals("新昵称", account.getString("nickname"));
        // The avatar URL only has to contain the upload path, showing the picked picture was
        // uploaded before the profile was saved.
        assertTrue(account.getString("avatarUrl"), account.getString("avatarUrl").contains("/files/upload"));
        info.finish();
        myFragment(main).onRefresh(); // pulled down
        waitUntil("new nickname shown", () -> "新昵称".equals(text(page, R.id.user_name)));

        myFragment(main).onRefresh(); // pulled again, 退出登录 tapped and the screen gone before the reply
        page.findViewById(R.id.logout).performClick();
        // The stored login user is cleared at once on logout, without waiting for any server
        // reply.
        assertNull(new UserProvider().getLoginUser());
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        new android.app.Instrumentation().callActivityOnDestroy(main); // the main screen destroyed
        deliverPendingReplies(); // the reply finds no view
        // String.valueOf lets the check pass whether canPush is stored as a boolean or as the text
        // false.
        waitUntil("push turned off", () -> "false".equals(String.valueOf(AuthTest.account(mobile).getJSONObject("device").get("canPush"))));
    }

    @Test
    public void aboutPageShowsLinkAndGoesBack() {
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        ViewGroup rows = myFragment(main).getView().findViewById(R.id.item_box);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched by their item_name label, not by position.
            if ("关于我们".equals(text(rows.getChildAt(i), R.id.item_name))) rows.getChildAt(i).performClick();
        }
        AboutAct about = next(main, AboutAct.class);
        TextView link = about.findViewById(R.id.tv_goto_web);
        assertEquals("官网：http://company.example", link.getText().toString());
        URLSpan[] urls = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertEquals("http://company.example", urls[0].getURL());
        click(about, R.id.ib_about_back);
        assertTrue(about.isFinishing());
    }

    /**
     * Returns the first MyFragment attached to MainActivity's support fragment manager, failing
     * the test when none is attached.
     */
    private static MyFragment myFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no MyFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
