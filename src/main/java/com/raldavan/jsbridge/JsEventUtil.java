/*
 * Holds notifyListener, whose empty body leaves listener and message unused.
 */
package com.raldavan.jsbridge;

public final class JsEventUtil {

    public static void notifyListener(JsEventListener listener, String msg) {
    }
}
