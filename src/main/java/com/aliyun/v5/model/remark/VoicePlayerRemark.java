/*
 * Details for a voice-play log record, joining the reader identity and play data of a reading
 * record with the refer ids, announcer, radio flag and album type of a download record. Every
 * field is set once by the one constructor, in declaration order, and nothing changes them later,
 * so each play event needs a new instance.
 */
package com.aliyun.v5.model.remark;

/**
 * Playing voice: who, the play action and its seconds, the speed and what was played.
 */
public class VoicePlayerRemark extends Remark {
    private int org_id;
    private int user_id;
    private int action;
    private int duration;
    /**
     * The speed is kept as text, unlike every other value in this record.
     */
    private String speed;
    private int resource_type;
    private int resource_id;
    private int issue_id;
    private int article_id;
    private int announcer_type;
    private int is_radio;
    private int album_type;

    public VoicePlayerRemark(int org_id, int user_id, int action, int duration, String speed, int resource_type, int resource_id, int issue_id, int article_id, int announcer_type, int is_radio, int album_type) {
        this.org_id = org_id;
        this.user_id = user_id;
        this.action = action;
        this.duration = duration;
        this.speed = speed;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.issue_id = issue_id;
        this.article_id = article_id;
        this.announcer_type = announcer_type;
        this.is_radio = is_radio;
        this.album_type = album_type;
    }
}
