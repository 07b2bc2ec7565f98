/*
 * Static helpers that build explicit Intents for the app's screens and start them from a caller
 * Activity. Some methods start the screen plainly. Others use startActivityForResult, so any
 * result the screen sets comes back to the caller's onActivityResult under the requestCode passed
 * in. Several put a flag or data extra under a literal string key such as getAddressInfo,
 * getSerPeople, USER_IMAGE or edit_data.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.brilara.tianyu.tycustomer.ui.address.AddAddressAct;
import com.brilara.tianyu.tycustomer.ui.address.AddressAct;
import com.brilara.tianyu.tycustomer.ui.login.ChangePwAct;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;
import com.brilara.tianyu.tycustomer.ui.login.RegisterAct;
import com.brilara.tianyu.tycustomer.ui.main.MainActivity;
import com.brilara.tianyu.tycustomer.ui.serpeople.AddSerPeopleAct;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleAct;
import com.brilara.tianyu.tycustomer.ui.serpeople.SerPeopleInfo;
import com.brilara.tianyu.tycustomer.ui.user.UserInfoAct;

public class Router {
    /**
     * 打开主界面
     *
     * @param act
     */
    public static void openMainAct(Activity act) {
        Intent intent = new Intent(act, MainActivity.class);
        act.startActivity(intent);
    }

    /**
     * 打开登录界面
     *
     * @param act
     */
    public static void openLoginAct(Activity act) {
        Intent intent = new Intent(act, LoginAct.class);
        act.startActivity(intent);
    }

    /**
     * 打开 注册界面
     *
     * @param act
     */
    public static void openRegisterAct(Activity act) {
        Intent intent = new Intent(act, RegisterAct.class);
        act.startActivity(intent);
    }

    /**
     * 打开 修改密码界面
     *
     * @param act
     */
    public static void openChangePWAct(Activity act) {
        Intent intent = new Intent(act, ChangePwAct.class);
        act.startActivity(intent);
    }

    /**
     * 打开接受地址界面
     *
     * @param act
     */
    public static void openAddressAct(Activity act) {
        Intent intent = new Intent(act, AddressAct.class);
        act.startActivity(intent);
    }

    /**
     * 打开接受地址界面，并返回所选地址
     *
     * @param confirmOrderAct
     */
    public static void openAddressGetAddressInfo(Activity confirmOrderAct, int requestCode) {
        // Putting getAddressInfo with value 1 is the only thing that sets this launch apart from
        // openAddressAct. Any result AddressAct sets returns to confirmOrderAct under requestCode.
        Intent intent = new Intent(confirmOrderAct, AddressAct.class);
        intent.putExtra("getAddressInfo", 1);
        confirmOrderAct.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开添加地址界面，并返回地址信息
     *
     * @param confirmOrderAct
     * @param requestCode
     */
    public static void openAddAddressGetAddressInfo(Activity confirmOrderAct, int requestCode) {
        Intent intent = new Intent(confirmOrderAct, AddAddressAct.class);
        // Uses the same getAddressInfo flag of 1 as openAddressGetAddressInfo, but aims it at
        // AddAddressAct.
        intent.putExtra("getAddressInfo", 1);
        confirmOrderAct.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开用户信息界面
     *
     * @param act
     */
    public static void openUserInfoAct(Activity act, String userImage) {
        Intent intent = new Intent(act, UserInfoAct.class);
        // userImage is put under the key USER_IMAGE as given, including when it is null.
        intent.putExtra("USER_IMAGE", userImage);
        act.startActivity(intent);
    }

    /**
     * 打开新增加收货地址界面
     *
     * @param act
     */
    public static void openAddAddressAct(Activity act) {
        Intent intent = new Intent(act, AddAddressAct.class);
        act.startActivity(intent);
    }

    /**
     * 打开被服务人列表，并返回所选被服务人
     *
     * @param act
     */
    public static void openSerPeopleAct(Activity act, int requestCode) {
        Intent intent = new Intent(act, SerPeopleAct.class);
        // Setting getSerPeople to 1 separates this launch from any plain start of SerPeopleAct.
        // The reply reaches act's onActivityResult under requestCode.
        intent.putExtra("getSerPeople", 1);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开添加被服务人界面
     *
     * @param act
     */
    public static void openAddSerPeopleAct(Activity act) {
        Intent intent = new Intent(act, AddSerPeopleAct.class);
        act.startActivity(intent);
    }

    /**
     * 打开添加被服务人界面,并且传数据过去
     *
     * @param act
     */
    public static void openAddSerPeopleActAndData(Activity act, SerPeopleInfo serPeopleInfo) {
        Intent intent = new Intent(act, AddSerPeopleAct.class);
        // serPeopleInfo travels whole under edit_data, so SerPeopleInfo has to be Serializable or
        // Parcelable for a putExtra overload to accept it.
        intent.putExtra("edit_data", serPeopleInfo);
        act.startActivity(intent);
    }


    /**
     * Opens the image picker library's grid screen for a result; whatever it returns arrives at
     * activity's onActivityResult under requestCode.
     */
    public static void openImageAct(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
