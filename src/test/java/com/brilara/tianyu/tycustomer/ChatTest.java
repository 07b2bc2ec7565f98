/*
 * Tests the chat tab's list and the chat screen, with the doctor played by an OkHttp WebSocket
 * that the test opens to the server's chat endpoint. newCustomer registers a customer, signs the
 * doctor in over HTTP to get doctorToken, and connects the socket. Frames reaching the doctor are
 * queued in doctorGot for doctorReceives, and sendMsg builds the frames the doctor sends. Rows are
 * read by creating and binding a fresh ViewHolder through the adapter, not from the list's
 * on-screen children, and private app state is read through field. The doctor's socket is closed
 * after each test.
 */
package com.brilara.tianyu.tycustomer;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilara.tianyu.tycustomer.beans.DBChatItemInfo;
import com.brilara.tianyu.tycustomer.ui.activities.ChatActivity;
import com.brilara.tianyu.tycustomer.ui.activities.SystemMsgActivity;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat list, and chatting with a doctor played by a WebSocket client in the test. */
public class ChatTest extends AppTestBase {
    private static final OkHttpClient http = new OkHttpClient();
    /**
     * OkHttp's listener thread adds to this queue and the test thread polls it, which the blocking
     * queue allows.
     */
    private final LinkedBlockingQueue<JSONObject> doctorGot = new LinkedBlockingQueue<>();
    /**
     * Only newCustomer sets this, so it stays null in tests that do not call it.
     */
    private WebSocket doctor;

    @After
    public void closeDoctor() {
        // Code 1000 is the WebSocket normal-closure status.
        if (doctor != null) doctor.close(1000, "");
    }

