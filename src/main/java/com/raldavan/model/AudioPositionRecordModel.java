/*
 * Records a playback position as a long, together with issue, resource, person and user id
 * strings, and carries them through an Android Parcel. The fields are public as well as having
 * getters and setters, so any code can change them directly without going through a setter.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有声播放记录
 */

public class AudioPositionRecordModel implements Parcelable {

  /**
   * No unit or bound is checked here, and a fresh instance starts at 0.
   */
  public long position;
  public String issueId;
  public String resourceId;
  public String personId;
  public String userId;

  public AudioPositionRecordModel() {
  }

  public String getIssueId() {
    return issueId;
  }

  public String getPersonId() {
    return personId;
  }

  public long getPosition() {
    return position;
  }

  public String getResourceId() {
    return resourceId;
  }

  public String getUserId() {
    return userId;
  }

  public void setIssueId(String issueId) {
    this.issueId = issueId;
  }

  public void setPersonId(String personId) {
    this.personId = personId;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The four strings go first and position goes last. The Parcel constructor reads in this same
    // order, so a new field has to be added at the same spot on both sides.
    dest.writeString(this.issueId);
    dest.writeString(this.resourceId);
    dest.writeString(this.personId);
    dest.writeString(this.userId);
    dest.writeLong(this.position);
  }

  protected AudioPositionRecordModel(Parcel in) {
    this.issueId = in.readString();
    this.resourceId = in.readString();
    this.personId = in.readString();
    this.userId = in.readString();
    this.position = in.readLong();
  }

  public static final Creator<AudioPositionRecordModel> CREATOR = new Creator<AudioPositionRecordModel>() {
    @Override
    public AudioPositionRecordModel createFromParcel(Parcel source) {
      return new AudioPositionRecordModel(source);
    }

    @Override
    public AudioPositionRecordModel[] newArray(int size) {
      return new AudioPositionRecordModel[size];
    }
  };
}
