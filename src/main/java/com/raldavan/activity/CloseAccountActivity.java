/*
 * Deletes the signed-in account after a two-step check: an image captcha, then a phone code. On
 * start it fetches a captcha, keeps its uniqid and shows the decoded image in the view that also
 * refreshes it when tapped. Requesting a phone code needs the typed image code, sends it with
 * uniqid and the user token, and starts a 60-second countdown that keeps the request button
 * disabled. Confirming sends the phone code to destroyAccount; on success it clears local user
 * state and returns to the splash screen. countdown and countdownSubscription are shared by
 * startCountdown and resetCountdown, and request failures or a captcha refresh cancel the
 * countdown.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.VcCaptchaModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.KeyboardUtils;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.MyEditText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

public class CloseAccountActivity extends BaseNavActivity {

    /**
     * Ties the phone-code request to the captcha last shown; it stays null until a captcha has
     * loaded.
     */
    private String uniqid;
    private String imageCode = "";
    private String phoneCode;
    /**
     * Seconds still shown on the request button; decremented once per tick and set back to 60 by
     * resetCountdown.
     */
    private int countdown = 60;
    /**
     * Kept so resetCountdown can stop the ticking early.
     */
    private Subscription countdownSubscription;

    @BindView(R.id.et_verification)
    MyEditText mVCodeView; //图片验证码Et

    @BindView(R.id.et_phonecode)
    MyEditText mPhoneCodeEt; //  手机验证码

    @BindView(R.id.tv_getphonecode)
    TextView mGetPhoneCodeTv; //获取手机验证码Btn

    @BindView(R.id.iv_verification_pic)
    ImageView mVCodeShowView; //刷新图片验证码按钮

    @BindView(R.id.btn_confirm)
    ActionProcessButton closeAccountBtn;

    /**
     * Only checks that a phone code was typed; it is not checked against the captcha flow on this
     * side.
     */
    private void commitCloseAccount() { //验证手机号码后注销
        phoneCode = mPhoneCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_code), Toast.LENGTH_SHORT).show();
            return;
        }

        new AccountPresenter(this).destroyAccount(FusionField.getUserToken(),
                phoneCode,
                new AccountPresenter.LoginCallback() {
                    @Override
                    public void onFailure(String error) {
                        // Progress 0 returns the button from its busy state (set to 20 in
                        // onPrepare) so the user can retry.
                        closeAccountBtn.setProgress(0);
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        // Local user state is cleared before leaving, so the splash screen starts
                        // as signed out.
                        FusionField.cleanInstance();
                        finish();
                        navigateTo(SplashActivity.class);
                        VoicePlayer.getInstance().stopAndHide();
                    }

                    @Override
                    public void onError(String error) {
                        closeAccountBtn.setProgress(0);
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCodeError(int errorCode, String error, InstanceModel instance) {
                        // Inside the anonymous class, this is the callback object, not the
                        // activity.
                        ResponseHelper.handleInstance(this, errorCode, error, instance);
                    }

                    @Override
                    public void onPrepare() {
                        closeAccountBtn.setProgress(20);
                    }
                }
        );
    }

    private void startCountdown() {
        // interval(0, 1s) emits at once and then every second, and take(60) stops it after 60
        // ticks, so the button shows 60 down to 1 before onCompleted resets it.
        addSubscription(countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        resetCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        resetCountdown();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The button is disabled on every tick, so it cannot be tapped again while
                        // the countdown runs.
                        mGetPhoneCodeTv.setEnabled(false);
                        mGetPhoneCodeTv.setText(String.valueOf(countdown));
                        countdown--;
                    }
                }));

    }

    private void requestPhoneCode() {
        imageCode = mVCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(imageCode)) {
            Toast.makeText(CloseAccountActivity.this, AppHelper.appContext.getString(R.string.str_input_img_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request is sent, so the button is already disabled while
        // the request is in flight; both failure callbacks undo it.
        startCountdown();


        new AccountPresenter(this).sendVerifyCodeByToken(
                FusionField.getUserToken(), "5"
                , "readerapp"
                , uniqid, imageCode
                , new AccountPresenter.LoginCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String error) {
                        showMessage(error);
                        resetCountdown();
                    }

                    @Override
                    public void onError(String error) {
                        showMessage(error);
                        resetCountdown();
                    }

                    @Override
                    public void onPrepare() {
                        ResponseHelper.handleEmpty(this);
                    }

                    @Override
                    public void onCodeError(int errorCode, String error, InstanceModel instance) {
                        ResponseHelper.handleInstance(this, errorCode, error, instance);
                    }
                }
        );

    }

    private void bindListeners() {
        mVCodeShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerificationCode();
            }
        });

        mGetPhoneCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoneCode();
                KeyboardUtils.hideKeyboard(CloseAccountActivity.this);
            }
        });

        closeAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitCloseAccount();
            }
        });
    }

    /**
     * Safe to call with no countdown running; unsubscribing stops further onNext calls before the
     * text and counter are restored.
     */
    private void resetCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        mGetPhoneCodeTv.setEnabled(true);
        mGetPhoneCodeTv.setText(AppHelper.appContext.getString(R.string.str_get_phone_code));
        countdown = 60;
    }

    private void refreshVerificationCode() {
        // Getting a new captcha also cancels any running countdown and re-enables the phone-code
        // button.
        resetCountdown();
        addSubscription(RetrofitManager.getService().getVcCaptcha("uc/vccaptcha")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<VcCaptchaModel>>() {
                    @Override
                    protected void onRequestError(String msg) {
                        Toast.makeText(CloseAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onBusinessError(String msg) {
                        Toast.makeText(CloseAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onData(ApiResponse<VcCaptchaModel> data) {
                        // Only a zero code with data counts as success; otherwise the server's
                        // message is shown and the old uniqid is kept.
                        if (data.code == 0 && data.data != null) {
                            uniqid = data.data.getUniqid();
                            // The image arrives as Base64 text; it is decoded to raw bytes and
                            // handed to Glide to draw into the same view that triggers a refresh.
                            byte[] bytes = Base64.decode(data.data.getImage(), Base64.DEFAULT);// 验证码图片
                            GlideHelper.with(AppHelper.appContext).load(bytes).into( mVCodeShowView);
                        } else {
                            Toast.makeText(CloseAccountActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void initLogoutView() {
        setTitleText(AppHelper.appContext.getString(R.string.str_access_logout));
        refreshVerificationCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_close_account;
    }

    @Override
    protected void initView() {
        // The captcha is requested before the listeners are attached, so it starts loading as soon
        // as the screen is built.
        initLogoutView();
        bindListeners();
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

}
