/*
 * Event carrying a String tag, set by the constructor and public afterwards.
 */
package com.raldavan.event;

/**
 * desc   : 带有Tag的任务event
 */
public class EventTask {
    public String tag;

    public EventTask(String tag) {
        this.tag = tag;
    }
}
