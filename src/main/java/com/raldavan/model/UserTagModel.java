package com.raldavan.model;

import java.util.List;

/**
 * The user's interest tags: the chosen official tags (cktag) and the user's own tag names (custom).
 */
public class UserTagModel {
    private List<CktagBean> cktag;
    private List<String> custom;

    public List<CktagBean> getCktag() {
        return cktag;
    }

    public List<String> getCustom() {
        return custom;
    }

    /**
     * An official tag (id and name); a tag the user typed has only a name (id null).
     */
    public static class CktagBean {
        private Integer id;
        private String name;

        public CktagBean() {
        }

        public CktagBean(String name) {
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
