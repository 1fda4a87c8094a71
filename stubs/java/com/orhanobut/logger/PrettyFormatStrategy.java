// Stand-in for orhanobut Logger (com.orhanobut:logger), which no registry serves.
package com.orhanobut.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Prints a message to logcat inside a box, one logcat line per message line. */
public class PrettyFormatStrategy {

    private static final String DEFAULT_TAG = "PRETTY_LOGGER";
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String HORIZONTAL_LINE = "│ ";

    private PrettyFormatStrategy() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void log(int priority, @Nullable String tag, @NonNull String message) {
        String logTag = tag == null ? DEFAULT_TAG : tag;
        Log.println(priority, logTag, TOP_BORDER);
        for (String line : message.split(System.getProperty("line.separator"))) {
            Log.println(priority, logTag, HORIZONTAL_LINE + line);
        }
        Log.println(priority, logTag, BOTTOM_BORDER);
    }

    public static final class Builder {

        private Builder() {
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy();
        }
    }
}
