/*
 * Sends log messages to up to three places: a rotating log file in external cache, an online
 * tracking sink, and logcat. log picks the targets from two flags, and the four public wrappers
 * fix the flag combinations. The file logger and the tracking logger are each created on first use
 * and kept in fields. If creating one fails it yields null, and the message is dropped for that
 * target.
 */
package com.raldavan.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.com.teldadex.loglib.LogException;
import cn.com.teldadex.loglib.LogManager;
import cn.com.teldadex.loglib.LogSink;
import cn.com.teldadex.loglib.LogSinkFactory;

import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import cn.com.teldadex.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class AppLogger {

    /**
     * Names the sink when getTrackLogger registers it and selects it again in log, so both uses
     * must match.
     */
    private static final String TRACK_TAG = "trackLog";

    private Logger globalLogger;
    private LogManager trackLogger;
    /**
     * Used by the file formatter, which stamps the time at which a record is formatted, not the
     * record's own time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static AppLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Nullable
    private synchronized Logger getFileLogger() {
        try {
            File logFile = new File(AppHelper.getExternalCache(), "log.txt");
            // Sets up the global logger and attaches a new file handler when no logger is cached
            // or when createDirectory returns false for the cache directory; otherwise the cached
            // logger is returned.
            if (globalLogger == null || !IoUtils.createDirectory(logFile.getParentFile())) {
                IoUtils.createDirectoryPath(logFile.getParent());
                globalLogger = Logger.getGlobal();
                globalLogger.setLevel(Level.ALL);
                // Rotates over 10 files of up to 524288 bytes each and appends to existing files.
                // The handler passes only WARNING and above, which is why log writes with warning.
                FileHandler logHandler = new FileHandler(logFile.getAbsolutePath(), 524288, 10, true);
                logHandler.setLevel(Level.WARNING);
                logHandler.setFormatter(new Formatter() {
                    @Override
                    public String format(LogRecord record) {
                        return dateFormat.format(new Date()) + "=>" + record.getMessage() + "\r\n";
                    }
                });
                globalLogger.addHandler(logHandler);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Null makes log skip the file write for this message.
            return null;
        }

        return globalLogger;
    }

    @Nullable
    private synchronized LogManager getTrackLogger() {
        // A cached logger is reused. A failed setup sets the field back to null, so the next call
        // tries again.
        if (trackLogger != null) {
            return trackLogger;
        }

        try {
            Context context = AppHelper.appContext;
            trackLogger = LogManager.getInstance();
            trackLogger.setContext(context);
            String sinkConfig = "http://cn-qingdao.dualstack.log.aliyuncs.com";
            String projectConfig = "YOUR_LOG_PROJECT";
            String logConfig = "device_log";
            String accessId = "YOUR_ACCESS_KEY_ID";
            String accessSecret = "YOUR_ACCESS_KEY_SECRET";
            LogSink logSink = LogSinkFactory.create(sinkConfig, projectConfig, logConfig, accessId, accessSecret);
            trackLogger.addSink(TRACK_TAG, logSink);
        } catch (LogException e) {
            e.printStackTrace();
            trackLogger = null;
            return null;
        }

        return trackLogger;
    }

    private static Map<String, String> buildTrackParams(String logContent) {
        Map<String, String> content = new HashMap<>();
        // serialNo joins the base instance ID and the user phone with an underscore: ID 7 and
        // phone 555 give "7_555". productId is a fixed value.
        content.put("serialNo", FusionField.getBaseInstanceID() + "_" + FusionField.getUserPhone());
        content.put("productId", "4");
        content.put("log", logContent);
        return content;
    }

    public void logToFileAndTrack(String message) {
        log(true, true, message);
    }

    /**
     * The online and file outputs are independent, but logcat is written only when sink2File is
     * false. So logToTrack reaches the tracking sink and logcat, logToConsole reaches logcat
     * alone, and logToFileAndTrack skips logcat.
     */
    public void log(boolean sink2File, boolean sink2Online, String message) {
        if (sink2Online) {
            final LogManager onlineLogger = getTrackLogger();
            if (onlineLogger != null) {
                onlineLogger.log(TRACK_TAG, buildTrackParams(message));
            }
        }

        if (sink2File) {
            Logger logger = getFileLogger();
            if (logger != null) {
                logger.warning(message);
            }
        } else {
            Log.w("global", "Logger===>" + message);
        }
    }

    public void logToFile(String message) {
        log(true, false, message);
    }

    public void logToTrack(String message) {
        log(false, true, message);
    }

    public void logToConsole(String message) {
        log(false, false, message);
    }

    /**
     * INSTANCE is built when getInstance first touches this holder class, and JVM class
     * initialization makes that happen exactly once.
     */
    private static class InstanceHolder {
        private static final AppLogger INSTANCE = new AppLogger();
    }

}
