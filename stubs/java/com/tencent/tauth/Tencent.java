// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent, qqopensdk), which no registry
// serves. Only the privacy-consent switch is used by the app.
package com.tencent.tauth;

public class Tencent {

    private static volatile boolean permissionGranted;

    /**
     * Records whether the user has agreed to the privacy policy; the SDK collects no device data
     * before this is true.
     */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
