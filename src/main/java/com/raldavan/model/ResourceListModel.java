/*
 * Groups IssueInfo lists by resource kind: audio, articles, papers, magazines and books. The class
 * is Serializable, so Java serialization also needs every IssueInfo in the lists to be
 * serializable at runtime. Each list is null rather than empty when its key is missing.
 */
package com.raldavan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResourceListModel implements Serializable {

    /**
     * Gson reads either the key audioresourceids or the key audios into this field. When Gson
     * writes JSON, it uses only audioresourceids.
     */
    @SerializedName(value = "audioresourceids", alternate = "audios")
    private List<IssueInfo> audioresourceids;//专辑资源
    private List<IssueInfo> articles;//文章资源
    private List<IssueInfo> papers;//报纸资源
    private List<IssueInfo> magazines;//期刊资源
    private List<IssueInfo> books;//图书资源

    public List<IssueInfo> getArticles() {
        return articles;
    }

    public List<IssueInfo> getAudioresourceids() {
        return audioresourceids;
    }

    public List<IssueInfo> getBooks() {
        return books;
    }

    public List<IssueInfo> getMagazines() {
        return magazines;
    }

    public List<IssueInfo> getPapers() {
        return papers;
    }

    public void setArticles(List<IssueInfo> articles) {
        this.articles = articles;
    }

    public void setAudioresourceids(List<IssueInfo> audioresourceids) {
        this.audioresourceids = audioresourceids;
    }

    public void setBooks(List<IssueInfo> books) {
        this.books = books;
    }

    public void setMagazines(List<IssueInfo> magazines) {
        this.magazines = magazines;
    }

    public void setPapers(List<IssueInfo> papers) {
        this.papers = papers;
    }


}
