/*
 * Appointment form for one service, which arrives as the "info" extra. onCreate builds the time
 * picker, finds and wires the views, and then fetches the product's booking settings. That
 * response hides the sections the service does not need and sets the mIs*Must flags and mPreDay,
 * which later checks read. A picked time goes through getDateToString, which enforces the advance
 * days and the allowed hours. Each chosen file is uploaded, kept in mDatalist and redrawn by
 * showAddFileView. Submitting runs checkvalue and then PostSub, which posts JSON and closes the
 * screen when the server returns the success code.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.common.BaseAct;
import com.brilara.tianyu.tycustomer.net.NetActionXD;
import com.brilara.tianyu.tycustomer.net.NetCode;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.activities.subentity.NetSubInfoBody;
import com.brilara.tianyu.tycustomer.ui.activities.subentity.NetSubInfoData;
import com.brilara.tianyu.tycustomer.ui.activities.subentity.NetSubUpBody;
import com.brilara.tianyu.tycustomer.ui.activities.subentity.NetSubUpData;
import com.brilara.tianyu.tycustomer.ui.main.frag.entity.SubNetServiceInfos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SubActivity extends BaseAct implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDateSetListener {

    private static final String TAG = "SubActivity";
    RelativeLayout v_time, v_bqzs;
    LinearLayout v_user, v_type, v_file, lin_box;
    EditText ed_time, ed_desc;
    ImageView iv_time;
    private ImageView ivBack;
    TextView tv_addbl, tv_num;
    RadioGroup radio_user, radio_type;
    Button btn;
    TimePickerDialog mDialogAll;
    Calendar mCalendar;
    Context mContext;
    /**
     * Sent as appointDate. It is set by onDateSet, or to a fixed value when the service needs no
     * time.
     */
    String mTime = "";
    String mBqzs = "";
    /**
     * Uploaded attachments in upload order; it feeds both the file list on screen and
     * caseAppendagePath.
     */
    ArrayList<NetSubUpData> mDatalist = new ArrayList<>();
    /**
     * Defaults match the radio buttons that InitView checks, sub_my_btn and sub_type_line, so the
     * values agree before any change.
     */
    boolean mSubisSelf = true;
    String mSubType = "线下（面对面）";
    String mSubPath = "";
    /**
     * All three stay required until getSubinfo's response turns some off, so a failed fetch leaves
     * every section mandatory.
     */
    boolean mIsTimeMust = true;
    boolean mIsBqzsMust = true;
    boolean mIsFileMust = true;
    /**
     * Minimum number of calendar days ahead; it stays 0 unless the service needs a time.
     */
    int mPreDay = 0;
    /**
     * Same pattern that TimeisAfterNow parses, so a time shown in ed_time parses back to the same
     * minute.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subfwd);
        // getSubinfo and PostSub both read ids from this object, so the starting intent must carry
        // it.
        mSubNetServiceInfos = (SubNetServiceInfos) getIntent().getSerializableExtra("info");
        initDataPicker();
        InitView();
        // Runs last because its callback changes the views that InitView found.
        getSubinfo();
    }

    SubNetServiceInfos mSubNetServiceInfos;

    //预约时间选择器，可选范围为当前时间起两年内
    private void initDataPicker() {
        // Two years is 63,072,000,000 ms.
        long twoYears = DateUtils.DAY_IN_MILLIS * 365 * 2;
        // Bounds are taken from the clock once, in onCreate: the earliest choice is now and the
        // latest is now plus two years.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择预约时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("点")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + twoYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

    }

    private void InitView() {
        mContext = this;
        mCalendar = Calendar.getInstance();
        v_time = findViewById(R.id.view_time);
        v_user = findViewById(R.id.view_user);
        v_type = findViewById(R.id.view_type);
        v_file = findViewById(R.id.view_file);
        v_bqzs = findViewById(R.id.view_bqzs);

        ed_time = findViewById(R.id.sub_time);
        ed_desc = findViewById(R.id.sub_desc);
        iv_time = findViewById(R.id.sub_check_time);
        tv_addbl = findViewById(R.id.sub_add_bl);
        tv_num = findViewById(R.id.sub_num);
        btn = findViewById(R.id.sub_ok);
        lin_box = findViewById(R.id.sub_bl_box);

        radio_user = findViewById(R.id.sub_user_radio);
        radio_type = findViewById(R.id.sub_type_radio);
        // The defaults are checked before the listeners are attached below, so they do not fire
        // onCheckedChanged.
        radio_user.check(R.id.sub_my_btn);
        radio_type.check(R.id.sub_type_line);

        ivBack = findViewById(R.id.iv_base_back);
        // One onClick handles back, the time icon, adding a file and submit, choosing by view id.
        ivBack.setOnClickListener(this);
        radio_user.setOnCheckedChangeListener(this);
        radio_type.setOnCheckedChangeListener(this);

        iv_time.setOnClickListener(this);
        tv_addbl.setOnClickListener(this);
        btn.setOnClickListener(this);
        ed_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 150, e.g. "42/150"; nothing here limits the
                // length itself.
                tv_num.setText(editable.length() + "/150");
            }
        });
    }

    private void getSubinfo() {
        // The product id is appended directly to the action URL.
        OkGo.<String>get(UrlManager.getUrl(NetActionXD.getsubinfo.childUrl) + mSubNetServiceInfos.getProductId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.d(TAG, "onSuccess: " + body);
                NetSubInfoBody netSubInfoBody = JSON.parseObject(body, NetSubInfoBody.class);
                NetSubInfoData data = netSubInfoBody.getData();
                // A service with no time hides the time row, stores a fixed time for appointDate,
                // and drops both the time requirement and the advance days.
                if (!data.isNeedTimeOfAppointment()) {
                    v_time.setVisibility(View.GONE);
                    mTime = "2019-10-10 11:11";
                    mIsTimeMust = false;
                    mPreDay = 0;
                } else {
                    mPreDay = data.getPreDayOfAppointment();
                }
                // When the service is not for family use, the chooser is hidden and the booking is
                // forced to the user themself.
                if (!data.isUsedByFamily()) {
                    v_user.setVisibility(View.GONE);
                    mSubisSelf = true;
                }
                // The type row stays only when the server says "需要"; when it is hidden, mSubType
                // keeps its offline default.
                if (!data.getConsultationType().equals("需要")) {
                    v_type.setVisibility(View.GONE);
                }
                // With no attachment needed, "无" becomes the path placeholder and the upload check
                // is skipped.
                if (!data.isNeedCaseAppendage()) {
                    v_file.setVisibility(View.GONE);
                    mSubPath = "无";
                    mIsFileMust = false;
                }
                if (!data.isNeedConditionComplaint()) {
                    v_bqzs.setVisibility(View.GONE);
                    mBqzs = "无";
                    mIsBqzsMust = false;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // Only the default handling runs, so the form keeps every section and requirement.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * Matched in onActivityResult to recognise the file picker's result.
     */
    private static final int FILE_SELECT_CODE = 0;

    private void chooseFile() {
        // Accepts any MIME type, restricted to openable content, and shown through a chooser.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is only logged; super is still called for every result.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case FILE_SELECT_CODE:
                    Uri uri = data.getData();
                    Log.i("sub", "------->" + uri.getPath());
                    // Turns the returned content URI into a file path for upload.
                    String path = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
                    Log.i("sub", "aaa ------->" + path);
                    // A successful upload appends the item parsed from the server reply and
                    // redraws the list; a failure is only logged, so nothing is added.
                    upload("1", path, new OnUpFileListener() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("sub", "onSuccess" + result);
                            NetSubUpBody netSubUpBody = JSON.parseObject(result, NetSubUpBody.class);
                            mDatalist.add(netSubUpBody.getData());
                            showAddFileView();
                        }

                        @Override
                        public void onErr() {
                            Log.d("sub", "onErr");
                        }

                        @Override
                        public void onFinish() {
                            Log.d("sub", "onFinish");
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            Log.e("sub", "onActivityResult() error, resultCode: " + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void showAddFileView() {
        // The list is always rebuilt in full from mDatalist, which is why deleting an item simply
        // calls this method again.
        if (lin_box.getChildCount() > 0) {
            lin_box.removeAllViews();
        }

        for (int i = 0; i < mDatalist.size(); i++) {
            View itemView = View.inflate(mContext, R.layout.item_sub_addfile, null);
            TextView tv_name = itemView.findViewById(R.id.tv_sub_name);
            ImageView iv_dele = itemView.findViewById(R.id.iv_sub_dele);
            tv_name.setText(mDatalist.get(i).getName());
            // The tag holds the item itself, so the delete handler knows which entry to remove.
            iv_dele.setTag(mDatalist.get(i));
            iv_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast selects ArrayList.remove(Object), which removes the first equal
                    // element; without it the call would resolve to remove(int).
                    mDatalist.remove((NetSubUpData) view.getTag());
                    showAddFileView();
                }
            });
            lin_box.addView(itemView);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.sub_check_time:
                // Opens the picker built in initDataPicker; its choice comes back through
                // onDateSet.
                mDialogAll.show(getSupportFragmentManager(), "all");

                break;
            case R.id.sub_ok:
                ToastUtils.showToast("提交");
                // The toast shows on every tap, but the request is sent only when all checks pass.
                if (checkvalue()) {

                    PostSub();
                }
                break;
            case R.id.sub_add_bl:
                ToastUtils.showToast("选择文件");
                chooseFile();
                break;
            default:
                break;
        }
    }

    private void PostSub() {
        // Joins the uploaded URLs with ";", e.g. "u1;u2;u3". With no uploads, mSubPath is "" or,
        // when no attachment is needed, "无".
        mSubPath = mIsFileMust ? "" : "无";
        for (int i = 0; i < mDatalist.size(); i++) {
            if (i == 0) {
                mSubPath = mDatalist.get(i).getUrl();
            } else {
                mSubPath = mSubPath + ";" + mDatalist.get(i).getUrl();
            }
        }
        Log.d("sub", "mSubPath:    " + mSubPath);

        // appointDate comes from mTime, not from the text field, and conditionComplaint is the
        // trimmed description.
        JSONObject js = new JSONObject();
        js.put("serviceInfoId", mSubNetServiceInfos.getId());
        js.put("productId", mSubNetServiceInfos.getProductId());
        js.put("isSelf", mSubisSelf);
        js.put("consultationType", mSubType);
        js.put("conditionComplaint", ed_desc.getText().toString().trim());
        js.put("caseAppendagePath", mSubPath);
        js.put("appointDate", mTime);
        final String content = js.toString();

        Log.d("sub", "s:    " + content);

        OkGo.<String>post(UrlManager.getUrl(NetActionXD.personalappoint.childUrl))
                .upJson(content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        // Success needs the code to equal NetCode.success; any other code shows
                        // the server's desc and keeps the form open.
                        if (jsonObject.getIntValue("code") == NetCode.success.netCode) {
                            ToastUtils.showToast("预约成功");
                            finish();
                        } else {
                            ToastUtils.showToast("预约失败！ 原因：" + jsonObject.getString("desc"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network or HTTP failure shows a toast and leaves the form open so the
                        // user can submit again.
                        super.onError(response);
                        ToastUtils.showToast("预约出错！！");
                    }
                });

    }


    /**
     * Checks run in this order: required time, then required complaint, then required attachment,
     * then the time must lie in the future. The first failure shows its own message.
     */
    private boolean checkvalue() {

        // ed_time is filled only through onDateSet, so a pick rejected there leaves this check
        // failing.
        if (mIsTimeMust && ed_time.getText().toString().isEmpty()) {
            ToastUtils.showToast("请选择时间！");
            return false;
        }
        if (mIsBqzsMust && ed_desc.getText().toString().isEmpty()) {
            ToastUtils.showToast("请填写病情主诉！");
            return false;
        }
        if (mIsFileMust && mDatalist.isEmpty()) {
            ToastUtils.showToast("请上传病历附件！");
            return false;
        }
        // 不需要预约时间的服务没有可供校验的时间
        if (!mIsTimeMust) {
            return true;
        }
        // When the service needs a time, it must still lie in the future at the moment of submit,
        // not just when it was picked.
        if (TimeisAfterNow(ed_time.getText().toString().trim())) {
            return true;
        } else {
            ToastUtils.showToast("预约时间早于当前时间！");
            return false;
        }

    }

    /**
     * 判断传入的时间 是否在当前时间之后   时间格式为   yyyy-MM-dd HH:mm
     *
     * @param beginTime 需要测算的未来日期
     * @return true:表示beginTime在当前时间之后   反之 ，则反
     */
    public static boolean TimeisAfterNow(String beginTime) {
        // The default false means input that cannot be parsed is treated as not after now.
        boolean isAfter = false;
        // 设置现在时间的时间格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 获得当前系统时间
        Date currentTime = new Date(System.currentTimeMillis());
        Log.d("ty", "TimeisAfterNow nowTime: " + dateFormat.format(currentTime));
        Log.d("ty", "TimeisAfterNow inputTime: " + beginTime);
        Date beginDate = null;
        try {
            //   将输入的时间转换成为时间格式
            beginDate = dateFormat.parse(beginTime);
            //   比较现在和输入的时间谁在后面或者前面
            if (currentTime.getTime() < beginDate.getTime()) {
                isAfter = true;
            } else {
                isAfter = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isAfter;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both groups share this listener. Their button ids differ, so each case changes only the
        // field of the group that changed; a cleared group (-1) falls to default.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.sub_my_btn:
                mSubisSelf = true;
                break;
            case R.id.sub_other_btn:
                mSubisSelf = false;
                break;
            case R.id.sub_type_line:
                mSubType = "线下（面对面）";
                break;
            case R.id.sub_type_online:
                mSubType = "线上（APP）";
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // A rejected time comes back as null, which empties the text field and sets mTime to null,
        // so checkvalue then asks for a time.
        String text = getDateToString(millseconds);
        ed_time.setText(text);
        mTime = text;
        Log.d(TAG, "onDateSet: " + text);
    }

    /**
     * Checks the advance-day and the hour rules in that order, shows a toast and returns null on
     * the first failure, and formats the time with sf otherwise.
     */
    public String getDateToString(long time) {
        Date curDate = new Date(time);
        Date nowDate = new Date();
        // A negative mPreDay rejects every choice. Calendar days are counted, e.g. the 12th
        // against today the 10th gives 2 days, also across a month's end.
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        long days = (time + tz.getOffset(time)) / DateUtils.DAY_IN_MILLIS - (nowDate.getTime() + tz.getOffset(nowDate.getTime())) / DateUtils.DAY_IN_MILLIS;
        if (mPreDay < 0 || days < mPreDay) {
            ToastUtils.showToast("使用该服务需要提前" + mPreDay + "天预约\n请选择" + mPreDay + "天后的时间");
            return null;
        }
        // The picked time's local hour must be 8 through 18: 18:59 passes, while 19:00 and 7:59
        // are rejected.
        if (curDate.getHours() < 8 || curDate.getHours() > 18) {
            ToastUtils.showToast("使用该服务需要在上午8：00到晚上6：00之间，请您重新选择！");
            return null;
        }
        //下面对时间进行格式化，
        return sf.format(curDate);
    }


}
