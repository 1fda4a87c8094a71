/*
 * Resets the signed-in user's password using a phone code, which is requested only after a picture
 * captcha is answered. initView takes the phone number from the stored user info and shows it
 * masked and read-only. It then loads the first captcha and wires the captcha image, the code
 * button, the confirm button and the password eye. Requesting a code starts a 60-second countdown
 * that locks the code button. The request, refresh and reset steps share the countdown, the
 * captcha id and the entered captcha text. A successful reset stores the returned instance and
 * closes the screen.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.VcCaptchaModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.UserInfoModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.GenericHelper;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.EditTextUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.MyEditText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

public class ForgetPasswordActivity extends BaseNavActivity {


    @BindView(R.id.med_find_pwd_phone)
    MyEditText phoneText;
    @BindView(R.id.med_find_pwd_phone_code)
    MyEditText phoneCodeText;
    @BindView(R.id.med_find_pwd_newpwd)
    MyEditText passwordText;
    @BindView(R.id.btn_find_pwd_get_phone_code)
    TextView getHoneCodeBtn;
    @BindView(R.id.btn_find_pwd_confirm)
    Button confirmBtn;

    @BindView(R.id.met_registerv2_verification)
    MyEditText mVCodeView;//验证码
    @BindView(R.id.iv_met_registerv2_verification_pic)
    ImageView mVCodeShowView;//验证码图片显示

    /**
     * phone holds the unmasked number from user info; the masked text shown in phoneText is never
     * read back.
     */
    private String phone, phoneCode, password;
    /**
     * The number shown on the next countdown tick; stopCountdown sets it back to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Kept so stopCountdown can cancel a running countdown early.
     */
    private Subscription countdownSubscription;
    /**
     * Toggled by the eye icon; false means the password is masked.
     */
    private boolean passwordVisible;
    private String captchaUniqid;//图形验证码uniqid
    private String captchaCode = "";//图形验证码内容

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected TransitionType getTransitionType() {
        return TransitionType.LEFT;
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.setpwd));
        UserInfoModel userInfo = FusionField.getUserInfo();
        // Without stored user info, phone stays null and the field shows empty text. Requesting a
        // code or resetting then stops at validation.
        if (userInfo != null) {
            phone = userInfo.getPhone();
        }
        //手机号中间四位打码显示
        String maskedPhone = phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // The mask keeps the first three and last four of eleven digits, so 12345678901 shows as
        // 123****8901. Text without eleven digits in a row is shown unchanged. The field is
        // disabled and not focusable, so the number cannot be edited.
        phoneText.setEnabled(false);
        phoneText.setText(maskedPhone);
        phoneText.setClearIconVisible(false);
        phoneText.setFocusable(false);
        //验证码
        refreshCaptcha();

        // Tapping the captcha image fetches a new captcha, which also cancels any running
        // countdown.
        RxView.clicks(mVCodeShowView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                refreshCaptcha();
            }
        });
        RxView.clicks(getHoneCodeBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //请求手机验证码
                requestPhoneCode();
            }
        });
        RxView.clicks(confirmBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //重置密码
                resetPassword();
            }
        });

        // The eye toggle flips visibility and swaps between the plain and masked transformation.
        // Both branches move the cursor to the end, so it stays at the end after the text is
        // redrawn.
        passwordText.setSeeListener(new MyEditText.SeeListener() {
            @Override
            public void onSeeClick() {
                passwordVisible = !passwordVisible;
                passwordText.setPasswordVisible(passwordVisible);
                if (passwordVisible) {
                    passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(passwordText);
                } else {
                    passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(passwordText);
                }
            }
        });

    }

    /**
     * 请求手机验证
     */
    private void requestPhoneCode() {
        // Validates the stored phone number, not the masked text on screen.
        if (StringUtils.isBlank(phone) || !StringUtils.isLongNumber(phone)) {
            Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_input_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        // captchaCode is updated only when the trimmed captcha input is non-empty.
        if (TextUtils.isEmpty(mVCodeView.getText().toString().trim())) {
            Toast.makeText(ForgetPasswordActivity.this, AppHelper.appContext.getString(R.string.str_input_img_code), Toast.LENGTH_SHORT).show();
            return;
        }else{
            captchaCode = mVCodeView.getText().toString().trim();
        }
        // The countdown starts before the request is sent. The failure and error callbacks stop it
        // so the button can be tapped again, while success leaves it running.
        startCountdown();

        new AccountPresenter(this).sendVerifyCodeByToken(FusionField.getUserToken(), "3","bookan",captchaUniqid,captchaCode, new AccountPresenter.LoginCallback() {

            @Override
            public void onPrepare() {
                // Disables the button while the request is prepared; each countdown tick also
                // keeps it disabled.
                getHoneCodeBtn.setEnabled(false);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String msg) {
                showMessage(msg);
                stopCountdown();
            }

            @Override
            public void onCodeError(int code, String message, InstanceModel instance) {
                // Server errors with a code go to ResponseHelper and, unlike the other failures,
                // leave the countdown running.
                ResponseHelper.handleInstance(this, code, message, instance);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
                stopCountdown();
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        //请求登录

        phoneCode = phoneCodeText.getText().toString().trim();
        password = passwordText.getText().toString().trim();

        // All three values must be non-empty after trimming. The phone check uses the stored
        // number, since no phone is typed on this screen.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(password)) {
            Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_forget_erroe_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends the token, the phone code, the new password and the fixed value 4; the phone
        // number itself is not passed.
        new AccountPresenter(this).resetPasswordAndLogin(FusionField.getUserToken(), phoneCode, password, 4, new AccountPresenter.ResultCallback<InstanceModel>() {
            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }

            @Override
            public void onSuccess(InstanceModel result) {
                // The returned instance replaces the stored one before the screen closes.
                FusionField.setInstance(result);
                showMessage(AppHelper.appContext.getString(R.string.str_pwd_success));
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Both failure paths restore the confirm button's label and show the message.
                confirmBtn.setText(AppHelper.appContext.getString(R.string.find_pwd_confirm));
                showMessage(errorMsg);
            }

            @Override
            public void onError(String error) {
                confirmBtn.setText(AppHelper.appContext.getString(R.string.find_pwd_confirm));
                showMessage(error);
            }
        });

    }

    /**
     * Cancels the countdown if one is running, then re-enables the code button with its normal
     * label and resets the counter. A null or already finished subscription is skipped, so this
     * also works before any countdown has started.
     */
    private void stopCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        getHoneCodeBtn.setEnabled(true);
        getHoneCodeBtn.setText(AppHelper.appContext.getString(R.string.str_get_phone_code));
        countdownSeconds = 60;
    }

    private void startCountdown() {
        // The interval has no initial delay, so it ticks at once and then every second, and
        // take(60) stops it after 60 ticks. The button therefore shows 60, 59 and so on down to 1.
        // onCompleted then calls stopCountdown to restore the button.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        stopCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopCountdown();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        getHoneCodeBtn.setEnabled(false);
                        getHoneCodeBtn.setText(String.valueOf(countdownSeconds));
                        countdownSeconds--;
                    }
                });
        addSubscription(countdownSubscription);
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        // Refreshing the captcha cancels any countdown and re-enables the code button, so a code
        // can be requested again with the new captcha.
        stopCountdown();

        Subscription subscription = RetrofitManager.getService()
                .getVcCaptcha("uc/vccaptcha")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<VcCaptchaModel>>() {
                    // Request and business errors are shown; the previous captcha image stays.
                    @Override
                    protected void onRequestError(String msg) {
                        Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onBusinessError(String errMsg) {
                        Toast.makeText(ForgetPasswordActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onData(ApiResponse<VcCaptchaModel> response) {
                        // Only code 0 with data counts as success. The uniqid is kept for the next
                        // code request, and the Base64 image is decoded to bytes and loaded into
                        // the captcha view with Glide. Otherwise the server's message is shown.
                        if (response.code == 0 && response.data != null) {
                            captchaUniqid = response.data.getUniqid();
                            byte[] bytes = Base64.decode(response.data.getImage(), Base64.DEFAULT);
                            GlideHelper.with(AppHelper.appContext)
                                    .load(bytes)
                                    .into(mVCodeShowView);
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscription(subscription);
    }

}
