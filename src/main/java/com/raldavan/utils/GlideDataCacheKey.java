/*
 * Builds Glide disk-cache keys from a source key plus a signature, and turns a URL string into the
 * name such a key gets in Glide's disk cache. toCacheKey wraps the URL in a GlideUrl with the
 * empty signature, hashes it through SafeKeyGenerator and appends a suffix; equality, hashing and
 * the digest all use both keys.
 */
package com.raldavan.utils;

import android.text.TextUtils;

import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;

import java.security.MessageDigest;

public class GlideDataCacheKey implements com.bumptech.glide.load.Key {

    private final com.bumptech.glide.load.Key sourceKey;
    private final com.bumptech.glide.load.Key signature;

    public GlideDataCacheKey(com.bumptech.glide.load.Key sourceKey, com.bumptech.glide.load.Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    /**
     * Null or empty input returns an empty string without building a key; the ".0" suffix matches
     * the name Glide's disk cache gives the first file of an entry.
     */
    public static String toCacheKey(String uriString) {
        if (TextUtils.isEmpty(uriString)) return "";
        GlideDataCacheKey key = new GlideDataCacheKey(new GlideUrl(uriString), EmptySignature.obtain());
        return new SafeKeyGenerator().getSafeKey(key) + ".0";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }

    public com.bumptech.glide.load.Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideDataCacheKey) {
            GlideDataCacheKey other = (GlideDataCacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return sourceKey.hashCode() * 31
                + signature.hashCode();
    }

    @Override
    public String toString() {
        return "GlideDataCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + '}';
    }
}
