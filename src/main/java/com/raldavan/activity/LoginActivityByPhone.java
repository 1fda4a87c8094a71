/*
 * Tries a one-key phone login through PhoneNumberAuthHelper, or forwards to LoginActivityV5Normal
 * when DeviceUtils reports that one-key login is not available. startOneKeyLogin sets up a token
 * listener, a click listener for the auth page and CustomXmlConfig, and then asks for a login
 * token. A successful token goes to AccountPresenter.loginOneKey. Error codes from that call can
 * lead to registration, or to an expiry dialog and then an authorization-code request. On success
 * or token failure the helper is taken down and the shared activityLifecycleListener is
 * unregistered. fromSplash, read from the intent, decides whether to open the splash or home
 * screen afterwards.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.raldavan.activity.loginv2.RegistV2SecActivity;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.CustomXmlConfig;
import com.raldavan.config.FusionField;
import com.raldavan.application.ForegroundTracker;
import com.raldavan.dialog.AgreementAgainV2Dialog;
import com.raldavan.dialog.ExpireDialog;
import com.raldavan.dialog.InputTagDialog;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.StringUtils;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

import tools.DeviceUtils;

public class LoginActivityByPhone extends BaseNavActivity implements View.OnClickListener {

    /**
     * Set to null by each teardown, so later callbacks reach it through null checks such as
     * hideLoginLoading.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;

    private boolean fromSplash;

    /**
     * The flag is stored under the key "savedInstanceState", and handleIntentExtras reads it back
     * into fromSplash.
     */
    public static Bundle createArguments(boolean savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("savedInstanceState", savedInstanceState);
        return bundle;
    }

    @Override
    protected void initView() {
        setTitleTextColor(AppHelper.appContext.getString(R.string.login_back_title), R.color.white);
        setLeftIconTint(R.color.white);
        setNavBackgroundColor(R.color.transparent);
        // When one-key login is not available, the normal login screen gets the same fromSplash
        // flag and this screen closes itself.
        if (DeviceUtils.isOneKeyLoginAvailable()) {
            startOneKeyLogin();
        } else {
            navigateWithBundle(LoginActivityV5Normal.class, LoginActivityV5Normal.buildArguments(fromSplash));
            finish();
        }
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        fromSplash = extras.getBoolean("savedInstanceState");
    }

    public void startOneKeyLogin() {
        // Loading is shown here and dismissed at the start of both onTokenSuccess and
        // onTokenFailed.
        showDefaultLoading();
        mTokenListener =
                new TokenResultListener() {
                    @Override
                    public void onTokenSuccess(String s) {
                        dismissLoadingDialog();
                        try {
                            TokenRet tokenRet = TokenRet.fromJson(s);
                            // For code "600001" the foreground listener is registered and this
                            // activity finishes, leaving the helper and listener to handle the
                            // flow. Any code other than the two checked here is ignored.
                            if ("600001".equals(tokenRet.getCode())) {
                                Log.e(className, "唤起授权页成功：" + s);
                                ForegroundTracker.getInstance().addListener(activityLifecycleListener);
                                finish();
                            }
                            // 一键登陆 token获取结果回调
                            if ("600000".equals(tokenRet.getCode())) {
                                Log.e(className, "获取token成功：" + tokenRet.getToken());
                                AccountPresenter presenter = new AccountPresenter(LoginActivityByPhone.this);
                                // The token string is passed to loginOneKey, and its result comes
                                // back through the callback methods below.
                                presenter.loginOneKey(tokenRet.getToken(), new AccountPresenter.LoginCallback() {
                                    // Asks for an authorization code and switches the account with it
                                    private void showAuthorizationCodeDialog(InstanceModel instance) {
                                        new InputTagDialog(AppHelper.mNowActivityContext,
                                                AppHelper.appContext.getString(R.string.reset_org_account_hint),
                                                AppHelper.appContext.getString(R.string.str_ok)).show(new InputTagDialog.OnInputConfirmListener() {
                                            @Override
                                            public void onInputConfirm(String code) {
                                                if (TextUtils.isEmpty(code)) {
                                                    Context appContext = AppHelper.appContext;
                                                    Toast.makeText(appContext,
                                                            appContext.getString(R.string.str_authorization_code_empty),
                                                            Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                AccountPresenter switchPresenter = new AccountPresenter(LoginActivityByPhone.this);
                                                switchPresenter.registerAccount(null, instance == null ? null : instance.getRecordToken(), code.trim(), null, null,
                                                        new AccountPresenter.LoginCallback() {
                                                            @Override
                                                            public void onError(String msg) {
                                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onFailure(String msg) {
                                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onCodeError(int resultCode, String msg, InstanceModel model) {
                                                                ResponseHelper.handleInstance(this, resultCode, msg, model);
                                                            }

                                                            @Override
                                                            public void onPrepare() {
                                                                ResponseHelper.handleEmpty(this);
                                                            }

                                                            // Same teardown as a normal login success, with an
                                                            // extra toast saying the switch worked.
                                                            @Override
                                                            public void onSuccess() {
                                                                hideLoginLoading();
                                                                Toast.makeText(getApplicationContext(),
                                                                        AppHelper.appContext.getString(R.string.str_shift_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                                if (!fromSplash) {
                                                                    navigateTo(SplashActivity.class);
                                                                }
                                                                if (mAlicomAuthHelper != null) {
                                                                    mAlicomAuthHelper.setAuthListener(null);
                                                                    mAlicomAuthHelper.removeAuthRegisterXmlConfig();
                                                                    mAlicomAuthHelper.removeAuthRegisterViewConfig();
                                                                    mAlicomAuthHelper.quitLoginPage();
                                                                    mAlicomAuthHelper = null;
                                                                    ForegroundTracker.getInstance().removeListener(activityLifecycleListener);
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPrepare() {
                                        ResponseHelper.handleEmpty(this);

                                    }

                                    @Override
                                    public void onError(String msg) {
                                        hideLoginLoading();
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        hideLoginLoading();
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    }

                                    // Code 40002 opens registration, passing the record token
                                    // under "user_register_ali_token". Any code from 22000 to
                                    // 23000 inclusive, such as 22500, shows ExpireDialog, whose
                                    // action opens the authorization-code dialog. Other codes,
                                    // such as 23001, only hide the loading.
                                    @Override
                                    public void onCodeError(int code, String msg, @Nullable InstanceModel instance) {
                                        hideLoginLoading();
                                        if (code == 40002) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user_register_ali_token", instance == null ? null : instance.getRecordToken());
                                            navigateWithBundle(RegistV2SecActivity.class, bundle);
                                        } else if (code >= 22000 && code <= 23000) {
                                            new ExpireDialog(AppHelper.mNowActivityContext, msg, () -> {
                                                showAuthorizationCodeDialog(instance);
                                            }).show();
                                        }
                                    }

                                    // Unless the flow began from the splash screen, the splash
                                    // screen is opened again. The helper teardown then unhooks the
                                    // listener, drops both UI configs, closes the auth page and
                                    // unregisters the foreground listener, in that order.
                                    @Override
                                    public void onSuccess() {
                                        hideLoginLoading();
                                        if (!fromSplash) {
                                            navigateTo(SplashActivity.class);
                                        }
                                        if (mAlicomAuthHelper != null) {
                                            mAlicomAuthHelper.setAuthListener(null);
                                            mAlicomAuthHelper.removeAuthRegisterXmlConfig();
                                            mAlicomAuthHelper.removeAuthRegisterViewConfig();
                                            mAlicomAuthHelper.quitLoginPage();
                                            mAlicomAuthHelper = null;
                                            ForegroundTracker.getInstance().removeListener(activityLifecycleListener);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onTokenFailed(String s) {
                        Log.e(className, "获取token失败：" + s);
                        dismissLoadingDialog();
                        try {
                            TokenRet tokenRet = TokenRet.fromJson(s);
                            // "700000" finishes and goes home unless fromSplash is set. "700001"
                            // opens normal login but keeps this activity. Any other code finishes
                            // and opens normal login. The helper is torn down in all three cases.
                            if ("700000".equals(tokenRet.getCode())) {
                                finish();
                                if (!fromSplash) {
                                    navigateTo(HomeActivity.class);
                                }
                            } else if ("700001".equals(tokenRet.getCode())) {
                                navigateWithBundle(LoginActivityV5Normal.class, LoginActivityV5Normal.buildArguments(fromSplash));
                            } else {
                                finish();
                                navigateWithBundle(LoginActivityV5Normal.class, LoginActivityV5Normal.buildArguments(fromSplash));
                            }
                            if (mAlicomAuthHelper != null) {
                                mAlicomAuthHelper.setAuthListener(null);
                                mAlicomAuthHelper.removeAuthRegisterXmlConfig();
                                mAlicomAuthHelper.removeAuthRegisterViewConfig();
                                mAlicomAuthHelper.quitLoginPage();
                                mAlicomAuthHelper = null;
                                ForegroundTracker.getInstance().removeListener(activityLifecycleListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        mAlicomAuthHelper.setAuthPageUseDayLight(false);


        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // For "700004" the JSON must hold a "url" key; a missing key throws JSONException,
                // which is caught, and a value that fails StringUtils.isUrl is skipped.
                if ("700004".equals(code)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String url = jsonObject.getString("url");
                        if (StringUtils.isUrl(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", url);
                            navigateWithBundle(DefaultWebViewActivity.class, bundle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("700002".equals(code)) {
                    if (!mAlicomAuthHelper.queryCheckBoxIsChecked()) {
                        Activity activity = ActivityUtils.getTopActivity();
                        new AgreementAgainV2Dialog(activity, new AgreementAgainV2Dialog.AgreementAgainV2DialogListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onAgree() {
                                mAlicomAuthHelper.setProtocolChecked(true);
                            }
                        }).show();
                    }
                }
            }
        });
        mAlicomAuthHelper.getReporter().setLoggerEnable(true);
        mAlicomAuthHelper.setAuthSDKInfo("AUTH_SDK_INFO_PLACEHOLDER");
        // The auth page is configured with the same helper and lifecycle listener before
        // getLoginToken runs, so the page it shows already uses this setup.
        CustomXmlConfig customXmlConfig = new CustomXmlConfig(getApplicationContext(), fromSplash, mAlicomAuthHelper, activityLifecycleListener);
        customXmlConfig.configAuthPage();
        // The token request comes last, after the listeners and configuration are in place, with
        // 5000 as its timeout argument.
        mAlicomAuthHelper.getLoginToken(this, 5000);
    }

    /** The login callbacks can run after the helper has been released and set to null. */
    private void hideLoginLoading() {
        if (mAlicomAuthHelper != null) {
            mAlicomAuthHelper.hideLoginLoading();
        }
    }

    /**
     * Matches activities by canonical class name. Any AuthWebVeiwActivity that resumes while the
     * listener is registered is finished, and a newly created LoginAuthActivity is turned gray
     * when isGrayAllowed and FusionField.isGray both hold.
     */
    private final ForegroundTracker.ForegroundListener activityLifecycleListener = new ForegroundTracker.ForegroundListener() {

        @Override
        public void onActivityResumed(Activity activity) {
            if (AuthWebVeiwActivity.class.getCanonicalName().equals(activity.getClass().getCanonicalName())) {
                activity.finish();
            }
        }

        @Override
        public void onActivityCreated(Activity activity) {
            if (LoginAuthActivity.class.getCanonicalName().equals(activity.getClass().getCanonicalName())) {
                if (isGrayAllowed() && FusionField.isGray()) {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    setViewGray(decorView);
                }

            }
        }
    };

    @Override
    protected boolean isContentUnderStatusBar() {
        return true;
    }

    /**
     * Without fromSplash, back opens the splash screen if FusionField.getInstance() is null and
     * the home screen otherwise. This screen always finishes.
     */
    @Override
    public void onBackClicked() {
        if (!fromSplash) {
            if (FusionField.getInstance() == null) {
                navigateTo(SplashActivity.class);
            } else {
                navigateTo(HomeActivity.class);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_v5;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }
}
