// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth, one-click carrier
// sign-in), which no registry serves. One-click sign-in is unavailable here: every token request
// fails, so the app falls back to its other sign-in.
package com.mobile.auth.gatewayauth;

/** Told the outcome of a token request, as the JSON text of a TokenRet. */
public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
