// Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk), which no registry serves
// and whose native code cannot load on the JVM. Logs are kept in the local persistent file and,
// when the setting reader.server points at the stand-in server, sent there.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {

    public LogProducerException(String message) {
        super(message);
    }
}
