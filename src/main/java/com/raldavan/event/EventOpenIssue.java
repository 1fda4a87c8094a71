/*
 * Event carrying one public IssueInfo, null until assigned.
 */
package com.raldavan.event;

import com.raldavan.model.IssueInfo;

public class EventOpenIssue {
    public IssueInfo issueInfo;

}
