/*
 * Generic page of results: list holds the items of one page, and the int fields carry paging
 * counters alongside it. All fields are public and are also exposed through getters and setters,
 * so either route changes the same state.
 */
package com.raldavan.model.v5;

import java.util.List;

public class BasePageInfo<T> {
    public int current_page;
    public int last_page;
    public int lastRecord;
    public int order;
    public int per_page;
    public int total;

    /**
     * A new instance has a null list and every counter at 0 until something sets them.
     */
    public List<T> list;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLastRecord() {
        return lastRecord;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<T> getList() {
        return list;
    }

    public int getOrder() {
        return order;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setLastRecord(int lastRecord) {
        this.lastRecord = lastRecord;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
