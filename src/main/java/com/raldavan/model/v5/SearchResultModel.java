/*
 * Immutable pair of a resource type and its result total, both set once in the constructor and
 * read through getters.
 */
package com.raldavan.model.v5;

public class SearchResultModel {

    private final int resourceType;
    private final int total;

    public SearchResultModel(int resourceType, int total) {
        this.resourceType = resourceType;
        this.total = total;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getTotal() {
        return total;
    }
}
