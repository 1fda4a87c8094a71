package com.aliyun.v5.model.remark;

/**
 * Reading: who, the pages read, the text size, the background and the seconds read.
 */
public class ResReadRemark extends Remark {
    private int org_id;
    private int user_id;
    private String start_page;
    private String end_page;
    private int font_size;
    private int background;
    private int read_time;

    public ResReadRemark(int org_id, int user_id, String start_page, String end_page, int font_size, int background, int read_time) {
        this.org_id = org_id;
        this.user_id = user_id;
        this.start_page = start_page;
        this.end_page = end_page;
        this.font_size = font_size;
        this.background = background;
        this.read_time = read_time;
    }
}
