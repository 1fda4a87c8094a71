package com.raldavan.model;

import java.io.Serializable;

/**
 * A video course of the video list: id, name, cover and subject.
 */
public class VideoModel implements Serializable {
    private String id;
    private String name;
    private String cover;
    private String subject;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getSubject() {
        return subject;
    }
}
