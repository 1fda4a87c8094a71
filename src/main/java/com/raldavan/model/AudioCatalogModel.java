/*
 * Describes one audio catalogue entry: a name, a path, a float size, a long time length, and two
 * flags for checked and downloaded state. Only name, path, size and timeLength are written to a
 * Parcel, in that order. A rebuilt copy therefore starts with both flags false, whatever they were
 * on the sender's side.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有声目录实体类
 */
public class AudioCatalogModel implements Parcelable {

  private boolean isCheck;
  private boolean isDownload;
  private String path;
  private float size;
  private String name;
  private long timeLength;

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public float getSize() {
    return size;
  }

  public long getTimeLength() {
    return timeLength;
  }

  public boolean isCheck() {
    return isCheck;
  }

  public boolean isDownload() {
    return isDownload;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSize(float size) {
    this.size = size;
  }

  /**
   * The setter names drop the "is" prefix (setCheck, setDownload) while the getters keep it
   * (isCheck, isDownload).
   */
  public void setCheck(boolean check) {
    isCheck = check;
  }

  public void setDownload(boolean download) {
    isDownload = download;
  }

  public void setTimeLength(long timeLength) {
    this.timeLength = timeLength;
  }

  public AudioCatalogModel() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.path);
    dest.writeFloat(this.size);
    dest.writeLong(this.timeLength);
  }

  /**
   * Reads in writeToParcel's exact order. isCheck and isDownload are left at their default false.
   */
  protected AudioCatalogModel(Parcel in) {
    this.name = in.readString();
    this.path = in.readString();
    this.size = in.readFloat();
    this.timeLength = in.readLong();
  }

  public static final Creator<AudioCatalogModel> CREATOR = new Creator<AudioCatalogModel>() {
    @Override
    public AudioCatalogModel createFromParcel(Parcel source) {
      return new AudioCatalogModel(source);
    }

    @Override
    public AudioCatalogModel[] newArray(int size) {
      return new AudioCatalogModel[size];
    }
  };
}
