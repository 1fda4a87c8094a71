/*
 * Builds remote log sinks for the log service. create() wraps the Builder, and the two preset
 * methods share one endpoint and project and differ only in the log store name. They fetch the
 * access id and secret from BookanCore on every call. Each sink is returned without being
 * initialised, so it has to go through init, for example by LogManager.addSink, before anything is
 * logged.
 */
package cn.com.teldadex.loglib;

import android.content.Context;

import cn.com.teldadex.BookanCore;

public class LogSinkFactory {

    public static LogSink create(String endpoint, String project, String logstore, String accessKeyId,
                                 String accessKeySecret) {
        return new AliLogSink.Builder(endpoint, project, logstore, accessKeyId, accessKeySecret).build();
    }

    public static LogSink createV5Sink(Context context) {
        String endpoint = "http://cn-qingdao.log.aliyuncs.com";
        String project = "bklog";
        String logstore = "v5_logstore";
        String accessKeyId = BookanCore.getInstance().getAliLogId(context);
        String accessKeySecret = BookanCore.getInstance().getAliLogSecret(context);
        return create(endpoint, project, logstore, accessKeyId, accessKeySecret);
    }

    public static LogSink createDeviceSink(Context context) {
        String endpoint = "http://cn-qingdao.log.aliyuncs.com";
        String project = "bklog";
        String logstore = "device_log";
        String accessKeyId = BookanCore.getInstance().getAliLogId(context);
        String accessKeySecret = BookanCore.getInstance().getAliLogSecret(context);
        return create(endpoint, project, logstore, accessKeyId, accessKeySecret);
    }
}
