package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brilara.tianyu.tycustomer.stubserver.StubBackend;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system's part for the app under Robolectric: the stub backend on loopback, permissions,
 * starting the activities the app asks for, and idling the main looper while replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String DEMO_MOBILE = "13800000000";
    public static final String PASSWORD = "123456";
    /** one backend for the whole run: UrlManager reads its address once */
    protected static StubBackend server;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = StubBackend.start();
            System.setProperty("tycustomer.base.url", server.baseUrl());
            System.setProperty("tycustomer.ws.url", server.wsUrl());
        }
        // a new process: the app's statics start empty
        com.brilara.tianyu.tycustomer.common.GlobalConfig.mUserEntity = null;
        com.brilara.tianyu.tycustomer.tool.permission.PermissionUtil.getInstance().destory();
        java.lang.reflect.Field preferences =
                com.brilara.tianyu.tycustomer.tool.SharedPreferencesUitl.class.getDeclaredField("sharedPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /** Replies still on their way are delivered within the test that asked for them. */
    @After
    public void deliverPendingReplies() {
        okhttp3.Dispatcher dispatcher = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("pending replies", () -> dispatcher.runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (and its clock) until the condition holds, failing after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Grants what the activity asked for and delivers the result, as the system would. */
    public static void grantRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Launches the activity that {@code from} started, failing if it started another or none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(intent.toString(), expected.getName(), String.valueOf(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("clickable " + activity.getResources().getResourceEntryName(id), view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the view as a user can: only where it lies wholly on the screen (needs native graphics to measure text). */
    public static void tapOnScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("wholly on screen", view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the view that opens the image picker and answers for the picker with one picture of that name. */
    public static void pickImage(Activity activity, int id, String name) throws java.io.IOException {
        click(activity, id);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        java.io.File picture = new java.io.File(activity.getFilesDir(), name);
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = picture.getPath();
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(picker.intent, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the backend replacement straight over HTTP: a form, or a JSON body when json is given. */
    public static com.alibaba.fastjson.JSONObject api(String token, String route, String json, String... form) {
        okhttp3.RequestBody body;
        if (json != null) {
            body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        } else {
            okhttp3.FormBody.Builder fields = new okhttp3.FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) fields.add(form[i], form[i + 1]);
            body = fields.build();
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(server.baseUrl() + route).post(body);
        if (token != null) request.header("token", token);
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From now on the app's requests get this body with status 200 instead of the server's answer; null: no network. */
    public static void answerAll(String body) {
        okhttp3.OkHttpClient client = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        com.lzy.okgo.OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (body == null) throw new java.io.IOException("no network");
            return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200)
                    .message("OK").body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/html"), body)).build();
        }).build());
    }

    public static String randomMobile() {
        return String.format("1%010d", java.util.concurrent.ThreadLocalRandom.current().nextLong(10_000_000_000L));
    }

    /** A new account made straight on the server (password {@link #PASSWORD}), for tests that change an account's state. */
    public static String newAccount(String nickname) {
        String mobile = randomMobile();
        api(null, "account/sendregistercode", null, "mobile", mobile);
        org.junit.Assert.assertEquals(0, api(null, "account/register", null, "mobile", mobile, "password", PASSWORD,
                "nickName", nickname, "code", server.lastCode(mobile), "type", "1").getIntValue("code"));
        return mobile;
    }

    /** Signs in from LoginAct as a user would and returns the main screen it opens. */
    public static MainActivity signIn(String mobile, String password) {
        LoginAct login = launch(LoginAct.class);
        type(login, R.id.user_account, mobile);
        type(login, R.id.user_password, password);
        click(login, R.id.login);
        return next(login, MainActivity.class);
    }
}
