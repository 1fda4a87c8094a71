/*
 * Sends key/value log records to a remote log service through the library's LogProducerClient. The
 * Builder collects the endpoint, project, log store and credentials, and build() creates an
 * unconnected sink. init(Context) creates the producer with on-disk buffering and must succeed
 * before log or logAndFlush is called. Both of those turn the map into one library Log and differ
 * only in the flush flag passed to the producer.
 */
package cn.com.teldadex.loglib;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.util.Map;
import java.util.Set;

class AliLogSink implements LogSink {
    private final String endpoint;
    private final String project;
    private final String logStore;
    private final String accessKeyId;
    private final String accessKeySecret;
    /**
     * Null until init succeeds, so calling log or logAndFlush before a successful init throws a
     * NullPointerException in send.
     */
    private LogProducerClient producer;

    public AliLogSink(Builder builder) {
        this.endpoint = builder.endpoint;
        this.project = builder.project;
        this.logStore = builder.logStore;
        this.accessKeyId = builder.accessKeyId;
        this.accessKeySecret = builder.accessKeySecret;
    }

    @Override
    public void log(Map<String, String> content) {
        send(false, content);
    }

    @Override
    public void init(Context context) throws LogException {
        LogProducerConfig config = null;
        try {
            // Buffers logs in the app's files directory as log.dat, capped at 10 files of 1024 *
            // 1024 bytes each and 65536 log records.
            config = new LogProducerConfig(context, endpoint, project, logStore, accessKeyId, accessKeySecret);
            config.setPersistentFilePath(context.getFilesDir() + "/log.dat");
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024);
            config.setPersistentMaxLogCount(65536);
            producer = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    System.out.println(errorMessage);
                }
            });
        } catch (LogProducerException e) {
            // Only this fixed message is passed on; the LogProducerException is not attached as
            // the cause.
            throw new LogException("Ali log init fail");
        }
    }

    @Override
    public void logAndFlush(Map<String, String> content) {
        send(true, content);
    }

    /**
     * Copies every map entry into one Log as a key/value pair, so an empty map produces a record
     * with no fields.
     */
    private void send(boolean flush, Map<String, String> content) {
        Log log = new Log();
        Set<Map.Entry<String, String>> entries = content.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            log.putContent(entry.getKey(), entry.getValue());
        }
        // A flag of 1 asks the producer to send at once, which is what logAndFlush relies on; 0
        // leaves the record to normal batching.
        producer.addLog(log, flush ? 1 : 0);
    }

    /**
     * Holds the five connection settings until build() passes them to the sink's constructor.
     */
    public static class Builder {
        private final String endpoint;
        private final String project;
        private final String logStore;
        private final String accessKeyId;
        private final String accessKeySecret;

        public Builder(String endpoint, String project, String logStore, String accessKeyId, String accessKeySecret) {
            this.endpoint = endpoint;
            this.project = project;
            this.logStore = logStore;
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
        }
        public AliLogSink build() {
            return new AliLogSink(this);
        }
    }
}
