/*
 * Describes one page: an id, a duration, a modal string, a link, a jump URL and a version. It
 * passes through an Android Parcel, and ADV2 rebuilds it as an element of its pages list. The two
 * int fields come first and the four strings follow. That order is shared by writeToParcel and the
 * Parcel constructor and must change on both sides together.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ADV2Page implements Parcelable {
  
  private int pageId;
  
  private int duration;
  
  private String modal;
  
  private String link;
  
  private String jumpUrl;
  
  private String version;
  
  public ADV2Page() {
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  public int getDuration() {
    return duration;
  }
  
  public String getJumpUrl() {
    return jumpUrl;
  }
  
  public String getLink() {
    return link;
  }
  
  public String getModal() {
    return modal;
  }
  
  public int getPageId() {
    return pageId;
  }
  
  public String getVersion() {
    return version;
  }
  
  public void setDuration(int duration) {
    this.duration = duration;
  }
  
  public void setJumpUrl(String jumpUrl) {
    this.jumpUrl = jumpUrl;
  }
  
  public void setLink(String link) {
    this.link = link;
  }
  
  public void setModal(String modal) {
    this.modal = modal;
  }
  
  public void setPageId(int pageId) {
    this.pageId = pageId;
  }
  
  public void setVersion(String version) {
    this.version = version;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.pageId);
    dest.writeInt(this.duration);
    dest.writeString(this.modal);
    dest.writeString(this.link);
    dest.writeString(this.jumpUrl);
    dest.writeString(this.version);
  }
  
  /**
   * Mirrors writeToParcel exactly: pageId, duration, then modal, link, jumpUrl, version. Nothing
   * in the Parcel labels the values, so a reordered read silently assigns one string to another
   * field.
   */
  protected ADV2Page(Parcel in) {
    this.pageId = in.readInt();
    this.duration = in.readInt();
    this.modal = in.readString();
    this.link = in.readString();
    this.jumpUrl = in.readString();
    this.version = in.readString();
  }
  
  public static final Creator<ADV2Page> CREATOR = new Creator<ADV2Page>() {
    
    @Override
    public ADV2Page createFromParcel(Parcel source) {
      return new ADV2Page(source);
    }
    
    @Override
    public ADV2Page[] newArray(int size) {
      return new ADV2Page[size];
    }
  };
}
