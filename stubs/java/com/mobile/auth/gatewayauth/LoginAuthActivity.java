// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth, one-click carrier
// sign-in), which no registry serves. One-click sign-in is unavailable here: every token request
// fails, so the app falls back to its other sign-in.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

/** The SDK's one-click sign-in page; it is never started here. */
public class LoginAuthActivity extends Activity {
}
