/*
 * Groups favorites into three read-only lists: albums as CollectionInfo, and books and magazines
 * both as IssueInfo. Any list that was never filled reads as null.
 */
package com.raldavan.model.v5;

import com.raldavan.model.IssueInfo;
import com.raldavan.model.voice.CollectionInfo;

import java.util.List;

public class FavoriteModel {
    private List<CollectionInfo> album;
    private List<IssueInfo> book;
    private List<IssueInfo> magazine;

    public List<CollectionInfo> getAlbum() {
        return album;
    }

    public List<IssueInfo> getBook() {
        return book;
    }

    public List<IssueInfo> getMagazine() {
        return magazine;
    }
}
