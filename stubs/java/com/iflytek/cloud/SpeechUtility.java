// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves and whose
// native libmsc cannot load on the JVM. There is no recognition engine: listening reports an error.
package com.iflytek.cloud;

import android.content.Context;

/** Holds the service parameters ("key=value,key=value") given when the app starts speech. */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
