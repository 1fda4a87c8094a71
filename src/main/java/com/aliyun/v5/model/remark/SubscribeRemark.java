/*
 * Details for a subscribe or unsubscribe log record: the refer ids of a download record minus the
 * article id and radio flag, plus the subscribe type. All six values are set by the one
 * constructor and have no setters or getters.
 */
package com.aliyun.v5.model.remark;

/**
 * A voice resource (un)subscribed: its refer ids, announcer, subscribe type and album type.
 */
public class SubscribeRemark extends Remark {
    private int resource_type;
    private int resource_id;
    private int issue_id;
    private int announcer_type;
    private int subscribe_type;
    private int album_type;

    public SubscribeRemark(int resource_type, int resource_id, int issue_id, int announcer_type, int subscribe_type, int album_type) {
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.issue_id = issue_id;
        this.announcer_type = announcer_type;
        this.subscribe_type = subscribe_type;
        this.album_type = album_type;
    }
}
