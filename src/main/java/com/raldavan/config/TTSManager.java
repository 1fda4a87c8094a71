/*
 * Groups static text-to-speech settings: voice type, speed, source and sleep-timer codes, settings
 * key names, and a check for whether an issue may be read aloud.
 */
package com.raldavan.config;

import com.raldavan.model.IssueInfo;

/**
 * TTS 语音管理
 */
public class TTSManager {

	/**
	 * Mutable and shared by every caller; starts at 50, and nothing here keeps it at or above
	 * TTSMINVOICESPEED.
	 */
	public static int mVoiceSpeed = 50;

	/**
	 * TTS音色设置
	 */
	public static final int VOICETYPE_ONE = 0;
	public static final int VOICETYPE_TWO = 1;
	public static final int VOICETYPE_THREE = 2;
	public static final int VOICETYPE_FOUR = 3;

	public static final String VOICETYPE = "voicetype";

	public static final String VOICESPEED = "voicespeed";

	public static final int TTSMINVOICESPEED = 30;

	/**
	 * 选择界面
	 */
	public static final int WINDOW_TYPE_VOICEFROM = 0;
	public static final int WINDOW_TYPE_VOICETYPE = 1;
	public static final int WINDOW_TYPE_VOICECLOCK = 2;

	/**
	 * TTS来源设置
	 */
	public static final int VOICE_FROM_ONE = 1;
	public static final int VOICE_FROM_TWO = 2;

	/**
	 * 语音定时
	 */
	// 不开启 15分钟关闭 30分钟关闭 60分钟关闭 90分钟关闭
	public static final int CLOCK_NONE = 0;
	public static final int CLOCK_15 = 1;
	public static final int CLOCK_30 = 2;
	public static final int CLOCK_60 = 3;
	public static final int CLOCK_90 = 4;

	// 设置项键名
	public static final String VOICEFROM = "voicefrom";
	public static final String VOICECLOCK = "voiceclock";
	public static final String ISSUE_CATALOG = "issue_catalog";

	public static class TTSEvent {
	}

	/**
	 * True only when FusionField.getShowRightTTS() is positive, the issue is not null and
	 * issue.enableTTS() returns true; a null issue gives false without calling it.
	 */
	public static boolean isCanTTS(IssueInfo issue) {
		boolean isCanTTs = false;
		if (FusionField.getShowRightTTS() > 0 && issue != null && issue.enableTTS()) {
			isCanTTs = true;
		}
		return isCanTTs;
	}
}
