/*
 * Constant holder for the player: play modes, a set of int flag codes, speed multipliers,
 * pause-clock choices and preference key names.
 */
package com.raldavan.voice.player;

/**
 * Player modes, flags, speeds and clock values; final, so it cannot be extended.
 */
public final class PlayerConstants {
    public static final int MODE_SINGLE = 0x0001;
    public static final int MODE_LIST = 0x0002;

    public static final int FLAG_CODE_3 = 0x00030004;
    public static final int FLAG_CODE_4 = 0x00040004;
    public static final int FLAG_CODE_5 = 0x00050004;
    public static final int FLAG_CODE_6 = 0x00060004;
    public static final int FLAG_CODE_7 = 0x00070004;
    public static final int FLAG_CODE_8 = 0x00080004;
    public static final int FLAG_CODE_12 = 0x000C0004;

    /**
     * These are multipliers of normal speed. VoicePlayer.getPlaybackSpeed reads the stored speed
     * under the same text as SPEED_KEY, and falls back to 1.0 when nothing is stored.
     */
    public static final float SPEED_075 = 0.75f;
    public static final float SPEED_100 = 1.0f;
    public static final float SPEED_125 = 1.25f;
    public static final float SPEED_150 = 1.5f;
    public static final float SPEED_175 = 1.75f;
    public static final float SPEED_200 = 2.0f;
    public static final float SPEED_300 = 3.0f;
    public static final String SPEED_KEY = "player_speed";

    /**
     * VoicePlayer.setPauseTimer counts its delay in seconds, not minutes. A delay of zero or less
     * only cancels a pending timer.
     */
    public static final int CLOCK_OFF = 0;
    public static final int CLOCK_15_MIN = 15;
    public static final int CLOCK_30_MIN = 30;
    public static final int CLOCK_60_MIN = 60;
    public static final int CLOCK_90_MIN = 90;
    public static final int CLOCK_120_MIN = 120;
    public static final String CLOCK_KEY = "player_clock";
    public static final String MODE_KEY = "audio_mode";
}
