/*
 * Describes one media item: an id, a link, a MIME string, a page id, a play-model number and a
 * version. ADV2 rebuilds it inside its media list through CREATOR. The write and read sequences
 * mix ints and strings in the order mediaId, link, mime, pageId, playModel, version. Changing one
 * side without the other shifts every later field.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ADV2Media implements Parcelable {
  
  private int mediaId;
  
  private String link;

  private String mime;
  
  private int pageId;
  
  private int playModel;
  
  private String version;
  
  public ADV2Media() {
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  public String getLink() {
    return link;
  }
  
  public int getMediaId() {
    return mediaId;
  }
  
  public String getMime() {
    return mime;
  }
  
  public int getPageId() {
    return pageId;
  }
  
  public int getPlayModel() {
    return playModel;
  }
  
  public String getVersion() {
    return version;
  }
  
  public void setLink(String link) {
    this.link = link;
  }
  
  public void setMediaId(int mediaId) {
    this.mediaId = mediaId;
  }
  
  public void setMime(String mime) {
    this.mime = mime;
  }
  
  public void setPageId(int pageId) {
    this.pageId = pageId;
  }
  
  public void setPlayModel(int playModel) {
    this.playModel = playModel;
  }
  
  public void setVersion(String version) {
    this.version = version;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mediaId);
    dest.writeString(this.link);
    dest.writeString(this.mime);
    dest.writeInt(this.pageId);
    dest.writeInt(this.playModel);
    dest.writeString(this.version);
  }
  
  /**
   * Reads fields strictly in writeToParcel's order. The Parcel holds no field names, so swapping
   * two same-typed reads, such as pageId and playModel, would load without error but with the
   * values exchanged.
   */
  protected ADV2Media(Parcel in) {
    this.mediaId = in.readInt();
    this.link = in.readString();
    this.mime = in.readString();
    this.pageId = in.readInt();
    this.playModel = in.readInt();
    this.version = in.readString();
  }
  
  public static final Creator<ADV2Media> CREATOR = new Creator<ADV2Media>() {
    
    @Override
    public ADV2Media createFromParcel(Parcel source) {
      return new ADV2Media(source);
    }
    
    @Override
    public ADV2Media[] newArray(int size) {
      return new ADV2Media[size];
    }
  };
}
