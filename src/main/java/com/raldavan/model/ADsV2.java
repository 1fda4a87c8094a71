/*
 * Wraps a list of ADV2 entries so the whole list can travel as one Parcelable. Only that list is
 * written. Each element is rebuilt through ADV2.CREATOR, which in turn rebuilds its own pages,
 * media and resources.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 广告信息
 */

public class ADsV2 implements Parcelable {
  
  private List<ADV2> ads;
  
  public ADsV2() {
  }
  
  public List<ADV2> getAds() {
    return ads;
  }
  
  public void setAds(List<ADV2> ads) {
    this.ads = ads;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.ads);
  }
  
  protected ADsV2(Parcel in) {
    this.ads = in.createTypedArrayList(ADV2.CREATOR);
  }
  
  public static final Creator<ADsV2> CREATOR = new Creator<ADsV2>() {
    
    @Override
    public ADsV2 createFromParcel(Parcel source) {
      return new ADsV2(source);
    }
    
    @Override
    public ADsV2[] newArray(int size) {
      return new ADsV2[size];
    }
  };
}
