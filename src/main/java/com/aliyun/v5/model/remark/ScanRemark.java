package com.aliyun.v5.model.remark;

/**
 * A QR code scanned: instance, resource type, issue (or album) and device.
 */
public class ScanRemark extends Remark {
    private int instance_id;
    private int resource_type;
    private int issue_id;
    private int device_id;

    public ScanRemark(int instance_id, int resource_type, int issue_id, int device_id) {
        this.instance_id = instance_id;
        this.resource_type = resource_type;
        this.issue_id = issue_id;
        this.device_id = device_id;
    }
}
