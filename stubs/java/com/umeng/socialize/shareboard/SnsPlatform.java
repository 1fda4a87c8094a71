// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves. No share
// service is reached: a share reports an error to its listener.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One button of the share board: its platform and the word shown on it. */
public class SnsPlatform {

    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        this.mShowWord = platform.name();
    }
}
