/*
 * Holds two string lists, banner image entries and topic names, behind plain getters and setters;
 * each stays null until set and is stored by reference, not copied.
 */
package com.raldavan.model;

import java.util.List;

public class BookStoreChoiceModel {
    private List<String> bannerImages;
    private List<String> topicName;

    public List<String> getBannerImages() {
        return bannerImages;
    }

    public List<String> getTopicName() {
        return topicName;
    }

    public void setBannerImages(List<String> bannerImages) {
        this.bannerImages = bannerImages;
    }

    public void setTopicName(List<String> topicName) {
        this.topicName = topicName;
    }
}