    @Test
    public void chatListShowsDoctorsThenSystemMessagesAndOpensBoth() {
        launch(ChatActivity.class).finish(); // no stored user yet: the chat opens, its socket is refused
        MainActivity main = signIn(DEMO_MOBILE, PASSWORD);
        List<String> names = chatList(main);
        // The list of names is the failure message, so a missing doctor shows what the list did
        // contain.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("王医生", "李医生")));
        // The system-message entry is expected as the last row.
        assertEquals("系统消息", names.get(names.size() - 1));
        RecyclerView rows = main.findViewById(R.id.rel_list_doctor);
        RecyclerView.ViewHolder recycled = holder(rows, names.size() - 1);
        // Binding a doctor row into the holder made for the system entry imitates a recycled view.
        rows.getAdapter().bindViewHolder(recycled, names.indexOf("王医生")); // a doctor row in the system entry's view
        SimpleDraweeView avatar = recycled.itemView.findViewById(R.id.iv_fg_doctor_item);
        // The avatar must show its drawee hierarchy's top drawable, not a drawable left over from
        // the system binding.
        assertSame(avatar.getHierarchy().getTopLevelDrawable(), avatar.getDrawable());

        tapChatListRow(main, names.size() - 1);
        SystemMsgActivity msgs = next(main, SystemMsgActivity.class);
        RecyclerView messages = msgs.findViewById(R.id.rv_system_msg);
        // Two system messages are expected, shown in the order asserted below.
        waitUntil("system messages", () -> messages.getAdapter().getItemCount() == 2);
        assertEquals("体检提醒", texts(messages, 0).get(0));
        assertEquals("欢迎使用", texts(messages, 1).get(0));

        tapChatListRow(main, names.indexOf("王医生"));
        ChatActivity chat = next(main, ChatActivity.class);
        // The chat screen's title is 保健医 rather than the doctor's name.
        assertEquals("保健医", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    @Test
    public void typedMessageReachesTheDoctorAndTheReplyShowsLive() throws Exception {
        String me = newCustomer();
        // The message is sent before the app opens the chat, so it must arrive as history rather
        // than live.
        doctorSays(me, "您好，我是王医生");
        // stored counts the messages the server has kept, so the chat opens only after the message
        // is saved.
        waitUntil("stored", () -> stored(me) == 1);
        ChatActivity chat = openChatWithWang(me);
        RecyclerView list = chat.findViewById(R.id.rel_list_chat);
        waitUntil("history", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("L:您好，我是王医生", shown(list, 0));
        assertEquals("", ((TextView) chat.findViewById(R.id.tv_chat_no_use1)).getText().toString()); // claims no empty history

        click(chat, R.id.bt_chat_send);
        // An empty send is refused locally, and no row is added.
        assertEquals("消息不能为空", lastToast());
        assertEquals(1, list.getAdapter().getItemCount());

        type(chat, R.id.et_chat, "医生，我头疼");
        click(chat, R.id.bt_chat_send);
        // The doctor's client receives the customer's frame with the mobile number as sender and
        // an empty audio field.
        JSONObject got = doctorReceives();
        assertEquals("医生，我头疼", got.getString("message"));
        assertEquals(me, got.getString("mobile"));
        assertEquals("", got.getString("audio"));

        doctor.send(JSON.toJSONString(sendMsg(me, "多喝水，注意休息", "")));
        // The doctor's reply arrives over the app's socket and appears as a third row without a
        // reload.
        waitUntil("the reply", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("L:您好，我是王医生", "R:医生，我头疼", "L:多喝水，注意休息"),
                Arrays.asList(shown(list, 0), shown(list, 1), shown(list, 2)));

        new android.app.Instrumentation().callActivityOnDestroy(chat); // leaving the chat closes its socket
        // The server's private sockets map must lose the customer's mobile key once the app's
        // socket has closed.
        waitUntil("socket closed", () -> !((java.util.Map<?, ?>) field(server, "sockets")).containsKey(me));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void voiceMessageKeepsItsLengthAndAReceivedVoicePlays() throws Exception {
        String me = newCustomer();
        ChatActivity chat = openChatWithWang(me);
        RecyclerView list = chat.findViewById(R.id.rel_list_chat);
        click(chat, R.id.chat_iv_text); // to the hold-to-talk layout
        View button = chat.findViewById(R.id.chat_btn);
        assertTrue(button.isShown());

        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)); // a quick tap sends nothing
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // Advancing the clock two seconds lets any delayed send run before the check that nothing
        // was sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, list.getAdapter().getItemCount());
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The button's private mTime is read as the recording time, and the finger is held down
        // until it reaches one second.
        waitUntil("1 s of talking", () -> (float) field(button, "mTime") >= 1.0f);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        waitUntil("the voice row", () -> list.getAdapter().getItemCount() == 1);
        DBChatItemInfo sent = ((List<DBChatItemInfo>) field(chat, "mChatsArray")).get(0);
        // In these rows, isVideo marks a voice message and getLength holds its recorded length.
        assertTrue(sent.isVideo());
        assertTrue("length " + sent.getLength(), sent.getLength() >= 1);
        assertEquals("RV:", shown(list, 0));
        // After the voice is sent, the button's audio manager must have no MediaRecorder left.
        assertNull("mic left recording", field(field(button, "mAudioManager"), "mMediaRecorder"));

        JSONObject got = doctorReceives();
        assertFalse(got.getString("audio").isEmpty());
        // The doctor sends the same audio straight back, so the reply is a voice row on the left.
        doctor.send(JSON.toJSONString(sendMsg(me, "", got.getString("audio"))));
        waitUntil("the voice reply", () -> list.getAdapter().getItemCount() == 2);
        DBChatItemInfo reply = ((List<DBChatItemInfo>) field(chat, "mChatsArray")).get(1);
        assertEquals("LV:", shown(list, 1));
        // Registering media info for the reply's file, 300 ms long with no delay, lets the player
        // prepare it and play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reply.getVideo_path()), new ShadowMediaPlayer.MediaInfo(300, 0));
        holder(list, 1).itemView.findViewById(R.id.ll_chat_left_video).performClick();
        waitUntil("played to the end", () -> "播放完毕！".equals(lastToast()));
    }

    @Test
    public void historyPagesShowOldestFirstAndOlderPagesGoOnTop() throws Exception {
        String me = newCustomer();
        // Twenty messages, m1 to m20, are stored before the chat opens.
        for (int i = 1; i <= 20; i++) doctorSays(me, "m" + i);
        waitUntil("20 stored", () -> stored(me) == 20);
        ChatActivity chat = openChatWithWang(me);
        RecyclerView list = chat.findViewById(R.id.rel_list_chat);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 15);
        // The first page holds the 15 newest messages, m6 to m20, oldest first.
        assertEquals(range(6, 20), shownAll(list));

        // SwipeRefreshLayout offers no getter for its listener, so the private field is read to
        // trigger a pull.
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener)
                field(chat.findViewById(R.id.swipRefresh_chat), "mListener");
        pull.onRefresh();
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 20);
        // The older page, m1 to m5, is inserted above the rows already shown.
        assertEquals(range(1, 20), shownAll(list));
    }

    // ------------------------------------------------------------ helpers

    private String doctorToken;

    /** A new customer (register over HTTP), whose only chats are the ones this test makes; the doctor 王医生 connected. */
    private String newCustomer() throws Exception {
        String mobile = newAccount("测试用户");
        // Signs in as the doctor account over HTTP with type "1". The data field of the reply is
        // the token used as the doctor's id.
        doctorToken = api(null, "account/login", null, "mobile", "13900000001", "password", PASSWORD, "type", "1").getString("data");
        // A one-element array lets the listener, running on another thread, mark the socket as
        // open.
        boolean[] open = {false};
        doctor = http.newWebSocket(new Request.Builder().url(server.wsUrl() + "chat/register?id=" + doctorToken).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                        open[0] = true;
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Each text frame is parsed to JSON on OkHttp's thread before it is
                        // queued.
                        doctorGot.add(JSON.parseObject(text));
                    }
                });
        waitUntil("doctor connected", () -> open[0]);
        return mobile;
    }

    private void doctorSays(String to, String text) {
        // send returns false when the frame cannot be queued, which fails the test at once.
        assertTrue(doctor.send(JSON.toJSONString(sendMsg(to, text, ""))));
    }

    private int stored(String customer) {
        // The total of chat/list with a page size of 50 counts every message stored for this
        // customer and the doctor.
        return api(doctorToken, "chat/list", "{\"pageSize\":50,\"pageNum\":1,\"mobile\":\"" + customer + "\"}")
                .getJSONObject("data").getIntValue("total");
    }

    private JSONObject sendMsg(String to, String text, String audio) {
        JSONObject m = new JSONObject();
        m.put("dataType", "sendMsg");
        m.put("fromId", doctorToken);
        m.put("toId", to);
        m.put("isBot", false);
        m.put("audio", audio);
        m.put("message", text);
        m.put("path", "");
        m.put("interval", 2);
        return m;
    }

    private JSONObject doctorReceives() {
        waitUntil("the doctor's client gets a message", () -> !doctorGot.isEmpty());
        // poll runs only after the wait has seen the queue non-empty, so it returns a frame in
        // arrival order.
        return doctorGot.poll();
    }

    /** Signs in as the customer, opens the chat tab and taps 王医生; waits for the app's socket. */
    private ChatActivity openChatWithWang(String mobile) {
        MainActivity main = signIn(mobile, PASSWORD);
        tapChatListRow(main, chatList(main).indexOf("王医生"));
        ChatActivity chat = next(main, ChatActivity.class);
        // The private field holds the app's socket manager. String.valueOf turns a null field into
        // "null", which is what the wait rejects.
        waitUntil("chat socket open", () -> !"null".equals(String.valueOf(field(chat, "wsConnectionManager"))));
        return chat;
    }

    private static List<String> chatList(MainActivity main) {
        // Switches to the doctor tab, whose list loads from the server.
        click(main, R.id.mb_doctor_box);
        RecyclerView rows = main.findViewById(R.id.rel_list_doctor);
        waitUntil("chat list", () -> rows.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        // The first non-empty text in each built row is taken as the entry's name.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(texts(rows, i).get(0));
        return names;
    }

    private static void tapChatListRow(MainActivity main, int position) {
        // The click runs the listener set while binding. A true result means one was set for this
        // position.
        assertTrue(holder(main.findViewById(R.id.rel_list_doctor), position).itemView.performClick());
    }

    /** The row as the adapter builds it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        RecyclerView.Adapter a = rv.getAdapter();
        // A new holder is made on every call, so reading a row does not depend on layout or
        // scrolling.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h;
    }

    private static List<String> texts(RecyclerView rv, int position) {
        List<String> out = new ArrayList<>();
        collect(holder(rv, position).itemView, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Walks the views depth first and collects only non-empty texts, in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The visible bubble of a chat row: L/R side, V for voice, and its text. */
    private static String shown(RecyclerView list, int position) {
        View row = holder(list, position).itemView;
        int[][] bubbles = {{R.id.rl_chat_item_left_my, R.id.tv_chat_left_text}, {R.id.rl_chat_item_right_my, R.id.tv_chat_right},
                {R.id.rl_item_chat_video_left, R.id.tv_chat_left_video_text}, {R.id.rl_chat_item_right_video, R.id.tv_chat_right_video_text}};
        String[] kinds = {"L:", "R:", "LV:", "RV:"};
        String out = "";
        // Every visible bubble adds its prefix and text. For example, a visible right voice bubble
        // with no text gives "RV:".
        for (int i = 0; i < 4; i++)
            if (row.findViewById(bubbles[i][0]).getVisibility() == View.VISIBLE)
                out += kinds[i] + ((TextView) row.findViewById(bubbles[i][1])).getText();
        return out;
    }

    private static List<String> shownAll(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(shown(list, i));
        return out;
    }

    private static List<String> range(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) out.add("L:m" + i);
        return out;
    }

    private static MotionEvent touch(int action) {
        // Builds an event at point (10, 10) stamped with the current uptime. The caller must pass
        // DOWN and then UP.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    private static Object field(Object o, String name) {
        // Walks the class and its superclasses, because the field may be declared on a parent. If
        // no class declares it, IllegalArgumentException is thrown.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
