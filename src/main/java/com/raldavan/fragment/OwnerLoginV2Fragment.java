/*
 * Lets the user pick an organization by typing its name, then opens the next registration page for
 * it. On view setup it draws the agreement text with two tappable links and fetches the full
 * organization list into allOrgs. Each text change filters that list into filteredOrgs, which a
 * drop-down popup shows, and tapping an entry fills the field. The next button first requires the
 * agreement box, then a loaded list, then an exact name match found by verifyAndProceed;
 * addOtherOrgId then fetches that organization's config and starts OtherOrgRegisterSecActivity.
 * Names on both sides pass through ChineseConvertUtils when convertible, so typed and stored names
 * are compared in the same converted form.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.loginv2.OtherOrgRegisterSecActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.dialog.AgreementAgainV2Dialog;
import com.raldavan.model.OtherOrgModel;
import com.raldavan.model.ThirdConfigModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.ScreenUtils;
import com.raldavan.widget.MyEditText;

import convert.ChineseConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 其他机构输入信息
 */
public class OwnerLoginV2Fragment extends BaseLoadingFragment {


    @BindView(R.id.ll_otherorg_name)
    LinearLayout mOtherOrgNameLl;
    @BindView(R.id.met_otherorg_name)
    MyEditText mOtherOrgNameEt;
    @BindView(R.id.btn_otherorg_next)
    Button mNextBtn;

    @BindView(R.id.tv_content_tip)
    TextView agreeView;

    @BindView(R.id.cb_agreement)
    CheckBox agreeCheckBox;


    /**
     * Created on the first showOrgPopup call and reused afterwards, together with the three fields
     * below. All four stay null until the first non-empty filter runs with a loaded list.
     */
    private PopupWindow popupWindow;
    private RecyclerView orgRecyclerView;
    private LinearLayoutManager orgLayoutManager;
    private OtherOrgAdapter orgAdapter;

    /**
     * Holds the full list from the server and is replaced as a whole on each successful load.
     * Empty means no load has succeeded yet, which onNextClick and filterOrgs both check.
     */
    public List<OtherOrgModel> allOrgs = new ArrayList<>();

    private String orgName;

    /**
     * Set only by verifyAndProceed. The config callbacks pass on the value it had when the request
     * was sent to the next page.
     */
    private OtherOrgModel selectedOrg;
    // 选中列表项后设置文本时跳过一次过滤
    private boolean ignoreTextChange;
    /**
     * The adapter is built on this same list object, so filterOrgs must clear and refill it in
     * place rather than assign a new list. notifyDataSetChanged then shows the new contents.
     */
    private final List<OtherOrgModel> filteredOrgs = new ArrayList<>();

    public OwnerLoginV2Fragment() {
    }

    public static OwnerLoginV2Fragment newInstance() {
        return new OwnerLoginV2Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_logv2_owner;
    }

    @Override
    protected void initViews() {
        initPrivacyText();
        // 加载其他机构
        loadOtherOrgs();
        setListeners();
    }

