/*
 * Shared keys and int codes for audio playback settings: sort order, sleep timer, play mode and
 * playback speed.
 */
package com.raldavan.config;

public class AudioConfigManager {

    /**
     * Sort codes: 0 is descending and 1 is ascending.
     */
    public static final int SORT_STRATEGY_DESC = 0;
    public static final int SORT_STRATEGY_ASC = 1;

    public static final String AUDIOSORTSTRATEGY = "audiosortstrategy";//赠阅序播放排序策略

    public static final String AUDIOCLOCK = "audioclock";//音频播放定时控制

    public static final String AUDIOPLAYSTRATEGY = "audioplaystrategy";//音频播放策略
    /**
     * Play mode codes 0 to 3, stored under AUDIOPLAYSTRATEGY.
     */
    public static final int PLAY_STRATEGY_LIST = 0;//列表播放
    public static final int PLAY_STRATEGY_RANDOM = 1;//随机播放
    public static final int PLAY_STRATEGY_ONE = 2;//单曲播放
    public static final int PLAY_STRATEGY_CURR = 3;//当期播放


    /**
     * Timer codes are indexes, not minutes: CLOCK_30 is 3, and CLOCK_CURR (6) waits for the
     * current issue to finish.
     */
    public static final int CLOCK_NONE = 0;
    public static final int CLOCK_10 = 1;//10分钟
    public static final int CLOCK_20 = 2;//20分钟
    public static final int CLOCK_30 = 3;//30分钟
    public static final int CLOCK_60 = 4;//60分钟
    public static final int CLOCK_90 = 5;//90分钟
    public static final int CLOCK_CURR = 6;//本期播完

    /**
     * Speed multipliers range from 0.75 to 3, e.g. PLAYER_SPEED_3 plays at 1.25 times normal.
     */
    public static final String PLAYER_SPEED = "player_speed";
    public static final float PLAYER_SPEED_1 = 0.75f;
    public static final float PLAYER_SPEED_2 = 1f;
    public static final float PLAYER_SPEED_3 = 1.25f;
    public static final float PLAYER_SPEED_4 = 1.5f;
    public static final float PLAYER_SPEED_5 = 1.75f;
    public static final float PLAYER_SPEED_6 = 2f;
    public static final float PLAYER_SPEED_7 = 3f;
}
