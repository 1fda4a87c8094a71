// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves. No share
// service is reached: a share reports an error to its listener.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** Told which share board button was pressed. */
public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
