// Stand-in for iFlytek's com.iflytek.cloud.SpeechRecognizer (no speech service here). It keeps the
// parameters; startListening begins a session, stopListening writes a silent 16 kHz mono WAV as long
// as the session (0.1 to 60 s) to "asr_audio_path" (if set) and then delivers, on the main thread,
// one final result with no words ({"sn":1,"ls":true,"ws":[]}); cancel ends the session and drops a
// result not yet delivered. Nothing is recognised.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpeechRecognizer {

    private static final int SAMPLE_RATE = 16000;
    private static final long MAX_MILLIS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private long startedAt = -1;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) initListener.onInit(0);
        return recognizer;
    }

    /** ("params", null) 清空全部参数；值为 null 删掉该参数 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * Unlike the iFlytek recognizer, which records from the microphone and reports volume and the
     * end of speech, this stub only posts onBeginOfSpeech; onVolumeChanged and onEndOfSpeech are
     * never called.
     */
    public int startListening(RecognizerListener listener) {
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
        startedAt = System.currentTimeMillis();
        final RecognizerListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public void stopListening() {
        if (startedAt < 0 || listener == null) return;
        long millis = Math.max(100, Math.min(MAX_MILLIS, System.currentTimeMillis() - startedAt));
        startedAt = -1;
        final RecognizerListener l = listener;
        String path = params.get("asr_audio_path");
        if (path != null) {
            try {
                writeSilentWav(new File(path), millis);
            } catch (IOException e) {
                final SpeechError error = new SpeechError(10102, "音频文件写入失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(error);
                    }
                });
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}"), true);
            }
        });
    }

    public void cancel() {
        startedAt = -1;
        handler.removeCallbacksAndMessages(null);
    }

    /** 16 位单声道 PCM 的 WAV，全是 0 */
    private static void writeSilentWav(File file, long millis) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        int dataLen = (int) (SAMPLE_RATE * millis / 1000) * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataLen));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));             // PCM
            out.writeShort(Short.reverseBytes((short) 1));             // 单声道
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));       // 每秒字节数
            out.writeShort(Short.reverseBytes((short) 2));             // 块对齐
            out.writeShort(Short.reverseBytes((short) 16));            // 位深
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataLen));
            out.write(new byte[dataLen]);
        }
    }
}
