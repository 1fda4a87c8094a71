// Stand-in for Umeng common (com.umeng.commonsdk), an analytics service: the served AAR's classes fail the JVM's
// bytecode verifier, so the app's calls land here. It records that the SDK was set up and sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static boolean isInit;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }
}
