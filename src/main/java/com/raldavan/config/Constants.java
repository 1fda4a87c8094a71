package com.raldavan.config;

import android.util.Pair;

import com.raldavan.model.IssueInfo;

import java.util.Arrays;
import java.util.List;

import cn.com.teldadex.R;

/**
 * App-wide constants: voice album types, resource kinds, reader colour themes, bundle keys.
 */
public class Constants {

    /** Bundle key of the ThirdConfigModel of the chosen third-party organisation. */
    public static final String SELECT_OTHERORG_CONFIG = "select_otherorg_config";

    /** An issue a voice screen asked Home to open once it is shown again; Home clears it. */
    public static IssueInfo mIssueInfoFromVoice;

    /**
     * Reader themes as (page background, text colour) resource pairs, in the order of the style
     * buttons: white, green, pink, blue, gray.
     */
    public static final List<Pair<Integer, Integer>> bgFontPairs = Arrays.asList(
            new Pair<>(R.color.mg_reader_setting_bg_white, R.color.mg_reader_setting_fg_white),
            new Pair<>(R.color.mg_reader_setting_bg_green, R.color.mg_reader_setting_fg_green),
            new Pair<>(R.color.mg_reader_setting_bg_pink, R.color.mg_reader_setting_fg_pink),
            new Pair<>(R.color.mg_reader_setting_bg_blue, R.color.mg_reader_setting_fg_blue),
            new Pair<>(R.color.mg_reader_setting_bg_gray, R.color.mg_reader_setting_fg_gray));

    /** Voice album types (album_type of AudioInfo/CollectionInfo). */
    public enum AlbumType {
        Magazine(1), Book(2), NewsTop(3), Album(4), Radio(5), Reading(6);

        private final int index;

        AlbumType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** Kind of resource a tag or detail screen is about. */
    public enum ResType {
        Book, Voice
    }
}
