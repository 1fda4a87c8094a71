// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth, one-click carrier
// sign-in), which no registry serves. One-click sign-in is unavailable here: every token request
// fails, so the app falls back to its other sign-in.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Told of clicks on the sign-in page's controls: a code, and details as JSON. */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
