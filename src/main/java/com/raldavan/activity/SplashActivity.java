/*
 * Runs the launch flow: it clears other activities, asks for agreement consent when it is not yet
 * stored, then routes the user either from a deep link in the intent data or through login.
 * Consent and login branches end in openActivity, initLoaderThenOpen or openLoginDelayed. Those
 * defer navigation until the language controller reports ready, or delay it by a second. The login
 * result arrives in loadCallback, which chooses between first-boot pages, a startup ad and the
 * home page. Login mode is shared through the static FusionField.loginType. Flags in KeyValueStore
 * decide which first-run pages appear.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.teldadex.R;
import cn.com.teldadex.multilanguage.LanguageControllerImpl;
import cn.com.teldadex.multilanguage.LanguageType;

import com.aliyun.v5.AliLogHelper;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.ActivityStack;
import com.raldavan.base.AppLogger;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.AgreementAgainDialog;
import com.raldavan.dialog.AgreementDialog;
import com.raldavan.model.ADV2;
import com.raldavan.model.ADsV2;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.GenericHelper;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import exceptions.DeepLinkException;
import network.NetworkUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SplashActivity extends BaseNavActivity {
    /**
     * Receives the result of both login paths started in checkNetworkAndLogin, the token-based
     * user fetch and the default organisation login. Any failure shows the message and falls back
     * to the phone login page after the one-second delay.
     */
    private final AccountPresenter.ResultCallback<ADsV2> loadCallback = new AccountPresenter.ResultCallback<ADsV2>() {
        @Override
        public void onFailure(String msg) {
            AppLogger.getInstance().logToFileAndTrack("初始化-登录失败-" + msg);
            SplashActivity.this.showMessage(msg);
            SplashActivity.this.openLoginDelayed();
        }

        @Override
        public void onError(String msg) {
            AppLogger.getInstance().logToFileAndTrack("初始化-登录失败-" + msg);
            SplashActivity.this.showMessage(msg);
            SplashActivity.this.openLoginDelayed();
        }

        @Override
        public void onSuccess(ADsV2 adsV2) {
            AppLogger.getInstance().logToFileAndTrack("初始化-登录数据获取成功");
            // Order matters: the missing "no_first_boot" flag wins over everything. A personal
            // login without "first_boot_has_tag" goes to tag selection. Only when both checks pass
            // are ads or home considered. The splash is not finished on these first-run branches.
            if (!KeyValueStore.getBoolean("no_first_boot")) {
                SplashActivity.this.openActivity(FirstBootActivity.class, false);
            } else if (FusionField.loginType == FusionField.LOGINTYPE_PERSON && !KeyValueStore.getBoolean("first_boot_has_tag")) {
                SplashActivity.this.openActivity(FirstBootTagActivity.class, false);
            } else {
                SplashActivity.this.showStartupAdOrHome(adsV2);
            }
        }

        @Override
        public void onPrepare() {
            GenericHelper.handleCallback(this);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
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
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected void onNewIntentHandled() {
        // A new intent reruns the whole launch flow, including the consent check and deep-link
        // handling.
        initView();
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
    protected void initView() {
        // Leaves the splash as the only activity, so any page opened from here becomes the new
        // root.
        ActivityStack.getInstance().finishOtherActivities();
        // Without stored consent, two dialogs run in turn. Cancelling the first shows a second
        // agreement dialog, and cancelling that one exits the app. Agreeing in either stores
        // consent and starts routing with SDK initialisation.
        if (!KeyValueStore.getCanInit()) {
            new AgreementDialog(this, new AgreementDialog.AgreementDialogListener() {
                @Override
                public void onCancel() {
                    new AgreementAgainDialog(SplashActivity.this, new AgreementAgainDialog.AgreementAgainDialogListener() {
                        @Override
                        public void onCancel() {
                            ActivityStack.getInstance().exitApp();
                        }

                        @Override
                        public void onAgree() {
                            KeyValueStore.setCanInit(true);
                            SplashActivity.this.initAndRoute(true);
                        }
                    }).show();
                }

                @Override
                public void onAgree() {
                    KeyValueStore.setCanInit(true);
                    SplashActivity.this.initAndRoute(true);
                }
            }).show();
        } else {
            // Consent was stored earlier, so routing starts without initialising the crash,
            // analytics and Tencent SDKs in this method.
            initAndRoute(false);
        }
    }

    // Waits for the simplified/traditional Chinese component before opening the target page
    private void initLoaderThenOpen(final Class<?> cls, final Bundle bundle, final boolean finishSelf) {
        AppLogger.getInstance().logToFileAndTrack("初始化-简繁组件初始化开始");
        // The language type passed to the listener is ignored; it only signals that the target
        // page may now be opened.
        LanguageControllerImpl.getInstance().setListener(
                languageType -> onInitComplete(cls, bundle, finishSelf, languageType));
    }

    /**
     * The target page is opened first and the splash finished afterwards, and only when finishSelf
     * is true.
     */
    private void onInitComplete(Class<?> cls, Bundle bundle, boolean finishSelf, LanguageType languageType) {
        AppLogger.getInstance().logToFileAndTrack("初始化-简繁组件初始化结束,进入页面");
        navigateWithBundle(cls, bundle);
        if (finishSelf) {
            finish();
        }
    }

    private void openActivity(Class<?> cls, boolean finishSelf) {
        initLoaderThenOpen(cls, null, finishSelf);
    }

    private void openLoginDelayed() {
        // Posts through weakHandler with a 1000 ms delay so a message shown just before stays
        // visible. The splash is not finished when the login page opens.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.openActivity(LoginActivityByPhone.class, false);
            }
        }, 1000L);
    }

    private void checkNetworkAndLogin() {
        // Offline, the app routes from cached state. With saved user info it enters personal mode
        // and opens home, finishing the splash. With an instance whose base instance ID is 17483
        // it enters LOGINTYPE_OUT mode and opens first boot or home. Every other case waits for
        // the phone login page.
        if (!NetworkUtils2.isConnected(getApplicationContext())) {
            AppLogger.getInstance().logToFileAndTrack("初始化-网络未连接!");
            if (FusionField.getUserInfo() != null) {
                FusionField.loginType = FusionField.LOGINTYPE_PERSON;
                openActivity(HomeActivity.class, true);
            } else if (FusionField.getInstance() != null) {
                if (FusionField.getBaseInstanceID() == 17483) {
                    FusionField.loginType = FusionField.LOGINTYPE_OUT;
                    if (!KeyValueStore.getBoolean("no_first_boot")) {
                        openActivity(FirstBootActivity.class, false);
                        return;
                    } else {
                        openActivity(HomeActivity.class, true);
                        return;
                    }
                } else {
                    openLoginDelayed();
                }
            } else {
                openLoginDelayed();
            }
        } else {
            AppLogger.getInstance().logToFileAndTrack("初始化-网络连接正常!");
            AccountPresenter accountPresenter = new AccountPresenter();
            // Online, a non-empty saved token fetches that user's info; otherwise the default
            // organisation login runs. Both report to loadCallback.
            if (!TextUtils.isEmpty(FusionField.getUserToken())) {
                AppLogger.getInstance().logToFileAndTrack("初始化-个人用户登录开始");
                accountPresenter.fetchUserInfo(FusionField.getUserToken(), this.loadCallback);
                return;
            }
            AppLogger.getInstance().logToFileAndTrack("初始化-机构登录开始");
            accountPresenter.loginDefaultOrg(this.loadCallback);
        }
    }

    private void initAndRoute(boolean isShowAgree) {
        // Only true right after the user agrees in this run; this is where the crash, analytics
        // and Tencent SDKs are initialised.
        if (isShowAgree) {
            initCrashReport();
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppHelper.getUmengChannel(this), 1, "");
            Tencent.setIsPermissionGranted(true);
        }
        // No intent data means a normal launch. A deep link needs saved user info; without it, a
        // toast (duration 0, the short length) is shown and the phone login page opens after the
        // delay.
        if (getIntent() == null || getIntent().getData() == null) {
            checkNetworkAndLogin();
        } else if (FusionField.getUserInfo() == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.right_login), 0).show();
            openLoginDelayed();
        } else {
            FusionField.loginType = FusionField.LOGINTYPE_PERSON;
            try {
                // The link is URL-decoded as UTF-8 before parsing. Any parse or lookup failure
                // reported as DeepLinkException falls back to the normal launch flow.
                handleIntentUrl(URLDecoder.decode(getIntent().getData().toString(), "utf-8"));
            } catch (DeepLinkException | UnsupportedEncodingException e) {
                checkNetworkAndLogin();
            }
        }
    }

    private void initCrashReport() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Writes every crash's type, error type, message and stack to the app log.
                // Returning null adds no extra key-value data to the report.
                AppLogger.getInstance().log(true, false, "bugly_crash:" + crashType + "--" + errorType + " --" + errorMessage + "--" + errorStack);
                return null;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
    }

    // The last path segment is the resource id, the one before it the resource type
    private void handleIntentUrl(String intentStr) throws DeepLinkException {
        // Every failure inside, including out-of-range segments, non-numeric ids and unsupported
        // types, is rethrown as DeepLinkException. Example: a link ending in ".../5/123" gives
        // type 5 and id "123", which takes the album lookup.
        Log.e("TAG", "Intent.data数据=>" + intentStr);
        try {
            String[] parts = intentStr.split("/");
            String id = parts[parts.length - 1];
            String typeSegment = parts[parts.length - 2];
            // The segment "m_detail" is mapped through albumTypeConverter using the Magazine album
            // index. Any other segment must be an integer.
            int type = typeSegment.equals("m_detail") ? FusionField.albumTypeConverter(Constants.AlbumType.Magazine.getIndex()) : Integer.parseInt(typeSegment);
            if (type == 2 || type == 3 || type == 1) {
                // Types 1, 2 and 3 look up the issue by id with a request argument of 1. Only the
                // first returned issue is used.
                RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(), type, id, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<List<IssueInfo>>>() {
                    @Override
                    protected void onData(ApiResponse<List<IssueInfo>> apiResponse) {
                        IssueInfo issueInfo = apiResponse.data.get(0);
                        // Resource type 2 opens the paper reader, types 1 and 3 open the detail
                        // page, and anything else falls back to the normal launch flow. The splash
                        // is finished before the new page is started.
                        if (issueInfo.getResourceType() == 2) {
                            SplashActivity.this.finish();
                            SplashActivity.this.navigateWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createArguments(issueInfo));
                        } else if (issueInfo.getResourceType() == 1 || issueInfo.getResourceType() == 3) {
                            SplashActivity.this.finish();
                            SplashActivity.this.navigateWithBundle(DetailActivity.class, DetailActivity.issueBundle(issueInfo));
                        } else {
                            SplashActivity.this.checkNetworkAndLogin();
                        }
                    }

                    @Override
                    protected void onBusinessError(String msg) {
                        SplashActivity.this.checkNetworkAndLogin();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        SplashActivity.this.checkNetworkAndLogin();
                    }
                });
            } else if (type == 5 || type == 19 || type == 8 || type == 9 || type == 10) {
                // Types 5, 19, 8, 9 and 10 look up an album by numeric id. Request or business
                // errors fall back to the normal launch flow, as in the issue branch.
                RetrofitManager.getService().getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), Integer.parseInt(id)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<CollectionInfo>>() {
                    @Override
                    protected void onData(ApiResponse<CollectionInfo> apiResponse) {
                        CollectionInfo collectionInfo = apiResponse.data;
                        if (collectionInfo.getAlbum_type() == Constants.AlbumType.Magazine.getIndex()) {
                            AudioInfo audioInfo = new AudioInfo();
                            audioInfo.setAlbum_type(collectionInfo.getAlbum_type());
                            BaseExtraInfo baseExtraInfo = new BaseExtraInfo();
                            // A magazine album is opened through a synthetic AudioInfo. Its album
                            // id comes from the extra info when present and non-zero, otherwise
                            // from the collection's own id.
                            if (collectionInfo.getExtra() == null || collectionInfo.getExtra().getAlbum_id() == 0) {
                                baseExtraInfo.setAlbum_id(collectionInfo.getId());
                            } else {
                                baseExtraInfo.setAlbum_id(collectionInfo.getExtra().getAlbum_id());
                            }
                            audioInfo.setExtra(baseExtraInfo);
                            SplashActivity.this.finish();
                            SplashActivity.this.navigateWithBundle(MagazineInfoActivity.class, MagazineInfoActivity.createBundle(audioInfo, false));
                        } else if (collectionInfo.getAlbum_type() == Constants.AlbumType.Book.getIndex() || collectionInfo.getAlbum_type() == Constants.AlbumType.Album.getIndex()) {
                            SplashActivity.this.finish();
                            SplashActivity.this.navigateWithBundle(DetailActivity.class, DetailActivity.voiceBundle(collectionInfo));
                        } else {
                            SplashActivity.this.checkNetworkAndLogin();
                        }
                    }

                    @Override
                    protected void onBusinessError(String msg) {
                        SplashActivity.this.checkNetworkAndLogin();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        SplashActivity.this.checkNetworkAndLogin();
                    }
                });
            } else {
                throw new DeepLinkException();
            }
        } catch (Exception e) {
            throw new DeepLinkException();
        }
    }

    private void showStartupAdOrHome(ADsV2 adsV2) {
        boolean homeOpened = false;
        // The first ad whose type name equals "startup", ignoring case, and that has at least one
        // page is passed to AdV2Activity under "addatamodel". Later ads are not checked, and the
        // splash stays open.
        if (!(adsV2 == null || adsV2.getAds() == null || adsV2.getAds().size() <= 0)) {
            for (ADV2 adv2 : adsV2.getAds()) {
                if (adv2 != null && "startup".equalsIgnoreCase(adv2.getTypeName()) && adv2.getPages() != null && adv2.getPages().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("addatamodel", adv2);
                    initLoaderThenOpen(AdV2Activity.class, bundle, false);
                    return;
                }
            }
        }
        // Home opens, finishing the splash, only when no activity in the stack has the local class
        // name "HomeActivity". If one is found, nothing is opened here.
        AbstractCollection<Activity> activityStack = ActivityStack.getInstance().getActivityStack();
        if (activityStack != null) {
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                if (it.next().getLocalClassName().equals("HomeActivity")) {
                    homeOpened = true;
                }
            }
        }
        if (!homeOpened) {
            openActivity(HomeActivity.class, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.className);
        MobclickAgent.onResume(this);
        // isRestart is cleared after logging, so the app-start event is logged once per restart
        // flag.
        if (FusionField.isRestart) {
            AliLogHelper.getInstance().logStartApp();
            FusionField.isRestart = false;
        }
    }
}
