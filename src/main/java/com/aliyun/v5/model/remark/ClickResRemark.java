package com.aliyun.v5.model.remark;

import java.util.List;

/**
 * A resource cover clicked: the album type, the library and category path it was shown in, or
 * (from a detail page) the resource shown and the recommended items listed with it.
 */
public class ClickResRemark extends Remark {
    private int album_type;
    private int library_type;
    private String library_name;
    private List<CateInfo> cate_list;
    private int resource_type;
    private String resource_id;
    private String issue_id;
    private List<?> items;

    public ClickResRemark() {
    }

    public ClickResRemark(int album_type) {
        this.album_type = album_type;
    }

    public ClickResRemark(List<?> items) {
        this.items = items;
    }

    public void setAlbum_type(int album_type) {
        this.album_type = album_type;
    }

    public void setLibraryType(int library_type) {
        this.library_type = library_type;
    }

    public void setLibraryName(String library_name) {
        this.library_name = library_name;
    }

    public void setCateList(List<CateInfo> cate_list) {
        this.cate_list = cate_list;
    }

    public void setResourceType(int resource_type) {
        this.resource_type = resource_type;
    }

    public void setResourceId(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setIssueId(String issue_id) {
        this.issue_id = issue_id;
    }

    /** One level of the category path: level, category id and name. */
    public static class CateInfo {
        private int level;
        private int cate;
        private String name;

        public CateInfo setLevel(int level) {
            this.level = level;
            return this;
        }

        public CateInfo setCate(int cate) {
            this.cate = cate;
            return this;
        }

        public CateInfo setName(String name) {
            this.name = name;
            return this;
        }
    }
}
