/*
 * Static wrappers that pass a message and its format arguments to the orhanobut Logger facade.
 * logMessage is the same as logDebug, logWarning writes at info priority, logFormatted writes at
 * warn priority, and logInfoWithTag sets a tag for one info entry.
 */
package com.raldavan.utils;

public final class AppLog {

    public static void logDebug(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message, args);
    }

    public static void logError(String message, Object... args) {
        com.orhanobut.logger.Logger.e(message, args);
    }

    public static void logWarning(String text, Object... args)
    {
        com.orhanobut.logger.Logger.i(text, args);
    }

    public static void logInfoWithTag(String tags, String message)
    {
        com.orhanobut.logger.Logger.t(tags).i(message);
    }

    public static void logMessage (String text, Object... args)
    {
        logDebug (text,args);
    }


    public static void logFormatted(String text, Object... args)
    {
        com.orhanobut.logger.Logger.w (text, args);
    }

}
