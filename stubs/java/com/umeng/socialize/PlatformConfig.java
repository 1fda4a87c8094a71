// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves. No share
// service is reached: a share reports an error to its listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/** The app ids configured per platform; none is configured unless the app sets one. */
public class PlatformConfig {

    private static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    static {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            configs.put(media, new Platform());
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return configs.get(media);
    }

    public static class Platform {

        private String appId;

        public String getAppid() {
            return appId;
        }
    }
}
