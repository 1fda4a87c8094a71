package com.aliyun.v5.model.remark;

/**
 * A recommendation module shown, changed or clicked: its id and the tag it was opened under.
 */
public class RecommendModelRemark extends Remark {
    private int o_id;
    private String tag_name;

    public RecommendModelRemark(int o_id) {
        this.o_id = o_id;
    }

    public void setTagName(String tag_name) {
        this.tag_name = tag_name;
    }
}
