/*
 * Runs a throwaway microphone recording only so its amplitude can be read as a small integer
 * level. prepareAudio first releases anything held, records AMR to a temp file, and notifies the
 * listener whether or not the start succeeded. getVoiceLevel reads the amplitude only while
 * isPrepared is set. release stops and frees the recorder and deletes the file, and does nothing
 * further when nothing is held.
 */
package com.brilara.tianyu.tycustomer.ui.chatview;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 按住说话时用 MediaRecorder 录一段临时文件，只用来取音量（发出去的语音由讯飞听写保存）。
 * 录音准备好（或麦克风被占用而失败）后都回调 wellPrepared，让按钮照常计时。
 */
public class AudioManager {

    private MediaRecorder mMediaRecorder;
    private File mCurrentFile;
    /**
     * True only between a successful start and the next release; it gates both stop() and
     * getMaxAmplitude().
     */
    private boolean isPrepared;
    private AudioStateListener mListener;

    public interface AudioStateListener {
        void wellPrepared();
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        // 上一次没有释放的先释放
        release();
        try {
            mCurrentFile = File.createTempFile("voice_level", ".amr");
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFile.getAbsolutePath());
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through leaves isPrepared false, so getVoiceLevel returns 1 and
            // release skips stop().
            release();
        }
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /**
     * 音量等级 1..maxLevel，没在录音时为 1
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // getMaxAmplitude gives 0..32767, and the multiplication runs before the integer
                // division: with maxLevel 7, an amplitude of 16384 gives 7*16384/32768+1 = 4, and
                // 32767 gives 6+1 = 7, so min only caps the result.
                return Math.min(maxLevel, maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 停止录音并删除临时文件
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                if (isPrepared) {
                    // stop() runs only after a successful start, because stopping a recorder that
                    // never started throws.
                    mMediaRecorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
        if (mCurrentFile != null) {
            mCurrentFile.delete();
            mCurrentFile = null;
        }
    }
}
