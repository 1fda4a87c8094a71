// Stand-in for orhanobut Logger (com.orhanobut:logger), which no registry serves.
package com.orhanobut.logger;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each log line as a CSV row (time, date, level, tag, message) to a file per day,
 * logs_yyyy-MM-dd.csv, in the folder "logger" on external storage.
 */
public class CsvFormatStrategy {

    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String SEPARATOR = ",";
    private static final String DEFAULT_TAG = "PRETTY_LOGGER";

    private final String folder;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

    private CsvFormatStrategy(String folder) {
        this.folder = folder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public synchronized void log(int priority, @Nullable String tag, @NonNull String message) {
        Date now = new Date();
        StringBuilder row = new StringBuilder();
        row.append(now.getTime()).append(SEPARATOR)
                .append(dateFormat.format(now)).append(SEPARATOR)
                .append(level(priority)).append(SEPARATOR)
                .append(tag == null ? DEFAULT_TAG : tag).append(SEPARATOR)
                // Line breaks would split the row, so they are written as a marker.
                .append(message.replace(NEW_LINE, " <br> ")).append(NEW_LINE);
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Writes on the calling thread to one file per day, unlike Logger, which writes on a
        // background thread to numbered logs_N.csv files of up to 500 KB each.
        try (Writer writer = new FileWriter(new File(dir, "logs_" + dayFormat.format(now) + ".csv"), true)) {
            writer.write(row.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String level(int priority) {
        switch (priority) {
            case Log.VERBOSE: return "VERBOSE";
            case Log.DEBUG: return "DEBUG";
            case Log.INFO: return "INFO";
            case Log.WARN: return "WARN";
            case Log.ERROR: return "ERROR";
            case Log.ASSERT: return "ASSERT";
            default: return "UNKNOWN";
        }
    }

    public static final class Builder {

        private Builder() {
        }

        public CsvFormatStrategy build() {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger";
            return new CsvFormatStrategy(folder);
        }
    }
}
