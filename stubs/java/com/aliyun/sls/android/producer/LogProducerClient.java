// Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk), which no registry serves
// and whose native code cannot load on the JVM. Logs are kept in the local persistent file and,
// when the setting reader.server points at the stand-in server, sent there.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Appends each log as one JSON line to the config's persistent file (or files/sls_producer.log
 * when none is set). When the file reaches its maximum size it is rolled to path.1, path.2, ...,
 * keeping at most the configured number of files. With the setting reader.server, each log is also
 * posted to the log store there and the callback is told the result, as the service answers.
 */
public class LogProducerClient {

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final File file;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        this.config = config;
        this.callback = callback;
        this.file = config.persistentFilePath != null
                ? new File(config.persistentFilePath)
                : new File(config.context.getFilesDir(), "sls_producer.log");
    }

    /** flush 1 asks for an immediate send; here every log is written at once either way. */
    public synchronized void addLog(Log log, int flush) {
        JSONObject json = new JSONObject();
        try {
            json.put("__time__", log.getLogTime());
            json.put("__topic__", config.project + "/" + config.logstore);
            for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.length() >= config.persistentMaxFileSize) {
            roll();
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(json.toString());
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(json.toString());
    }

    /** POST {server}/logstores/{logstore}/shards/lb, the log service's put-logs call. */
    private void send(String body) {
        String server = System.getProperty("reader.server");
        if (server == null) {
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        int code;
        String error = null;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server + "/logstores/" + config.logstore
                    + "/shards/lb?project=" + config.project).openConnection();
            http.setRequestMethod("POST");
            // addLog holds the client's lock while it sends: a server that never answers must not hold every later log
            http.setConnectTimeout(10_000);
            http.setReadTimeout(10_000);
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(bytes);
            }
            code = http.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : http.getResponseCode();
            http.disconnect();
        } catch (IOException e) {
            code = -1;
            error = e.toString();
        }
        if (callback != null) {
            callback.onCall(code, null, error, bytes.length, bytes.length);
        }
    }

    private void roll() {
        int keep = Math.max(1, config.persistentMaxFileCount);
        new File(file.getPath() + "." + (keep - 1)).delete();
        for (int i = keep - 2; i >= 1; i--) {
            new File(file.getPath() + "." + i).renameTo(new File(file.getPath() + "." + (i + 1)));
        }
        if (keep > 1) {
            file.renameTo(new File(file.getPath() + ".1"));
        } else {
            file.delete();
        }
    }
}
