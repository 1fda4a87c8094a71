/*
 * Orders CatalogItemModel entries by ascending page number; as a raw Comparator, any other element
 * type throws ClassCastException.
 */
package com.raldavan.model;

import java.util.Comparator;

public class ComparatorCatalog implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        CatalogItemModel m1 = (CatalogItemModel) o1;
        CatalogItemModel m2 = (CatalogItemModel) o2;
        return Long.compare(Long.parseLong(String.valueOf(m1.page)), Long.parseLong(String.valueOf(m2.page)));
    }
}
