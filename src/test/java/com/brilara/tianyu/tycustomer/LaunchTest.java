/*
 * Drives the launch screen InitAct under three stored-login states and checks which screen follows
 * once its permissions are granted. With nothing stored it reaches the login form. After an
 * earlier sign-in it reaches the main screen. For a user row written straight into the local
 * store, it reaches the main screen while the server answers, but the login form after
 * answerAll(null).
 */
package com.brilara.tianyu.tycustomer;

import com.brilara.tianyu.tycustomer.db.UserProvider;
import com.brilara.tianyu.tycustomer.db.entity.UserEntity;
import com.brilara.tianyu.tycustomer.ui.InitAct;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchWithoutStoredUserReachesLogin() {
        InitAct init = launch(InitAct.class);
        grantRequestedPermissions(init);
        LoginAct login = next(init, LoginAct.class);
        assertNotNull(login.findViewById(R.id.login));
        assertTrue(login.findViewById(R.id.user_account).isShown());
    }

    @Test
    public void launchWithStoredUserRechecksAndOpensMain() {
        signIn(DEMO_MOBILE, PASSWORD).finish();
        InitAct init = launch(InitAct.class);
        grantRequestedPermissions(init);
        next(init, MainActivity.class);
    }

    @Test
    public void storedLoginReportsTheDeviceAtLaunchAndOpensLoginWithoutNetwork() {
        String mobile = newAccount("启动用户");
        UserEntity user = new UserEntity();
        user.setIsLogin(1);
        user.setMobile(mobile);
        user.setPassword(PASSWORD);
        // The token comes from calling account/login through the server API, so the stored row
        // matches a sign-in made without LoginAct.
        user.setToken(api(null, "account/login", null, "mobile", mobile, "password", PASSWORD, "type", "1").getString("data"));
        new UserProvider().addOne(user); // stored as an earlier sign-in left it, device not yet reported
        InitAct init = launch(InitAct.class);
        grantRequestedPermissions(init);
        next(init, MainActivity.class);
        // Passes once the server's account record has a device entry, which InitAct must have sent
        // during this launch.
        waitUntil("device reported", () -> AuthTest.account(mobile).containsKey("device"));

        answerAll(null);
        InitAct offline = launch(InitAct.class);
        grantRequestedPermissions(offline);
        next(offline, LoginAct.class);
    }
}
