/*
 * Marks a note's span in a book as a chapter id plus start and end HTContext positions from the
 * reader's Locator, and can be passed through an Android Parcel. Instances come from the nested
 * Builder. Calling getBuilder on an instance seeds a builder with the current values, so a changed
 * copy can be built while the original stays as it is.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.teldadex.reader.common.location.Locator;

import com.raldavan.utils.GsonUtils;

public class BookNoteLocation implements Parcelable {
  
  private String chapterId;
  
  private Locator.Text.HTContext start;
  
  private Locator.Text.HTContext end;
  
  /**
   * Reads chapterId, start, end in the order writeToParcel writes them. Both positions use
   * HTContext's class loader, and a null position comes back as null.
   */
  protected BookNoteLocation(Parcel in) {
    chapterId = in.readString();
    start = in.readParcelable(Locator.Text.HTContext.class.getClassLoader());
    end = in.readParcelable(Locator.Text.HTContext.class.getClassLoader());
  }
  
  public BookNoteLocation() {
  }
  
  /**
   * For example, note.getBuilder().withEnd(newEnd).build() returns a new location with the same
   * chapter id and the same start object but a different end. The note itself keeps its old end.
   */
  public Builder getBuilder() {
    return Builder.getBuilder().
        withChapterId(getChapterId()).
        withEnd(getEnd()).
        withStart(getStart());
  }
  
  public String getChapterId() {
    return chapterId;
  }
  
  public Locator.Text.HTContext getEnd() {
    return end;
  }
  
  public Locator.Text.HTContext getStart() {
    return start;
  }
  
  
  @Override
  public String toString() {
    // The JSON comes from GsonUtils, so start and end appear however Gson renders HTContext.
    return GsonUtils.toJson(this);
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(chapterId);
    dest.writeParcelable(start, flags);
    dest.writeParcelable(end, flags);
  }
  
  public static final Creator<BookNoteLocation> CREATOR = new Creator<BookNoteLocation>() {
    @Override
    public BookNoteLocation createFromParcel(Parcel in) {
      return new BookNoteLocation(in);
    }
    
    @Override
    public BookNoteLocation[] newArray(int size) {
      return new BookNoteLocation[size];
    }
  };
  
  public static final class Builder {
    
    private Locator.Text.HTContext end;
    private String chapterId;
    private Locator.Text.HTContext start;
    
    private Builder() {
    }
    
    public static Builder getBuilder() {
      return new Builder();
    }
    
    /**
     * Each call returns a new instance holding whatever the builder has at that moment. Values
     * never set stay null.
     */
    public BookNoteLocation build() {
      BookNoteLocation note = new BookNoteLocation();
      note.end = end;
      note.start = start;
      note.chapterId = chapterId;
      return note;
    }
    
    public Builder withChapterId(String val) {
      chapterId = val;
      return this;
    }
    
    public Builder withEnd(Locator.Text.HTContext val) {
      end = val;
      return this;
    }
    
    public Builder withStart(Locator.Text.HTContext val) {
      start = val;
      return this;
    }
  }
}
