/*
 * Registers an account from intent extras (username, a one-key value and a token) against an
 * organization code typed by the user. Pressing login first asks the server whether the
 * organization needs a department; if it does, the name and department rows appear and
 * submitRegister stops until a department is picked from a bottom wheel dialog. The department
 * list comes from an instance lookup by org code chained into a fetch of that instance's
 * department tree. Editing the org code hides those rows and clears the chosen department. On each
 * resume the Wi-Fi button is rebuilt; when connected it offers an organization popup that fills
 * the code and presses login, while a trial option registers with a fixed code.
 */
package com.raldavan.activity.loginv2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raldavan.activity.SplashActivity;
import com.raldavan.adapter.SingleChoiceAdapter;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceInfoModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.OrgInfoIpModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.GenericHelper;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.MyEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 注册页面
 */
public class RegistV2SecActivity extends BaseNavActivity {
    /**
     * Organization code input; every text change hides the name and department rows and clears
     * selectedDepart (see setupViews).
     */
    @BindView(R.id.met_registerv2_org)
    MyEditText mOrgCodeEt;
    @BindView(R.id.btn_registerv2_login)
    Button mLoginBtn;
    @BindView(R.id.tv_registerv2_sec_getorg)
    TextView mGetOrgTv;
    @BindView(R.id.tv_registerv2_sec_trial)
    TextView mTrialTv;
    @BindView(R.id.ll_register_name)
    LinearLayout mRegNameLayout;
    /**
     * Its visibility is what makes a department mandatory in submitRegister; it is shown only when
     * checkOrgCode's permission check returns true.
     */
    @BindView(R.id.ll_register_depart)
    LinearLayout mRegDepartLayout;
    @BindView(R.id.met_registerv2_name)
    MyEditText mRegNameEt;
    @BindView(R.id.met_registerv2_depart)
    TextView mRegDepartTv;


    /**
     * Label, background and click action are replaced on every onResume according to the current
     * Wi-Fi state.
     */
    @BindView(R.id.btn_registerv2_wifi)
    Button mWifiBtn;

    /**
     * Sent as the registered name whenever the name field trims to empty.
     */
    private String username;
    private String password;
    /**
     * oneKey and aliToken come from the intent; submitRegister refuses to call the server when
     * both are empty.
     */
    private String oneKey;
    private String aliToken;

    /**
     * Re-read and trimmed from the input by checkOrgCode and the department row click before each
     * use.
     */
    private String orgCode;
    private LoadingDialog bottomDialogHolder;
    /**
     * Set only by the wheel dialog's submit; cleared on any org code edit and on trial; its id is
     * sent as a string, or null when unset.
     */
    private DepartMultiModel selectedDepart;

    /**
     * Popup choice; reset to null on every resume so an earlier choice is not reused.
     */
    private OrgInfoIpModel selectedOrg;//选中机构

