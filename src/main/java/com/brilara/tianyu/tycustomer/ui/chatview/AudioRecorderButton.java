/*
 * Hold-to-talk button that streams speech to a SpeechRecognizer while an AudioManager records,
 * with progress shown in a DialogManager dialog. Touching down starts a recognition session. A
 * long press then prepares the recorder, whose wellPrepared callback posts to mHandler; the
 * handler shows the dialog and starts a thread that advances mTime every 100 ms and posts
 * voice-level updates. Dragging off the button switches to the cancel state. On release the button
 * either stops listening, so the final result reaches AudioFinishRecorderListener.onFinish with
 * duration, audio path and joined text, or cancels the session; reset() then clears the shared
 * flags and timer.
 */
package com.brilara.tianyu.tycustomer.ui.chatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.brilara.tianyu.tycustomer.R;
import com.brilara.tianyu.tycustomer.tool.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderButton extends Button implements AudioManager.AudioStateListener {
    private static final String TAG = "AudioRecorderButton";
    /**
     * Pixels the finger may move above or below the button before wantToCancel reports a cancel;
     * there is no horizontal margin.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;
    private boolean isRecording = false;
    /**
     * Holds one of the three STATE_ constants below; after initialisation only changeState assigns
     * it.
     */
    private int mCurState = STATE_NORMAL;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private boolean mReady;
    /**
     * Seconds held since the recorder became ready; the voice-level thread adds 0.1 per tick and
     * reset() sets it back to 0.
     */
    private float mTime;
    private float mRecordedTime;//松开时的录音时长，识别结果晚于 reset() 才到
    private Context mContext;
    private String speakingResult;//语音识别结果

    private AudioFinishRecorderListener mListener;

    /**
     * Runs on its own thread, started by MSG_AUDIO_PREPARED, and leaves its loop on the first
     * check after isRecording turns false. It only posts messages, so the dialog is updated
     * through mHandler.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructed
     * the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGED:
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    break;


            }

        }
    };

    int ret = 0; // 函数调用返回值
    private String mEngineType = "cloud";//引擎类型


    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String path, String result);
    }

    public AudioRecorderButton(Context context) {
        this(context, null);

    }


    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        mDialogManager = new DialogManager(getContext());
        mAudioManager = new AudioManager();
        mAudioManager.setOnAudioStateListener(this);

        // mReady records that a long press happened; without it, release cancels the session.
        // Returning false leaves the long click unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManager.prepareAudio();
                return false;
            }
        });
    }

    /**
     * Callback from mAudioManager when the recorder is ready; it only posts a message, so the
     * dialog and the ticker thread start from mHandler.
     */
    @Override
    public void wellPrepared() {
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // isRecording is raised on touch-down, before the recorder is ready, so
                // changeState also switches the dialog to its recording look.
                isRecording = true;
                changeState(STATE_RECORDING);
                //开始收听
                setParam();
                // Clearing the parts before listening keeps text from a previous session out of
                // the joined result.
                mIatResults.clear();

                mIat.startListening(mRecognizerListener);
                break;
            // On release, recognition is stopped first. If no long press happened, the session is
            // cancelled and the state reset, so nothing is sent.
            case MotionEvent.ACTION_UP:
                //停止说话
                mIat.stopListening();
                mRecognizerListener.onEndOfSpeech();
                if (!mReady) {
                    mIat.cancel();
                    reset();
                    return super.onTouchEvent(event);
                }

                // mTime only advances after the recorder is ready, so releasing 0.5 s after that
                // leaves mTime near 0.5, below 0.8. The tooShort dialog is shown, recognition is
                // cancelled and the dialog is dismissed 1300 ms later.
                if (!isRecording || mTime < 0.8f) {
                    mDialogManager.tooShort();
                    mIat.cancel();
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);

                } else {
                    if (mCurState == STATE_RECORDING) {
                        mDialogManager.dimissDialog();
                        mIat.stopListening();
                    } else if (mCurState == STATE_RECORDING) {
                        mDialogManager.dimissDialog();
                    } else if (mCurState == STATE_WANT_TO_CANCEL) {
                        mDialogManager.dimissDialog();
                        //cancel
                        mIat.cancel();

                    }

                }
                mRecordedTime = mTime;
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);

                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clearing isRecording also ends the ticker thread's loop, and clearing mReady means the next
     * touch needs another long press before it records.
     */
    private void reset() {
        isRecording = false;
        mReady = false;
        changeState(STATE_NORMAL);
        mTime = 0;
        mAudioManager.release();//松开后不再占用麦克风
    }

    /**
     * Example with height 100: y = -60 lies past -50 and cancels, while y = 140 is within 150 and
     * does not; any x outside 0 to the width cancels.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the state is unchanged; otherwise it updates the background and label and,
     * for recording or cancel, the dialog.
     */
    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.bg_speaking_bt);
                    setText(R.string.str_recorder_normal);

                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.bg_speaking_bt_press);
                    setText(R.string.str_recorder_recording);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.white_bg);
                    setText(R.string.str_recorder_want_cancel);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    //语音识别相关

    private SpeechRecognizer mIat; // 语音听写对象
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A nonzero init code is shown to the user as a toast that includes the code.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // A new timestamped file name per session gives each recording its own wav file, and
        // onResult reads this same path back to pass to onFinish.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()
                + "/msc/iat" + System.currentTimeMillis() + ".wav");
    }

    private void showTip(String data) {
        Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
    }

    //	听写监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // Recognition errors are only shown as a toast; the finish listener is not called.
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "onEndOfSpeech: ");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            Log.d(TAG, "onResult: ");
            Log.d(TAG, results.getResultString());

            printResult(results);

            // onFinish fires only for the last part, with the text joined from all parts of the
            // session.
            if (isLast) {
                // 最后的结果
                Log.i(TAG, "onResult: " + speakingResult);
                if (mListener != null) {

                    mListener.onFinish(mRecordedTime, mIat.getParameter("asr_audio_path"), speakingResult);
                }

            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Keyed by each part's sn. Insertion order keeps the parts in arrival order, and a repeated sn
     * replaces its earlier text. Cleared when a new session starts.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private void printResult(RecognizerResult results) {
        // Each call stores one part under its sn and rebuilds speakingResult by joining all stored
        // parts; sn 1 ab then sn 2 cd gives abcd, and a resent sn 2 ce gives abce.
        String text = JsonParser.parseIatResult(results.getResultString());

        Log.i(TAG, "printResult:1212 " + text);
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null and the part is stored under a null key,
            // which a HashMap allows.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        speakingResult = resultBuffer.toString();
        Log.i(TAG, "printResult: " + resultBuffer.toString());
    }


}
