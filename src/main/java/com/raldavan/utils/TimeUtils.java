package com.raldavan.utils;

/**
 * Time helpers.
 */
public class TimeUtils {

    /**
     * Whether a once-a-day action stamped at time (ms) is used up: true when the stamp falls on
     * today, false for an earlier day or no stamp (0).
     */
    public static boolean isExpired(long time) {
        return com.blankj.utilcode.util.TimeUtils.isToday(time);
    }

    /** A duration in ms as days/hours/minutes/seconds/ms text, with at most precision units. */
    public static String formatTime(long millis, int precision) {
        return com.blankj.utilcode.util.TimeUtils.getFitTimeSpan(millis, 0, precision);
    }

    /** The current time in ms. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
