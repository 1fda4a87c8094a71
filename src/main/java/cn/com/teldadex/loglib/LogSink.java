package cn.com.teldadex.loglib;

import android.content.Context;

import java.util.Map;

/**
 * LogManager.addSink calls init once, with the stored context.
 */
public interface LogSink {

    /**
     * LogSink初始化方法
     * @param context Application Context
     */
    void init(Context context) throws LogException;

    /**
     * 发送一条日志
     * @param content Map类型的参数，由外部自己定义
     */
    void log(Map<String, String> content);

    /**
     * 与{@link #log}功能相同，只不过立即发送给服务器
     * @param content Map类型的参数，由外部自己定义
     */
    void logAndFlush(Map<String, String> content);

}
