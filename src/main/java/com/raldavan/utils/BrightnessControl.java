/*
 * Reads and writes the system screen brightness and brightness mode through Settings.System, using
 * the application context held in AppHelper. Each write also notifies the setting's content URI so
 * registered observers see the change. Every call logs the value it read or wrote.
 */
package com.raldavan.utils;

import android.net.Uri;
import android.provider.Settings;

import com.raldavan.config.AppHelper;

public class BrightnessControl {
    public static int getScreenBrightness() {
        // Returned unchanged when the brightness setting cannot be found.
        int nowBrightnessValue = 50;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    AppHelper.appContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        AppLog.logError("BrightnessControl getScreenBrightness===" + nowBrightnessValue);
        return nowBrightnessValue;
    }

    /**
     * 设置屏幕亮度
     *
     * @param value 0~255
     */
    public static void setScreenBrightness(int value) {
        // Writing system settings needs the write-settings permission. Without it this call
        // throws, and nothing here catches it, unlike setScreenMode.
        android.provider.Settings.System.putInt(AppHelper.appContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, value);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        AppHelper.appContext.getContentResolver().notifyChange(uri, null);
        AppLog.logError("BrightnessControl setScreenBrightness===" + value);
    }

    /**
     * 设置屏幕模式
     *
     * @param mode 亮度模式
     * @return  是否成功
     */
    public static boolean setScreenMode(int mode) {
        // Any failure here, such as a missing permission, is caught, logged and reported as false.
        try {
            Settings.System.putInt(AppHelper.appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
            AppHelper.appContext.getContentResolver().notifyChange(uri, null);
            AppLog.logError("BrightnessControl setScreenMode===" + true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("BrightnessControl setScreenMode===" + false);
        }
        return false;
    }

    public static int getScreenMode() {
        // Stays -1 when the mode setting cannot be found.
        int screenMode = -1;
        try {
            screenMode = Settings.System.getInt(AppHelper.appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        AppLog.logError("BrightnessControl getScreenMode===" + screenMode);
        return screenMode;
    }
}
