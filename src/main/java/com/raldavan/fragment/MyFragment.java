/*
 * Drives the personal-center screen: a profile header, version and language rows, a grid of
 * shortcut entries, and actions for logout, cache clearing, app updates, privacy and popups.
 * Nearly all state is read from the static FusionField and KeyValueStore, so what is shown depends
 * on the current session. The constructor fills subModels, initViews prunes it by login method and
 * feature flags, and then hands a copy to SubModelAdapter. The header and version text are filled
 * when the fragment first loads, again each time it becomes visible, and also through EventBus
 * events. The install-permission flow loops through REQUEST_CODE_INSTALL until the update check
 * can run.
 */
package com.raldavan.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;
import cn.com.teldadex.multilanguage.LanguageControllerImpl;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickTabRemark;
import com.raldavan.model.LoginType;
import com.raldavan.activity.AboutActivity;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.FeedBackActivity;
import com.raldavan.activity.IcpActivity;
import com.raldavan.activity.LoginActivityByPhone;
import com.raldavan.activity.MessageActivity;
import com.raldavan.activity.MyDataActivity;
import com.raldavan.activity.MyOrgRankActivity;
import com.raldavan.activity.MyReadDataActivity;
import com.raldavan.activity.ShiftOrgActivity;
import com.raldavan.activity.SplashActivity;
import com.raldavan.activity.UserTagActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.business.DownloadManager;
import com.raldavan.business.DownloadUpdateManager;
import com.raldavan.business.FileHelper;
import com.raldavan.business.UpdateRequestCallback;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.dialog.LanguageDialog;
import com.raldavan.event.EventHeadImg;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.MessageModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.FileUtils;
import com.raldavan.utils.FileUtils2;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.utils.MessageStore;
import com.raldavan.voice.player.VoicePlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import imageloader.ImageLoader;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心(我的)
 */
public class MyFragment extends BaseNavFragment {
    /**
     * Shared by the permission request in installUpdate and the settings screen opened in
     * onRequestPermissionsResult, so both results come back to this fragment and are told apart
     * from other requests by this code.
     */
    public static final int REQUEST_CODE_INSTALL = 20;
    @BindView(R.id.my_about)
    RelativeLayout aboutLayout;
    @BindView(R.id.my_exit)
    Button exitBtn;
    @BindView(R.id.my_feedback)
    RelativeLayout feedbackView;
    @BindView(R.id.my_language_type)
    TextView languageTypeTv;
    @BindView(R.id.my_app_version)
    TextView mAppVersionTv;
    @BindView(R.id.myself_headimage)
    ImageView mHeadImgIv;
    @BindView(R.id.myself_username_tv)
    TextView mHeadUserNameTv;
    @BindView(R.id.myself_userphone_tv)
    TextView mHeadUserPhoneTv;
    @BindView(R.id.tv_org)
    TextView mMyOrgNameTv;
    @BindView(R.id.my_org_change)
    RelativeLayout orgChangeLayout;
    @BindView(R.id.my_find_org_code)
    RelativeLayout orgCodeLayout;
    @BindView(R.id.my_privacy_recall)
    RelativeLayout recallView;
    @BindView(R.id.st_recommend)
    Switch recommendSwitch;
    @BindView(R.id.my_share_app)
    RelativeLayout shareQrLayout;

    @BindView(R.id.rlv_sub_model)
    RecyclerView subModelRecyclerView;
    /**
     * Maps a drawable id to a localized label. LinkedHashMap keeps insertion order, so the grid
     * shows entries in constructor order minus any removed ones. Entries are removed by drawable
     * id, and the label doubles as the click tag SubModelAdapter dispatches on.
     */
    Map<Integer, String> subModels = new LinkedHashMap<>();
    /**
     * Only meaningful inside one refreshNavigation pass. It is set when an unread message is found
     * and reset to false at the end of that pass.
     */
    private boolean hasNewMessage;

    /**
     * Labels come from the application context when the fragment is constructed, so they use the
     * language in effect then. AppHelper.appContext must already be set before any instance is
     * created.
     */
    public MyFragment() {
        subModels.put(R.drawable.icon_my_info, AppHelper.appContext.getString(R.string.my_status));
        subModels.put(R.drawable.icon_my_org, AppHelper.appContext.getString(R.string.my_org));
        subModels.put(R.drawable.icon_my_rank, AppHelper.appContext.getString(R.string.read_rank));
        subModels.put(R.drawable.icon_my_read, AppHelper.appContext.getString(R.string.read_statistics));
        subModels.put(R.drawable.icon_my_tag, AppHelper.appContext.getString(R.string.my_preference));
        subModels.put(R.drawable.icon_my_msg, AppHelper.appContext.getString(R.string.my_msg));
    }

