/*
 * Immutable pair of a search keyword and a second string value s, both fixed at construction.
 */
package com.raldavan.model.v5;

public class SearchKeywordRankModel {
    private final String keyword;
    private final String s;

    public SearchKeywordRankModel(String keyword, String s) {
        this.keyword = keyword;
        this.s = s;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getS() {
        return s;
    }
}