    private void setListeners() {
        mNextBtn.setOnClickListener(it -> {
            onNextClick(it);
        });
        mOtherOrgNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A row click sets this flag just before it calls setText, and setText reports the
                // change here at once. The flag flips back to false here, so only that one change
                // skips filtering and the popup does not reopen with the chosen name. Later edits
                // filter as usual.
                if(ignoreTextChange){
                    ignoreTextChange=!ignoreTextChange;
                    return;
                }
                filterOrgs();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private  void onNextClick(View view) {
        // The checks run in order: agreement, then a loaded list, then the name match. Each
        // failing check stops the flow here.
        if(!agreeCheckBox.isChecked()){
            // 隐藏软键盘
            hideKeyboard(view);
            // Agreeing ticks the box and clicks the button again, so onNextClick runs again and
            // now passes this check. Cancelling leaves the box unticked and does nothing.
            new AgreementAgainV2Dialog(getActivity(), new AgreementAgainV2Dialog.AgreementAgainV2DialogListener() {
                @Override
                public void onAgree() {
                    agreeCheckBox.setChecked(true);
                    mNextBtn.performClick();
                }

                @Override
                public void onCancel() {

                }
            }).show();
            return;
        }
        // An empty list means the initial load failed or returned nothing, so no name could match.
        // The user sees the load failure dialog instead of a mismatch toast.
        if(allOrgs.isEmpty()){
            showLoadFailDialog();
            return;
        }
        verifyAndProceed();
    }

    private void initPrivacyText() {
        String content = AppHelper.appContext.getString(R.string.str_privacy);
        SpannableString spannableString = new SpannableString(content);

        // Tapping either span opens DefaultWebViewActivity with that span's own URL under the key
        // webUrl, in place of the default URLSpan behaviour.
        URLSpan userAgreementUrlSpan = new URLSpan(ApiUrls.serviceAgreementUrl) {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle mBundle = new Bundle();
                mBundle.putString("webUrl", getURL());
                startActivityWithBundle(DefaultWebViewActivity.class, mBundle);
            }
        };
        // The offsets are character positions in str_privacy, with the end index exclusive: the
        // first link covers characters 7 to 12 and the second covers 14 to 19. Changing that
        // string's text requires moving these numbers, and an end past the string's length makes
        // setSpan throw.
        spannableString.setSpan(userAgreementUrlSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        URLSpan privacyPolicyUrlSpan = new URLSpan(ApiUrls.privacyPolicyUrl) {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle mBundle = new Bundle();
                mBundle.putString("webUrl", getURL());
                startActivityWithBundle(DefaultWebViewActivity.class, mBundle);

            }
        };
        spannableString.setSpan(privacyPolicyUrlSpan, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeView.setText(spannableString);
        // Without LinkMovementMethod the spans would still draw, but taps would not reach their
        // onClick.
        agreeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadOtherOrgs() {
        // Each of the three callbacks below hides this loading indicator.
        showLoading();
      addSubscription( RetrofitManager.getService().getAllOtherOrg("org/thirdPartyList", "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<List<OtherOrgModel>>>() {

                    @Override
                    protected void onBusinessError(String message) {
                        // A business error hides the indicator without any message, and allOrgs
                        // stays as it was.
                        hideLoading();
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        hideLoading();
                        showToast(errMsg);
                    }

                    @Override
                    protected void onData(ApiResponse<List<OtherOrgModel>> response) {
                        hideLoading();
                        // A failed flag, null data or an empty list all count as failure. In each
                        // case allOrgs is left untouched and the failure dialog appears, which
                        // only offers dismissal.
                        if (response.isSuccess() == false || response.data == null || response.data.size() == 0) {
                            showLoadFailDialog();
                            return;
                        }
                        allOrgs.clear();
                        allOrgs.addAll(response.data);
                    }
                }));

    }



    /**
     * 验证并进行下一操作
     */
    private void verifyAndProceed() {
        // Example: input "  Foo " trims to "Foo", and an organization named "FOO" matches through
        // equalsIgnoreCase. The loop stops at the first match, so when names repeat, the earlier
        // list entry wins.
        orgName = mOtherOrgNameEt.getText().toString().trim();
        String errorMsg = AppHelper.appContext.getString(R.string.str_input_org_valid);
        if (TextUtils.isEmpty(orgName)) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // 转换输入的名称后再比较
        if (ChineseConvertUtils.isConvertible(orgName)) {
            orgName = ChineseConvertUtils.convert(orgName);
        }

        // Cleared before the search so that a failed match cannot leave the previous choice in
        // place.
        selectedOrg = null;
        for (OtherOrgModel org : allOrgs) {
            String key = org.getInstanceName();
            if (ChineseConvertUtils.isConvertible(key)) {
                key = ChineseConvertUtils.convert(key);
            }
            if (key.equalsIgnoreCase(orgName)) {
                selectedOrg = org;
                break;
            }
        }
        if (selectedOrg != null) {
            addOtherOrgId(selectedOrg.getInstanceId());

        } else {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取所选机构的配置后进入下一页
     * @param otherOrgId 根据机构名称匹配到的机构 id
     */
    private void addOtherOrgId(int otherOrgId) {

        final OtherOrgModel org = selectedOrg;
        addSubscription(RetrofitManager.getService().getConfig("org/webConfigs", otherOrgId, "1", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<ThirdConfigModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed config request still opens the next page, only without the
                        // config entry in the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("select_otherorg", org);
                        startActivityWithBundle(OtherOrgRegisterSecActivity.class, bundle);

                    }

                    @Override
                    public void onNext(ApiResponse<ThirdConfigModel> response) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("select_otherorg", org);
                        // The config is added only for a successful response with data. Otherwise
                        // the next page gets the organization alone, the same as on error.
                        if (response.isSuccess() && response.data != null) {
                            bundle.putSerializable(Constants.SELECT_OTHERORG_CONFIG, response.data);
                        }
                        startActivityWithBundle(OtherOrgRegisterSecActivity.class, bundle);
                    }
                }));
    }

