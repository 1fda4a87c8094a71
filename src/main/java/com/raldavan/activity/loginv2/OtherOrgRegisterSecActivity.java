/*
 * Shows the login form for an organization chosen on an earlier screen. handleIntentExtras reads
 * the chosen OtherOrgModel and its ThirdConfigModel from the extras. initView then sets the title,
 * account hint and organization name from them and attaches the listeners. Login trims and checks
 * account and password, signs in through AccountPresenter.loginOtherOrg with the organization's
 * instance id and opens SplashActivity on success.
 */
package com.raldavan.activity.loginv2;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.dd.processbutton.iml.ActionProcessButton;
import com.raldavan.activity.SplashActivity;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.model.OtherOrgModel;
import com.raldavan.model.ThirdConfigModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.EditTextUtils;
import com.raldavan.widget.MyEditText;

public class OtherOrgRegisterSecActivity extends BaseNavActivity {

    @BindView(R.id.tv_loginv2_other_title)
    TextView mOtherOrgTitleTv;
    @BindView(R.id.met_loginv2_other_account)
    MyEditText mOtherOrgAccountEt;
    @BindView(R.id.met_loginv2_other_pwd)
    MyEditText mOtherOrgPwdEt;
    @BindView(R.id.btn_loginv2_other_login)
    ActionProcessButton mLoginBtn;

    /**
     * Toggled by the eye icon of the password field; false means the text is masked.
     */
    private boolean pwdVisible;

    /**
     * Stays null when extras are absent or lack "select_otherorg"; showOrgTitle then shows a toast
     * instead of a name.
     */
    private OtherOrgModel orgModel;
    private ThirdConfigModel thirdConfig;
    private String account;//账号
    private String orgPwd;//密码


    private void showOrgTitle() {
        if (orgModel == null) {
            Toast.makeText(OtherOrgRegisterSecActivity.this,
                    AppHelper.appContext.getString(R.string.str_back_step),
                    Toast.LENGTH_SHORT).show();
        } else {
            mOtherOrgTitleTv.setText(orgModel.getInstanceName());
        }
    }

    private void initListeners() {
        mOtherOrgPwdEt.setSeeListener(new MyEditText.SeeListener() {
            @Override
            public void onSeeClick() {
                pwdVisible = !pwdVisible;
                mOtherOrgPwdEt.setPasswordVisible(pwdVisible);
                if (pwdVisible) {
                    mOtherOrgPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(mOtherOrgPwdEt);
                } else {
                    mOtherOrgPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EditTextUtils.moveCursorToEnd(mOtherOrgPwdEt);
                }
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    //显示登录用户名提示语
    private void initAccountHint() {
        // The hint uses the configured description only when the config exists and its description
        // is non-empty; otherwise the layout's own hint stays.
        setTitleText(AppHelper.appContext.getString(R.string.str_login));
        if (thirdConfig != null && !TextUtils.isEmpty(thirdConfig.getThirdConfigInfo().getDescription())) {
            mOtherOrgAccountEt.setHint(AppHelper.appContext.getString(R.string.str_input_placeholder, thirdConfig.getThirdConfigInfo().getDescription()));
        }
    }


    //登录
    private void login() {
        // An empty account gets the same description-based prompt as the hint when one exists, and
        // the generic str_input_access text otherwise.
        account = mOtherOrgAccountEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            if (thirdConfig != null && !TextUtils.isEmpty(thirdConfig.getThirdConfigInfo().getDescription())) {
                Toast.makeText(OtherOrgRegisterSecActivity.this,
                        AppHelper.appContext.getString(R.string.str_input_placeholder, thirdConfig.getThirdConfigInfo().getDescription()),
                        Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(OtherOrgRegisterSecActivity.this,
                        AppHelper.appContext.getString(R.string.str_input_access),
                        Toast.LENGTH_SHORT).show();
            }

            return;
        }
        // The password is trimmed too, so spaces alone count as empty.
        orgPwd = mOtherOrgPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(orgPwd)) {
            Toast.makeText(OtherOrgRegisterSecActivity.this,
                    AppHelper.appContext.getString(R.string.login_input_pwd),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Progress is 20 while the request runs and goes back to 0 on failure or error. Success
        // finishes this screen before opening SplashActivity.
        new AccountPresenter(this).loginOtherOrg(orgModel.getInstanceId(), account, orgPwd, new AccountPresenter.LoginCallback() {
            @Override
            public void onSuccess() {
                finish();
                navigateTo(SplashActivity.class);

            }

            @Override
            public void onFailure(String name) {
                mLoginBtn.setProgress(0);
                Toast.makeText(OtherOrgRegisterSecActivity.this.getApplicationContext(), name, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String tip) {
                mLoginBtn.setProgress(0);
                showMessage(tip);
            }

            @Override
            public void onCodeError(int errorType, String msg, InstanceModel instanceModel) {
                ResponseHelper.handleInstance(this, errorType, msg, instanceModel);
            }

            @Override
            public void onPrepare() {
                mLoginBtn.setProgress(20);
            }
        });

    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    /**
     * With null extras both orgModel and thirdConfig stay null.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {
        if (extras != null) {
            orgModel = (OtherOrgModel) extras.getSerializable("select_otherorg");
            thirdConfig = (ThirdConfigModel) extras.getSerializable(Constants.SELECT_OTHERORG_CONFIG);
        }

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
        return R.layout.activity_loginv2_other_org_sec;
    }

    @Override
    protected void initView() {
        // initAccountHint also sets the screen title, so title, hint and organization name are all
        // in place before the listeners are attached.
        initAccountHint();
        showOrgTitle();
        initListeners();
    }
}
