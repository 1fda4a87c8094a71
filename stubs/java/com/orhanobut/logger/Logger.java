// Stand-in for orhanobut Logger (com.orhanobut:logger), which no registry serves.
package com.orhanobut.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Formats a message with its arguments (String.format, as Logger does) and hands it to every
 * added adapter that accepts its priority.
 */
public final class Logger {

    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    /** Returns a printer that logs under the given tag. */
    public static Printer t(final String tag) {
        return new Printer() {
            @Override
            public void i(String message, Object... args) {
                log(Log.INFO, tag, message, args);
            }
        };
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    private static void log(int priority, String tag, String message, Object... args) {
        String text = message == null ? "null" : (args == null || args.length == 0 ? message : String.format(message, args));
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}
