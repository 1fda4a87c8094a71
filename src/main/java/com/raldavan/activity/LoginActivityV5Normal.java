/*
 * A phone-number-and-password login screen that also offers third-party login, a web-based login,
 * registration, password reset and a country-code picker. `initView` wires the widgets, then the
 * clicks go through one `onClick` switch. The login button and the register link are gated on the
 * agreement CheckBox. Login validates the inputs, then hands them to `AccountPresenter`, whose
 * callback drives the loading dialog, the error text, logging and navigation. The `fromSplash`
 * flag, read from the launch bundle, decides whether leaving this screen also starts the splash or
 * home screen.
 */
package com.raldavan.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.raldavan.activity.loginv2.ForgetPwdV2Activity;
import com.raldavan.activity.loginv2.RegistV2Activity;
import com.raldavan.api.ApiUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.AgreementAgainV2Dialog;
import com.raldavan.dialog.ExpireDialog;
import com.raldavan.model.PhoneCodeModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.utils.EditTextUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.MyEditText;
import com.raldavan.widget.PhoneCodePopup;

public class LoginActivityV5Normal extends BaseNavActivity implements View.OnClickListener {

    private View backView;
    private View thirdLoginView;
    private View schoolLoginView;

    private EditText phone;
    private MyEditText pwdEdit;
    private TextView errorText;
    private TextView forgetText;
    private TextView registerText;
    private Button loginButton;
    private Button phoneCodeButton;
    private CheckBox agreementCheck;

    /**
     * Filled by `login()` before the request is sent; the callbacks and `openShiftOrg` read these
     * values later.
     */
    private String phoneNumber;
    private String password;
    /**
     * Flips on every eye-icon click and drives both the icon state and the transformation method.
     */
    private boolean pwdVisible;
    /**
     * The 86 is only an initial value: `initViews` overwrites it from `FusionField`, and the
     * country-code popup may change it again.
     */
    private int countryCode = 86;
    private boolean fromSplash;

