// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth, one-click carrier
// sign-in), which no registry serves. One-click sign-in is unavailable here: every token request
// fails, so the app falls back to its other sign-in.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the sign-in page settings like the SDK's helper. getLoginToken reports CODE_UNAVAILABLE
 * through onTokenFailed, on the main thread, since no carrier service can be reached.
 */
public class PhoneNumberAuthHelper {

    /** One-click sign-in is not supported in this environment. */
    public static final String CODE_UNAVAILABLE = "600024";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private boolean protocolChecked;
    private boolean dayLight;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
        this.dayLight = useDayLight;
    }

    public void setProtocolChecked(boolean checked) {
        this.protocolChecked = checked;
    }

    public boolean queryCheckBoxIsChecked() {
        return protocolChecked;
    }

    /** No sign-in page is shown, so there is no loading indicator, no page and no custom view. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener listener = tokenListener;
        if (listener == null) {
            return;
        }
        final JSONObject ret = new JSONObject();
        try {
            ret.put("code", CODE_UNAVAILABLE);
            ret.put("msg", "One-click sign-in is not available");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(ret.toString());
            }
        });
    }
}
