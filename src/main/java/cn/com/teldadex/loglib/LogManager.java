package cn.com.teldadex.loglib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of sinks by key. Each key holds at most one sink.
 */
public class LogManager {

    private static LogManager instance;
    private final Map<String, LogSink> sinks = new HashMap<>();
    private Context context;

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null sink or an existing key is ignored, and the first sink is kept. The sink is stored
     * only after init succeeds, so a sink whose init throws is not registered.
     */
    public void addSink(String key, LogSink sink) throws LogException {
        if (sink == null || sinks.containsKey(key)) {
            return;
        }
        sink.init(context);
        sinks.put(key, sink);
    }

    /**
     * Only the first non-null context is kept.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Keys with no sink are dropped silently.
     */
    public void log(String key, Map<String, String> content) {
        LogSink sink = sinks.get(key);
        if (sink != null) {
            sink.log(content);
        }
    }

    public void logAndFlush(String key, Map<String, String> content) {
        LogSink sink = sinks.get(key);
        if (sink != null) {
            sink.logAndFlush(content);
        }
    }
}
