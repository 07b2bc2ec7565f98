/*
 * Runs one chat screen, either with a contact passed in the launching intent or, when none is
 * passed, with a bot. On create it reads the contact, builds the message list and the input
 * controls, requests the first page of history over HTTP and opens a WebSocket. History pages are
 * inserted at the front of one shared message list, while typed text, finished voice recordings
 * and incoming socket messages are appended to its end. Callbacks change that list and then post a
 * code to a handler, which refreshes the adapter. Resume and stop toggle a visibility flag that
 * decides whether an incoming message also posts a notification event.
 */
package com.brilara.tianyu.tycustomer.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.adapters.ChatAdapter;
import com.brilara.tianyu.tycustomer.beans.ChatListBean;
import com.brilara.tianyu.tycustomer.beans.DBChatItemInfo;
import com.brilara.tianyu.tycustomer.db.UserProvider;
import com.brilara.tianyu.tycustomer.db.entity.ChatHistoryItem;
import com.brilara.tianyu.tycustomer.db.entity.NetChatHistory;
import com.brilara.tianyu.tycustomer.events.NotificationEvent;
import com.brilara.tianyu.tycustomer.net.NetActionXMG;
import com.brilara.tianyu.tycustomer.net.NetCode;
import com.brilara.tianyu.tycustomer.net.UrlManager;
import com.brilara.tianyu.tycustomer.net.wsocket.WSConnectionManager;
import com.brilara.tianyu.tycustomer.tool.AudioPlaerUtils;
import com.brilara.tianyu.tycustomer.tool.ToastUtils;
import com.brilara.tianyu.tycustomer.ui.chatview.AudioRecorderButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";

    @BindView(R.id.iv_chat_back)
    ImageButton ivChatBack;
    @BindView(R.id.tv_chat_title)
    TextView tvChatTitle;
    @BindView(R.id.rel_list_chat)
    RecyclerView relListChat;
    @BindView(R.id.chat_iv_video)
    ImageView chatIvVideo;
    @BindView(R.id.chat_btn)
    AudioRecorderButton chatBtn;
    @BindView(R.id.ll_chat_video)
    LinearLayout llChatVideo;
    @BindView(R.id.chat_iv_text)
    ImageView chatIvText;
    @BindView(R.id.et_chat)
    EditText etChat;
    @BindView(R.id.bt_chat_send)
    Button btChatSend;
    @BindView(R.id.ll_chat_text)
    LinearLayout llChatText;
    @BindView(R.id.rl_chat_bottom_layout)
    RelativeLayout rlChatBottomLayout;
    private TextView tvNoUse1;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list for the adapter: index 0 holds the oldest loaded message, so history pages go
     * in at the front and new messages at the end.
     */
    private List<DBChatItemInfo> mChatsArray = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A new last message: refresh, then scroll to the bottom.
                case UPDATE_CHATLIST:
                    mChatAdapter.notifyDataSetChanged();
                    relListChat.smoothScrollToPosition(mChatsArray.size());
                    break;
                // An older page was inserted at the front: refresh only, leaving the scroll
                // position where the user pulled.
                case LOAD_MORE_MSG:
                    mChatAdapter.notifyDataSetChanged();
            }
        }
    };
    private static final int UPDATE_CHATLIST = 1;
    private static final int LOAD_MORE_MSG = 1212;
    private WSConnectionManager wsConnectionManager;
    private ChatAdapter mChatAdapter;
    private ChatListBean.DataBean.FriendsBean friendsBean;
    private String audioMessage;
    /**
     * 1-based page number for the history request; each pull-to-refresh increments it to fetch the
     * next older page.
     */
    private int page = 1;
    private DBChatItemInfo dbitem;
    /**
     * Set by the first pull-to-refresh and not reset anywhere, so from then on every history
     * result refreshes without scrolling.
     */
    private boolean isLoadMoreMsg = false;
    /**
     * True between onResume and onStop; while it is false, incoming socket messages also post a
     * NotificationEvent.
     */
    private boolean isShowing = false;
    private int noReadMsgCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APPID");

        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // Must run before initView, which picks the adapter mode, the title and the visible views
        // from friendsBean, and before initData, whose request sends the contact's mobile.
        getIntentData();
        BarUtils.setColor(this, Color.parseColor("#2A8CFF"));

        initView();

        initData();

        connectWebSocket();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        try {
            // A missing extra leaves friendsBean null, which the rest of the class treats as bot
            // chat.
            friendsBean = (ChatListBean.DataBean.FriendsBean) intent.getSerializableExtra("chat_friend");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        getHistory(page);

    }

    private void connectWebSocket() {

        wsConnectionManager = new WSConnectionManager(UrlManager.getWebSocketUrl(), wsConnectionListener);

    }

    /**
     * Requests 15 messages for the given page, keyed by the contact's mobile, or by an empty
     * string in bot mode. On success each row becomes a DBChatItemInfo, and a row counts as voice
     * when its path is non-empty. The page is reversed and then inserted at index 0, so a response
     * [c, b, a] is placed as a, b, c ahead of the messages already loaded.
     */
    private void getHistory(int page) {
        this.page = page;
        JSONObject params = new JSONObject();
        try {
            params.put("pageSize", 15);
            params.put("pageNum", this.page);
            if (friendsBean == null) {
                params.put("mobile", "");
            } else {
                params.put("mobile", friendsBean.getMobile());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = params.toString();

        Log.d(TAG, "getHistory: " + json);
        OkGo.<String>post(UrlManager.getUrl(NetActionXMG.chathistory.childUrl))
                .upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body();
                Log.d(TAG, "body:" + body);
                NetChatHistory netChatHistory =
                        JSON.parseObject(body, NetChatHistory.class);

                // Responses with any other code are ignored and leave the list unchanged.
                if (netChatHistory.getCode() == NetCode.success.netCode) {
                    List<DBChatItemInfo> temp = new ArrayList<>();
                    for (int i = 0; i < netChatHistory.getData().getRows().size(); i++) {
                        ChatHistoryItem item = netChatHistory.getData().getRows().get(i);
                        dbitem = new DBChatItemInfo();
                        Log.d(TAG, "onSuccess:111111111111111111111 " + item.isIsSelf());
                        dbitem.setSelf(item.isIsSelf());
                        if (item.getPath().equals("")) {
                            dbitem.setVideo(false);
                        } else {
                            dbitem.setVideo(true);
                        }
                        dbitem.setVideo_path(item.getPath());
                        dbitem.setLength(item.getInterval());
                        dbitem.setMsg(item.getMessage());
                        dbitem.setNickname(item.getName());
                        dbitem.setTime(item.getUpdateDate());

                        temp.add(dbitem);
                    }
                    Collections.reverse(temp);

                    mChatsArray.addAll(0, temp);

                    // After a pull-to-refresh this avoids scrolling away from the older messages
                    // just inserted.
                    if (isLoadMoreMsg == true) {
                        mHandler.sendEmptyMessage(LOAD_MORE_MSG);
                    } else {
                        mHandler.sendEmptyMessage(UPDATE_CHATLIST);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }
        });

    }


    private void initView() {
        tvNoUse1 = findViewById(R.id.tv_chat_no_use1);
        swipeRefreshLayout = findViewById(R.id.swipRefresh_chat);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page++;
                getHistory(page);
                // The spinner is hidden at once, not when the page arrives.
                swipeRefreshLayout.setRefreshing(false);
                // Set after the request has started. The callback runs later, so by then the flag
                // tells getHistory to refresh without scrolling.
                isLoadMoreMsg = true;
            }
        });

        //加载聊天内容
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //添加消息顺序 从尾部开始添加
        linearLayoutManager.setStackFromEnd(true); //重要代码
        relListChat.setLayoutManager(linearLayoutManager);

        // The second argument is null for a contact and "ROBOT" when no contact was passed.
        if (friendsBean != null) {
            mChatAdapter = new ChatAdapter(mChatsArray, null);
        } else {
            mChatAdapter = new ChatAdapter(mChatsArray, "ROBOT");
        }
        relListChat.setAdapter(mChatAdapter);
        chatBtn.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {


            @Override
            public void onFinish(float seconds, String filePath, String questionText) {

                Log.e(TAG, "onFinish: " + filePath + questionText);
                DBChatItemInfo chatsBean = new DBChatItemInfo();
                chatsBean.setLength((long) seconds);
                chatsBean.setVideo_path(filePath);
                chatsBean.setMsg(questionText);
                chatsBean.setSelf(true);
                chatsBean.setVideo(true);
                mChatsArray.add(chatsBean);
                mHandler.sendEmptyMessage(UPDATE_CHATLIST);
                sendMsg(filePath, questionText);
            }
        });
        if (friendsBean == null) {
            tvNoUse1.setVisibility(View.GONE);
            tvChatTitle.setText("智能小天");
        } else {
            tvChatTitle.setText("保健医");
        }
    }

    /**
     * Builds one JSON frame and sends it over the socket. fromId is the logged-in user's token,
     * and toId and isBot depend on whether a contact is open. audio is the Base64 of the file at
     * audioPath, or empty for text, and interval is the fixed value 2.
     */
    private void sendMsg(String audioPath, String questionText) {
        JSONObject sendParams = new JSONObject();
        try {
            sendParams.put("dataType", "sendMsg");
            sendParams.put("fromId", new UserProvider().getLoginUser().getToken());
            if (friendsBean == null) {
                sendParams.put("toId", "");
                sendParams.put("isBot", true);
            } else {
                sendParams.put("toId", friendsBean.getId());
                sendParams.put("isBot", false);
            }
            if (audioPath != null) {
                sendParams.put("audio", android.util.Base64.encodeToString(getBytes(audioPath), android.util.Base64.DEFAULT));
            } else {
                sendParams.put("audio", "");
            }
            sendParams.put("message", questionText);
            sendParams.put("path", audioPath);
            sendParams.put("interval", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the payload carries the login token, so only the message text is logged
        Log.d(TAG, "sendMsg: " + sendParams.optString("message"));

        // Only logs the result of the send; each caller adds the message to the list whatever that
        // result is.
        Log.i(TAG, "sendMsg:发送消息 " + wsConnectionManager.sendMsg(sendParams.toString()));
    }


    /**
     * Receives socket events; only text frames change the chat, and the other callbacks just log.
     */
    WSConnectionManager.OnWSConnectionListener wsConnectionListener = new WSConnectionManager.OnWSConnectionListener() {


        @Override
        public void onOpen(Response response, WSConnectionManager wsConnectionManager) {
            Log.d(TAG, "onOpen: " + response.toString());
        }

        @Override
        public void onStrMessage(String text, WSConnectionManager wsConnectionManager) {


            // Expects a JSON object with both "message" and "audio" keys. If either key is missing
            // or the text is not JSON, the exception is printed and the frame is dropped.
            try {
                Log.i(TAG, "onStrMessage :" + text);
                JSONObject jsonObject = new JSONObject(text);

                String stringMsg = jsonObject.getString("message");

                audioMessage = jsonObject.getString("audio"); //音频信息
                DBChatItemInfo chatsBean = new DBChatItemInfo();
                chatsBean.setMsg(stringMsg);

                Log.i(TAG, "onStrMessage: " + audioMessage);
                // Non-empty audio is decoded into a .wav file under TY on external storage, named
                // by the current time in milliseconds. The message stores that file's path.
                if (audioMessage != null && audioMessage.length() != 0) {
                    chatsBean.setVideo(true); //这里可以设置语音文件也可以设置文本，这里为true语音，false为文本
                    String fileDirPath = Environment.getExternalStorageDirectory() + "/TY";
                    File file = new File(fileDirPath, System.currentTimeMillis() + ".wav");
                    AudioPlaerUtils.newInstance().base64ToFile(file, audioMessage);
                    chatsBean.setVideo_path(file.getAbsolutePath());

                }
                // The notification is posted only while the screen is outside its
                // resumed-to-stopped window.
                if(!isShowing){
                    EventBus.getDefault().post(new NotificationEvent(1));
                }
                chatsBean.setSelf(false);
                mChatsArray.add(chatsBean);
                mHandler.sendEmptyMessage(UPDATE_CHATLIST);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onByteMessage(ByteString bytes, WSConnectionManager wsConnectionManager) {
            Log.i(TAG, "onByteMessage: ");
        }

        @Override
        public void onClosing(WSConnectionManager wsConnectionManager, int code, String reason) {
            Log.d(TAG, "onClosing: ");
        }

        @Override
        public void onClosed(WSConnectionManager wsConnectionManager, int code, String reason) {
            Log.d(TAG, "onClosed: ");
        }

        @Override
        public void onFailure(WSConnectionManager wsConnectionManager, Throwable t, Response response) {
            Log.e(TAG, "onFailure: ");
        }
    };

    /**
     * Reads the whole file into memory in 1 KB chunks. If the file can't be opened the result is
     * an empty array, and a read error returns the bytes read so far.
     */
    public static byte[] getBytes(String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            baos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        wsConnectionManager.destroy();
        super.onDestroy();
    }

    /**
     * Passing a null friendsBean opens the bot chat, because getIntentData then reads a null
     * extra.
     */
    public static void actionStart(Context context, ChatListBean.DataBean.FriendsBean friendsBean) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_friend", friendsBean);
        context.startActivity(intent);
    }

    /**
     * chat_iv_video shows the text input panel, and chat_iv_text shows the recorder panel and
     * hides the soft keyboard.
     */
    @OnClick({R.id.iv_chat_back, R.id.chat_iv_video, R.id.chat_iv_text, R.id.bt_chat_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chat_back:
                finish();
                break;
            case R.id.chat_iv_video:
                llChatText.setVisibility(View.VISIBLE);
                llChatVideo.setVisibility(View.GONE);
                break;
            case R.id.chat_iv_text:
                llChatVideo.setVisibility(View.VISIBLE);
                llChatText.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.bt_chat_send:
                // Empty input only shows a toast and sends nothing. Otherwise the text is sent,
                // appended as the user's own message, and the field is cleared. This path
                // refreshes the adapter directly, without mHandler, because click handlers already
                // run on the main thread.
                String content = etChat.getText().toString();
                if (content == null || content.length() == 0) {
                    ToastUtils.showToast("消息不能为空");

                } else {
                    DBChatItemInfo chatsBean = new DBChatItemInfo();
                    chatsBean.setMsg(content);
                    chatsBean.setSelf(true);
                    sendMsg(null, content);

                    mChatsArray.add(chatsBean);
                    mChatAdapter.notifyDataSetChanged();
                    relListChat.smoothScrollToPosition(mChatsArray.size());
                    etChat.setText("");

                }
                break;
        }
    }
}
