/*
 * Read-only record of an id, a name, an image URL, a product block id and a goto type, resource
 * and title. Nothing in the class assigns these private fields, so they keep Java defaults unless
 * they are filled from outside by reflection.
 */
package com.raldavan.model;

public class MainPopupModel {
    private int id;
    private int goto_type;
    private String name;
    private String img_url;
    private String product_block_id;
    private String goto_resource;
    private String goto_title;

    public int getId() {
        return id;
    }

    public int getGotoType() {
        return goto_type;
    }

    public String getGotoResource() {
        return goto_resource;
    }

    public String getGotoTitle() {
        return goto_title;
    }

    public String getImgUrl() {
        return img_url;
    }

    public String getProductBlockId() {
        return product_block_id;
    }

    public String getName() {
        return name;
    }
}
