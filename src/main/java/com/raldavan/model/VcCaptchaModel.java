/*
 * Holds an image string and a uniqid string as a pair with plain getters and setters; both stay
 * null until set.
 */
package com.raldavan.model;

public class VcCaptchaModel {

    private String image;
    private String uniqid;

    public String getImage() {
        return image;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
