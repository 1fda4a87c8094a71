/*
 * Lets the user change the account's phone number through an image captcha and an SMS code.
 * initView binds the click handlers, loads the first captcha and takes the starting country code
 * from FusionField. Asking for an SMS code needs a phone number and the typed captcha: it starts a
 * button countdown, then asks AccountPresenter to send the code, passing the captcha's uniqid.
 * Confirming sends the user token, phone, SMS code and country code; on success it updates the
 * cached user info, posts a UserInfoChangedEvent and closes. countryCode, captchaUniqid and the
 * countdown fields are shared by these steps.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.PhoneCodeModel;
import com.raldavan.model.VcCaptchaModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.UserInfoModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.ScreenUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.utils.ViewUtils;
import com.raldavan.widget.MyEditText;
import com.raldavan.widget.PhoneCodePopup;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MydataChangePhoneActivity extends BaseNavActivity {

    @BindView(R.id.btn_mydatachange_get_phone_code)
    TextView mGetPhoneCode;
    @BindView(R.id.btn_mydatachange_confirm)
    Button mConfirmBtn;
    @BindView(R.id.met_mydatachange_phone_code)
    MyEditText mPhoneCodeEd;
    @BindView(R.id.btn_phone_code)
    Button mCountryCodeBtn;//获取国际区号
    @BindView(R.id.mt_login_phone)
    MyEditText mPhoneNumEd;
    @BindView(R.id.met_registerv2_verification)
    MyEditText mVCodeView;
    @BindView(R.id.iv_met_registerv2_verification_pic)
    ImageView mVCodeShowView;
    /**
     * Number drawn on the code button; each tick lowers it by one, and resetCountdown puts it back
     * to 60.
     */
    private int countDownSeconds = 60;
    /**
     * Kept so resetCountdown can stop the ticker early, for example when sending fails or a new
     * captcha is loaded.
     */
    private Subscription countDownSubscription;
    private String phoneNumber;
    private int countryCode;
    private String captchaCode = "";
    private String verticationCode;
    /**
     * Id of the captcha image now on screen, set only when loadCaptcha succeeds; the SMS request
     * sends it so the typed captcha can be matched to that image. It is null until the first load
     * succeeds.
     */
    private String captchaUniqid;

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        this.setTitleText(AppHelper.appContext.getString(R.string.mydata_change_phone));
        bindClickListeners();
        try {
            // The corner rounding sits in try so that any exception from it only costs the
            // rounding and the rest of initView still runs.
            ViewUtils.setCornerRadius(mConfirmBtn, ScreenUtils.dp2px(this, 5.0F));
        } catch (Exception e) {

        }
        loadCaptcha();//加载验证码
        // The popup can later replace this value; both the send and confirm requests use whatever
        // is current.
        countryCode = FusionField.getCountryCode(this);
        //设置个人信息中的区号
        mCountryCodeBtn.setText(AppHelper.appContext.getString(R.string.str_area_code,countryCode));

    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydata_change_phone;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }


    private void startCountdown() {
        // Emits at once and then every second, 60 times in all: the first tick shows "60" and
        // leaves 59, and the 60th shows "1" and leaves 0. onCompleted then restores the button.
        // Ticks arrive on the main thread because they touch the view.
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60) //设置最大循环次数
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
                        // Disabled on every tick, so the button cannot be tapped again while the
                        // numbers are shown.
                        mGetPhoneCode.setEnabled(false);
                        mGetPhoneCode.setText(String.valueOf(countDownSeconds));
                        countDownSeconds--;
                    }
                });
        addSubscription(countDownSubscription);
    }

    private void sendPhoneCode() {
        // Both checks run before the countdown starts, so bad input only shows a toast and leaves
        // the button usable.
        phoneNumber = mPhoneNumEd.getText().toString().trim();
        if (!StringUtils.isLongNumber(phoneNumber)) {
            Toast.makeText(this.getApplication(), AppHelper.appContext.getString(R.string.login_phone_null), Toast.LENGTH_SHORT).show();
            return;
        }
        captchaCode = mVCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(captchaCode)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_img_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request; onFailure and onError undo it if sending fails.
        startCountdown();
        AccountPresenter.LoginCallback loginSimpleCallback = new AccountPresenter.LoginCallback() {

            @Override
            public void onPrepare() {
                mGetPhoneCode.setEnabled(false);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String message) {
                showMessage(message);
                resetCountdown();//失败后重置按钮
            }

            @Override
            public void onError(String errorMessage) {
                showMessage(errorMessage);
                resetCountdown();//失败后重置按钮
            }

            @Override
            public void onCodeError(int code, String message, InstanceModel instance) {
                // Unlike onFailure and onError, this path leaves the countdown running.
                ResponseHelper.handleInstance(this, code, message, instance);
            }
        };

        // The "3" and "bookan" arguments are passed as fixed values; captchaUniqid ties the typed
        // captcha to the image that loadCaptcha last showed.
        new AccountPresenter(this).sendVerifyCode(phoneNumber, "3", "bookan", captchaUniqid, captchaCode, countryCode, loginSimpleCallback);
    }

    private void confirmPhoneChange() {
        verticationCode = mPhoneCodeEd.getText().toString().trim();
        // The phone field is read again here, so the number confirmed is whatever the field holds
        // now. Only emptiness is checked, not the isLongNumber rule used when sending.
        phoneNumber = mPhoneNumEd.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this.getApplication(), AppHelper.appContext.getString(R.string.str_input_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verticationCode)) {
            Toast.makeText(this.getApplication(), AppHelper.appContext.getString(R.string.str_input_code), Toast.LENGTH_SHORT).show();
            return;
        }

        AccountPresenter.LoginCallback loginSimpleCallback = new AccountPresenter.LoginCallback() {

            @Override
            public void onPrepare() {
                // The label shows progress while the request runs; onFailure and onError put back
                // the confirm label.
                mConfirmBtn.setText(AppHelper.appContext.getString(R.string.str_phone_changing));
            }

            @Override
            public void onSuccess() {
                // With no cached user info, nothing is updated, but the event is still posted and
                // the screen still closes.
                UserInfoModel userInfoModel = FusionField.getUserInfo();
                if (userInfoModel != null) {
                    userInfoModel.setPhone(phoneNumber);
                    FusionField.setInstance(FusionField.getInstance());
                }
                // Posted on the default EventBus before finish, so subscribers to
                // UserInfoChangedEvent learn of the new number.
                MyDataActivity.UserInfoChangedEvent userInfoChangedEvent = new MyDataActivity.UserInfoChangedEvent();
                EventBus.getDefault().post(userInfoChangedEvent);
                MydataChangePhoneActivity.this.finish();
            }

            @Override
            public void onFailure(String message) {
                mConfirmBtn.setText(AppHelper.appContext.getString(R.string.find_pwd_confirm));
                showMessage(message);
            }

            @Override
            public void onError(String errorMessage) {
                mConfirmBtn.setText(AppHelper.appContext.getString(R.string.find_pwd_confirm));
                showMessage(errorMessage);
            }

            @Override
            public void onCodeError(int code, String message, InstanceModel instance) {
                ResponseHelper.handleInstance(this, code, message, instance);
            }
        };

        new AccountPresenter(this).changePhone(FusionField.getUserToken(),phoneNumber, verticationCode, countryCode, loginSimpleCallback);
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return TransitionType.LEFT;
    }

    private void bindClickListeners() {
        // Tapping the captcha image loads a fresh one, which also resets any running countdown.
        RxView.clicks(mVCodeShowView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadCaptcha();
            }
        });
        //获取验证码（就是获取手机验证码）
        RxView.clicks(mGetPhoneCode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sendPhoneCode();
            }
        });
        //确认更改
        RxView.clicks(mConfirmBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                confirmPhoneChange();

            }
        });
        //获取国际区号
        RxView.clicks(mCountryCodeBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A new popup is built on every tap. A null selection leaves countryCode as it
                // was, and a non-null one changes the code used by later send and confirm calls.
                PhoneCodePopup phoneCodePopup = new PhoneCodePopup(MydataChangePhoneActivity.this) {
                    @Override
                    public void onPhoneCodeSelected(PhoneCodeModel phoneCodeModel) {
                        if (phoneCodeModel != null) {
                            countryCode = phoneCodeModel.getCode();
                            mCountryCodeBtn.setText(AppHelper.appContext.getString(R.string.str_phone_code_prefix, countryCode));
                        }
                    }
                };
                phoneCodePopup.show(mCountryCodeBtn);
            }
        });
    }

    private void resetCountdown() {
        // Can be called with no ticker running: it unsubscribes only a live ticker, then
        // re-enables the button, restores its label and sets the counter back to 60.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        mGetPhoneCode.setEnabled(true);
        mGetPhoneCode.setText(AppHelper.appContext.getString(R.string.str_get_phone_code));
        countDownSeconds = 60;
    }

    private void loadCaptcha() {
        // A new captcha clears the countdown, so a code can be requested again straight away for
        // the new image.
        resetCountdown();
        addSubscription(RetrofitManager.getService().getVcCaptcha("uc/vccaptcha")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<VcCaptchaModel>>() {
                    @Override
                    protected void onBusinessError(String errorMsg) {
                        Toast.makeText(MydataChangePhoneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onRequestError(String errorMsg) {
                        Toast.makeText(MydataChangePhoneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onData(ApiResponse<VcCaptchaModel> CaptchaInfoModel) {

                        // Success means code 0 with data present: the Base64 image is decoded to
                        // bytes and drawn by Glide. Any other reply shows the server message and
                        // keeps the previous captchaUniqid.
                        if (CaptchaInfoModel.code == 0 && CaptchaInfoModel.data != null) {
                            captchaUniqid = CaptchaInfoModel.data.getUniqid();
                            byte[] decodedString = Base64.decode(CaptchaInfoModel.data.getImage(), Base64.DEFAULT);
                            GlideHelper.with(AppHelper.appContext)
                                    .load(decodedString)
                                    .into(mVCodeShowView);
                        } else {
                            Toast.makeText(MydataChangePhoneActivity.this, CaptchaInfoModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }
}
