/*
 * Hosts the four main pages in a ViewPager driven by a bottom bar and keeps the chat badge in step
 * with two counts: the push count held in GlobalConfig and the unread system message count kept
 * here. Each onResume refetches the system count and posts it on the bus. Events from the chat and
 * the doctor list change one side or the other, and each count change ends in showChatCount. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.brilara.tianyu.tycustomer.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.beans.YsxyFinish;
import com.brilara.tianyu.tycustomer.common.BaseAct;
import com.brilara.tianyu.tycustomer.common.GlobalConfig;
import com.brilara.tianyu.tycustomer.events.DoctorListItemClickEvent;
import com.brilara.tianyu.tycustomer.events.NotificationEvent;
import com.brilara.tianyu.tycustomer.events.SystemMsgEvent;
import com.brilara.tianyu.tycustomer.net.NetActionXMG;
import com.brilara.tianyu.tycustomer.net.NetCode;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.SharedPreferencesUitl;
import com.brilara.tianyu.tycustomer.ui.dialog.YsxyDialog;
import com.brilara.tianyu.tycustomer.ui.main.frag.DoctorJavaFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.HomeFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.MyFragment;
import com.brilara.tianyu.tycustomer.ui.main.frag.SubFra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主界面：四个选项卡（首页、预约、保健医、我的）+ 底部栏 + 聊天角标 tv_chat_count。
 * 角标 = 推送聊天条数（GlobalConfig.notifactionCount）+ 未读系统消息条数（/message/unread 的 data，整数）。
 */
public class MainActivity extends BaseAct implements OnMainBottomBarItemClick {

    private ViewPager viewPager;
    private TextView tvChatCount;
    private MainBottomBar mainBottomBar;
    /**
     * Created once per activity instance and handed to the adapter by index, so this order must
     * match itemClick's 0..3 mapping.
     */
    private final Fragment[] fragments = {new HomeFragment(), new SubFra(), new DoctorJavaFragment(), new MyFragment()};
    /**
     * Replaced only by a successful server reply or by the doctor list event.
     */
    private int systemMsgCount = 0;//未读系统消息条数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 先设置布局：DoctorJavaFragment 在 onCreateView 里从本界面找 tv_chat_count
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        tvChatCount = findViewById(R.id.tv_chat_count);
        viewPager = findViewById(R.id.main_vp);
        // 四页常驻，来回切换时不会销毁碎片的视图
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when the fragment manager holds no fragment for
                // that position, so after recreation it uses the restored ones instead.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        View bar = findViewById(R.id.mb_box);
        // init wires the bar to the pager with this activity as click handler; the home box is
        // then marked selected to match page 0.
        mainBottomBar = new MainBottomBar().init(bar, viewPager, this);
        mainBottomBar.changeBarStatus(bar.findViewById(R.id.mb_home_box));

        // 首次运行：隐私协议弹窗，点同意才记下 isFirst；返回键时弹窗发 YsxyFinish
        if (SharedPreferencesUitl.getIntData(this, "isFirst", 0) == 0) {
            YsxyDialog ysxyDialog = new YsxyDialog(this);
            ysxyDialog.setCancelable(false);
            ysxyDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A count changed while another screen was in front is refreshed when this one returns.
        getSystemMsgNoRead();
    }

    @Override
    public void itemClick(View iv) {
        switch (iv.getId()) {
            case R.id.mb_home_box:
                // Passing false switches pages without the swipe animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.mb_sub_box:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.mb_doctor_box:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.mb_my_box:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * 未读系统消息条数：{code:0, data:<int>}
     */
    private void getSystemMsgNoRead() {
        // The request is tagged by its path, so OkGo can cancel it by that tag.
        OkGo.<String>get(UrlManager.getUrl(NetActionXMG.system_msg_no_read.childUrl))
                .tag(NetActionXMG.system_msg_no_read.childUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any other code leaves the old count; a body that does not parse, or
                            // lacks code, throws into the catch and changes nothing.
                            if (jsonObject.getInt("code") == NetCode.success.netCode) {
                                // optInt falls back to 0 when data is absent or cannot be read as
                                // a number, so {code:0} gives 0 and hides the badge unless there
                                // are pushes.
                                systemMsgCount = jsonObject.optInt("data", 0);
                                // The fresh count goes on the bus before the badge is redrawn.
                                EventBus.getDefault().post(new SystemMsgEvent(systemMsgCount));
                                showChatCount(GlobalConfig.getNotifactionCount() + systemMsgCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showChatCount(int count) {
        // Zero or a negative sum hides the badge; for example 2 pushes plus 3 system messages
        // shows 5.
        if (count > 0) {
            tvChatCount.setText(String.valueOf(count));
            tvChatCount.setVisibility(View.VISIBLE);
        } else {
            tvChatCount.setText("");
            tvChatCount.setVisibility(View.GONE);
        }
    }

    /**
     * ChatActivity 在后台收到消息时发出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        // The push count is accumulated in GlobalConfig, not in this activity.
        GlobalConfig.setNotifactionCount(GlobalConfig.getNotifactionCount() + event.count);
        showChatCount(GlobalConfig.getNotifactionCount() + systemMsgCount);
    }

    /**
     * DoctorJavaFragment 点了列表项：count 为剩下的条数。
     * 点聊天项时它已把推送条数清零，剩下的是系统消息；点系统消息时剩下的是推送条数。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorListItemClickEvent(DoctorListItemClickEvent event) {
        // Recovers the system part from the remaining total: with 4 remaining and 1 push left,
        // systemMsgCount becomes 3; max keeps it at 0 when the pushes exceed the total.
        systemMsgCount = Math.max(0, event.count - GlobalConfig.getNotifactionCount());
        // The badge shows the count exactly as sent, without recomputing it.
        showChatCount(event.count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYsxyFinish(YsxyFinish ysxyFinish) {
        // The first-run flag stays unset, so the privacy dialog appears again on the next launch.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
