package com.aliyun.v5.model.remark;

/**
 * Interest tags saved: ids and names.
 */
public class TagRemark extends Remark {
    private String tag_ids;
    private String tag_names;

    public TagRemark(String tag_ids, String tag_names) {
        this.tag_ids = tag_ids;
        this.tag_names = tag_names;
    }
}
