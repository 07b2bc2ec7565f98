/*
 * Exercises signing in, registering, changing the password and reporting the push id against the
 * test server held in `server`, and reads outcomes from toasts through lastToast. A successful
 * sign-in is confirmed in the user stored by UserProvider and in the token being set both as a
 * common header and as a common parameter on OkGo. The registration and password tests take the
 * sent code from the server through lastCode and follow the code button's countdown. account()
 * reads the server's private user map by reflection and returns a JSON copy of one entry.
 */
package com.brilara.tianyu.tycustomer;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilara.tianyu.tycustomer.common.GlobalConfig;
import com.brilara.tianyu.tycustomer.db.UserProvider;
import com.brilara.tianyu.tycustomer.db.entity.UserEntity;
import com.brilara.tianyu.tycustomer.stubserver.StubBackend;
import com.brilara.tianyu.tycustomer.ui.login.ChangePwAct;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;
import com.brilara.tianyu.tycustomer.ui.login.RegisterAct;
import com.brilara.tianyu.tycustomer.ui.login.UserAgreementActivity;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register, change password, push registration and their field checks. */
public class AuthTest extends AppTestBase {

    @Test
    public void signInRefusesEmptyAndWrongThenStoresUserAndToken() {
        LoginAct login = launch(LoginAct.class);
        type(login, R.id.user_account, DEMO_MOBILE);
        click(login, R.id.login);
        // No wait is needed here because the empty check runs before any request is sent.
        assertEquals("账号或密码不能为空", lastToast());
        type(login, R.id.user_password, "wrong-password");
        click(login, R.id.login);
        // A wrong password reaches the server, so this waits for the server's description to
        // appear as a toast.
        waitUntil("the server's desc", () -> "账号或密码错误".equals(lastToast()));
        // A refused sign-in must not start any activity.
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.user_password, PASSWORD);
        click(login, R.id.login);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        UserEntity stored = new UserProvider().getLoginUser();
        assertEquals(DEMO_MOBILE, stored.getMobile());
        assertFalse(stored.getToken().isEmpty());
        // The stored token is attached to every OkGo request both as a header and as a URL
        // parameter, and both must match it.
        assertEquals(stored.getToken(), OkGo.getInstance().getCommonHeaders().headersMap.get("token"));
        assertEquals(stored.getToken(), OkGo.getInstance().getCommonParams().urlParamsMap.get("token"));
    }

    @Test
    public void registerWithCodeCountdownAgreementAndSignIn() {
        // frames only as the clock is moved: otherwise idling runs the 60 s countdown to its end at once
        ShadowChoreographer.setPaused(true);
        LoginAct login = launch(LoginAct.class);
        click(login, R.id.jump_register);
        RegisterAct register = next(login, RegisterAct.class);
        click(register, R.id.tv_register_agreement);
        UserAgreementActivity agreement = next(register, UserAgreementActivity.class);
        // The agreement page is the user_agreement.html file loaded from the app's assets.
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        click(agreement, R.id.ib_user_agreement_back);
        assertTrue(agreement.isFinishing());

        String mobile = randomMobile();
        type(register, R.id.user_phone, mobile);
        click(register, R.id.get_sms_code);
        TextView getCode = register.findViewById(R.id.get_sms_code);
        // During the countdown the button shows seconds followed by S, for example "59S", and is
        // not clickable.
        waitUntil("the countdown", () -> getCode.getText().toString().matches("\\d+S"));
        assertEquals("验证码已发送", lastToast());
        assertFalse(getCode.isClickable());
        String code = server.lastCode(mobile);
        // With frames paused, only this 61-second advance of the main looper lets the 60-second
        // countdown run out and restore the button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(register, R.id.sms_code, code);
        type(register, R.id.user_account, "注册用户");
        type(register, R.id.user_password, PASSWORD);
        // The checkbox is toggled directly because no listener reacts to it.
        register.findViewById(R.id.is_read_user_book).performClick(); // the box has no listener
        assertTrue(((CheckBox) register.findViewById(R.id.is_read_user_book)).isChecked());
        click(register, R.id.register);
        // Registration finishes the screen only after the server's reply, so this waits for it.
        waitUntil("registered", register::isFinishing);
        assertEquals("注册成功", lastToast());
        // Signing in with the new number and password confirms that the account was created.
        signIn(mobile, PASSWORD);
    }

    @Test
    public void changePasswordRefusesMismatchAndNewPasswordSignsIn() throws Exception {
        // newAccount registers the account over HTTP and returns its mobile number.
        String mobile = newAccount("改密用户");
        LoginAct login = launch(LoginAct.class);
        click(login, R.id.jump_change_password);
        ChangePwAct change = next(login, ChangePwAct.class);
        type(change, R.id.user_phone, mobile);
        click(change, R.id.get_sms_code);
        waitUntil("the code sent", () -> "验证码已发送".equals(lastToast()));
        type(change, R.id.sms_code, server.lastCode(mobile));
        type(change, R.id.user_password, "654321");
        type(change, R.id.user_password_2, "654322");
        click(change, R.id.register);
        // The mismatch is caught locally, so the toast is already there and the screen stays open.
        assertEquals("两次密码不一样", lastToast());
        type(change, R.id.user_password_2, "654321");
        click(change, R.id.register);
        waitUntil("changed", change::isFinishing);
        assertEquals("密码修改成功", lastToast());

        type(login, R.id.user_account, mobile);
        type(login, R.id.user_password, PASSWORD);
        click(login, R.id.login);
        // Once the password has changed, the old password must be refused by the server.
        waitUntil("old password refused", () -> "账号或密码错误".equals(lastToast()));
        signIn(mobile, "654321");
    }

    @Test
    public void registerAndChangePasswordFieldChecks() {
        RegisterAct register = launch(RegisterAct.class);
        click(register, R.id.get_sms_code);
        // Asking for a code with no number is refused before any request is sent.
        assertEquals("请输入手机号", lastToast());
        type(register, R.id.user_phone, randomMobile());
        type(register, R.id.user_account, "昵称");
        type(register, R.id.user_password, PASSWORD);
        click(register, R.id.register);
        // The missing code is reported first, before the unchecked agreement.
        assertEquals("请填写完整信息", lastToast());
        type(register, R.id.sms_code, "000000");
        click(register, R.id.register);
        assertEquals("请仔细阅读并勾选用户协议！", lastToast());
        register.findViewById(R.id.is_read_user_book).performClick();
        click(register, R.id.register);
        // Once every local check passes, the server refuses the code 000000.
        waitUntil("wrong code refused", () -> "验证码错误".equals(lastToast()));
        assertFalse(register.isFinishing());

        ChangePwAct change = launch(ChangePwAct.class);
        type(change, R.id.user_phone, randomMobile());
        click(change, R.id.get_sms_code);
        waitUntil("unknown mobile refused", () -> "该手机号未注册".equals(lastToast()));
        // A refused code request must not start the countdown.
        assertEquals("获取验证码", ((TextView) change.findViewById(R.id.get_sms_code)).getText().toString());
        type(change, R.id.user_password, PASSWORD);
        type(change, R.id.user_password_2, PASSWORD);
        click(change, R.id.register);
        // With both passwords filled in but no code, the form is still incomplete.
        assertEquals("请填写完整信息", lastToast());
    }

    @Test
    public void codeRequestsSurviveAReplyThatIsNoJson() {
        // answerAll makes every reply an HTML page. Both code screens must show the data error
        // toast instead of failing on the parse.
        answerAll("<html><body>502 Bad Gateway</body></html>");
        RegisterAct register = launch(RegisterAct.class);
        type(register, R.id.user_phone, randomMobile());
        click(register, R.id.get_sms_code);
        waitUntil("register: the error shown", () -> "访问数据出错！！".equals(lastToast()));
        ChangePwAct change = launch(ChangePwAct.class);
        type(change, R.id.user_phone, randomMobile());
        // Clearing the toasts makes the wait below match the second screen's toast and not the one
        // left by the first screen.
        ShadowToast.reset();
        click(change, R.id.get_sms_code);
        waitUntil("change password: the error shown", () -> "访问数据出错！！".equals(lastToast()));
    }

    @Test
    public void pushRegistrationIdReachesServerOnSignIn() throws Exception {
        String id = GlobalConfig.getRegistration_Id();
        // The id kept in GlobalConfig must be the one that JPush reports for the application.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), id);
        String mobile = newAccount("推送用户");
        // A newly registered account has no device entry until it signs in.
        assertNull(account(mobile).get("device"));
        signIn(mobile, PASSWORD);
        // Signing in reports the device asynchronously, so the account is polled until the entry
        // appears.
        waitUntil("device reported", () -> account(mobile).containsKey("device"));
        JSONObject device = account(mobile).getJSONObject("device");
        assertEquals(id, device.getString("registrationId"));
        assertEquals("android", device.getString("platform"));
        assertEquals("true", device.getString("canPush"));
    }

    /** A copy of the account as the server keeps it (the server exposes no call for device info). */
    static JSONObject account(String mobile) {
        try {
            // Reads StubBackend's private api field and then that object's users map, both by
            // reflection.
            Field apiField = StubBackend.class.getDeclaredField("api");
            apiField.setAccessible(true);
            Object api = apiField.get(server);
            Field users = api.getClass().getDeclaredField("users");
            users.setAccessible(true);
            // The read holds api's monitor, so it cannot overlap any change that the server makes
            // while holding the same lock.
            synchronized (api) {
                // Serialising the entry and parsing it back gives a JSONObject detached from the
                // server's own object.
                return JSON.parseObject(JSON.toJSONString(((Map<?, ?>) users.get(api)).get(mobile)));
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes an unchecked failure of the calling test.
            throw new IllegalStateException(e);
        }
    }
}
