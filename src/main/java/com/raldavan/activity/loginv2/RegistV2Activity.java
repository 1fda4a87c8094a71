/*
 * Runs the first registration screen, where the user enters a phone number, the text of a captcha
 * image, a phone code and a password, and then moves on to RegistV2SecActivity with a register
 * key. The get-code button validates the input and checks the number through AccountPresenter
 * twice before it asks for the code. While that runs, a one-second Rx countdown keeps the button
 * disabled. Fields carry state between the steps: phone, vCode, countryCode and captchaUniqid are
 * set by validation, the area-code popup and the captcha request, and requestPhoneCode reads them.
 */
package com.raldavan.activity.loginv2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.model.PhoneCodeModel;
import com.raldavan.model.RegisterKey;
import com.raldavan.model.VcCaptchaModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.CheckPhoneModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.GenericHelper;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.EditTextUtils;
import com.raldavan.utils.KeyboardUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.MyEditText;
import com.raldavan.widget.PhoneCodePopup;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistV2Activity extends BaseNavActivity {
    @BindView(R.id.mt_login_phone)
    MyEditText mPhoneEt;
    @BindView(R.id.met_registerv2_phonecode)
    MyEditText mPhoneCodeEt;
    @BindView(R.id.et_registerv2_pwd)
    MyEditText mPwdEt;
    @BindView(R.id.btn_registerv2_one)
    Button mRegisterOneBtn;
    @BindView(R.id.tv_registerv2_getphonecode)
    TextView mGetPhoneCodeBtn;
    @BindView(R.id.met_registerv2_verification)
    MyEditText mVCodeView;// 验证码输入框
    @BindView(R.id.iv_met_registerv2_verification_pic)
    ImageView mVCodeShowView;// 验证码图片
    @BindView(R.id.btn_phone_code)
    Button phoneCodeView;

    /**
     * Next number shown on the get-code button. Each countdown tick shows it and then decrements
     * it, and resetCountdown sets it back to 60.
     */
    private int countdown = 60;
    /**
     * Starts as the "newPhone" extra or as empty, never null, so initViews can call length() on
     * it. Each validation overwrites it with the trimmed field text.
     */
    private String phone = "";
    private String phoneCode;
    /**
     * Captcha text the user typed, captured by validateAndCheckPhone and sent later by
     * requestPhoneCode.
     */
    private String vCode = "";
    private String password;
    private boolean passwordVisible;

    /**
     * Id that came with the latest captcha image; requestPhoneCode sends it with vCode. It stays
     * null until the first captcha response succeeds.
     */
    private String captchaUniqid;
    /**
     * Area code sent with every presenter call. It comes from FusionField at start and changes
     * only when the popup returns a non-null selection.
     */
    private int countryCode;

    /**
     * Kept so that resetCountdown can cancel the running countdown early.
     */
    private Subscription countdownSubscription;

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        if (bundle != null) {
            phone = bundle.getString("newPhone", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registerv2;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        initViews();
        bindListeners();
    }

    /**
     * Shows the passed-in number with the cursor at its end, and requests the first captcha image
     * right away so that captchaUniqid is ready before a code is requested.
     */
    private void initViews() {
        setTitleText(AppHelper.appContext.getString(R.string.login_register));
        mPhoneEt.setText(phone);
        mPhoneEt.setSelection(phone.length());
        loadVCodeImage();
        countryCode = FusionField.getCountryCode(this);
        phoneCodeView.setText(AppHelper.appContext.getString(R.string.str_area_code, countryCode));
    }

    private void bindListeners() {
        mVCodeShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVCodeImage();
            }
        });
        mGetPhoneCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden even when validation fails and returns early.
                validateAndCheckPhone();
                KeyboardUtils.hideKeyboard(RegistV2Activity.this);
            }
        });
        mRegisterOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        // Toggles between plain and masked password text and keeps the cursor at the end in both
        // states.
        mPwdEt.setSeeListener(new MyEditText.SeeListener() {
            @Override
            public void onSeeClick() {
                passwordVisible = !passwordVisible;
                mPwdEt.setPasswordVisible(passwordVisible);
                if (passwordVisible) {
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(mPwdEt);
                } else {
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(mPwdEt);
                }
            }
        });
        phoneCodeView.setOnClickListener((view) -> showAreaCodePicker(view));
    }

    /**
     * A null selection from the popup leaves both countryCode and the button label unchanged.
     */
    private void showAreaCodePicker(View view) {
        PhoneCodePopup popup = new PhoneCodePopup(this) {
            @Override
            public void onPhoneCodeSelected(PhoneCodeModel code) {
                if (code != null) {
                    countryCode = code.getCode();
                    phoneCodeView.setText(AppHelper.appContext.getString(R.string.str_area_code, countryCode));
                }
            }
        };
        popup.show(phoneCodeView);
    }

    /**
     * Works whether or not a countdown is running. It cancels the countdown if it is active, then
     * enables the button with its normal label and restores the counter.
     */
    private void resetCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        mGetPhoneCodeBtn.setEnabled(true);
        mGetPhoneCodeBtn.setText(AppHelper.appContext.getString(R.string.str_get_phone_code));
        countdown = 60;
    }

    /**
     * interval starts at once and take(60) stops after 60 ticks, so the button shows 60, 59, … 1
     * over about a minute, and then onCompleted re-enables it. The subscription is stored in
     * countdownSubscription so that resetCountdown can stop it sooner.
     */
    private void startCountdown() {
        addSubscription(countdownSubscription = Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .take(60)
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
                        mGetPhoneCodeBtn.setEnabled(false);
                        mGetPhoneCodeBtn.setText(String.valueOf(countdown));
                        countdown--;
                    }
                }));
    }

    /**
     * Fetches a new captcha and first resets the countdown, so tapping the image also unlocks the
     * get-code button. The image arrives as Base64 text, is decoded to bytes and is drawn by
     * Glide.
     */
    private void loadVCodeImage() {
        resetCountdown();
        addSubscription(RetrofitManager.getService()
                .getVcCaptcha("uc/vccaptcha")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<VcCaptchaModel>>() {
                    // Request and business errors are shown, and any earlier image and
                    // captchaUniqid stay in place.
                    @Override
                    protected void onRequestError(String msg) {
                        Toast.makeText(RegistV2Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onBusinessError(String msg) {
                        Toast.makeText(RegistV2Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onData(ApiResponse<VcCaptchaModel> response) {
                        // A response counts as valid only when code is 0 and data is present. Only
                        // then are captchaUniqid and the image replaced.
                        if (response.code == 0 && response.data != null) {
                            captchaUniqid = response.data.getUniqid();
                            byte[] vcByte = Base64.decode(response.data.getImage(), Base64.DEFAULT);
                            GlideHelper.with(AppHelper.appContext).load(vcByte).into(mVCodeShowView);
                        } else {
                            // A duration of 0 has the same value as Toast.LENGTH_SHORT.
                            Toast.makeText(RegistV2Activity.this, response.msg, 0).show();
                        }
                    }
                }));
    }

    /**
     * Each time the screen returns to the foreground, any countdown is cancelled and the button
     * becomes usable again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetCountdown();
    }

    /**
     * Reached only from validateAndCheckPhone's onFailure. The countdown starts before the second
     * check so the button is locked while it waits. onError unlocks it again; onSuccess leaves it
     * running and shows a tip dialog; onFailure goes on to requestPhoneCode.
     */
    private void checkPhoneBeforeCode() {
        startCountdown();
        new AccountPresenter(this).checkPhoneRegistered(phone, countryCode, new AccountPresenter.ResultCallback<CheckPhoneModel>() {
            @Override
            public void onSuccess(CheckPhoneModel result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistV2Activity.this);
                View dialogView = View.inflate(RegistV2Activity.this, R.layout.dialog_phonecode_tip, null);
                builder.setView(dialogView);
                // Not cancelable, so the dialog closes only through its two buttons, and both of
                // them just dismiss it.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialogView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.btn_dialog_findpwd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // A transparent window background lets the inflated layout decide what is visible
                // around the dialog.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }

            @Override
            public void onError(String message) {
                resetCountdown();
                showMessage(message);
            }

            @Override
            public void onFailure(String message) {
                requestPhoneCode();
            }

            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }
        });
    }

    /**
     * Sends phone, captchaUniqid, vCode and countryCode together with two fixed arguments. Error
     * and failure show the message and unlock the button, and code errors go to ResponseHelper. On
     * success the countdown keeps running.
     */
    private void requestPhoneCode() {
        new AccountPresenter(this).sendVerifyCode(
                phone,
                "1",
                "bookan",
                captchaUniqid,
                vCode,
                countryCode,
                new AccountPresenter.LoginCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String message) {
                        showMessage(message);
                        resetCountdown();
                    }

                    @Override
                    public void onFailure(String message) {
                        showMessage(message);
                        resetCountdown();
                    }

                    @Override
                    public void onCodeError(int code, String message, InstanceModel data) {
                        ResponseHelper.handleInstance(this, code, message, data);
                    }

                    @Override
                    public void onPrepare() {
                        ResponseHelper.handleEmpty(this);
                    }
                }
        );
    }

    /**
     * Checks the phone with StringUtils.isLongNumber and then checks that the captcha text is not
     * empty. The first check that fails shows a toast and stops before any request. On success the
     * registered dialog is shown; on failure the flow goes to checkPhoneBeforeCode.
     */
    private void validateAndCheckPhone() {
        phone = mPhoneEt.getText().toString().trim();
        if (!StringUtils.isLongNumber(phone)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        vCode = mVCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(vCode)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_img_code), Toast.LENGTH_SHORT).show();
            return;
        }
        new AccountPresenter(this).checkPhoneRegistered(phone, countryCode, new AccountPresenter.ResultCallback<CheckPhoneModel>() {
            @Override
            public void onSuccess(CheckPhoneModel result) {
                showRegisteredDialog();
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }

            @Override
            public void onFailure(String message) {
                checkPhoneBeforeCode();
            }

            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }
        });
    }

    /**
     * Checks phone, phone code and password in that order, each trimmed, and stops at the first
     * bad one with a toast. The button reads "requesting" from onPrepare, and every outcome
     * restores its label.
     */
    private void submitRegister() {
        phone = mPhoneEt.getText().toString().trim();
        if (!StringUtils.isLongNumber(phone)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        phoneCode = mPhoneCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_code), Toast.LENGTH_SHORT).show();
            return;
        }
        password = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.login_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        new AccountPresenter(this).requestRegisterKey(phone, password, phoneCode, countryCode, new AccountPresenter.ResultCallback<RegisterKey>() {
            @Override
            public void onSuccess(RegisterKey result) {
                // Success is logged with an empty message and errors with their message, both with
                // the same phone and 1.
                AliLogHelper.getInstance().logRegister("", phone, 1);
                mRegisterOneBtn.setText(AppHelper.appContext.getString(R.string.lbl_register));
                Bundle bundle = new Bundle();
                // The key, phone and password go to RegistV2SecActivity under these bundle keys.
                bundle.putString("user_register_one_key", result.getKey());
                bundle.putString("user_register_one_username", phone);
                bundle.putString("user_register_one_password", password);
                navigateWithBundle(RegistV2SecActivity.class, bundle);
            }

            @Override
            public void onError(String message) {
                mRegisterOneBtn.setText(AppHelper.appContext.getString(R.string.lbl_register));
                showMessage(message);
                AliLogHelper.getInstance().logRegister(message, phone, 1);
            }

            @Override
            public void onFailure(String message) {
                mRegisterOneBtn.setText(AppHelper.appContext.getString(R.string.lbl_register));
                showMessage(message);
                AliLogHelper.getInstance().logRegister(message, phone, 1);
            }

            @Override
            public void onPrepare() {
                mRegisterOneBtn.setText(AppHelper.appContext.getString(R.string.str_requesting));
            }
        });
    }

    /**
     * Confirming the dialog finishes this activity; the dialog's cancel choice is not handled
     * here.
     */
    private void showRegisteredDialog() {
        new CaptchaTipDialog(this,
                AppHelper.appContext.getString(R.string.str_tip),
                AppHelper.appContext.getString(R.string.str_registed_tip),
                AppHelper.appContext.getString(R.string.btn_text_cancel),
                AppHelper.appContext.getString(R.string.login_login))
                .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        finish();
                    }
                });
    }
}
