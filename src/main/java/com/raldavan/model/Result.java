/*
 * A serializable holder for a photo string, an int result and a count.
 */
package com.raldavan.model;

import java.io.Serializable;

public class Result implements Serializable{
    private String photo;
    private int result;
    private int num;

    public String getPhoto() {
        return photo;
    }

    public int getResult() {
        return result;
    }

    /**
     * Reads the field num under the name getTotalNum. setTotalNum writes num, and toString labels
     * it num.
     */
    public int getTotalNum() {
        return num;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTotalNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "Result{" +
                "photo='" + photo + '\'' +
                ", result=" + result +
                ", num=" + num +
                '}';
    }
}
