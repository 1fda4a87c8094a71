package com.raldavan.fragment.search;

import com.raldavan.base.BaseLoadingFragment;

/**
 * Base of the search tabs of SearchV5Activity and of their result pages. Holds the keyword and the
 * library (searchResType: 1 magazine, 2 paper, 3 book, 19 voice) and field (searchType) searched.
 */
public abstract class BaseSearchFragment extends BaseLoadingFragment {
    protected String keyword;
    protected int searchResType;
    protected int searchType;

    public String getKeyword() {
        return keyword;
    }

    /**
     * SearchV5Activity hands the typed keyword to the current tab here.
     */
    public void setKeyword(String keyword) {
        search(keyword);
    }

    /**
     * Subclasses run their request after calling super.
     */
    public void search(String keyword) {
        this.keyword = keyword;
    }
}
