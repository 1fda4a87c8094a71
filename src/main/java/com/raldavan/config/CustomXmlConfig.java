package com.raldavan.config;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.raldavan.application.ForegroundTracker;

/**
 * Sets up the one-click login page of the number authentication SDK for LoginActivityByPhone:
 * the page's activities are watched through the given lifecycle listener (gray mode, closing the
 * SDK's web page), which the login screen removes again when the page is done.
 */
public class CustomXmlConfig {
    private final Context context;
    private final boolean fromSplash;
    private final PhoneNumberAuthHelper authHelper;
    private final ForegroundTracker.ForegroundListener lifecycleListener;

    public CustomXmlConfig(Context context, boolean fromSplash, PhoneNumberAuthHelper authHelper,
                           ForegroundTracker.ForegroundListener lifecycleListener) {
        this.context = context;
        this.fromSplash = fromSplash;
        this.authHelper = authHelper;
        this.lifecycleListener = lifecycleListener;
    }

    public void configAuthPage() {
        ForegroundTracker.getInstance().addListener(lifecycleListener);
    }
}
