/*
 * Lets the user switch to an organization by authorization code, which can be tapped from a
 * server-loaded list, typed in, or chosen in a WiFi popup that fills in the input and clicks
 * submit. Every route ends in checkPermissionThenBind, which asks the server whether the
 * organization uses departments; if so it reveals the department row, and bindOrg will not bind
 * until a department has been picked through loadDepartments and showDepartDialog. The fields
 * authCode, selectedDepart and selectedOrg are shared by the list, text field, popup and dialog
 * listeners, and a text edit resets the department choice. Binding either rebinds the current
 * account or logs in with the phone credentials from the intent, and loginCallback then moves on
 * to SplashActivity.
 */
package com.raldavan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.bigkoo.pickerview.lib.WheelView;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raldavan.adapter.SingleChoiceAdapter;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.GrandOrgListModel;
import com.raldavan.model.instance.InstanceInfoModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.OrgInfoIpModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.presenter.GenericHelper;
import com.raldavan.widget.MyEditText;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class ShiftOrgActivity extends BaseNavActivity {
    @BindView(R.id.rl_org)
    RecyclerView orgRecyclerView;
    @BindView(R.id.et_org_input)
    MyEditText inputView;
    @BindView(R.id.ll_depart)
    LinearLayout mDepartLayout;
    @BindView(R.id.met_depart)
    TextView mDepartTv;
    @BindView(R.id.btn_registerv2_wifi)
    Button mWifiBtn;

    /**
     * Code that submit and the department row act on; it is set both by tapping a list row and by
     * every edit of the input field, so whichever happened last wins.
     */
    private String authCode;
    /**
     * Filled only from the launching intent's extras in handleIntentExtras.
     */
    private String phone, pwd;
    private int countryCode;
    /**
     * Organization picked in the WiFi popup; updateWifiButton clears it on each onResume, so the
     * popup always starts with no selection.
     */
    private OrgInfoIpModel selectedOrg;
    /**
     * Department picked in the bottom dialog; bindOrg sends its id as a string, or null when none
     * is picked.
     */
    private DepartMultiModel selectedDepart;
    /**
     * Same list instance the adapter in initList holds, so loadGrandOrgList refills it in place
     * and only notifies the adapter.
     */
    private final ArrayList<GrandOrgListModel> orgList = new ArrayList<>();

    /**
     * Shared result handler for both bind paths in bindOrg: failures and errors close the loading
     * indicator and show the message, while success shows a toast, logs the bind and navigates to
     * SplashActivity.
     */
    private final AccountPresenter.LoginCallback loginCallback = new AccountPresenter.LoginCallback() {
        @Override
        public void onPrepare() {
            ResponseHelper.handleEmpty(this);
        }

        @Override
        public void onCodeError(int errorCode, String errorMsg, InstanceModel model) {
            ResponseHelper.handleInstance(this, errorCode, errorMsg, model);
        }

        @Override
        public void onFailure(String errorMsg) {
            dismissLoadingDialog();
            showMessage(errorMsg);
        }

        @Override
        public void onError(String errorMsg) {
            dismissLoadingDialog();
            showMessage(errorMsg);
        }

        @Override
        public void onSuccess() {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), AppHelper.appContext.getString(R.string.str_shift_success), Toast.LENGTH_SHORT).show();
            AliLogHelper.getInstance().logBind();
            //切换成功
            navigateTo(SplashActivity.class);
        }
    };

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.mg_bg_gray_light;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shift_org;
    }

    /**
     * initList must come first, because the onData handler in loadGrandOrgList calls getAdapter()
     * on the RecyclerView and needs the adapter already set.
     */
    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.reset_org));
        setNavBackgroundColor(R.color.mg_bg_gray_light);
        initList();
        loadGrandOrgList();
    }

    /**
     * Missing keys leave phone and pwd null and countryCode 0, which bindOrg treats as the
     * no-login rebind path.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {
        this.phone = extras.getString("phone");
        this.pwd = extras.getString("pwd");
        this.countryCode = extras.getInt("countryCode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so coming back from the system WiFi screen picks up the new
        // connection state.
        updateWifiButton();
    }

    private void updateWifiButton() {
        selectedOrg = null;
        // When NetworkUtils.isWifiConnected() is true the button opens the organization popup; otherwise it
        // opens the system WiFi settings.
        if (NetworkUtils.isWifiConnected()) {
            mWifiBtn.setText("点击进行WIFI认证");
            mWifiBtn.setBackground(getDrawable(R.drawable.btn_round_shape_selector));
            mWifiBtn.setOnClickListener(this::showWifiAuthPopup);
        } else {
            mWifiBtn.setText("当前未链接WIFI,点击设置WIFI");
            mWifiBtn.setBackground(getDrawable(R.drawable.btn_round_shape_disenable));
            mWifiBtn.setOnClickListener(this::openWifiSettings);
        }
    }

    /**
     * Skips the request when no user token is stored, which leaves the list empty. The response is
     * observed on the main thread, replaces orgList and notifies the adapter; both error paths
     * show a toast and close the loading indicator.
     */
    private void loadGrandOrgList() {
        if (TextUtils.isEmpty(FusionField.getUserToken())) {
            return;
        }
        showDefaultLoading();
        addSubscription(RetrofitManager
                .getService()
                .getGrandOrgList("uc/orgUserAuthList", "4", FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<GrandOrgListModel>>>() {
                    @Override
                    protected void onRequestError(String msg) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onBusinessError(String errMsg) {
                        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onData(ApiResponse<List<GrandOrgListModel>> listApiResponse) {
                        dismissLoadingDialog();
                        orgList.clear();
                        orgList.addAll(listApiResponse.data);
                        orgRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Resolves the code to an instance, then chains a second request for that instance's
     * departments. A non-success or null-data first response becomes Observable.error carrying its
     * msg, so it reaches the subscriber's error handling and no department request is made.
     */
    private void loadDepartments(String code) {
        showDefaultLoading();
        addSubscription(RetrofitManager
                .getService()
                .loginToOrg("api/instanceInformation", "4", code)
                .flatMap(new Func1<ApiResponse<InstanceModel>, Observable<ApiResponse<List<DepartMultiModel>>>>() {
                    @Override
                    public Observable<ApiResponse<List<DepartMultiModel>>> call(ApiResponse<InstanceModel> instanceModelApiResponse) {
                        if (instanceModelApiResponse.isSuccess() && instanceModelApiResponse.data != null) {
                            InstanceInfoModel result = instanceModelApiResponse.data.getInstanceInfo();
                            return new AccountPresenter(ShiftOrgActivity.this).getDepartmentsByInstance(String.valueOf(result.getId()));
                        } else {
                            return Observable.error(new Exception(instanceModelApiResponse.msg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<DepartMultiModel>>>() {
                    @Override
                    protected void onBusinessError(String errMsg) {
                        showMessage(AppHelper.appContext.getString(R.string.str_data_request_fail) + errMsg);
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        showMessage(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onData(ApiResponse<List<DepartMultiModel>> listApiResponse) {
                        dismissLoadingDialog();
                        ArrayList<DepartMultiModel> list = new ArrayList<>();
                        // The returned departments pass through FusionField.departFlat into a
                        // fresh list, and that list is what the wheel shows and what the picked
                        // index refers to.
                        FusionField.departFlat(list, listApiResponse.data);
                        showDepartDialog(list);
                    }
                }));
    }

    /**
     * Wires the three inputs. A row tap starts the check-and-bind at once with that row's code,
     * while typing only records the code and waits for submit or a tap on the department row.
     */
    private void initList() {
        SuperAdapter<GrandOrgListModel> listAdapter = new SingleChoiceAdapter<>(this, orgList, R.layout.item_org, getResources().getColor(R.color.write_color), getResources().getColor(R.color.base_color_disable));
        orgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orgRecyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int position) {
                mDepartLayout.setVisibility(View.GONE);
                mDepartTv.setText("");
                // Clearing the text fires the text watcher, which sets authCode to the empty
                // string, so authCode must be assigned after this line; swapping the two would
                // drop the tapped code.
                inputView.setText("");
                authCode = orgList.get(position).getOrganizationAuthCode();
                checkPermissionThenBind(authCode);
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the department row and clears the choice, so a department picked
                // under an earlier code is never sent with a new one; the raw, untrimmed text
                // becomes authCode.
                mDepartLayout.setVisibility(View.GONE);
                mDepartTv.setText("");
                selectedDepart = null;
                authCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mDepartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The department list depends on the code, so nothing is requested while authCode
                // is empty.
                if (TextUtils.isEmpty(authCode)) {
                    Toast.makeText(getApplicationContext(), AppHelper.appContext.getString(R.string.str_authorization_code_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                loadDepartments(authCode);
            }
        });
    }

    /**
     * Wired by the generated view binding. It rejects an empty code, otherwise it runs the same
     * check-and-bind path as a list tap.
     */
    @OnClick(R.id.bt_org_submit)
    void submit() {
        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(getApplicationContext(), AppHelper.appContext.getString(R.string.str_authorization_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        checkPermissionThenBind(authCode);
    }

    private void checkPermissionThenBind(String code) {
        // The indicator stays up until bindOrg's early exit, loginCallback, or one of the error
        // handlers below closes it.
        showDefaultLoading();
        // 查询机构是否需要选择部门，然后绑定
        AccountPresenter presenter = new AccountPresenter(this);
        presenter.checkDepartPermission(code, new AccountPresenter.ResultCallback<Boolean>() {
            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String message) {
                showMessage(message);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Boolean hasDepartment) {
                // Only an explicit true reveals the row, so null counts as no departments. bindOrg
                // is still called at once; on a first pass with the row newly shown and no
                // department picked, it stops with a prompt, and the user picks one and submits
                // again.
                if (Boolean.TRUE.equals(hasDepartment)) {
                    mDepartLayout.setVisibility(View.VISIBLE);
                }
                bindOrg(code);
            }
        });

    }

    private void bindOrg(String authCode) {
        // A department counts as missing when the row is visible and its label trims to empty; the
        // label is set only by the dialog's submit.
        if (mDepartLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDepartTv.getText().toString().trim())) {
            dismissLoadingDialog();
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_select_org_arch), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty phone, an empty password or a country code of 0 selects the plain rebind; only
        // when all three are present does it log in and bind in one call.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || countryCode == 0) {
            //无手机号和密码，直接绑定机构
            new AccountPresenter(this).rebindOrg(authCode, selectedDepart == null ? null : String.valueOf(selectedDepart.getId()), loginCallback);
        } else {
            //传手机号登录并绑定机构
            AccountPresenter presenter = new AccountPresenter(this);
            presenter.checkLoginAndBindOrg(phone, pwd, authCode, countryCode, selectedDepart == null ? null : String.valueOf(selectedDepart.getId()), loginCallback);
        }
    }

    /**
     * Loads organizations for the WiFi flow and shows them in a full-screen, focusable popup over
     * the decor view. The confirm button needs a selection, then writes the chosen code into the
     * input field and clicks the real submit button, which reuses submit's validation and the bind
     * path.
     */
    private void showWifiAuthPopup(View v) {
        AccountPresenter presenter = new AccountPresenter();
        presenter.loadOrgList(new AccountPresenter.ResultCallback<List<OrgInfoIpModel>>() {
            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
            }

            // Stores the tapped organization in the activity field read by the confirm button, and
            // has the adapter mark that row.
            private void selectOrg(List<OrgInfoIpModel> models, SingleChoiceAdapter adapter, View view, int itemType, int position) {
                selectedOrg = models.get(position);
                adapter.select(position);
            }

            @Override
            public void onSuccess(List<OrgInfoIpModel> models) {
                final View favoriteView = View.inflate(ShiftOrgActivity.this, R.layout.popupwindow_ip_org_info, null);
                PopupWindow popupWindow = new PopupWindow(favoriteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                //可触摸、点击外部关闭并获取焦点
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // A null list switches the popup to its empty-state view and hides the list and
                // the confirm button; an empty but non-null list still shows the list layout.
                if (models != null) {
                    favoriteView.findViewById(R.id.org_name).setVisibility(View.VISIBLE);
                    favoriteView.findViewById(R.id.rlv_org).setVisibility(View.VISIBLE);
                    favoriteView.findViewById(R.id.btn_registerv2_wifi).setVisibility(View.VISIBLE);
                    favoriteView.findViewById(R.id.org_info_null).setVisibility(View.GONE);

                    RecyclerView orgListView = favoriteView.findViewById(R.id.rlv_org);
                    orgListView.setLayoutManager(new LinearLayoutManager(ShiftOrgActivity.this));
                    SingleChoiceAdapter<OrgInfoIpModel> listAdapter = new SingleChoiceAdapter<>(ShiftOrgActivity.this, models, R.layout.item_org_ip, getResources().getColor(R.color.theme_colorPrimary), getResources().getColor(R.color.base_color_disable));
                    listAdapter.setOnItemClickListener((view, itemType, position) -> selectOrg(models, listAdapter, view, itemType, position));
                    orgListView.setAdapter(listAdapter);
                    favoriteView.findViewById(R.id.btn_registerv2_wifi).setOnClickListener(v -> {
                        if (selectedOrg == null) {
                            ToastUtils.showShort("您还未选择机构");
                            return;
                        }
                        popupWindow.dismiss();
                        // Setting the text fires the input watcher, which stores this code in
                        // authCode and clears any department before the click reaches submit.
                        inputView.setText(selectedOrg.organizationAuthCode);
                        findViewById(R.id.bt_org_submit).performClick();
                    });
                } else {
                    favoriteView.findViewById(R.id.org_name).setVisibility(View.GONE);
                    favoriteView.findViewById(R.id.rlv_org).setVisibility(View.GONE);
                    favoriteView.findViewById(R.id.btn_registerv2_wifi).setVisibility(View.GONE);
                    favoriteView.findViewById(R.id.org_info_null).setVisibility(View.VISIBLE);

                }
                //弹窗关闭事件
                favoriteView.findViewById(R.id.iv_close).setOnClickListener(v -> popupWindow.dismiss());
            }
        });
    }

    /**
     * After the user returns from the system WiFi screen, onResume refreshes the button.
     */
    private void openWifiSettings(View v) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Bottom sheet as wide as the display, with a non-cyclic wheel of departments and a search
     * field. setCancelable(false) means back and outside touches do nothing, so it closes only
     * through its close or submit text.
     */
    private void showDepartDialog(ArrayList<DepartMultiModel> list) {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_depart_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is overwritten after setContentView, once the content view has layout params
        // to change.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCancelable(false);
        dialog.show();

        TextView closeTv = contentView.findViewById(R.id.tv_close);
        TextView submitTv = contentView.findViewById(R.id.tv_submit);
        EditText searchEt = contentView.findViewById(R.id.et_search);
        WheelView wheelView = contentView.findViewById(R.id.wv_list);
        wheelView.setCyclic(false);
        wheelView.setTextSize(20);
        wheelView.setAdapter(new ArrayWheelAdapter<>(list));

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label and selectedDepart both take the wheel's current item; the label is what
                // bindOrg checks and the model's id is what it sends.
                mDepartTv.setText(list.get(wheelView.getCurrentItem()).getName());
                selectedDepart = list.get(wheelView.getCurrentItem());
                dialog.cancel();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the wheel to the first department whose name contains the trimmed query;
                // with no match it stays put. For names Sales, Finance, Sales East, the query
                // "Fin" selects index 1, and "Sal" selects index 0.
                for (DepartMultiModel result : list) {
                    if (result.getName().contains(s.toString().trim())) {
                        int position = wheelView.getAdapter().indexOf(result);
                        wheelView.setCurrentItem(position);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
