/*
 * Heartbeat details carry only the organisation and user ids, fixed at construction and sent with
 * each log record.
 */
package com.aliyun.v5.model.remark;

/**
 * Reading heartbeat: who is reading.
 */
public class ResReadHeartRemark extends Remark {
    private int org_id;
    private int user_id;

    public ResReadHeartRemark(int org_id, int user_id) {
        this.org_id = org_id;
        this.user_id = user_id;
    }
}
