/*
 * Mutable record of an activity's id, names, product, operation, intro, URL, cover, status and
 * stopflag, with a getter and a setter for each field and no other logic.
 */
package com.raldavan.model;

/**
 * With only the implicit constructor, a new instance starts with id, status and stopflag at 0 and
 * every String null until a setter or a deserialiser fills them.
 */
public class ActivityStatusModel {

    private int id;
    /**
     * The getters and setters keep the snake-case spelling too, for example getActivity_name, so
     * code that maps by field or property name sees the same names.
     */
    private String activity_name;
    private String product;
    private String name;
    private String operation;
    private String activity_intro;
    private String activity_url;
    private String activity_cover;
    /**
     * status and stopflag are plain ints. This class attaches no meaning to their values and does
     * no range check.
     */
    private int status;
    private int stopflag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getActivity_intro() {
        return activity_intro;
    }

    public void setActivity_intro(String activity_intro) {
        this.activity_intro = activity_intro;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getActivity_cover() {
        return activity_cover;
    }

    public void setActivity_cover(String activity_cover) {
        this.activity_cover = activity_cover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStopflag() {
        return stopflag;
    }

    public void setStopflag(int stopflag) {
        this.stopflag = stopflag;
    }
}