    /**
     * Validates, then calls registerAccount; the login button shows the requesting text during the
     * call and gets its label back on failure, error or success, and success closes this screen
     * and opens SplashActivity.
     */
    private void submitRegister(String orgCode) {
        // Trimming means a whitespace-only department label counts as empty; while the row is
        // hidden no department is required.
        if (mRegDepartLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mRegDepartTv.getText().toString().trim())) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_select_org_arch), Toast.LENGTH_SHORT).show();
            return;
        }
        // With neither credential there is nothing to register, so the user is told to go back a
        // step instead of calling the server.
        if (TextUtils.isEmpty(oneKey) && TextUtils.isEmpty(aliToken)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_param_back_step), Toast.LENGTH_SHORT).show();
            return;
        }
        String name = mRegNameEt.getText().toString().trim();
        AccountPresenter ap = new AccountPresenter(this);
        // Example: a name field of "  " trims to empty, so username is sent; with no department
        // chosen null is passed instead of an id.
        ap.registerAccount(oneKey, aliToken, orgCode, TextUtils.isEmpty(name) ? username : name, selectedDepart == null ? null : String.valueOf(selectedDepart.getId()), new AccountPresenter.LoginCallback() {
            @Override
            public void onFailure(String msg) {
                mLoginBtn.setText(AppHelper.appContext.getString(R.string.str_bind_login));
                showMessage(msg);
            }

            @Override
            public void onError(String msg) {
                mLoginBtn.setText(AppHelper.appContext.getString(R.string.str_bind_login));
                showMessage(msg);
            }

            @Override
            public void onCodeError(int resultCode, String msg, InstanceModel data) {
                // Non-success result codes carrying instance data are passed to
                // ResponseHelper.handleInstance.
                ResponseHelper.handleInstance(this, resultCode, msg, data);
            }

            @Override
            public void onPrepare() {
                mLoginBtn.setText(AppHelper.appContext.getString(R.string.str_requesting));
            }

            @Override
            public void onSuccess() {
                mLoginBtn.setText(AppHelper.appContext.getString(R.string.str_bind_login));
                // Finishing keeps back navigation from returning to this screen once
                // SplashActivity opens.
                finish();
                navigateTo(SplashActivity.class);
            }
        });
    }

    /**
     * First press for an org that needs departments reveals the rows and submitRegister stops at
     * the select-department toast; after a department is picked, a second press registers.
     */
    private void checkOrgCode() {
        orgCode = mOrgCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(orgCode)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_input_org_code), Toast.LENGTH_SHORT).show();
            return;
        }
        AccountPresenter ap = new AccountPresenter(this);
        ap.checkDepartPermission(orgCode, new AccountPresenter.ResultCallback<Boolean>() {
            @Override
            public void onFailure(String msg) {
                showMessage(msg);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);

            }

            @Override
            public void onSuccess(Boolean data) {
                // Boolean.TRUE.equals treats a null answer as false, leaving the rows hidden.
                if (Boolean.TRUE.equals(data)) {
                    mRegNameLayout.setVisibility(View.VISIBLE);
                    mRegDepartLayout.setVisibility(View.VISIBLE);
                }
                // Runs whatever the answer; when the rows were just shown and still empty,
                // submitRegister stops with a toast.
                submitRegister(orgCode);

            }

            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }
        });
    }

    /**
     * Two requests run in sequence: loginToOrg resolves the org code to an instance, then flatMap
     * fetches that instance's departments by id; any failure shows the message and dismisses the
     * loading dialog, and success flattens the tree into the wheel dialog.
     */
    private void loadDepartments(String orgCode) {
        showDefaultLoading();
        addSubscription(RetrofitManager
                .getService()
                .loginToOrg("api/instanceInformation", "4", orgCode)
                .flatMap(new Func1<ApiResponse<InstanceModel>, Observable<ApiResponse<List<DepartMultiModel>>>>() {
                    @Override
                    public Observable<ApiResponse<List<DepartMultiModel>>> call(ApiResponse<InstanceModel> model) {
                        // A failed or empty response becomes an Observable error carrying the
                        // server message, so no department request is made and the subscriber's
                        // error path reports it.
                        if (model.isSuccess() && model.data != null) {
                            InstanceInfoModel instanceInfo = model.data.getInstanceInfo();
                            return new AccountPresenter(RegistV2SecActivity.this).getDepartmentsByInstance(String.valueOf(instanceInfo.getId()));
                        } else {
                            return Observable.error(new Exception(model.msg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<DepartMultiModel>>>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        showMessage(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        showMessage(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onData(ApiResponse<List<DepartMultiModel>> model) {
                        // Loading is dismissed before the dialog opens so both are not on screen
                        // together.
                        dismissLoadingDialog();
                        ArrayList<DepartMultiModel> departs = new ArrayList<>();
                        // departFlat fills departs from the response's department tree, giving the
                        // flat list the wheel needs.
                        FusionField.departFlat(departs, model.data);
                        showDepartDialog(departs);
                    }
                })
        );

    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        // Views are set up before listeners.
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        setTitleText(AppHelper.appContext.getString(R.string.login_register));
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on just after.
        mGetOrgTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGetOrgTv.getPaint().setAntiAlias(true);

        mTrialTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTrialTv.getPaint().setAntiAlias(true);

        mOrgCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Departments belong to one org code, so any edit drops the earlier choice and
                // hides the rows until checkOrgCode runs the permission check again.
                mRegNameLayout.setVisibility(View.GONE);
                mRegDepartLayout.setVisibility(View.GONE);
                mRegDepartTv.setText("");
                mRegNameEt.setText("");
                selectedDepart = null;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mRegDepartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the input instead of relying on the stored orgCode, which may be from
                // an earlier login press.
                orgCode = mOrgCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(orgCode)) {
                    showMessage(AppHelper.appContext.getString(R.string.str_input_org_code));
                } else {
                    loadDepartments(orgCode);
                }

            }
        });
    }

    private void setupListeners() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also reached through performClick from the Wi-Fi organization popup.
                checkOrgCode();
            }
        });

        mGetOrgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Help dialog from a layout with its own close icon; it can also be cancelled with
                // back or an outside tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistV2SecActivity.this);
                View vb = View.inflate(RegistV2SecActivity.this, R.layout.dialog_getorg_tip_v2, null);
                final ImageView ivClose = vb.findViewById(R.id.iv_dialog_close);
                builder.setView(vb);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The window background is made transparent so only the inflated layout's own
                // shape shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        mTrialTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tip = AppHelper.appContext.getString(R.string.str_trail_tip);
                // Colors the last 14 characters: for a 40-character tip the span covers indices 26
                // to 40; the tip must be at least 14 characters, since setSpan rejects a negative
                // start.
                int clickIndex2 = tip.length() - 14;
                int clickIndex3 = tip.length();
                SpannableString spanString = new SpannableString(tip);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.base_color));
                spanString.setSpan(span, clickIndex2, clickIndex3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                new CaptchaTipDialog(RegistV2SecActivity.this, AppHelper.appContext.getString(R.string.str_request_trail), spanString, AppHelper.appContext.getString(R.string.btn_text_cancel), AppHelper.appContext.getString(R.string.str_trail), false).setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        // Hiding the rows and clearing the department lets submitRegister skip the
                        // department check, and the fixed code is used instead of the typed one.
                        mRegNameLayout.setVisibility(View.GONE);
                        mRegDepartLayout.setVisibility(View.GONE);
                        selectedDepart = null;
                        submitRegister("bookanplustest");
                    }
                });
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // With no bundle all four stay null, so submitRegister stops at its credentials check.
        if (bundle != null) {
            aliToken = bundle.getString("user_register_ali_token");
            oneKey = bundle.getString("user_register_one_key");
            username = bundle.getString("user_register_one_username");
            password = bundle.getString("user_register_one_password");
        }
    }

    /**
     * wifi 部分
     */


    private void updateWifiButton() {
        // Called from onResume, so coming back from Wi-Fi settings updates the button and drops
        // any earlier popup choice.
        selectedOrg = null;//清空选中
        if (NetworkUtils.isWifiConnected()) {
            mWifiBtn.setText("点击进行WIFI认证");
            mWifiBtn.setBackground(getDrawable(R.drawable.btn_round_shape_selector));
            // Method references send the click to the popup when connected, or to system Wi-Fi
            // settings when not.
            mWifiBtn.setOnClickListener(this::showOrgListPopup);
        } else {
            mWifiBtn.setText("当前未链接WIFI,点击设置WIFI");
            mWifiBtn.setBackground(getDrawable(R.drawable.btn_round_shape_disenable));
            mWifiBtn.setOnClickListener(this::openWifiSettings);
        }
    }

    /**
     * Loads the organization list and shows it in a full-screen focusable popup over the decor
     * view; confirming needs a selection, writes that organization's auth code into the input and
     * presses login so the usual checkOrgCode path runs.
     */
    private void showOrgListPopup(View v) {
        new AccountPresenter().loadOrgList(new AccountPresenter.ResultCallback<List<OrgInfoIpModel>>() {

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }

            @Override
            public void onSuccess(List<OrgInfoIpModel> orgInfoModelIps) {
                View contentView = View.inflate(RegistV2SecActivity.this, R.layout.popupwindow_ip_org_info, null);
                final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                window.setTouchable(true);
                window.setOutsideTouchable(true);
                window.setFocusable(true);
                window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Only null counts as no data; an empty list takes this branch and shows an empty
                // list.
                if (orgInfoModelIps != null) {
                    //有数据
                    contentView.findViewById(R.id.org_name).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.rlv_org).setVisibility(View.VISIBLE);
                    // This btn_registerv2_wifi is looked up inside the popup's content, not the
                    // activity's mWifiBtn with the same id.
                    contentView.findViewById(R.id.btn_registerv2_wifi).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.org_info_null).setVisibility(View.GONE);
                    final RecyclerView rlvOrg = contentView.findViewById(R.id.rlv_org);
                    rlvOrg.setLayoutManager(new LinearLayoutManager(RegistV2SecActivity.this));
                    final SingleChoiceAdapter adapter = new SingleChoiceAdapter<>(RegistV2SecActivity.this, orgInfoModelIps, R.layout.item_org_ip, getResources().getColor(R.color.theme_colorPrimary), getResources().getColor(R.color.base_color_disable));
                    adapter.setOnItemClickListener((v1, viewType, position) -> {
                        // Stores the tapped organization and lets the adapter highlight that row
                        // with the two colors given above.
                        selectedOrg = orgInfoModelIps.get(position);
                        adapter.select(position);
                    });
                    rlvOrg.setAdapter(adapter);
                    contentView.findViewById(R.id.btn_registerv2_wifi).setOnClickListener(v1 -> {
                        if (selectedOrg == null) {
                            ToastUtils.showShort("您还未选择机构");
                            return;
                        }
                        window.dismiss();
                        // setText fires the org code watcher, clearing the rows and
                        // selectedDepart, before performClick starts checkOrgCode with the new
                        // code.
                        mOrgCodeEt.setText(selectedOrg.organizationAuthCode);
                        mLoginBtn.performClick();
                    });
                } else {
                    //无数据
                    contentView.findViewById(R.id.org_name).setVisibility(View.GONE);
                    contentView.findViewById(R.id.rlv_org).setVisibility(View.GONE);
                    contentView.findViewById(R.id.btn_registerv2_wifi).setVisibility(View.GONE);
                    contentView.findViewById(R.id.org_info_null).setVisibility(View.VISIBLE);
                }
                contentView.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                    window.dismiss();
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the Wi-Fi button each time the screen returns to the foreground.
        updateWifiButton();
    }

    private void openWifiSettings(View v) {
        // Opens the system Wi-Fi settings; returning triggers onResume, which rebuilds the button.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    /**
     * Bottom sheet with a non-cyclic wheel over the flattened departments; submit copies the
     * current item's name to the department field and stores it as selectedDepart, and a search
     * box moves the wheel to the first matching name.
     */
    private void showDepartDialog(ArrayList<DepartMultiModel> values) {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_depart_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the full screen width in pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Back and outside taps do nothing, so only close or submit dismiss the sheet.
        bottomDialog.setCancelable(false);
        bottomDialog.show();

        TextView tvClose = contentView.findViewById(R.id.tv_close);
        TextView tvSubmit = contentView.findViewById(R.id.tv_submit);
        EditText etSearch = contentView.findViewById(R.id.et_search);
        WheelView wheelview = contentView.findViewById(R.id.wv_list);
        wheelview.setCyclic(false);
        wheelview.setTextSize(20);
        wheelview.setAdapter(new ArrayWheelAdapter<>(values));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list has no current item to read, so submit just closes the sheet.
                if (values.isEmpty()) {
                    bottomDialog.cancel();
                    return;
                }
                mRegDepartTv.setText(values.get(wheelview.getCurrentItem()).getName());
                selectedDepart = values.get(wheelview.getCurrentItem());
                bottomDialog.cancel();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // First match wins: typing "ops" moves to the first name containing "ops"; no
                // match leaves the wheel where it was; an empty query matches every name,
                // returning to the first item.
                for (DepartMultiModel k : values) {
                    if (k.getName().contains(s.toString().trim())) {
                        int index = wheelview.getAdapter().indexOf(k);
                        wheelview.setCurrentItem(index);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registerv2_sec;
    }


    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }


    @Override
    protected View getSnackbarAnchor() {
        return null;
    }
}
