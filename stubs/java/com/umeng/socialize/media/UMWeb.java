// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves. No share
// service is reached: a share reports an error to its listener.
package com.umeng.socialize.media;

/** A web page to share: its link, title, thumbnail and description. */
public class UMWeb {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
