package com.raldavan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * epub的json目录
 */

public class EpubCatalogJsonModel {

    private List<CatalogBean> catalog;

    // 转换为两级分类目录
    public List<Category> getCatalog() {
        // Builds a new list on each call and copies only titles. lev, src, id and anything below
        // the second level are dropped.
        List<Category> list = new ArrayList<>();
        for (CatalogBean items : catalog) {

            Category category = new Category();
            category.setName(items.title);

            List<CatalogBean> sublevels = items.getSublevels();
            // Top entries without sublevels skip setSublevels entirely.
            if (sublevels != null) {
                List<Category> tempList = new ArrayList<>();
                for (CatalogBean bean : sublevels) {
                    Category catalog = new Category();
                    catalog.setName(bean.title);
                    tempList.add(catalog);
                }
                category.setSublevels(tempList);
            }

            list.add(category);
        }
        return list;
    }

    public static class CatalogBean {
        private String lev;
        private String src;
        private String title;
        private String id;
        private List<CatalogBean> sublevels;

        public String getId() {
            return id;
        }

        public String getLev() {
            return lev;
        }

        public String getSrc() {
            return src;
        }

        public List<CatalogBean> getSublevels() {
            return sublevels;
        }

        public String getTitle() {
            return title;
        }
    }
}
