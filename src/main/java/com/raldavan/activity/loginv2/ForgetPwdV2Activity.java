/*
 * Runs the phone-based password reset screen. On open it fetches an image captcha, keeps its
 * uniqid and loads the saved country code. Tapping the get-code label checks the phone and captcha
 * text, starts a 60-second countdown and asks the server whether the phone is registered. If it
 * is, an SMS code is requested with the captcha uniqid and text; otherwise a dialog can pass the
 * phone number to RegistV2Activity. The confirm button checks phone, SMS code and new password,
 * resets the password and goes to LoginActivityByPhone.
 */
package com.raldavan.activity.loginv2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.badoo.mobile.util.WeakHandler;
import com.dd.processbutton.iml.ActionProcessButton;
import com.raldavan.activity.LoginActivityByPhone;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.PhoneCodeModel;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The annotated views are filled in by ForgetPwdV2Activity_ViewBinding. The plain fields hold the
 * input read at the last check and the captcha state shared by refreshImageCode and sendPhoneCode.
 */
public class ForgetPwdV2Activity extends BaseNavActivity {

    @BindView(R.id.btn_phone_code)
    Button phoneCodeView;

    @BindView(R.id.mt_login_phone)
    MyEditText mPhoneEt;
    @BindView(R.id.tv_forgetpwdv2_getphonecode)
    TextView mGetPhoneCodeTv;
    @BindView(R.id.met_forgetpwdv2_phonecode)
    MyEditText mPhoneCodeEt;
    @BindView(R.id.et_forgetpwdv2_pwd)
    MyEditText mPwdEt;
    @BindView(R.id.btn_forgetpwdv2_confirm)
    ActionProcessButton mResetPwdBtn;
    @BindView(R.id.met_registerv2_verification)
    MyEditText mVCodeView;
    @BindView(R.id.iv_met_registerv2_verification_pic)
    ImageView mVCodeShowView;


