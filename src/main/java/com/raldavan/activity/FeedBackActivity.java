/*
 * Screen where a user types feedback, a phone number and an email, and sends them with the
 * toolbar's right-hand submit icon. The icon click calls submitFeedback, which checks content,
 * then phone, then email, and stops at the first failure with a message. When all three pass and
 * instance info exists, it shows a loading dialog and sends the report on an IO thread, with
 * results delivered on the main thread. Every result callback dismisses the dialog and clears
 * focus from the three inputs; a successful response also closes the screen one second later.
 * onResume and onPause report page start and end to MobclickAgent.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceInfoModel;
import com.raldavan.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedBackActivity extends BaseNavActivity {

    /**
     * Filled in by the view binding from the layout. The field is null once bindings are cleared.
     */
    @BindView(R.id.feedback_et_phone)
    EditText mEtPhone;

    @BindView(R.id.feedback_et_email)
    EditText mEtEmail;

    @BindView(R.id.feedback_et_content)
    EditText mEtContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected void initView() {
        setTitleText(getText(R.string.feedback).toString());
        setRightIcon(R.drawable.icon_nav_submit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // className is the page name reported here. This onPageEnd pairs with the onPageStart call
        // in onResume.
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRightClicked() {
        // The submit icon set in initView is the only trigger for sending.
        submitFeedback();
    }

    private void submitFeedback() {

        String content = mEtContent.getText().toString();
        // Content is checked first, so a form with all three fields empty shows the empty-content
        // message, not the phone one. Each failed check returns before any network work.
        if (StringUtils.isBlank(content)) {
            showMessage(AppHelper.appContext.getString(R.string.str_commit_error_empty));
            return;
        }

        String phone = mEtPhone.getText().toString();
        if (!StringUtils.isLongNumber(phone)) {
            showMessage(AppHelper.appContext.getString(R.string.str_commit_error_phone));
            return;
        }

        String email = mEtEmail.getText().toString();
        if (!StringUtils.isEmail(email)) {
            showMessage(AppHelper.appContext.getString(R.string.str_commit_error_address));
            return;
        }

        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("content", content);
            deviceJson.put("userid", FusionField.getBaseInstanceID());
            deviceJson.put("orgid", FusionField.getORGID());
            deviceJson.put("device", FusionField.getDeviceJson(this));
            JSONObject user = new JSONObject();
            user.put("mobile", phone);
            user.put("email", email);
            deviceJson.put("userinfo", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no instance info, the method returns without a message and without showing the
        // loading dialog.
        InstanceInfoModel infoModel = FusionField.getInstanceInfo();
        if (infoModel == null) {
            return;
        }

        // The dialog is shown only after every check has passed, so none of the early returns
        // above leaves a dialog open.
        showLoadingWithMessage(AppHelper.appContext.getString(R.string.str_commitiing), true, null);

        // The request sends device JSON, content, user token, instance id, email and phone.
        // subscribeOn runs it on an IO thread, and observeOn delivers the callbacks on the main
        // thread, where they touch views. The subscription goes to addSubscription in the base
        // class.
        addSubscription(RetrofitManager.getService().feedback("org/report", FusionField.getDeviceJson(AppHelper.appContext), content, FusionField.getUserToken(), infoModel.getId(),
                email, phone).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new com.raldavan.api.ApiSubscriber<ApiResponse<JSONObject>>() {

                    @Override
                    protected void onBusinessError(String backMsg) {
                        dismissLoadingDialog();
                        clearEditTextFocus(mEtPhone, mEtEmail, mEtContent);
                        showMessage(backMsg);
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        dismissLoadingDialog();
                        clearEditTextFocus(mEtPhone, mEtEmail, mEtContent);
                        showMessage(msg);
                    }

                    @Override
                    protected void onData(ApiResponse<JSONObject> data) {
                        dismissLoadingDialog();
                        clearEditTextFocus(mEtPhone, mEtEmail, mEtContent);
                        // A response with no data body shows the failure message. A body that is
                        // present but not successful shows no message.
                        if (data != null && data.data != null) {
                            if (data.isSuccess()) {
                                showMessage(AppHelper.appContext.getString(R.string.feedback_notice_commit_success));
                                // The screen closes 1000 ms after the success message, not at
                                // once, through the activity's handler (a new one, held by
                                // nothing, could lose the post).
                                weakHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        } else {
                            showMessage(AppHelper.appContext.getString(R.string.feedback_notice_commit_failure));
                        }
                    }
                }));

    }


    private void clearEditTextFocus(EditText... editTexts) {
        // Returns early only when a caller passes a null array. The three calls above always pass
        // three fields.
        if (editTexts == null) {
            return;
        }
        for (EditText e : editTexts
        ) {
            e.clearFocus();
        }
    }
}