    private void filterOrgs() {
        // Unlike verifyAndProceed, matching here is a case-sensitive substring test on either the
        // auth code or the converted name.
        String filterString = mOtherOrgNameEt.getText().toString().trim();
        // Clearing the field hides the popup, if one exists, rather than listing every
        // organization.
        if (TextUtils.isEmpty(filterString)) {
            if(popupWindow!=null) {
                popupWindow.dismiss();
            }
            return;
        }
        // With no list loaded, the popup is neither shown nor updated.
        if (allOrgs.size() == 0) {
            return;
        }
        if (ChineseConvertUtils.isConvertible(filterString)) {
            filterString = ChineseConvertUtils.convert(filterString);
        }
        // 过滤
        filteredOrgs.clear();
        for (OtherOrgModel item : allOrgs) {
            String itemName = item.getInstanceName();
            if (ChineseConvertUtils.isConvertible(itemName)) {
                itemName = ChineseConvertUtils.convert(itemName);
            }
            // Example: with filter "ab", an organization whose auth code is "xaby" is listed even
            // if its name does not contain "ab".
            if (item.getAuthCode().contains(filterString) || itemName.contains(filterString)) {
                filteredOrgs.add(item);
            }
        }
        showOrgPopup();
    }
    private void showOrgPopup() {
        // Built only once. The width is the screen width minus 56dp and the height is a fixed
        // 150dp, both converted to pixels for the current density.
        if (popupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.popupwindow_otherorg, null);
            view.measure(0, 0);
            orgRecyclerView=view.findViewById(R.id.ry_otherorgs);
            int popupWidth = AppHelper.getScreenWidth(AppHelper.appContext) - ScreenUtils.dp2px(getActivity(), 56.0F);
            int popupHeight = ScreenUtils.dp2px(getActivity(), 150.0F);

            popupWindow = new PopupWindow(view, popupWidth, popupHeight);
            // 设置 PopupWindow 是否可触摸
            popupWindow.setTouchable(true);
            // 设置 PopupWindow 是否在点击外部时自动 dismiss
            popupWindow.setOutsideTouchable(false);

            orgLayoutManager = new LinearLayoutManager(getActivity());
            orgRecyclerView.setLayoutManager(orgLayoutManager);
            orgAdapter = new OtherOrgAdapter(getActivity(), filteredOrgs);
            orgRecyclerView.setAdapter(orgAdapter);
            orgRecyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));
        }


        // 已显示时只刷新列表
        if (popupWindow.isShowing()) {
            orgAdapter.notifyDataSetChanged();
        } else {
            orgAdapter.notifyDataSetChanged();
            // The popup is dropped below the name-field container, not below the edit text itself.
            popupWindow.showAsDropDown(mOtherOrgNameLl);
        }
    }
    /**
     * Each row shows the instance name. Its click handler captures that row's model, so it fills
     * in the name of the row that was tapped.
     */
    private class OtherOrgAdapter extends SuperAdapter<OtherOrgModel> {
        public OtherOrgAdapter(Context context, List<OtherOrgModel> items) {
            super(context, items, R.layout.item_otherorg);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OtherOrgModel model) {
            TextView tvName = holder.findViewById(R.id.tv_item_otherorg_name);
            tvName.setText(model.getInstanceName());
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This must be set before setText, because setText fires onTextChanged
                    // immediately.
                    ignoreTextChange=true;
                    mOtherOrgNameEt.setText(model.getInstanceName());
                    // Moves the cursor to the end of the inserted name.
                    mOtherOrgNameEt.setSelection(model.getInstanceName().length());
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Uses the given view's window token, here the next button's, to close the soft keyboard
     * before the agreement dialog appears.
     */
    private void hideKeyboard(View view){

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onDestroyView() {
        // Dismissed here so the popup, which is anchored to a view of this fragment, is not left
        // on screen after the views are torn down.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * 加载数据失败
     */
    public void showLoadFailDialog() {
        // Returns without a dialog when the fragment is no longer attached, for example when the
        // list request finishes after the user has left.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_no_login_has_closeimg, null);
        ImageView ivClose = view.findViewById(R.id.iv_dialog_close);
        TextView tvContent = view.findViewById(R.id.tv_dialog_content);
        tvContent.setText(AppHelper.appContext.getString(R.string.str_get_third_fail));
        Button yesBtn = view.findViewById(R.id.btn_dialog_confirm);


        alertDialogBuilder.setView(view);
        // The dialog is not cancelable, so back presses and outside taps do nothing. Only the
        // close icon and the confirm button dismiss it, and neither retries the load.
        alertDialogBuilder.setCancelable(false);
        final AlertDialog deleteDialog = alertDialogBuilder.create();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        // A transparent window background lets only the inflated layout's own shape show.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        deleteDialog.show();

    }
}
