// Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk), which no registry serves
// and whose native code cannot load on the JVM. Logs are kept in the local persistent file and,
// when the setting reader.server points at the stand-in server, sent there.
package com.aliyun.sls.android.producer;

/** Told the result of each send to the log service. */
public interface LogProducerCallback {

    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
