/*
 * Plain mutable holder of three ints: type, interval and count. It has no no-argument constructor,
 * so every instance starts from values the caller passes in, and setters can change them
 * afterwards without any checks.
 */
package com.raldavan.model;

public class ActionInfoModel {
    private int type;
    private int interval;
    private int count;

    public ActionInfoModel(int type, int interval, int count) {
        this.type = type;
        this.interval = interval;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getInterval() {
        return interval;
    }

    public int getCount() {
        return count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
