/*
 * Builds the (title, icon) pair of each home tab from string and drawable resources. Titles are
 * read through the given context, so they follow that context's current language.
 */
package com.raldavan.config;

import android.content.Context;
import android.util.Pair;

import cn.com.teldadex.R;

/**
 * Title and icon of each home tab. The titles are the string resources Home compares tab tags
 * with.
 */
public class NameSpace {

    /**
     * A new Pair is made on each call. The icon is a drawable resource id, not a loaded drawable.
     */
    public static Pair<String, Integer> getHomeShelfPair(Context context) {
        return Pair.create(context.getString(R.string.str_bookshelf), R.drawable.tab_home_shelf);
    }

    public static Pair<String, Integer> getHomeStorePair(Context context) {
        return Pair.create(context.getString(R.string.str_home_store), R.drawable.tab_home_store);
    }

    public static Pair<String, Integer> getAvatarPair(Context context) {
        return Pair.create(context.getString(R.string.str_avatar), R.drawable.tab_home_avatar);
    }

    public static Pair<String, Integer> getVrPair(Context context) {
        return Pair.create(context.getString(R.string.str_vr), R.drawable.tab_home_vr);
    }

    public static Pair<String, Integer> getHomeUserPair(Context context) {
        return Pair.create(context.getString(R.string.str_myself), R.drawable.tab_home_my);
    }
}
