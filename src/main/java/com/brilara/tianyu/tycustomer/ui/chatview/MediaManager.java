/*
 * Plays a voice file through one shared static MediaPlayer: the first call creates it with an
 * error listener, later calls reset it, and each call then loads, prepares synchronously and
 * starts the new path.
 */
package com.brilara.tianyu.tycustomer.ui.chatview;

import android.media.MediaPlayer;

/**
 * 语音消息播放，全局只用一个 MediaPlayer，新播放会打断上一条。
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting on error returns the player to idle so the next playSound can set
                    // a new source; returning false lets the completion listener fire as well.
                    mp.reset();
                    return false;
                }
            });
        } else {
            // Reset stops the previous clip and clears its source, since setDataSource fails on a
            // player that already has one.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            // 路径为空或文件无法播放
            e.printStackTrace();
            mMediaPlayer.reset();
        }
    }
}
