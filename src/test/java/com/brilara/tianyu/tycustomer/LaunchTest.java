package com.brilara.tianyu.tycustomer;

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
}
