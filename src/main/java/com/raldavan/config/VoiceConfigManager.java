/*
 * Holds voice sleep-timer codes and key names for voice settings. Its "voiceclock" key equals
 * TTSManager.VOICECLOCK, yet its CLOCK_ codes differ: here 3 means 15 minutes, there 1 does.
 */
package com.raldavan.config;

public class VoiceConfigManager {
    // 不开启 当天 当天和昨天 15分钟关闭 30分钟关闭 60分钟关闭 当前章节
	public static final int CLOCK_NONE = 0;
	public static final int CLOCK_TODAY = 1;
	public static final int CLOCK_TODAY_YESTERDAY = 2;
	public static final int CLOCK_15 = 3;
	public static final int CLOCK_30 = 4;
	public static final int CLOCK_60 = 5;
	public static final int CLOCK_CURR = 6;
	public final static String VOICECLOCK = "voiceclock";
	
	/**
	 * 音频排序策略
	 */
	public final static String VOICESORTSTRATEGY = "voicesortstrategy";
	
	/**
	 * 音频播放策略
	 */
	public final static int PLAY_STRATEGY_LIST = 0;
	public final static String VOICEPLAYSTRATEGY = "voiceplaystrategy";

}
