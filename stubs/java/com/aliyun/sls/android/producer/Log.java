// Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk), which no registry serves
// and whose native code cannot load on the JVM. Logs are kept in the local persistent file and,
// when the setting reader.server points at the stand-in server, sent there.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log entry: its fields in the order they were put. */
public class Log {

    private final Map<String, String> content = new LinkedHashMap<>();
    private final long logTime = System.currentTimeMillis() / 1000;

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    Map<String, String> getContent() {
        return content;
    }

    long getLogTime() {
        return logTime;
    }
}
