/*
 * Holds a bookmark position as a page, a chapter id and a sentence id. It has getters but no
 * setters, so these values are set only through the nested Builder.
 */
package com.raldavan.model;

import com.raldavan.utils.GsonUtils;

/**
 * 实体类
 */

public class BookMarkLocation {
  
  private int page;
  
  private String chapterId;
  
  private String sentenceId;
  
  public String getChapterId() {
    return chapterId;
  }
  
  public int getPage() {
    return page;
  }
  
  public String getSentenceId() {
    return sentenceId;
  }
  
  /**
   * Returns the object serialised as JSON by GsonUtils, not a hand-built field list.
   */
  @Override
  public String toString() {
    return GsonUtils.toJson(this);
  }
  
  public static final class Builder {
    
    private String chapterId;
    private int page;
    private String sentenceId;
    
    private Builder() {
    }
  
    public static Builder getBuilder() {
      return new Builder();
    }

    /**
     * Each call creates a fresh instance from the builder's current values, so one builder can
     * produce several locations. An unset page stays 0 and unset ids stay null.
     */
    public BookMarkLocation build() {
      BookMarkLocation bookMarkLocation = new BookMarkLocation();
      bookMarkLocation.page = page;
      bookMarkLocation.chapterId = chapterId;
      bookMarkLocation.sentenceId = sentenceId;
      return bookMarkLocation;
    }

    public Builder withChapterId(String val) {
      chapterId = val;
      return this;
    }

    public Builder withPage(int val) {
      page = val;
      return this;
    }

    public Builder withSentenceId(String val) {
      sentenceId = val;
      return this;
    }
  }
}
