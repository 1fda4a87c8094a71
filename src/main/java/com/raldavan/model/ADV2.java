/*
 * Holds one ad entry: an id, a type name, notes, and three typed lists of pages, media items and
 * resources. It can be passed through an Android Parcel. writeToParcel and the Parcel constructor
 * must list the fields in the same order, because a Parcel is read back by position. CREATOR is
 * what the framework calls to rebuild instances and arrays.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ADV2 implements Parcelable {
  
  private int id;
  
  private String notes;
  
  private String typeName;
  
  private List<ADV2Page> pages;
  
  private List<ADV2Media> medias;
  
  private List<IssueInfo> resources;
  
  public ADV2() {
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  public int getId() {
    return id;
  }
  
  public List<ADV2Media> getMedias() {
    return medias;
  }
  
  public String getNotes() {
    return notes;
  }
  
  public List<ADV2Page> getPages() {
    return pages;
  }
  
  public List<IssueInfo> getResources() {
    return resources;
  }
  
  public String getTypeName() {
    return typeName;
  }
  
  public void setId(int id) {
    this.id = id;
  }
  
  public void setMedias(List<ADV2Media> medias) {
    this.medias = medias;
  }
  
  public void setNotes(String notes) {
    this.notes = notes;
  }
  
  public void setPages(List<ADV2Page> pages) {
    this.pages = pages;
  }
  
  public void setResources(List<IssueInfo> resources) {
    this.resources = resources;
  }
  
  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.typeName);
    dest.writeString(this.notes);
    // Each list element is written by its own writeToParcel. A null list writes a marker that
    // createTypedArrayList reads back as null, so a null list stays null instead of becoming
    // empty.
    dest.writeTypedList(this.pages);
    dest.writeTypedList(this.medias);
    dest.writeTypedList(this.resources);
  }
  
  protected ADV2(Parcel in) {
    this.id = in.readInt();
    this.typeName = in.readString();
    this.notes = in.readString();
    // Each CREATOR must match the element type written in the same position, or every field after
    // it is misread.
    this.pages = in.createTypedArrayList(ADV2Page.CREATOR);
    this.medias = in.createTypedArrayList(ADV2Media.CREATOR);
    this.resources = in.createTypedArrayList(IssueInfo.CREATOR);
  }
  
  public static final Creator<ADV2> CREATOR = new Creator<ADV2>() {
    
    @Override
    public ADV2 createFromParcel(Parcel source) {
      return new ADV2(source);
    }
    
    @Override
    public ADV2[] newArray(int size) {
      return new ADV2[size];
    }
  };
  
}
