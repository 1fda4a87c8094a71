/*
 * Holds the details of a tag click for the behaviour log; all three values are set once by the
 * constructor and never changed.
 */
package com.aliyun.v5.model.remark;

/**
 * A tag clicked in a recommendation module.
 */
public class RecommendTagClickRemark extends Remark {
    private int o_id;
    private String tag_name;
    private String tag_value;

    public RecommendTagClickRemark(int o_id, String tag_name, String tag_value) {
        this.o_id = o_id;
        this.tag_name = tag_name;
        this.tag_value = tag_value;
    }
}
