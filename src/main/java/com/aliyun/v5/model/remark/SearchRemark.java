package com.aliyun.v5.model.remark;

/**
 * A search.
 */
public class SearchRemark extends Remark {
}
