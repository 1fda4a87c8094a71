/*
 * Holds an EPUB table of contents as a tree of CatalogBean nodes and turns it into a two-level
 * list of Category objects. Only titles are carried over; lev, src and id stay on the beans.
 */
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
        List<Category> list = new ArrayList<>();
        // Each top-level bean becomes one Category in the same order.
        for (CatalogBean item : catalog) {

            Category category = new Category();
            category.setName(item.title);

            // Copies just one level of children, so a tree A > B > C yields A with child B, and C
            // is dropped; a null sublevels list leaves the category's sublevels unset.
            List<CatalogBean> sublevels = item.getSublevels();
            if (sublevels != null) {
                List<Category> subCategories = new ArrayList<>();
                for (CatalogBean bean : sublevels) {
                    Category subCategory = new Category();
                    subCategory.setName(bean.title);
                    subCategories.add(subCategory);
                }
                category.setSublevels(subCategories);
            }

            list.add(category);
        }
        return list;
    }

    /**
     * Has getters only, so instances get their values from outside code rather than from setters
     * here.
     */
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
