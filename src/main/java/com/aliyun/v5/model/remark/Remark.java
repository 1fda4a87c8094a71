package com.aliyun.v5.model.remark;

/**
 * Details of one behaviour log record; the log sends its fields as JSON.
 */
public abstract class Remark {
}
