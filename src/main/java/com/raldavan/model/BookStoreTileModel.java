/*
 * Pairs a Category with its IssueInfo list for one book store tile, where identity depends only on
 * the category's id, so two tiles with the same id are equal whatever their issue lists hold.
 */
package com.raldavan.model;

import java.util.List;

public class BookStoreTileModel {

    private Category mCatalog;
    private List<IssueInfo> mIssueInfoList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookStoreTileModel tileModel = (BookStoreTileModel) o;

        // A null catalog matches only another null catalog; otherwise the two catalog ids are
        // compared with equals.
        return mCatalog != null ? tileModel.mCatalog != null && mCatalog.getId().equals(tileModel.mCatalog.getId()) : tileModel.mCatalog == null;

    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only the catalog id, or 0 with no catalog, so equal tiles
        // always share a hash code.
        return mCatalog != null ? mCatalog.getId().hashCode() : 0;
    }

    public Category getCatalog() {
        return mCatalog;
    }

    public List<IssueInfo> getIssueInfoList() {
        return mIssueInfoList;
    }

    public void setCatalog(Category mCatalog) {
        this.mCatalog = mCatalog;
    }

    public void setIssueInfoList(List<IssueInfo> mIssueInfoList) {
        this.mIssueInfoList = mIssueInfoList;
    }
}