    /**
     * The key here must match the one read in `handleIntentExtras`, or the flag is lost.
     */
    public static Bundle buildArguments(boolean fromSplash) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("savedInstanceState", fromSplash);
        return bundle;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // A bundle without this key yields false, so the screen then behaves as if it was not
        // opened from the splash screen.
        fromSplash = bundle.getBoolean("savedInstanceState");
    }

    @Override
    protected void initView() {
        initViews();
        setPrivacyText();
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected boolean isContentUnderStatusBar() {
        return true;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        thirdLoginView = findViewById(R.id.iv_login_other);
        schoolLoginView = findViewById(R.id.iv_login_other2);
        phoneCodeButton = findViewById(R.id.btn_phone_code);
        phone = findViewById(R.id.mt_login_phone);
        pwdEdit = findViewById(R.id.mt_login_pwd);
        errorText = findViewById(R.id.tv_login_error);
        forgetText = findViewById(R.id.tv_login_forget);
        registerText = findViewById(R.id.tv_login_register);
        loginButton = findViewById(R.id.bt_login);
        agreementCheck = findViewById(R.id.cb_agreement);
        // The hit rect is only meaningful once the CheckBox has been laid out, so enlarging the
        // touch area is queued with `post` rather than run right away.
        agreementCheck.post(this::expandAgreementTouchArea);

        // The tint starts as disabled because the phone field starts empty; this changes colour
        // only, so clicks still reach `login()`, which does its own validation.
        loginButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.base_color_disable)));
        countryCode = FusionField.getCountryCode(this);
        // The label is formatted from the code just read, so a saved code of 86 is shown at once
        // without opening the popup.
        phoneCodeButton.setText(AppHelper.appContext.getString(R.string.str_area_code, countryCode));
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the phone length decides the tint; an empty password still shows the button
                // as enabled.
                if (editable.length() > 0) {
                    loginButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.base_color)));
                } else {
                    loginButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.base_color_disable)));
                }
            }
        });
        pwdEdit.setSeeListener(new MyEditText.SeeListener() {
            @Override
            public void onSeeClick() {
                // Each click inverts the flag, so two clicks return the field to its masked state.
                pwdVisible = !pwdVisible;
                pwdEdit.setPasswordVisible(pwdVisible);
                if (pwdVisible) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Both branches move the caret to the end so that it stays after the text once
                    // the transformation is swapped.
                    EditTextUtils.moveCursorToEnd(pwdEdit);
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(pwdEdit);
                }
            }
        });
        backView.setOnClickListener(this);
        thirdLoginView.setOnClickListener(this);
        schoolLoginView.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneCodeButton.setOnClickListener(this);
    }

    /**
     * Uses the view's window token, so it only works while that view is attached to a window; a
     * missing input service is skipped.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void setPrivacyText() {
        TextView content = findViewById(R.id.tv_content_tip);
        String text = getString(R.string.str_privacy);

        SpannableString spString = new SpannableString(text);
        // `onClick` is overridden so the link opens inside `DefaultWebViewActivity` with
        // `getURL()` instead of the default URLSpan behaviour.
        URLSpan agreementUrlSpan = new URLSpan(ApiUrls.serviceAgreementUrl) {
            @Override
            public void onClick(@NonNull View view) {
                Bundle args = new Bundle();
                args.putString("webUrl", getURL());
                navigateWithBundle(DefaultWebViewActivity.class, args);
            }
        };
        URLSpan privacyUrlSpan = new URLSpan(ApiUrls.privacyPolicyUrl) {
            @Override
            public void onClick(@NonNull View view) {
                Bundle args = new Bundle();
                args.putString("webUrl", getURL());
                navigateWithBundle(DefaultWebViewActivity.class, args);
            }
        };
        // The spans cover the half-open ranges [7,13) and [14,20), six characters each. The
        // `str_privacy` text must be at least 20 characters or `setSpan` throws
        // `IndexOutOfBoundsException`. The offsets must be moved whenever that string changes.
        spString.setSpan(agreementUrlSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(privacyUrlSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置前景色为黑色
        spString.setSpan(new ForegroundColorSpan(Color.BLACK), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ForegroundColorSpan(Color.BLACK), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spString);
        // Without `LinkMovementMethod`, the TextView does not pass taps to the URLSpans and the
        // links do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_normal;
    }

    /**
     * `getHitRect` returns parent coordinates, which `TouchDelegate` also expects. For example, a
     * rect of (100,200,160,260) with a 60px offset grows to (40,140,220,320). A parent holds a
     * single delegate, so this replaces any delegate it had.
     */
    private void expandAgreementTouchArea() {
        Rect bounds = new Rect();
        int space20dp = getResources().getDimensionPixelOffset(R.dimen.space_20);
        // 获取CheckBox的触摸区域
        agreementCheck.getHitRect(bounds);

        // 重新设置bounds以扩大触摸区域
        bounds.left -= space20dp;
        bounds.top -= space20dp;
        bounds.right += space20dp;
        bounds.bottom += space20dp;

        // 设置代理
        TouchDelegate touchDelegate = new TouchDelegate(bounds, agreementCheck);
        ViewParent parent = agreementCheck.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setTouchDelegate(touchDelegate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When the screen was not opened from the splash screen, leaving it starts the
                // splash screen if `FusionField.getInstance()` is null, otherwise the home screen.
                // The activity finishes in every case.
                if (!fromSplash) {
                    if (FusionField.getInstance() == null) {
                        navigateTo(SplashActivity.class);
                    } else {
                        navigateTo(HomeActivity.class);
                    }
                }
                finish();
                break;
            case R.id.iv_login_other:
                navigateTo(ThirdLoginActivity.class);
                break;
            case R.id.iv_login_other2:
                navigateWithBundle(DefaultWebViewActivity.class,
                        DefaultWebViewActivity.buildArgs("https://sso-portal.example/api/authorize?response_type=code&client_id=YOUR_CLIENT_ID&state=YOUR_STATE"));
                break;
            case R.id.btn_phone_code:
                // A null selection is ignored, so the previous `countryCode` and label remain.
                new PhoneCodePopup(this) {
                    @Nullable
                    @Override
                    public void onPhoneCodeSelected(PhoneCodeModel phoneCode) {
                        if (null != phoneCode) {
                            countryCode = phoneCode.getCode();
                            phoneCodeButton.setText(AppHelper.appContext.getString(R.string.str_phone_code_prefix, countryCode));
                        }
                    }
                }.show(phoneCodeButton);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_login_register:
                // Registration needs the agreement checked; agreeing in the dialog ticks the box
                // and continues to registration, while cancelling leaves the user here.
                if (!agreementCheck.isChecked()) {
                    hideKeyboard(agreementCheck);
                    new AgreementAgainV2Dialog(this, new AgreementAgainV2Dialog.AgreementAgainV2DialogListener() {
                        @Override
                        public void onAgree() {
                            agreementCheck.setChecked(true);
                            navigateTo(RegistV2Activity.class);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                } else {
                    navigateTo(RegistV2Activity.class);
                }
                break;
            case R.id.tv_login_forget:
                navigateTo(ForgetPwdV2Activity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This runs the same routing as the back icon after the default back handling.
        super.onBackPressed();
        if (!fromSplash) {
            if (FusionField.getInstance() == null) {
                navigateTo(SplashActivity.class);
            } else {
                navigateTo(HomeActivity.class);
            }
        }
        finish();
    }

    private void login() {
        // If the agreement is unchecked, a dialog appears and the method returns. `onAgree` ticks
        // the box and calls `login()` again, so the second pass goes past this check.
        if (!agreementCheck.isChecked()) {
            hideKeyboard(agreementCheck);
            new AgreementAgainV2Dialog(this, new AgreementAgainV2Dialog.AgreementAgainV2DialogListener() {
                @Override
                public void onAgree() {
                    agreementCheck.setChecked(true);
                    login();
                }

                @Override
                public void onCancel() {

                }
            }).show();
            return;
        }
        // The phone number is trimmed and then must pass `StringUtils.isLongNumber`; otherwise a
        // toast appears and nothing is sent.
        phoneNumber = phone.getText().toString().trim();
        if (!StringUtils.isLongNumber(phoneNumber)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        // The password is also trimmed, so input made only of spaces counts as empty and is
        // rejected.
        password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.login_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new presenter is built on each attempt, with this activity passed to its constructor.
        AccountPresenter accountPresenter = new AccountPresenter(this);
        accountPresenter.loginPersonal(phoneNumber, password, countryCode, new AccountPresenter.LoginCallback() {
            @Override
            public void onPrepare() {
                showDefaultLoading();
            }

            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                // On success, the splash screen is started only when this screen did not come from
                // it. The screen then closes and the successful login is logged with the phone
                // number.
                if (!fromSplash) {
                    navigateTo(SplashActivity.class);
                }
                finish();
                AliLogHelper.getInstance().logLogin(true, LogIds.VId.vid_mine_login, 1, phoneNumber);
            }

            @Override
            public void onFailure(String errorText) {
                dismissLoadingDialog();
                // The callback parameter hides the `errorText` field, so the field is qualified
                // with the outer instance.
                LoginActivityV5Normal.this.errorText.setVisibility(View.VISIBLE);
                LoginActivityV5Normal.this.errorText.setText(errorText);
                AliLogHelper.getInstance().logLogin(false, LogIds.VId.vid_mine_login, 1, phoneNumber);
            }

            @Override
            public void onError(String errorText) {
                dismissLoadingDialog();
                LoginActivityV5Normal.this.errorText.setVisibility(View.VISIBLE);
                LoginActivityV5Normal.this.errorText.setText(errorText);
                AliLogHelper.getInstance().logLogin(false, LogIds.VId.vid_mine_login, 1, phoneNumber);
            }

            @Override
            public void onCodeError(int retCode, String message, @Nullable InstanceModel instanceModel) {
                dismissLoadingDialog();
                // 机构过期相关的返回码，提示后可切换机构
                if (retCode >= 22000 && retCode <= 23000) {
                    new ExpireDialog(LoginActivityV5Normal.this, message, this::openShiftOrg).show();
                }
            }

            // Passes the phone, password and country code from the attempt that failed, so
            // `ShiftOrgActivity` receives the same credentials.
            private void openShiftOrg() {
                Bundle bundle = new Bundle();
                bundle.putString("phone", phoneNumber);
                bundle.putString("pwd", password);
                bundle.putInt("countryCode", countryCode);
                navigateWithBundle(ShiftOrgActivity.class, bundle);
            }
        });
    }
}