    /**
     * On API 26 and above the update check runs only once the app may request package installs.
     * Otherwise a non-cancelable dialog lets the user ask for that permission, and the answer
     * arrives in onRequestPermissionsResult. Below API 26 no check is needed and the update check
     * runs directly.
     */
    private void installUpdate() {
        //安卓8.0以上需要权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getActivity().getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                new DownloadUpdateManager().checkUpdate(getActivity(), false);
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(AppHelper.appContext.getString(R.string.str_permission_update))
                        .setMessage(AppHelper.appContext.getString(R.string.str_permission_update_content))
                        .setPositiveButton(AppHelper.appContext.getString(R.string.app_join), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The result is delivered to onRequestPermissionsResult with
                                // REQUEST_CODE_INSTALL, which either runs the update check or
                                // opens the system settings page.
                                requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_INSTALL);
                            }
                        })
                        .setNegativeButton(AppHelper.appContext.getString(R.string.btn_text_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } else {
            new DownloadUpdateManager().checkUpdate(getActivity(), false);
        }
    }

    /**
     * 清除分类列表的缓存
     */
    private void clearCategoryCache() {
        // Builds the same template three times for resource types 1, 2 and 3 from the ids
        // FusionField holds at call time. For example, an organization user id of A and a user id
        // of B give A_B_1_categoryList, A_B_2_categoryList and A_B_3_categoryList.
        final String key1 = ("{username}_{restype}_categoryList")
                .replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{restype}", "1");
        final String key2 = ("{username}_{restype}_categoryList")
                .replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{restype}", "2");
        final String key3 = ("{username}_{restype}_categoryList")
                .replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{restype}", "3");
        CacheManager.get(AppHelper.appContext).remove(key2);
        CacheManager.get(AppHelper.appContext).remove(key1);
        CacheManager.get(AppHelper.appContext).remove(key3);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Without an activity there is nothing to show progress on, so nothing is started. The
        // deletion runs on a plain background thread, and ClearCacheTask itself dismisses the
        // loading dialog on the UI thread.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showDefaultLoading();
            new Thread(new ClearCacheTask()).start();
        }
    }

    private void initSubModels() {
        // Entries are removed from the shared map before it is copied into the adapter, so each
        // removal must happen above the copy.
        if (!FusionField.isShowReadAnalyze()) {
            subModels.remove(R.drawable.icon_my_read);
        }

        int loginMethod = FusionField.getLoginMethodType();
        // Login methods 2 and 3 hide both organisation rows as well as the organisation grid item.
        if (loginMethod == LoginType.LOGIN_METHOD_TYPE_CARSI || loginMethod == LoginType.LOGIN_METHOD_TYPE_THIRD) {
            orgChangeLayout.setVisibility(View.GONE);
            orgCodeLayout.setVisibility(View.GONE);
            subModels.remove(R.drawable.icon_my_org);
        }

        // Removing a key that is already gone does nothing. For example, a CARSI login with rank
        // and read analysis both enabled drops the org and rank entries and leaves four items:
        // status, read statistics, preference and messages.
        if (!FusionField.isShowRank() || loginMethod == LoginType.LOGIN_METHOD_TYPE_CARSI) {
            subModels.remove(R.drawable.icon_my_rank);
        }

        // Three columns, so the four-item example fills one full row and starts a second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        subModelRecyclerView.setLayoutManager(gridLayoutManager);
        SubModelAdapter subModelAdapter =
                new SubModelAdapter(getActivity(), new ArrayList<Map.Entry<Integer, String>>(subModels.entrySet()));
        subModelRecyclerView.setAdapter(subModelAdapter);
    }

    /**
     * 刷新用户数据（用户名，组织名，头像）
     */
    private void refreshUserInfo() {
        // Only a personal login fills the header from FusionField. Any other login type instead
        // hides the grid and the rows that need a personal account, and leaves the header text
        // untouched.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            mMyOrgNameTv.setText(AppHelper.appContext.getString(R.string.str_org_by, FusionField.getInstanceBaseOrgTitle()));
            mHeadUserNameTv.setText(FusionField.getUserNick());
            mHeadUserPhoneTv.setText(FusionField.getUserPhone());
            ImageLoader.getInstance().loadImage(getActivity(), mHeadImgIv, FusionField.getUserHeadImg(), R.drawable.my_icon, R.drawable.my_icon, 3);
        } else {
            orgChangeLayout.setVisibility(View.GONE);
            subModelRecyclerView.setVisibility(View.GONE);
            orgCodeLayout.setVisibility(View.GONE);
            exitBtn.setVisibility(View.GONE);
            feedbackView.setVisibility(View.GONE);
            recallView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新版本号和语言版本信息
     */
    private void refreshVersionInfo() {
        StringBuilder version = new StringBuilder();
        // The localized format receives the version name, and the official-version label is added
        // in parentheses. For example, a format of Version %s, a name of 1.2.0 and a label of
        // Official give Version 1.2.0(Official).
        version.append(String.format(AppHelper.appContext.getString(R.string.settings_text_version), AppHelper.getVersionName()));
        version.append("(").append(AppHelper.appContext.getString(R.string.settings_official_version)).append(")");

        mAppVersionTv.setText(version.toString());

        // Shows the label of the language currently set in LanguageControllerImpl, so a change
        // made through LanguageDialog appears on the next refresh.
        languageTypeTv.setText(LanguageControllerImpl.getInstance().getLanguage().getLabel());
    }

    private void onRecommendChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the same key that initViews reads with a default of true. The restart hint
        // appears only when the recommend authority equals 1; the preference is saved either way.
        KeyValueStore.putBoolean("recommend", isChecked);

        if (FusionField.getRecommendAuthority() == 1) {
            Toast.makeText(getActivity(),
                    AppHelper.appContext.getString(R.string.str_app_restart), Toast.LENGTH_SHORT).show();
        }
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * 退出登录
     */
    private void logout() {
        //退出登录时，清除通知栏角标
        AppHelper.setBadgeNum(0);
        //退出登录
        requestLogout();

        // The ad directory path uses the current org id, so it has to be deleted before
        // FusionField.cleanInstance runs further down.
        FileUtils2.deleteFile(AppHelper.getAdDir() + FusionField.getORGID());
        FileUtils2.deleteFile(getActivity().getApplication().getFilesDir().getPath() + File.separator + "ad.json");

        FusionField.departList.clear();

        clearBusinessCaches();

        FusionField.cleanInstance();
        KeyValueStore.removeValue("skinColor");
        //清除目录缓存
        clearCategoryCache();
        // Both cookie calls clear WebView login state, so the next session starts without old web
        // cookies.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();

        // The current activity is finished first, and the app restarts from SplashActivity.
        getActivity().finish();
        startActivitySafely(SplashActivity.class);
    }

    /**
     * 退出登录接口
     */
    private void requestLogout() {
        //仅用户模式才去请求接口
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            // All three callbacks are empty, so the server result is ignored and the local logout
            // goes ahead whether the call succeeds or fails.
            addSubscription(RetrofitManager.getService()
                    .loginOut("uc/logout", FusionField.getUserToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ApiResponse<String>>() {
                        @Override
                        protected void onBusinessError(String errorMsg) {
                        }

                        @Override
                        protected void onRequestError(String errorMsg) {
                        }

                        @Override
                        protected void onData(ApiResponse<String> jsonArrayApiResponse) {
                        }
                    }));
        }
    }

    /**
     * 清除业务缓存
     */
    private void clearBusinessCaches() {
        // Pauses the image, paper and EPUB downloads and stops the download server, so no transfer
        // keeps writing after the session is cleared.
        DownloadManager.getInstance().pauseAllImages();
        DownloadManager.getInstance().pauseAllPapers();
        DownloadManager.getInstance().pauseAllEpub();
        DownloadManager.getInstance().stopDownloadServer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null means the base class has no view to show a loading state on for this
        // fragment.
        return null;
    }

    @Override
    protected void initViews() {
        // Each FusionField hide flag only hides its row and never shows it again, so visibility
        // set in the layout is kept when a flag is false.
        if (FusionField.isHideAboutUs()) {
            aboutLayout.setVisibility(View.GONE);
        }

        if (FusionField.isHideShareQr()) {
            shareQrLayout.setVisibility(View.GONE);
        }

        if (FusionField.isHideOrgCode()) {
            orgCodeLayout.setVisibility(View.GONE);
        }

        // The org rows must already be bound when this runs, because initSubModels hides them for
        // some login methods.
        initSubModels();

        //推荐内容授权
        recommendSwitch.setChecked(KeyValueStore.getBooleanOrDefault("recommend", true));
        // The listener is attached after the saved state is restored, so restoring the switch does
        // not write the preference back or show the restart toast.
        recommendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRecommendChanged(buttonView, isChecked));
    }

    @Override
    protected void onLazyLoad() {
        // First load goes through applyTopInset, which also fills the header and version text.
        applyTopInset();
    }

    @Override
    public void applyTopInset() {
        // The base inset logic runs first, then the user and version text are refreshed.
        super.applyTopInset();

        refreshUserInfo();
        refreshVersionInfo();
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onVisible() {
        refreshNavigation();
    }

    @Override
    public void refreshNavigation() {
        super.refreshNavigation();

        // The work below needs an attached fragment and its views, so a detached fragment returns
        // right after the base refresh.
        if (!isAdded()) {
            return;
        }

        hideNav();

        //修改通知消息是否有新的消息，同步新的消息显示状态
        List<MessageModel> models = MessageStore.getMessages();

        // If any message has status 1, the new-message flag is set and the scan stops. Otherwise
        // the flag is cleared and the badge removed. For example, statuses 0, 1, 0 stop at the
        // second message and keep the badge, while an empty or null list clears it.
        if (models != null && models.size() > 0) {
            for (MessageModel model : models) {
                if (model.status == 1) {
                    FusionField.setNewMessageFlag(true);
                    hasNewMessage = true;
                    break;
                }
            }
            if (!hasNewMessage) {
                FusionField.setNewMessageFlag(false);
                AppHelper.cleanBadge();
            }
            hasNewMessage = false;
        } else {
            FusionField.setNewMessageFlag(false);
            AppHelper.cleanBadge();
        }

        //刷新用户信息
        refreshUserInfo();
        //刷新版本信息
        refreshVersionInfo();
    }

    @OnClick(R.id.my_language_type)
    void changeLanguage() {
        new LanguageDialog(getActivity());
    }

    @OnClick(R.id.my_org_change)
    void changeOrg() {
        startActivitySafely(ShiftOrgActivity.class);
    }

    @OnClick(2131297081)
    void checkUpdate() {

        // The check runs only when the app type id is -1; for any other type this click does
        // nothing. When an update is requested, installUpdate still checks the install permission
        // first.
        if (AppHelper.getAppTypeId() == -1) {
            new DownloadUpdateManager().checkUpdate(getActivity(), false, new UpdateRequestCallback() {
                @Override
                public void onUpdateRequested() {
                    installUpdate();
                }
            });
        }
    }

    @OnClick(R.id.my_cache)
    void cleanCache() {
        // The cache is cleared only after the user confirms in the dialog.
        new CaptchaTipDialog(getActivity(), null,
                AppHelper.appContext.getString(R.string.clear_cache_dialog_content),
                null, null)
                .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        clearCache();
                    }
                });

    }

    @OnClick(R.id.my_feedback)
    void feedback() {
        startActivitySafely(FeedBackActivity.class);
    }

    @OnClick(R.id.my_find_org_code)
    void findOrgCode() {
        // Builds a full-screen focusable popup with the org name and auth code, anchored at the
        // center of rootView. Tapping the close icon or the popup root dismisses it.
        View popupViewRoot = View.inflate(getActivity(), R.layout.popupwindow_share_org_code, null);
        TextView orgNameView = popupViewRoot.findViewById(R.id.org_name);
        TextView orgAuthCode = popupViewRoot.findViewById(R.id.org_code);
        ImageView closeBtn = popupViewRoot.findViewById(R.id.iv_close);

        orgNameView.setText(FusionField.getOrgName());
        orgAuthCode.setText(FusionField.getOrgAuthCode());

        PopupWindow popupWindow = new PopupWindow(popupViewRoot, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        (popupViewRoot.findViewById(R.id.cl_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @OnClick(R.id.icp_layout)
    void gotoIcp() {
        startActivitySafely(IcpActivity.class);
    }

    @OnClick(R.id.my_exit)
    void handleLogout() {
        // Playback is stopped and the logout event is logged before logout finishes this activity.
        VoicePlayer.getInstance().stopAndHide();
        AliLogHelper.getInstance().logLoginOut();
        logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the unknown-sources settings screen reruns installUpdate. That re-checks
        // the permission and shows the dialog again if it is still missing.
        if (requestCode == REQUEST_CODE_INSTALL) {
            //重新获取权限
            installUpdate();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscribers below receive events for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page span that onResume starts under the same className.
        MobclickAgent.onPageEnd(className);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant runs the update check right away. A denial or an empty result opens the
        // unknown-app-sources settings for this package, whose result returns through
        // onActivityResult.
        if (requestCode == REQUEST_CODE_INSTALL) {
            //已授予权限，直接更新
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownloadUpdateManager().checkUpdate(getActivity(), false);
            } else {
                //需要跳转到设置界面开启
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_INSTALL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className);
    }

    @OnClick(R.id.my_privacy_protect)
    void privacy() {
        Bundle bundle = new Bundle();
        // The URL is passed under the webUrl key to DefaultWebViewActivity.
        bundle.putString("webUrl", ApiUrls.privacyPolicyUrl);
        ((BaseActivity) context).navigateWithBundle(DefaultWebViewActivity.class, bundle);
    }

    @OnClick(R.id.my_privacy_recall)
    void recall() {
        new CaptchaTipDialog(getActivity(), null,
                AppHelper.appContext.getString(R.string.str_privacy_recall),
                null, null)
                .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        // After the user confirms, clearApplicationUserData erases all of the
                        // app's local data, the same as the system clear-data action.
                        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                        am.clearApplicationUserData();
                    }
                });
    }


    @OnClick(R.id.my_share_app)
    void shareApp() {
        View popupViewRoot = View.inflate(getActivity(), R.layout.popupwindow_qrcode, null);
        ImageView closeBtn = popupViewRoot.findViewById(R.id.iv_close);
        // The gray filter is applied only when the host is a BaseActivity and FusionField requests
        // gray mode. The popup then works like the org-code popup, dismissing on the close icon or
        // the root.
        if (getActivity() instanceof BaseActivity && FusionField.isGray()) {
            ((BaseActivity) getActivity()).setViewGray(popupViewRoot);
        }

        PopupWindow popupWindow = new PopupWindow(popupViewRoot, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        (popupViewRoot.findViewById(R.id.cl_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @OnClick(R.id.my_about)
    void showAbout() {
        startActivitySafely(AboutActivity.class);
    }

    @OnClick(R.id.myself_headImage_rl)
    void showUserInfo() {
        // A personal login opens the profile screen, and any other login type opens phone login
        // instead.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            startActivitySafely(MyDataActivity.class);
        } else {
            startActivitySafely(LoginActivityByPhone.class);
        }
    }


    /**
     * As a sticky subscriber, it also receives the last event posted before registration. The
     * phone line is prefixed with the localized phone label, and the %s format passes the joined
     * string through unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyDataEvent(MyDataActivity.UserInfoChangedEvent event) {
        mHeadUserNameTv.setText(FusionField.getUserNick());
        mHeadUserPhoneTv.setText(String.format(Locale.CHINA,
                "%s", AppHelper.appContext.getString(R.string.mydata_phone) + FusionField.getUserPhone()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadImageEvent(EventHeadImg eventHeadImg) {
        // Loads the head image carried by the event, using the headimage drawable as placeholder
        // and error image instead of my_icon.
        ImageLoader.getInstance().loadImage(getActivity(), mHeadImgIv, eventHeadImg.image, R.drawable.headimage, R.drawable.headimage, 3);
    }

    /**
     * Binds each map entry to one grid cell. A click is routed by comparing the cell's label tag
     * with the localized strings, so the routing depends on the labels matching those strings
     * exactly.
     */
    private static class SubModelAdapter extends org.byteam.superadapter.SuperAdapter<Map.Entry<Integer, String>> {

        public SubModelAdapter(Context context, List<Map.Entry<Integer, String>> myDiySubModel) {
            super(context, myDiySubModel, R.layout.item_sub_model);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Map.Entry<Integer, String> integerStringEntry) {
            TextView myDiyTv = holder.findViewById(R.id.tv_my_model);
            // The second argument is the top slot, so the icon is drawn above the label text.
            myDiyTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getContext().getResources().getDrawable(integerStringEntry.getKey()), null, null);
            myDiyTv.setTag(integerStringEntry.getValue());
            myDiyTv.setText(integerStringEntry.getValue());
            myDiyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String contentDec = (String) v.getTag();
                    // The branches are checked in order, so if two labels were ever equal only the
                    // first matching branch would run. A label that matches none does nothing.
                    if (getContext().getString(R.string.my_status).contentEquals(contentDec)) {
                        ((BaseActivity) getContext()).navigateTo(MyDataActivity.class);
                    } else if (getContext().getString(R.string.my_org).contentEquals(contentDec)) {
                        ((BaseActivity) getContext()).navigateTo(ShiftOrgActivity.class);
                    } else if (getContext().getString(R.string.read_rank).contentEquals(contentDec)) {
                        ((BaseActivity) getContext()).navigateTo(MyOrgRankActivity.class);
                        // AliYun 埋点: 我的-阅读排行
                        try {
                            // Navigation has already started; the try/catch only keeps a failure
                            // in analytics logging from disturbing it.
                            AliLogHelper.getInstance().logClickTab(LogIds.AId.aid_click_org_rank, LogIds.VId.vid_my_main,
                                    new ClickTabRemark(0, "\u673a\u6784\u9605\u8bfb\u6392\u884c\u699c"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (getContext().getString(R.string.read_statistics).contentEquals(contentDec)) {
                        ((BaseActivity) getContext()).navigateTo(MyReadDataActivity.class);
                    } else if (getContext().getString(R.string.my_preference).contentEquals(contentDec)) {
                        ((BaseActivity) getContext()).navigateTo(UserTagActivity.class);
                    } else if (getContext().getString(R.string.my_msg).contentEquals(contentDec)) {
                        ((BaseActivity) getContext()).navigateTo(MessageActivity.class);
                    }
                }
            });
        }
    }

    /**
     * 响应缓存清理
     */
    private class ClearCacheTask implements Runnable {
        /**
         * Runs on the background thread started by clearCache. It deletes the ad directory, the
         * cache directory, ad.json, the WebView directory and the image directory. It then
         * collects the names of downloaded EPUB files and magazine issues and passes them as the
         * entries to keep when cleaning the file and magazine directories.
         */
        @Override
        public void run() {
            // 清理广告
            File diaDir = new File(AppHelper.getAdDir());
            if (diaDir.exists())
                FileUtils.deleteRecursively(diaDir);

            // 清理缓存目录
            File cacheDir = AppHelper.appContext.getCacheDir();
            FileUtils.deleteRecursively(cacheDir);

            // 清理广告json文件
            File adDir = new File(AppHelper.appContext.getFilesDir().getPath() + File.separator + "ad.json");
            if (adDir.exists())
                FileUtils.deleteRecursively(adDir);

            File web = AppHelper.appContext.getDir("webview", Context.MODE_PRIVATE);
            if (web.exists())
                FileUtils.deleteRecursively(web);

            // 清理多图
            File file = new File(AppHelper.getImageDir());

            if (file.exists()) {
                FileUtils.deleteRecursively(file);
            }

            // 保留已下载的内容
            List<String> epubFileNameList = new ArrayList<>();
            List<String> magazineFileNameList = new ArrayList<>();
            // 存储所有下载的DownloadItemModel
            List<DownloadItemModel> readedItemModelList = new ArrayList<>();
            List<DownloadItemModel> downloadedItemModelList = DownloadDbManager.getInstance().getAllDownloads();
            // A null or empty download list leaves both keep lists empty.
            if (downloadedItemModelList != null && downloadedItemModelList.size() > 0) {
                readedItemModelList.addAll(downloadedItemModelList);
            }

            for (DownloadItemModel downloadItemModel : readedItemModelList) {
                String readType = downloadItemModel.getReadType();
                // Only epub and image types add names; any other read type adds nothing to either
                // keep list.
                switch (readType) {
                    case "epub":
                        // An EPUB is kept only if its local file exists, and only its file name is
                        // recorded. For example, an epub item at .../x.epub and an image item with
                        // issue id 42 give keep lists [x.epub] and [42].
                        File verticalFile = FusionField.getLocationEpubFile(downloadItemModel.item);
                        if (verticalFile != null && verticalFile.exists()) {
                            epubFileNameList.add(verticalFile.getName());
                            Log.e(className, "保存的文件路径：" + verticalFile.getPath());
                        }
                        break;

                    case "image":
                        // 多图阅读
                        magazineFileNameList.add(downloadItemModel.item.getIssueId());
                        break;
                }
            }
            FileHelper.deleteExcept(AppHelper.getFileDir(), true, epubFileNameList);
            FileHelper.deleteExcept(AppHelper.getMagazineDir(), true, magazineFileNameList);
            // The fragment may have detached while files were being deleted, so the UI update is
            // skipped when there is no activity. Otherwise the loading dialog is dismissed and the
            // done toast shown on the UI thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Toast.makeText(getActivity(),
                                AppHelper.appContext.getString(R.string.str_app_clear), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
