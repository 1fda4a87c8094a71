/*
 * Holds an instance id and a product id as plain strings, with no checks on either.
 */
package com.raldavan.model;

public class ProductListModel {
    private String instanceId;
    private String productId;


    public String getInstanceId() {
        return instanceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
