/*
 * Holds one log event made of ten int ids and codes and five strings, exposed through getters and
 * setters, and makes it passable between Android components as a Parcel. writeToParcel flattens
 * the fields in declaration order, and the Parcel constructor reads them in that same order;
 * CREATOR connects the two when Android rebuilds an object. Nothing here checks values, so an
 * unset int stays 0 and an unset String stays null, and both travel through the parcel unchanged.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogForAliYunModel implements Parcelable {

    /**
     * time is kept as a String rather than a numeric timestamp, so any formatting must be done
     * before setTime, and the text is carried exactly as given.
     */
    private String time;
    private String sessionId;
    private int actionId;
    private int userId;
    private int orgId;
    private int instanceId;
    private int productId;
    private String os;
    private int viewId;
    private int screenStatus;
    private int resourceType;
    private int resourceId;
    private int v;
    private String deviceId;
    private String remark;

    public int getActionId() {
        return actionId;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOs() {
        return os;
    }

    public int getProductId() {
        return productId;
    }

    public String getRemark() {
        return remark;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTime() {
        return time;
    }

    public int getUserId() {
        return userId;
    }

    public int getV() {
        return v;
    }

    public int getViewId() {
        return viewId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }


    /**
     * Android finds this field by name when unparcelling; createFromParcel delegates to the
     * protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<LogForAliYunModel> CREATOR = new Creator<LogForAliYunModel>() {
        @Override
        public LogForAliYunModel createFromParcel(Parcel in) {
            return new LogForAliYunModel(in);
        }

        @Override
        public LogForAliYunModel[] newArray(int size) {
            return new LogForAliYunModel[size];
        }
    };

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and Strings are written without tags, so the reader depends only on position, and this
     * sequence must match the constructor line for line. For example, moving os after viewId on
     * one side only would make the reader look for the viewId int where the os String sits,
     * corrupting every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.sessionId);
        dest.writeInt(this.actionId);
        dest.writeInt(this.userId);
        dest.writeInt(this.orgId);
        dest.writeInt(this.instanceId);
        dest.writeInt(this.productId);
        dest.writeString(this.os);
        dest.writeInt(this.viewId);
        dest.writeInt(this.screenStatus);
        dest.writeInt(this.resourceType);
        dest.writeInt(this.resourceId);
        dest.writeInt(this.v);
        dest.writeString(this.deviceId);
        dest.writeString(this.remark);
    }

    public LogForAliYunModel() {
    }

    /**
     * Mirrors writeToParcel step for step; a null String written there comes back as null here.
     */
    protected LogForAliYunModel(Parcel in) {
        this.time = in.readString();
        this.sessionId = in.readString();
        this.actionId = in.readInt();
        this.userId = in.readInt();
        this.orgId = in.readInt();
        this.instanceId = in.readInt();
        this.productId = in.readInt();
        this.os = in.readString();
        this.viewId = in.readInt();
        this.screenStatus = in.readInt();
        this.resourceType = in.readInt();
        this.resourceId = in.readInt();
        this.v = in.readInt();
        this.deviceId = in.readString();
        this.remark = in.readString();
    }
}
