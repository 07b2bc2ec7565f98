package com.brilara.tianyu.tycustomer;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/** Fresh accounts (registered over the stub's HTTP API) and list/toast waits for the care-area tests. */
public abstract class CareTestBase extends AppTestBase {

    /** Registers a new account as the server sees it and returns its mobile (password {@link #PASSWORD}). */
    static String newAccount() throws IOException {
        String mobile = "15" + String.format("%09d", new Random().nextInt(1000000000));
        post("account/sendregistercode", "mobile", mobile);
        assertEquals(0, JSON.parseObject(post("account/register", "mobile", mobile, "password", PASSWORD,
                "nickName", "新用户", "code", server.lastCode(mobile), "type", "1")).getIntValue("code"));
        return mobile;
    }

    private static String post(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Waits until the list shows exactly n rows. */
    static void waitRows(RecyclerView list, int n) {
        waitUntil(n + " rows", () -> list.getAdapter().getItemCount() == n && list.getChildCount() == n);
    }

    /** Runs the action and waits for the toast it must show. */
    static void expectToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }
}
