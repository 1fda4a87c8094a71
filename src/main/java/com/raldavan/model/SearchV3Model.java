/*
 * Flat holder for one search hit: a nested IssueInfo, names, title, page info, context text and
 * numeric ids and types.
 */
package com.raldavan.model;

public class SearchV3Model {

    /**
     * May be null if never set. The plain int issueId is kept separately, and nothing ties the two
     * together.
     */
    private IssueInfo issueInfo;
    private String resourceName;
    /**
     * Stored as a float, while resourceId and issueId are ints. A large id can therefore lose
     * precision beyond the 24-bit float mantissa, for example 16777217 is stored as 16777216.
     */
    private float id;
    private int resourceType;
    private String title;
    private String pageInfo;
    private int resourceId;
    private int issueId;
    /**
     * Kept as a free String. The class checks no fixed set of values.
     */
    private String searchType;
    private String context;
    private int format;

    public String getContext() {
        return context;
    }

    public int getFormat() {
        return format;
    }

    public float getId() {
        return id;
    }

    public int getIssueId() {
        return issueId;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setId(float id) {
        this.id = id;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
