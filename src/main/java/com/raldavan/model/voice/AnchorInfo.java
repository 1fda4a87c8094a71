package com.raldavan.model.voice;

/**
 * A voice anchor (search result, followed anchor); record_id is the shelf record of a follow.
 */
public class AnchorInfo {
    private int id;
    private String name;
    private String photo;
    private String intro;
    private int record_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIntro() {
        return intro;
    }

    public int getRecord_id() {
        return record_id;
    }
}
