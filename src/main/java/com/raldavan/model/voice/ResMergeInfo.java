/*
 * Wraps one resource, either a book described by an IssueInfo or an audio item described by a
 * CollectionInfo, plus an optional extra description. Callers can ask for tags and ids without
 * checking which kind it is. Each accessor asks FusionField whether resourceType is a book type or
 * a voice type and reads from the matching object. The class is Parcelable, writing and reading
 * its four fields in one fixed order.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;

import java.util.Collections;
import java.util.List;

/**
 * 按照类型将资源及相关信息封装到这里<br>
 * 1.书;<br>
 * 2.书听.<br>
 */
public class ResMergeInfo implements Parcelable {

    /**
     * Extra text passed to the varargs constructors; getExpandDes returns an empty string when
     * this is null or empty.
     */
    private String             expandDes;
    private int                resourceType;
    private IssueInfo          issueInfo;
    private CollectionInfo     collectionInfo;

    public ResMergeInfo(int resourceType, IssueInfo issueInfo) {
        this.resourceType = resourceType;
        this.issueInfo = issueInfo;
    }

    /**
     * Keeps only the first of the expand strings and ignores the rest; callers must pass at least
     * one, because expand[0] is read with no length check.
     */
    public ResMergeInfo(int resourceType, IssueInfo issueInfo,String... expand) {
        this.resourceType = resourceType;
        this.issueInfo = issueInfo;
        this.expandDes=expand[0];
    }

    public ResMergeInfo(int resourceType, CollectionInfo collectionInfo) {
        this.resourceType = resourceType;
        this.collectionInfo = collectionInfo;
    }

    public ResMergeInfo(int resourceType, CollectionInfo collectionInfo,String... expand) {
        this.resourceType = resourceType;
        this.collectionInfo = collectionInfo;
        this.expandDes=expand[0];
    }

    public boolean isBookType() {
        return FusionField.isBookType(resourceType);
    }

    public boolean isVoiceType() {
        return FusionField.isVoiceType(resourceType);
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public CollectionInfo getVoiceInfo() {
        return collectionInfo;
    }

    public String getExpandDes() {
        return TextUtils.isEmpty(expandDes)?"":expandDes;
    }

    public void setExpandDes(String expandDes) {
        this.expandDes = expandDes;
    }

    public void setVoiceInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    /**
     * Tests the voice type before the book type, and a type that is neither gives an empty
     * immutable list. The matching info object must be non-null here, since this method catches no
     * exception.
     */
    public List<String> getCoverTags() {
        if (isVoiceType()) {
            return getVoiceInfo().getCoverTags();
        } else if (isBookType()) {
            return getIssueInfo().getCoverTags();
        }
        return Collections.emptyList();
    }

    /**
     * A book returns IssueInfo's id directly, and a voice item returns the resource_id of its
     * CollectionInfo's refer. Any exception, such as one from a null info object, is printed and
     * leaves the result as the empty string, which is also what a type that is neither gets.
     */
    public String getResourceId() {
        String resourceId = "";
        try {
            if (isBookType()) {
                return getIssueInfo().getResourceId();
            } else if (isVoiceType()) {
                resourceId = String.valueOf(getVoiceInfo().getRefer().getResource_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }
    
    /**
     * Differs from getResourceId only for voice items, which report the CollectionInfo's own id
     * instead of its refer's resource_id.
     */
    public String getLogResourceId() {
        String resourceId = "";
        try {
            if (isBookType()) {
                return getIssueInfo().getResourceId();
            } else if (isVoiceType()) {
                resourceId = String.valueOf(getVoiceInfo().getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    /**
     * Has the same shape as getResourceId but works with issue ids; a voice item yields its
     * refer's issue_id.
     */
    public String getIssueId() {
        String issueId = "";
        try {
            if (isBookType()) {
                return getIssueInfo().getIssueId();
            } else if (isVoiceType()) {
                issueId = String.valueOf(getVoiceInfo().getRefer().getIssue_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return issueId;
    }

    /**
     * Only book types report a real issue id; voice and any other type give "0". "0" is also the
     * result when the book lookup throws, unlike the empty string getIssueId returns.
     */
    public String getLogIssueId() {
        String issueId = "0";
        try {
            if (isBookType()) {
                return getIssueInfo().getIssueId();
            } else if (isVoiceType()) {
                issueId = "0";
            }else{
                issueId = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return issueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below: int, IssueInfo, CollectionInfo,
        // then the string. Changing one side alone misreads every later field.
        dest.writeInt(this.resourceType);
        dest.writeParcelable(this.issueInfo, flags);
        dest.writeParcelable(this.collectionInfo, flags);
        dest.writeString(this.expandDes);
    }

    protected ResMergeInfo(Parcel in) {
        this.resourceType = in.readInt();
        // Each nested Parcelable is read with its own class loader so that its CREATOR can be
        // found; either one comes back null if it was null when written.
        this.issueInfo = in.readParcelable(IssueInfo.class.getClassLoader());
        this.collectionInfo = in.readParcelable(CollectionInfo.class.getClassLoader());
        this.expandDes=in.readString();
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field, which rebuilds
     * instances from a Parcel.
     */
    public static final Creator<ResMergeInfo> CREATOR = new Creator<ResMergeInfo>() {
        @Override
        public ResMergeInfo createFromParcel(Parcel source) {
            return new ResMergeInfo(source);
        }

        @Override
        public ResMergeInfo[] newArray(int size) {
            return new ResMergeInfo[size];
        }
    };
}
