package com.aliyun.v5.model.remark;

/**
 * A search result opened: the keyword searched.
 */
public class SearchCoverRemark extends Remark {
    private String keyword;

    public SearchCoverRemark(String keyword) {
        this.keyword = keyword;
    }
}
