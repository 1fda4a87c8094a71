/*
 * Static facade over the default MMKV instance, used as the app's key-value store. init must run
 * before any other method, because every accessor dereferences the static kv field. The first init
 * clears the default SharedPreferences and two named preference files, then sets IS_MOVED so later
 * inits skip that step. Writes go through MMKV's SharedPreferences-style editor, and each put is
 * stored at once without apply or commit. Pairs are kept as a single "first,second" string.
 */
package com.raldavan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.tencent.mmkv.MMKV;


@SuppressLint("CommitPrefEdits")
public final class KeyValueStore {

    /**
     * Null until init runs; isInitialized reports exactly this.
     */
    private static MMKV kv;

    public static void init(Context context) {
        MMKV.initialize(context);
        kv = MMKV.defaultMMKV();
        // The IS_MOVED flag limits the wipe of the preference files to the first init on a device.
        if (!kv.getBoolean(PrefKeys.IS_MOVED,false)) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences record = context.getSharedPreferences(
                    "playerRecord", Context.MODE_PRIVATE);
            SharedPreferences qrRecord = context.getSharedPreferences(
                    "qrRecord", Context.MODE_PRIVATE);
            sp.edit().clear().apply();
            record.edit().clear().apply();
            qrRecord.edit().clear().apply();
            kv.edit().putBoolean(PrefKeys.IS_MOVED,true);
        }
    }

    public static boolean isInitialized() {
        return kv != null;
    }

    public static class PrefKeys {

        public static final String IS_MOVED = "isMoved";

        public static final String WX_QR_SHOW_TIME = "wx_qr_show_time";

        public static final String WX_QR_NO_TIP = "wx_qr_no_tip";

        public static final String NO_FIRST_BOOT = "no_first_boot";
        public static final String FIRST_BOOT_HAS_TAG = "first_boot_has_tag";

        public static final String NEW_MESSAGE_FLAG = "new_message_flag";
        public static final String INSTANCE = "instance";
        public static final String HISTORY = "history";
        public static final String SKIN_COLOR = "skinColor";

        public static final String IGNORE_LOW_SYSTEM_TIP = "IgnoreLowSystemTip";
        public static final String READ_TIME = "ReadTime";
        public static final String READER_LAND = "readerland";

        public static final String MAIN_POPUP_IDS = "main_popup_ids";
        public static final String MAIN_POPUP_ID_TIME = "main_popup_id_time";

        public static final String APP_UPDATE_TIME = "app_update_time";

        //听书
        public static final String VOICE_FROM = "voicefrom";
        public static final String VOICE_TYPE = "voicetype";
        public static final String VOICE_CLOCK = "voiceclock";
        public static final String VOICE_SPEED = "voicespeed";


        public static final String PLAYER_CLOCK = "player_clock";
        public static final String PLAYER_SPEED = "player_speed";

    }

    public static void putInt(String key,
                               int value) {
        kv.edit().putInt(key,value);
    }

    public static void putFloat(String key,
                                 float value) {
        kv.edit().putFloat(key,value);
    }

    public static void putBoolean(String key, boolean value) {
        kv.edit().putBoolean(key,value);
    }

    public static void putString(String key, String value) {
        kv.edit().putString(key,value);
    }

    /**
     * Stores the current epoch millis; isWithinOneDay compares against this value.
     */
    public static void saveCurrentTime(String key) {
        long time = System.currentTimeMillis();
        putLong(key, time);
    }

    /**
     * 得到一条数据，如果没有，就是有一个默认值<br>
     *
     * @param key key
     * @param defaultValue 默认值
     */
    public static float getFloatOrDefault(String key,
                                          float defaultValue) {
        return kv.getFloat(key,defaultValue);
    }


    /**
     * 得到一条数据，如果没有，就是有一个默认值<br>
     *
     * @param key key
     * @param defaultValue 默认值
     */
    public static boolean getBooleanOrDefault(String key,
                                             boolean defaultValue) {
        return kv.getBoolean(key,defaultValue);
    }

    public static boolean getBoolean(String key) {
        return kv.getBoolean(key, false);
    }

    /**
     * 得到一条数据，如果没有，就是有一个默认值<br>
     *
     * @param key key
     * @param defaultValue 默认值
     */
    public static int getIntOrDefault(String key,
                                      int defaultValue) {
        return kv.getInt(key,defaultValue);
    }

    public static long getLong(String key) {
        return kv.getLong(key, 0L);
    }

    public static String getString(String key, String defaultValue) {
        return kv.getString(key, defaultValue);
    }

    public static boolean getCanInit() {
        // A missing canInit key reads as false.
        return getBoolean("canInit");
    }

    public static void setCanInit(Boolean value) {
        // A null Boolean throws NullPointerException when it is unboxed for putBoolean.
        putBoolean("canInit", value);
    }

    public static void putLong(String key,
                                long value) {
        kv.edit().putLong(key,value);
    }

    public static long getLongValue(String key) {
        return getLong(key);
    }

    public static void putLongValue(String key,
                                    long value) {
        putLong(key, value);
    }

    public static void removeValue(String key) {
        remove(key);
    }

    public static void remove(String key) {
        kv.edit().remove(key);
    }

    public static <T extends Parcelable> T getParcelable (String key, Class<T> clazz)
    {
        // Returns null when nothing is stored under key.
        return getParcelableOrDefault (key, clazz, null);
    }

    public static <T extends Parcelable> T getParcelableOrDefault (String key, Class<T> clazz, @androidx.annotation.Nullable T defaultValue)
    {
        return kv.decodeParcelable(key, clazz,defaultValue);
    }

    public static void putParcelable (String key, Parcelable object)
    {
        kv.encode(key, object);
    }

    public static void saveMainPopupIdTime(int id,long time) {
        // Example: id 7 and time 1000 are stored as "7,1000".
        putPair(PrefKeys.MAIN_POPUP_ID_TIME, Pair.create(id, time));
    }

    public static Pair<Integer,Long> getMainPopupIdTime() {
        String[] strings = getStringPair(PrefKeys.MAIN_POPUP_ID_TIME,new String[]{"0","0"});
        // Defaults to (0, 0) when nothing valid is stored; parts that are not numbers throw
        // NumberFormatException.
        return Pair.create(Integer.parseInt(strings[0]),Long.parseLong(strings[1]));
    }

    /**
     * Stored as "first,second": a string set would not keep the order of the two values.
     */
    public static <A, B> void putPair (String key, Pair<A, B> pair) {
        // Uses each element's toString, so a comma inside the first element would move the split
        // point on read.
        kv.encode(key, pair.first + "," + pair.second);
    }

    public static String[] getStringPair(String key, String[] defVal) {
        String value = kv.decodeString(key);
        if (value != null) {
            // The limit of 2 splits at the first comma only, so commas later in the value stay in
            // the second part; a value with no comma returns defVal.
            String[] strings = value.split(",", 2);
            if (strings.length == 2) {
                return strings;
            }
        }
        return defVal;
    }

    public static boolean isWithinOneDay(String key) {
        long savedTime = getLong(key);
        long cur = System.currentTimeMillis();
        // A missing key (0) counts as within a day; otherwise the result is true when under
        // 86400000 ms have passed. Example: saved 1000 and now 86400999 give 86399999, so true. A
        // saved time in the future also gives true.
        return savedTime == 0L || (cur - savedTime < 24 * 60 * 60 * 1000);
    }
}
