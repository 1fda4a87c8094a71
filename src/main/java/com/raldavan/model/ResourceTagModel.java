/*
 * Identifies a resource by an int type, a string id, a second int type and an issue id, and passes
 * this through an Android Parcel. The no-arg constructor plus the setters build an instance in
 * code, and CREATOR rebuilds one from a Parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceTagModel implements Parcelable {
    private int resourceType;
    private String resourceId;
    private int type;
    private String issueId;

    /**
     * Reads int, String, int, String in the same order writeToParcel writes them. Swapping the two
     * int reads would silently exchange resourceType and type.
     */
    protected ResourceTagModel(Parcel in) {
        this.resourceType = in.readInt();
        this.resourceId = in.readString();
        this.type = in.readInt();
        this.issueId = in.readString();
    }

    public static final Creator<ResourceTagModel> CREATOR = new Creator<ResourceTagModel>() {
        @Override
        public ResourceTagModel createFromParcel(Parcel in) {
            return new ResourceTagModel(in);
        }

        @Override
        public ResourceTagModel[] newArray(int size) {
            return new ResourceTagModel[size];
        }
    };

    public String getIssueId() {
        return issueId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getType() {
        return type;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves the ints at 0 and the strings null until the setters fill them.
     */
    public ResourceTagModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. A new field needs a matching
        // read at the same position.
        dest.writeInt(this.resourceType);
        dest.writeString(this.resourceId);
        dest.writeInt(this.type);
        dest.writeString(this.issueId);
    }
}
