/*
 * Declares the playback operations that VoicePlayer implements: play, pause, seek, speed, a sleep
 * timer and moving through the playlist. The methods that play by index pick from the current
 * playlist. Position and state queries return fallback values when no service is bound.
 */
package com.raldavan.voice.player;

import com.raldavan.model.voice.AudioInfo;

/**
 * 播放控制器
 */

public interface PlayerControl {

    /**
     * 播放或者暂停
     */
    void togglePlayback();

    /**
     * 使用当前播放列表
     */
    void play(AudioInfo audioInfo);

    /**
     * 播放时是否连续
     */
    void playWithContinue(AudioInfo audioInfo, boolean continuous);

    /**
     * 快进
     */
    void fastForward();

    /**
     * 获取播放位置
     */
    long getCurrentPosition();

    /**
     * 获取播放状态
     */
    int getPlaybackState();

    /**
     * 指定的某个位置
     */
    void playAt(int index, boolean continuous);

    /**
     * 播放速度
     */
    void setSpeed(float speed);


    boolean isPlaying();

    /**
     * 获取播放速度
     */
    float getPlaybackSpeed();

    /**
     * VoicePlayer implements rewind and fastForward as 15-second seeks.
     */
    void rewind();

    /**
     * In VoicePlayer the delay is in seconds, and zero or less cancels the timer without setting a
     * new one.
     */
    void setPauseTimer(int delay);

    /**
     * 指定到某时刻
     */
    void seekTo(long time);

    /**
     * 到某个播放位置
     */
    void start(int index);

    void next();

    void pause();

    void previous();

    void start();
}
