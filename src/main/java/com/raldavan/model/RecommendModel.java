/*
 * Wraps one recommended item. The type parameter E lets the same wrapper carry different payload
 * types, fixed where the model is declared. format, next and logId are boxed Integers, so they
 * stay null when unset, and unboxing one to int then throws a NullPointerException.
 */
package com.raldavan.model;

/**
 * 推荐数据
 */

public class RecommendModel<E> {

    private String name;//推荐标题
    private Integer format;
    private Integer next;
    private E data;//推荐数据对象
    /**
     * Kept under this spelling. The getter and setter use the same spelling, getSamll and
     * setSamll.
     */
    private String samll;
    private String ide;//推荐数据ID
    private String button;
    private Integer logId;//推荐日志ID

    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFormat() {
        return format;
    }

    public void setFormat(Integer format) {
        this.format = format;
    }

    public Integer getNext() {
        return next;
    }

    public void setNext(Integer next) {
        this.next = next;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }

    public String getSamll() {
        return samll;
    }

    public void setSamll(String samll) {
        this.samll = samll;
    }

    public String getIde() {
        return ide;
    }

    public void setIde(String ide) {
        this.ide = ide;
    }
}
