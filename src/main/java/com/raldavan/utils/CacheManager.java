package com.raldavan.utils;

import android.content.Context;

import com.blankj.utilcode.util.CacheDiskUtils;

import java.io.File;

/**
 * Disk cache of strings under keys, with an optional lifetime in seconds, in a directory (the app
 * cache directory by default).
 */
public class CacheManager {
    private final CacheDiskUtils cache;

    private CacheManager(CacheDiskUtils cache) {
        this.cache = cache;
    }

    public static CacheManager get(Context context) {
        return get(new File(context.getCacheDir(), "CacheManager"));
    }

    public static CacheManager get(File cacheDir) {
        return new CacheManager(CacheDiskUtils.getInstance(cacheDir));
    }

    /** The stored value, or null when there is none or it has expired. */
    public String getAsString(String key) {
        return cache.getString(key);
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        cache.put(key, value, saveTimeSeconds);
    }

    public boolean remove(String key) {
        return cache.remove(key);
    }
}
