package com.aliyun.v5.model.remark;

/**
 * A voice resource acted on (download): its refer ids, announcer, radio flag and album type.
 */
public class ResBaseRemark extends Remark {
    private int resource_type;
    private int resource_id;
    private int issue_id;
    private int article_id;
    private int announcer_type;
    private int is_radio;
    private int album_type;

    public ResBaseRemark(int resource_type, int resource_id, int issue_id, int article_id, int announcer_type, int is_radio, int album_type) {
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.issue_id = issue_id;
        this.article_id = article_id;
        this.announcer_type = announcer_type;
        this.is_radio = is_radio;
        this.album_type = album_type;
    }
}
