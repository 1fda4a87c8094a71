// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth, one-click carrier
// sign-in), which no registry serves. One-click sign-in is unavailable here: every token request
// fails, so the app falls back to its other sign-in.
package com.mobile.auth.gatewayauth;

/** The SDK's log switch. */
public class PnsReporter {

    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
