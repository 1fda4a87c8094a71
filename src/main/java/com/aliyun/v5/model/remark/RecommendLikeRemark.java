package com.aliyun.v5.model.remark;

/**
 * Liking a recommended resource: the recommendation log id and 1 like / 2 undo.
 */
public class RecommendLikeRemark extends Remark {
    private int log_id;
    private int like;

    public RecommendLikeRemark(int log_id, int like) {
        this.log_id = log_id;
        this.like = like;
    }
}
