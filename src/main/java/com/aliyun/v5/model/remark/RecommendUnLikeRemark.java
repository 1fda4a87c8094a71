package com.aliyun.v5.model.remark;

/**
 * Disliking a recommended resource: the recommendation log id and the reason.
 */
public class RecommendUnLikeRemark extends Remark {
    private int log_id;
    private int reason;

    public RecommendUnLikeRemark(int log_id, int reason) {
        this.log_id = log_id;
        this.reason = reason;
    }
}
