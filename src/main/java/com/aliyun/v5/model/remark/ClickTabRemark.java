package com.aliyun.v5.model.remark;

import java.util.List;

/**
 * A tab clicked: its type and page name, or the library and the category path it belongs to.
 */
public class ClickTabRemark extends Remark {
    private int type;
    private String name;
    private int library_type;
    private String library_name;
    private List<CateInfo> cate_list;

    public ClickTabRemark() {
    }

    public ClickTabRemark(int type, String name) {
        this.type = type;
        this.name = name;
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

    /** One level of the category path, as in a resource click. */
    public static class CateInfo extends ClickResRemark.CateInfo {
    }
}
