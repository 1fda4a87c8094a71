/*
 * Holds two counts for a category, a limit and a total number, as plain int fields that default to
 * zero.
 */
package com.raldavan.model;

//分类下数量信息
public class CategoryIssueCount {
    private int limit;
    private int totalNum;

    public int getLimit() {
        return limit;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