    /**
     * Kept so resetCountdown can stop the timer before it ends; it is also handed to
     * addSubscription.
     */
    private Subscription countdownSubscription;
    /**
     * Number shown on the get-code label. It drops by one per tick and resetCountdown puts it back
     * to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Set by refreshImageCode from a successful captcha response and sent with the SMS code
     * request. It stays null until a captcha has loaded.
     */
    private String uniqid;
    private String phone;
    /**
     * Read from FusionField in initData and replaced by the country-code picker. Both the
     * registration check and the reset request send it.
     */
    private int countryCode;
    /**
     * Toggled by the eye icon of the password field; false means the text is masked.
     */
    private boolean pwdVisible;
    private String newPwd;
    private String phoneCode;
    /**
     * Captcha text typed by the user, read in verifyPhoneAndSendCode just before the registration
     * check.
     */
    private String imageCode = "";


    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    /**
     * Ticks on the main thread, the first tick at once and then once a second, for 60 ticks. With
     * countdownSeconds at 60 the label shows 60, 59, ... 1 over ticks 0 to 59, then onCompleted
     * restores it. The label is disabled on every tick, so no new code can be asked for while the
     * timer runs.
     */
    private void startCountdown() {
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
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
                    public void onNext(Long mSecond) {
                        mGetPhoneCodeTv.setEnabled(false);
                        mGetPhoneCodeTv.setText(String.valueOf(countdownSeconds));
                        countdownSeconds--;
                    }
                });
        addSubscription(countdownSubscription);

    }

    /**
     * Requests the SMS code for the current phone and country code, passing the uniqid and typed
     * text of the last captcha. Failure and error show the message and end the countdown so the
     * user can retry; code errors go to ResponseHelper.
     */
    private void sendPhoneCode() {
        new AccountPresenter(this).sendVerifyCode(phone, "3", "exampleapp", uniqid, imageCode, countryCode, new AccountPresenter.LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String name) {
                showMessage(name);
                resetCountdown();
            }

            @Override
            public void onError(String tip) {
                showMessage(tip);
                resetCountdown();
            }

            @Override
            public void onCodeError(int errorType, String msg, InstanceModel instanceModel) {
                ResponseHelper.handleInstance(this, errorType, msg, instanceModel);

            }

            @Override
            public void onPrepare() {
                ResponseHelper.handleEmpty(this);
            }
        });
    }

    /**
     * Stops with a toast when the phone fails StringUtils.isLongNumber or no captcha text was
     * typed. Only when both checks pass does the countdown start and the registration check run.
     */
    private void verifyPhoneAndSendCode() {
        //验证手机号和图片验证码
        phone = mPhoneEt.getText().toString().trim();
        if (!StringUtils.isLongNumber(phone)) {
            Toast.makeText(ForgetPwdV2Activity.this,
                    AppHelper.appContext.getString(R.string.str_input_phone_tip),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        imageCode = mVCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(imageCode)) {
            Toast.makeText(ForgetPwdV2Activity.this,
                    AppHelper.appContext.getString(R.string.str_input_img_code),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Started ahead of the network calls so the label is disabled at once. The failure and
        // error callbacks below reset it, and a successful check chains to sendPhoneCode.
        startCountdown();
        new AccountPresenter(this).checkPhoneRegistered(phone, countryCode, new AccountPresenter.ResultCallback<CheckPhoneModel>() {

            // Builds a dialog titled with str_unregister_tip. Close and cancel only dismiss it,
            // while confirm opens RegistV2Activity with the typed phone under "newPhone" and
            // finishes this screen.
            @Override
            public void onFailure(String errMsg) {
                resetCountdown();
                AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPwdV2Activity.this);
                View view1 = View.inflate(ForgetPwdV2Activity.this, R.layout.dialog_phonecode_tip, null);
                final TextView tv_title = view1.findViewById(R.id.tv_phonecode_title);
                final TextView tv_tip = view1.findViewById(R.id.tv_phonecode_tip);
                tv_title.setText(AppHelper.appContext.getString(R.string.str_unregister_tip));
                tv_tip.setText(AppHelper.appContext.getString(R.string.str_register_tip));
                final Button btnCancel = view1.findViewById(R.id.btn_dialog_cancel);
                final Button btnConfirm = view1.findViewById(R.id.btn_dialog_findpwd);
                btnConfirm.setText(AppHelper.appContext.getString(R.string.str_register));
                btnCancel.setVisibility(View.VISIBLE);
                builder.setView(view1);
                // Back presses and outside touches don't dismiss it, so only its own buttons close
                // it.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                view1.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();

                        b.putString("newPhone", phone);
                        navigateWithBundle(RegistV2Activity.class, b);
                        finish();
                    }
                });

                view1.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });

                // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                // background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();

            }

            @Override
            public void onError(String errMsg) {
                resetCountdown();
                Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(CheckPhoneModel data) {
                sendPhoneCode();
            }

            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }
        });
    }

    private void initListeners() {
        mVCodeShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshImageCode();

            }
        });

        mGetPhoneCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPhoneAndSendCode();
                KeyboardUtils.hideKeyboard(ForgetPwdV2Activity.this);
            }
        });

        mPwdEt.setSeeListener(new MyEditText.SeeListener() {
            @Override
            public void onSeeClick() {
                // Flips the flag, then swaps the transformation method between plain and masked.
                // The cursor is put back at the end after each swap.
                pwdVisible = !pwdVisible;
                mPwdEt.setPasswordVisible(pwdVisible);
                if (pwdVisible) {
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(mPwdEt);
                } else {
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(mPwdEt);
                }
            }
        });

        mResetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
        //区号选择
        this.phoneCodeView.setOnClickListener(v ->showCountryCodePicker(v));
    }

    /**
     * Stops the timer if it is still running, re-enables the label with its default text and sets
     * the count back to 60, so the next startCountdown starts from 60. The null check lets this
     * run before any countdown has started.
     */
    private void resetCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }

        mGetPhoneCodeTv.setEnabled(true);
        mGetPhoneCodeTv.setText(
                AppHelper.appContext.getString(R.string.str_get_phone_code));
        countdownSeconds = 60;
    }

    /**
     * Resets the countdown first, so a new captcha always comes with a usable get-code label, then
     * fetches a captcha from "uc/vccaptcha". A response with code 0 and data stores the new uniqid
     * and shows the Base64-decoded image. Any other response, a request error or a business error
     * only shows a toast and keeps the old uniqid.
     */
    private void refreshImageCode() {
        resetCountdown();
        addSubscription(RetrofitManager
                .getService()
                .getVcCaptcha("uc/vccaptcha")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<VcCaptchaModel>>() {
                    @Override
                    protected void onRequestError(String error) {
                        Toast.makeText(ForgetPwdV2Activity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onData(ApiResponse<VcCaptchaModel> response) {
                        if (response.code == 0 && response.data != null) {
                            uniqid = response.data.getUniqid();
                            //验证码图片为Base64编码，解码后加载
                            byte[] decodeStr = Base64.decode(response.data.getImage(), Base64.DEFAULT);
                            cn.com.teldadex.GlideHelper.with(AppHelper.appContext)
                                    .load(decodeStr)
                                    .into(mVCodeShowView);


                        } else {
                            Toast.makeText(ForgetPwdV2Activity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onBusinessError(String error) {
                        Toast.makeText(ForgetPwdV2Activity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }));

    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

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
    protected int getLayoutId() {
        return R.layout.activity_forgetpwdv2;
    }

    /**
     * initData runs first, so the captcha request has started and countryCode is set before any
     * listener is attached.
     */
    @Override
    protected void initView() {
        initData();
        initListeners();
    }

    private void initData() {
        setTitleText("找回密码");

        refreshImageCode();

        //进行初始化区号
        this.countryCode = FusionField.getCountryCode(this);
        this.phoneCodeView.setText(AppHelper.appContext.getString(R.string.str_area_code, countryCode));
    }

    /**
     * Opens the country-code popup anchored at the tapped view. A non-null selection replaces
     * countryCode and relabels the area-code button, so later requests use the new code.
     */
    private void showCountryCodePicker(View view) {
        PhoneCodePopup popup = new PhoneCodePopup(this) {
            @Override
            @Nullable
            public void onPhoneCodeSelected(PhoneCodeModel model) {
                if (model != null) {
                    countryCode = model.getCode();
                    phoneCodeView.setText(AppHelper.appContext.getString(R.string.str_area_code, countryCode));
                }
            }
        };
        popup.show(view);
    }

    /**
     * Checks phone, SMS code and new password in that order and stops at the first failure with a
     * toast. All three are trimmed, so a password of only spaces counts as empty. The button's
     * progress goes to 20 on prepare and back to 0 on failure or error; success closes this screen
     * and opens LoginActivityByPhone.
     */
    private void resetPwd() {
        phone = mPhoneEt.getText().toString().trim();
        if (!StringUtils.isLongNumber(phone)) {
            Toast.makeText(ForgetPwdV2Activity.this,
                    AppHelper.appContext.getString(R.string.str_input_phone_tip),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        phoneCode = mPhoneCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(ForgetPwdV2Activity.this,
                    AppHelper.appContext.getString(R.string.str_input_code),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        newPwd = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(ForgetPwdV2Activity.this,
                    AppHelper.appContext.getString(R.string.str_input_new_pwd),
                    Toast.LENGTH_SHORT).show();

            return;
        }

        new AccountPresenter(this).resetPasswordAndLoginForPhoneResult(phone, newPwd, phoneCode, countryCode, new AccountPresenter.LoginCallback() {
            @Override
            public void onSuccess() {
                finish();
                navigateTo(LoginActivityByPhone.class);
            }

            @Override
            public void onFailure(String msg) {
                mResetPwdBtn.setProgress(0);
                Toast.makeText(ForgetPwdV2Activity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String tip) {
                mResetPwdBtn.setProgress(0);
                Toast.makeText(ForgetPwdV2Activity.this.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeError(int errorType, String msg, InstanceModel instanceModel) {
                ResponseHelper.handleInstance(this, errorType, msg, instanceModel);
            }

            @Override
            public void onPrepare() {
                mResetPwdBtn.setProgress(20);
            }
        });

    }
}
