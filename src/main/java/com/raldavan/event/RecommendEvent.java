/*
 * Event carrying one IssueInfo, fixed at construction and read through its getter.
 */
package com.raldavan.event;

import com.raldavan.model.IssueInfo;

public class RecommendEvent {

    private final IssueInfo issueInfo;

    public RecommendEvent(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }
}
