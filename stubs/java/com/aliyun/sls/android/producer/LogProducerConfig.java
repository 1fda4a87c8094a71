// Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk), which no registry serves
// and whose native code cannot load on the JVM. Logs are kept in the local persistent file and,
// when the setting reader.server points at the stand-in server, sent there.
package com.aliyun.sls.android.producer;

import android.content.Context;

/** Where logs go (endpoint, project, log store, keys) and how much of them is kept on disk. */
public class LogProducerConfig {

    final Context context;
    final String endpoint;
    final String project;
    final String logstore;
    String persistentFilePath;
    int persistentMaxFileCount = 10;
    int persistentMaxFileSize = 1024 * 1024;
    int persistentMaxLogCount = 65536;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("context is null");
        }
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }

    public void setPersistentMaxFileCount(int count) {
        this.persistentMaxFileCount = count;
    }

    public void setPersistentMaxFileSize(int size) {
        this.persistentMaxFileSize = size;
    }

    public void setPersistentMaxLogCount(int count) {
        this.persistentMaxLogCount = count;
    }
}
