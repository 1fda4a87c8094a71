package com.aliyun.v5.model.log;

import java.util.Map;

/**
 * One behaviour log record, sent to the log store as name/value pairs.
 */
public abstract class Log {

    public abstract Map<String, String> queryParameterMap();
}
