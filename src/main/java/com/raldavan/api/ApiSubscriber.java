/*
 * Base RxJava subscriber that turns each emitted item or failure into one of three abstract
 * callbacks. In onNext, a successful ApiResponse that carries data goes to onData. The
 * login-expired code clears session state and opens phone login. Any other ApiResponse goes to
 * onBusinessError and then the onApiError hook. Items that are not ApiResponse go straight to
 * onData, and onError maps a throwable to a localized message for onRequestError.
 */
package com.raldavan.api;

import static com.raldavan.config.AppHelper.appContext;
import static com.raldavan.config.AppHelper.isActivityFinish;

import android.content.Intent;
import android.webkit.CookieManager;

import cn.com.teldadex.R;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.raldavan.activity.LoginActivityByPhone;
import com.raldavan.application.ForegroundTracker;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.voice.player.VoicePlayer;

import retrofit2.HttpException;

import rx.Subscriber;

import network.NetworkUtils2;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    /**
     * The only code here that onNext compares against: it marks an expired login.
     */
    public static final int loginExpiredCode = 4001;
    public static final int errorCode22000 = 22000;
    public static final int errorCode23000 = 23000;
    public static final int errorCode40001 = 40001;
    public static final int errorCode40002 = 40002;
    public static final int errorCode40003 = 40003;
    public static final int errorCode40004 = 40004;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Hook with no default behaviour that onNext calls right after onBusinessError, passing the
     * raw code and the whole response so subclasses can branch on the code.
     */
    protected void onApiError(int code, String message, T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // Connectivity is checked before the exception type, so while offline even an
        // HttpException or a JSON parse failure is reported with the network error text.
        if (!NetworkUtils2.isConnected(appContext)) {
            //无网络
            onRequestError(appContext.getString(R.string.net_error));
        } else if (throwable instanceof HttpException) {
            //服务器返回错误
            onRequestError(appContext.getString(R.string.server_error));
        } else if (throwable instanceof JsonSyntaxException || throwable instanceof JsonIOException) {
            onRequestError(appContext.getString(R.string.gson_format_error));
        } else {
            // Fallback passes the throwable's own message, which may be null.
            onRequestError(throwable.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) t;
            // A success flag with null data does not count as data: unless the code is the
            // login-expired one, it falls through to the business error branch.
            if (response.isSuccess() && response.data != null) {
                onData(t);
            } else if (response.code == loginExpiredCode) {
                // Session state, cookies and the voice player are cleared before any navigation;
                // no subclass callback fires for this response.
                FusionField.loginType = FusionField.LOGINTYPE_OUT;
                FusionField.departList.clear();
                CookieManager.getInstance().removeAllCookie();
                CookieManager.getInstance().removeSessionCookie();
                FusionField.cleanInstance();
                VoicePlayer.getInstance().stopAndHide();
                // The dialog needs a live activity, so it is shown only in the foreground with an
                // unfinished current activity; otherwise login starts at once.
                if (ForegroundTracker.getInstance().isForegroundState() && !isActivityFinish(AppHelper.mNowActivityContext)) {
                    //activity在前台显示
                    CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(AppHelper.mNowActivityContext, appContext.getString(R.string.str_tip), response.msg, true);
                    captchaTipDialog.setCanceledOnTouchOutside(false);
                    captchaTipDialog.setCancelable(false);

                    captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            Intent intent = new Intent(appContext, LoginActivityByPhone.class);
                            // The application context is not an activity, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }
                    });
                    captchaTipDialog.show();
                } else {
                    Intent intent = new Intent(appContext, LoginActivityByPhone.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            } else {
                onBusinessError(response.msg);
                onApiError(response.code, response.msg, t);
            }
        } else {
            onData(t);
        }
    }

    protected abstract void onData(T t);

    protected abstract void onBusinessError(String msg);

    protected abstract void onRequestError(String msg);
}
