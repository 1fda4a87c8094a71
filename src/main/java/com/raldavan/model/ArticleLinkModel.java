/*
 * Mutable holder for an article's id, title, file and two URL strings, with a getter and a setter
 * for each and no validation.
 */
package com.raldavan.model;

/**
 * Has no explicit constructor, so new instances start with id 0 and all strings null.
 */
public class ArticleLinkModel {
    private int id;
    private String title;
    private String file;
    private String contentUrl;
    private String textUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }
}
