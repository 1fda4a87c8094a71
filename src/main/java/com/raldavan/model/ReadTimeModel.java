/*
 * Holds a user id, an instance id, an int reading time and a separate string form of it. Nothing
 * in the class derives readtimeStr from readtime, so the two can differ unless the setter calls
 * are kept in step.
 */
package com.raldavan.model;

public class ReadTimeModel {

    private int userId;
    private int instanceId;
    private int readtime;
    private String readtimeStr;

    public int getInstanceId() {
        return instanceId;
    }

    public int getReadtime() {
        return readtime;
    }

    public String getReadtimeStr() {
        return readtimeStr;
    }

    public int getUserId() {
        return userId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setReadtime(int readtime) {
        this.readtime = readtime;
    }

    public void setReadtimeStr(String readtimeStr) {
        this.readtimeStr = readtimeStr;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
