/*
 * Hosts the app's home screen: a bottom tab bar over a pager that cannot be swiped, with fragments
 * for the shelf, the optional store, avatar and VR entries, and the user page. setupTabs builds
 * the tab list and its selection listener; avatar and VR tabs launch web-view activities behind a
 * record-audio permission check instead of switching pages. initView runs once to register a
 * network receiver, open any pending issue, start update and message loading and queue the startup
 * dialogs. EventBus subscriptions, registered in onStart and dropped in onStop, drive the nav-bar
 * color, tab switching, issue opening and the message badge. Camera, audio and install-package
 * permissions go through onRequestPermissionsResult, and through onActivityResult when the user
 * comes back from the system settings screen.
 */
package com.raldavan.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickTabRemark;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.db.DownloadManager;
import com.raldavan.adapter.HomeBottomPagerAdapter;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.ActivityStack;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.business.DownloadUpdateManager;
import com.raldavan.business.UpdateRequestCallback;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.config.NameSpace;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.queue.DialogQueueHolder;
import com.raldavan.dialog.MainPopupDialog;
import com.raldavan.dialog.WeChatQrDialog;
import com.raldavan.event.ChangeUiModel;
import com.raldavan.event.EventOpenIssue;
import com.raldavan.event.EventTask;
import com.raldavan.event.HomeTabChangeEvent;
import com.raldavan.application.ForegroundTracker;
import com.raldavan.fragment.BlankFragment;
import com.raldavan.fragment.BookStoreContainerV5Fragment;
import com.raldavan.fragment.MyFragment;
import com.raldavan.fragment.shelf.ShelfTypeFragment;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.MainPopupModel;
import com.raldavan.model.MessageModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.GenericHelper;
import com.raldavan.service.NetworkBroadCastReciver;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.BitmapUtils;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.utils.MessageStore;
import com.raldavan.utils.StringUtils;
import com.raldavan.utils.TimeUtils;
import com.raldavan.widget.UnscrollableViewPager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.task.TaskReporter;
import com.raldavan.voice.player.VoicePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Extends BaseNavActivity, whose nav-bar hooks (left and right icons, setNavColor, onBackClicked,
 * onRightClicked) are overridden or called here; onBackClicked is answered by starting a QR scan.
 */
public final class HomeActivity extends BaseNavActivity {

    /**
     * Result code checked in onActivityResult after the camera and audio request codes, so any
     * other request finishing with it refreshes the navigation of the last entry in tabs, which
     * setupTabs always makes MyFragment.
     */
    public static final int RESULT_REFRESH_FRAGMENT = 0x02;

    /**
     * Static, so it can be set without holding this instance; onResume reloads messages while it
     * is true and then clears it.
     */
    public static boolean needRefresh = false;

    /**
     * One key serves three places: the incoming arguments (buildArguments and handleIntentExtras)
     * and every bundle handed to ScanResultV2Activity.
     */
    private static final String EXTRA_SCAN_ISSUE = "scanIssue";

    /**
     * Serves both as the runtime permission request code and as the request code for the
     * app-settings screen, so onActivityResult can re-check the camera permission when the user
     * returns.
     */
    public static final int REQUEST_CAMERA = 0x03;

    public static final int REQUEST_SCAN = 0x04;

    /**
     * Used the same two ways as REQUEST_CAMERA: for the permission request and for the
     * unknown-sources settings screen, whose return triggers checkInstallPermission again.
     */
    public static final int REQUEST_INSTALL_PACKAGES = 5;

    public static final int REQUEST_RECORD_AUDIO = 6;

    @BindView(R.id.home_tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.home_viewPager)
    UnscrollableViewPager mViewPager;

    /**
     * Holds only the messages whose status is 1; loadMessages and onMessageStatus rebuild it, and
     * its size becomes the app badge count.
     */
    List<MessageModel> messages = new ArrayList<>();

    private HomeBottomPagerAdapter pagerAdapter;

    /**
     * Entry order is the tab order: the position of a selected tab is used directly as an index
     * into this list (see onRightClicked), and the last entry is taken to be the user page.
     */
    private List<Pair<BaseNavFragment, Pair<String, Integer>>> tabs = new ArrayList<>();

    /**
     * Last header color reported through ChangeUiModel, starting as white; it is applied to the
     * nav bar only while the store tab is current.
     */
    private ChangeUiModel.Rgb headRgb = new ChangeUiModel.Rgb("255", "255", "255");

    /**
     * Header background alpha in the range 0 to 1. The nav color's first argument is 255 - alpha *
     * 255, cast to int, so 0.4 gives 153 and 0 gives 255; at exactly 1 the bar is set to plain
     * white instead.
     */
    private double headBgAlpha = 0;


    /**
     * Static, so it is shared across instances. handleBackPress sets it and a Timer clears it 2000
     * ms later on the Timer's own thread; a second back press inside that window leaves the app.
     */
    private static Boolean backPressed = false;

    /**
     * Registered in initView and unregistered in onDestroy only when non-null, so onDestroy is
     * safe when initView never ran.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * Issue passed in through the launch extras; initView opens it in ScanResultV2Activity once
     * the tabs exist.
     */
    private IssueInfo mIssueInfo;

    /**
     * Holds the most recent permission or settings prompt built by checkInstallPermission or
     * onRequestPermissionsResult.
     */
    private CaptchaTipDialog currentDialog;

    /**
     * 待处理的权限申请类型
     */
    private enum PendingFeature {
        AVATAR,
        VR
    }

    /**
     * Written by checkPermission on every call, even when the permission is already held, so it
     * always names the latest feature that asked.
     */
    PendingFeature pendingFeature;

    /**
     * 前后台切换监听 - 回到前台时刷新消息
     */
    private final ForegroundTracker.ForegroundListener loginListener = new ForegroundTracker.ForegroundListener() {
        @Override
        public void onForeground() {
            reloadMessages();
        }

        @Override
        public void onBackground() {
        }
    };

    /**
     * 通过intent携带信息搭建bundle实例
     *
     * @param issueInfo 杂志/报纸实例
     * @return bundle
     */
    public static Bundle buildArguments(IssueInfo issueInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SCAN_ISSUE, issueInfo);
        return bundle;
    }

    /**
     * 权限检查 - 录音权限
     *
     * @param feature 待处理的功能类型
     * @return 是否已有权限
     */
    private boolean checkPermission(PendingFeature feature) {
        this.pendingFeature = feature;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PERMISSION_GRANTED) {
            CaptchaTipDialog dialog = new CaptchaTipDialog(this,
                    "权限申请",
                    "正在向您申请录音权限，以保证语音识别功能正常使用",
                    "稍后", "好的");
            dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                @Override
                public void commit() {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * 确保已登录
     */
    private void ensureLoggedIn() {
        if (FusionField.getInstanceInfo() == null) {
            navigateTo(LoginActivityByPhone.class);
            finish();
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        if (FusionField.getUserRightScanqrcode() <= 0) {
            FusionField.showScanNotice(this);
            return;
        }
        // 检查摄像头
        try {
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            if (manager.getCameraIdList().length == 0) {
                new CaptchaTipDialog(this, "", AppHelper.appContext.getString(R.string.str_check_camera_fail),
                        true);
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // 权限检查
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PERMISSION_GRANTED) {
            CaptchaTipDialog dialog = new CaptchaTipDialog(this,
                    "权限申请",
                    "正在向您申请摄像头权限，以保证能正常识别资源二维码",
                    "稍后", "好的");
            dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                @Override
                public void commit() {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            });
            dialog.show();
        } else {
            navigateForResult(MipcaCaptureV2Activity.class, REQUEST_SCAN);
        }
    }

    /**
     * 处理返回键
     */
    private void handleBackPress() {
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(HomeActivity.this, AppHelper.appContext.getString(R.string.str_back_again), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        } else {
            // 语音播放中则返回到后台，否则退出应用
            if (VoicePlayer.getInstance().isPlaying()) {
                this.moveTaskToBack(true);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityStack.getInstance().exitApp();
            }
        }
    }

    /**
     * 加载消息列表
     */
    private void loadMessages() {
        addSubscription(RetrofitManager.getService().getMessageList("uc/messageList", 4, FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<MessageModel>>>() {
                    @Override
                    protected void onBusinessError(String message) {
                        MessageStore.saveMessages(null);
                    }

                    @Override
                    protected void onRequestError(String message) {
                        MessageStore.saveMessages(null);
                    }

                    @Override
                    protected void onData(ApiResponse<List<MessageModel>> listApiResponse) {
                        // An empty or failed response leaves the messages field as it was; only
                        // the stored list is cleared.
                        if (listApiResponse.isSuccess() && listApiResponse.data != null && listApiResponse.data.size() != 0) {
                            messages.clear();
                            for (MessageModel msg : listApiResponse.data) {
                                if (msg.status == 1) {
                                    messages.add(msg);
                                }
                            }
                            MessageStore.saveMessages(listApiResponse.data);
                        } else {
                            MessageStore.saveMessages(null);
                        }
                    }
                }));
    }

    /**
     * 打开虚拟人
     */
    private void openAvatar() {
        if (checkPermission(PendingFeature.AVATAR)) {
            if (VoicePlayer.getInstance().isPlaying()) {
                VoicePlayer.getInstance().pause();
                com.dk.floatingview.FloatingView.get().hide();
            }
            Intent avatarIntent = new Intent(HomeActivity.this, DefaultWebViewActivity.class);
            avatarIntent.putExtras(DefaultWebViewActivity.buildArgsWithClose(
                    ApiUrls.avatarUrl(FusionField.getBaseInstanceID(), FusionField.getUserToken()), false, true));
            startActivity(avatarIntent);
            //添加阿里日志
            ClickTabRemark clickTabRemark = new ClickTabRemark(0,"数字人");
            AliLogHelper.getInstance().logClickResTab(LogIds.VId.vid_home,clickTabRemark);

        }
    }

    /**
     * 打开VR
     */
    private void openVr() {
        if (checkPermission(PendingFeature.VR)) {
            if (FusionField.getInstanceInfo() == null) return;
            if (VoicePlayer.getInstance().isPlaying()) {
                VoicePlayer.getInstance().pause();
                com.dk.floatingview.FloatingView.get().hide();
            }
            Intent vrIntent = new Intent(HomeActivity.this, DefaultWebViewActivity.class);
            vrIntent.putExtras(DefaultWebViewActivity.buildArgsWithClose(
                    ApiUrls.appendLoginToken(FusionField.getInstanceInfo().getVrUrl(), FusionField.getUserToken()), false, true));
            startActivity(vrIntent);
            //添加阿里日志
            ClickTabRemark clickTabRemark = new ClickTabRemark(0,"虚拟空间");
            AliLogHelper.getInstance().logClickResTab(LogIds.VId.vid_home,clickTabRemark);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param v 键盘所在view
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 搭建tab页
     */
    private void setupTabs() {
        // 书架
        tabs.add(Pair.create(ShelfTypeFragment.newInstance(), NameSpace.getHomeShelfPair(getApplicationContext())));
        if (FusionField.getUserRightShowZZK() != 1) {
            // 书城
            tabs.add(Pair.create(BookStoreContainerV5Fragment.newInstance(), NameSpace.getHomeStorePair(getApplicationContext())));
            // 虚拟人
            if (FusionField.avatarDisplay) {
                tabs.add(Pair.create(new BlankFragment(), NameSpace.getAvatarPair(getApplicationContext())));
            }
            // VR
            if (FusionField.getInstanceInfo() != null && FusionField.getInstanceInfo().getVrEnable() == 1) {
                tabs.add(Pair.create(new BlankFragment(), NameSpace.getVrPair(getApplicationContext())));
            }
        }
        // 我的
        tabs.add(Pair.create(MyFragment.newInstance(), NameSpace.getHomeUserPair(getApplicationContext())));

        pagerAdapter = new HomeBottomPagerAdapter(getSupportFragmentManager(), HomeActivity.this, tabs);
        mViewPager.setEnableScrollble(false);//首页禁用viewPage滑动
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every tab's fragment alive while
        // switching.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The listener is attached before any tab is added, so the initial selection made in the
        // loop below already runs through it and sets the page and nav icons.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by the tag set in the loop below, that is the adapter's page
                // title compared with string resources.
                if (AppHelper.appContext.getString(R.string.str_avatar).equals(tab.getTag())) {
                    openAvatar();
                } else if (AppHelper.appContext.getString(R.string.str_vr).equals(tab.getTag())) {
                    openVr();
                } else {
                    if (!AppHelper.appContext.getString(R.string.str_home_store).equals(tab.getTag())) {
                        setNavColor(255, 255, 255, 255);
                    } else {
                        // 切回书城时按当前头部透明度和颜色设置导航栏
                        if (headBgAlpha != 1) {
                            // The store tab restores the header state last reported through
                            // onChangeUiModel; for example, headBgAlpha 0.4 with a stored color
                            // gives setNavColor(153, r, g, b).
                            setNavColor((int) (255 - headBgAlpha * 255), headRgb.getR(), headRgb.getG(), headRgb.getB());
                        } else {
                            setNavColor(255, 255, 255, 255);
                        }
                    }
                    mViewPager.setCurrentItem(tab.getPosition());
                    // The user page hides the left button and makes the right one invisible. Every
                    // other page gets the scan icon on the left, and the shelf gets a delete icon
                    // on the right while the rest get a search icon.
                    if (AppHelper.appContext.getString(R.string.str_myself).equals(tab.getTag())) {
                        hideLeftView();
                        makeRightViewInvisible();
                    } else {
                        setLeftIcon(R.drawable.icon_nav_scan);
                        if (AppHelper.appContext.getString(R.string.str_bookshelf).equals(tab.getTag())) {
                            setRightIcon(R.drawable.icon_nav_delete);
                            EventBus.getDefault().post(new HomeTabChangeEvent()); // 通知书架tab被选中
                        } else {
                            setRightIcon(R.drawable.icon_nav_search);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hides the keyboard on every tab change. getCurrentTab reads TabLayout's
                // selection at the moment of this callback, and the tab is selected again only
                // when that tab's tag is the avatar or VR string.
                hideKeyboard(getWindow().getDecorView());
                String tag = (String) getCurrentTab().getTag();
                if (tag == null) return;
                if (tag.equals(getString(R.string.str_avatar)) || tag.equals(getString(R.string.str_vr))) {
                    selectTab(tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTabLayout.removeAllTabs();
        int size = pagerAdapter.getCount();
        for (int i = 0; i < size; ++i) {
            TabLayout.Tab newTab = mTabLayout.newTab();
            newTab.setCustomView(pagerAdapter.createTabView(i));
            newTab.setTag(pagerAdapter.getPageTitle(i));
            // Selects index 1 at creation: the store tab when it exists, otherwise the user page,
            // because only two tabs exist when the ZZK right is 1.
            mTabLayout.addTab(newTab, i == 1);
        }
    }

    /**
     * 应用app标题
     */
    private void applyLogo() {
        if (TextUtils.isEmpty(FusionField.getLogoUrl())) {
            if (!StringUtils.isBlank(FusionField.getInstanceBaseTitle()))
                setTitleText(FusionField.getInstanceBaseTitle());
            else
                setTitle(R.drawable.logo_login);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            GlideHelper.with(this).asBitmap().load(FusionField.getLogoUrl())
                    .placeholder(R.drawable.logo_login).error(R.drawable.logo_login)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(-1, getResources().getDimensionPixelSize(R.dimen.logo_height))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            BitmapUtils.saveBitmap(resource, AppHelper.getLogoDir() + FusionField.getBaseInstanceID(), Bitmap.CompressFormat.PNG);
                            // Returning false lets the image loader still put the bitmap into
                            // titleImage after the copy is saved.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Bitmap> target, boolean isFirstResource) {
                            // On failure the saved copy for this instance is shown; returning true
                            // stops the error drawable from replacing it, while returning false
                            // with no copy lets the error drawable show.
                            Bitmap bitmap = BitmapUtils.loadBitmap(new File(AppHelper.getLogoDir() + FusionField.getBaseInstanceID()));
                            if (bitmap != null) {
                                setTitleImage(bitmap);
                                return true;
                            } else
                                return false;
                        }
                    }).into(titleImage);
        }
    }

    /**
     * 展示微信二维码引导和主页广告图
     */
    private void showPopups() {
        if (FusionField.loginType != FusionField.LOGINTYPE_PERSON) return;
        AccountPresenter presenter = new AccountPresenter(this);
        //弹出微信二维码引导页
        if (FusionField.getOperation("guideweiroutine") == 1 && !KeyValueStore.getBoolean("wx_qr_no_tip")) {
            // 604800000 ms is 7 days, so the QR guide is requested only when more than a week has
            // passed since the stored show time; for example, a show 8 days ago passes and one 6
            // days ago does not. The operation flag must also be 1 and the no-tip flag unset.
            if (System.currentTimeMillis() - KeyValueStore.getLong("wx_qr_show_time") > 604800000L) {
                presenter.loadWeChatQrCode(new AccountPresenter.ResultCallback<String>() {
                    @Override
                    public void onPrepare() {
                        GenericHelper.handleCallback(this);
                    }

                    @Override
                    public void onSuccess(String imgUrl) {
                        AppLog.logError("TAGonNext" + imgUrl);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            DialogQueueHolder.getInstance().enqueueNormal(new WeChatQrDialog(HomeActivity.this, imgUrl));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }
        }
        //弹出广告图
        presenter.loadMainPopups(new AccountPresenter.ResultCallback<List<MainPopupModel>>() {
            @Override
            public void onPrepare() {
                GenericHelper.handleCallback(this);
            }

            @Override
            public void onSuccess(List<MainPopupModel> data) {
                try {
                    // Only the first popup is considered. An empty list or a null entry in the
                    // stored pair throws, and the catch below only logs it.
                    MainPopupModel model = data.get(0);
                    if (model != null && !TextUtils.isEmpty(model.getImgUrl())) {
                        Pair<Integer, Long> mainPopupPair = KeyValueStore.getMainPopupIdTime();
                        // Queued only when its id differs from the stored popup id and TimeUtils
                        // does not report the stored time as expired.
                        if (mainPopupPair.first.intValue() != model.getId() && !TimeUtils.isExpired(mainPopupPair.second)) {
                            DialogQueueHolder.getInstance().enqueueNormal(new MainPopupDialog(HomeActivity.this, model));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 重新加载消息
     */
    private void reloadMessages() {
        // Every refresh path (initView, onResume through needRefresh, and the foreground listener)
        // goes through this one method.
        loadMessages();
    }

    /**
     * 手动选中tab
     *
     * @param postion tab位置
     */
    private void selectTab(int postion) {
        // Positions outside the tab range give null from getTabAt and are ignored.
        TabLayout.Tab tab = mTabLayout.getTabAt(postion);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * 检查是否需要设置部门
     */
    private void checkDepartment() {
        // Prompts only when the department operation flag is 1 and the user has no department; the
        // confirm button opens DepartActivity.
        if (FusionField.getOperation("departneed") == 1 && TextUtils.isEmpty(FusionField.getDepart())) {
            new CaptchaTipDialog(this, "", AppHelper.appContext.getString(R.string.str_need_depart),
                    AppHelper.appContext.getString(R.string.float_guide_ok),
                    AppHelper.appContext.getString(R.string.str_set))
                    .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            navigateTo(DepartActivity.class);
                        }
                    });
        }
    }


    private void refreshBadge(int flag) {
    }

    /**
     * An empty title falls back to the generic scan-failure text. When the title equals the
     * login-required text, confirming opens phone login; other titles get no confirm action.
     */
    private void showScanResult(String title) {
        if (TextUtils.isEmpty(title)) {
            title = AppHelper.appContext.getString(R.string.str_qr_scan_fail);
        }
        CaptchaTipDialog dialog = new CaptchaTipDialog(this, title, true);
        // 需要登录时跳转登录页
        if (title.equals(AppHelper.appContext.getString(R.string.str_qr_login))) {
            dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                @Override
                public void commit() {
                    navigateTo(LoginActivityByPhone.class);
                }
            });
        }
    }

    /**
     * 检查是否要弹系统版本过低的提示
     */
    private void checkLowSystemTip() {
        // Shown only below Android 6.0 (API 23) and while FusionField still allows the tip;
        // confirming stores the choice so it is not shown again.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (!FusionField.showLowSystemTip()) return;
            CaptchaTipDialog dialog = new CaptchaTipDialog(this, "", AppHelper.appContext.getString(R.string.str_system_low_tip), true);
            dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                @Override
                public void commit() {
                    FusionField.setIgnoreLowSystemTip();
                }
            });
        }
    }

    /**
     * 检查是否需要弹转换机构提示
     */
    private void checkTrialOrg() {
        // Compares the org auth code with a fixed literal; on a match, confirming opens
        // ShiftOrgActivity.
        if ("bookanplustest".equals(FusionField.getOrgAuthCode())) {
            new CaptchaTipDialog(this, "", AppHelper.appContext.getString(R.string.str_home_trail_tip),
                    AppHelper.appContext.getString(R.string.float_guide_ok),
                    AppHelper.appContext.getString(R.string.str_shift))
                    .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            navigateTo(ShiftOrgActivity.class);
                        }
                    });
        }
    }

    /**
     * 检查安装更新权限
     */
    private void checkInstallPermission() {
        // From Android 8.0 (API 26) installing downloaded packages needs the per-app install
        // permission, so the update check runs only once it is held. Otherwise a dialog that
        // cannot be dismissed asks for it. Older versions check for updates directly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                DownloadUpdateManager downloadUpdateManager = new DownloadUpdateManager();
                downloadUpdateManager.checkUpdate(this, true);
            } else {
                currentDialog = new CaptchaTipDialog(this,
                        AppHelper.appContext.getString(R.string.str_permission_update),
                        AppHelper.appContext.getString(R.string.str_permission_update_content),
                        AppHelper.appContext.getString(R.string.btn_text_cancel),
                        AppHelper.appContext.getString(R.string.app_join));
                currentDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PACKAGES);
                    }
                });
                currentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((CaptchaTipDialog) dialog).setCancelable(false);
                    }
                });
            }
        } else {
            DownloadUpdateManager downloadUpdateManager = new DownloadUpdateManager();
            downloadUpdateManager.checkUpdate(this, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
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
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle intent) {
        if (null != intent) {
            mIssueInfo = intent.getParcelable(EXTRA_SCAN_ISSUE);
        }
    }

    @Override
    protected void initView() {
        TaskReporter.onDailyLogin(this);
        com.lzy.okserver.OkDownload.restore(DownloadManager.getInstance().getAll());
        //网络变化监听
        networkReceiver = new NetworkBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        setupTabs();
        //启动时携带的期刊
        if (mIssueInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_SCAN_ISSUE, mIssueInfo);
            navigateWithBundle(ScanResultV2Activity.class, bundle);
        }
        //语音播放传入的期刊
        IssueInfo tempIssueInfo = Constants.mIssueInfoFromVoice;
        if (null != tempIssueInfo) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_SCAN_ISSUE, tempIssueInfo);
            bundle.putString("resourceName", tempIssueInfo.getResourceName());
            navigateWithBundle(ScanResultV2Activity.class, bundle);
            Constants.mIssueInfoFromVoice = null;
        }
        FusionField.setNewMessageFlag(false);
        refreshBadge(0);
        // 监听前后台切换
        ForegroundTracker.getInstance().addListener(loginListener);
        // The update check, whose callback ends in checkInstallPermission, runs only while
        // TimeUtils does not report the stored update time as expired.
        boolean expired = TimeUtils.isExpired(KeyValueStore.getLong("app_update_time"));
        if (!expired) {
            DownloadUpdateManager downloadUpdateManager = new DownloadUpdateManager();
            downloadUpdateManager.checkUpdate(this, true, new UpdateRequestCallback() {
                @Override
                public void onUpdateRequested() {
                    checkInstallPermission();
                }
            });
        }

        // Logged-out users skip the message request, which needs a user token.
        if (FusionField.loginType != FusionField.LOGINTYPE_OUT) {
            reloadMessages();
        }
        checkDepartment();
        checkTrialOrg();
        checkLowSystemTip();

        // 展示二维码和主页广告图
        showPopups();
    }

    /**
     * 首页头部颜色和透明度变化
     *
     * @param modelListener
     */
    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN)
    public void onChangeUiModel(ChangeUiModel modelListener) {
        String strGroup = AppHelper.appContext.getString(R.string.str_home_store);
        if (modelListener.getRgb() != null) {
            ChangeUiModel.Rgb rgb = modelListener.getRgb();
            if (headRgb.getR() != rgb.getR() || headRgb.getG() != rgb.getG() || headRgb.getB() != rgb.getB()) {
                headRgb = rgb;
            }
            TabLayout.Tab currTab = getCurrentTab();
            if (currTab != null && strGroup.equals(currTab.getTag())) {
                if (headBgAlpha != 1) {
                    setNavColor((int) (255 - headBgAlpha * 255), headRgb.getR(), headRgb.getG(), headRgb.getB());
                } else {
                    setNavColor(255, 255, 255, 255);
                }
            }
        }
        TabLayout.Tab currTab = getCurrentTab();
        // Alphas strictly between -1 and 1 are stored and applied; for example, 0.5 gives (int)
        // 127.5 = 127. Exactly 1 forces opaque white. Values of -1 or below, or above 1, leave
        // headBgAlpha unchanged.
        if (modelListener.getHeadBgAlpha() > -1 && modelListener.getHeadBgAlpha() < 1) {
            headBgAlpha = modelListener.getHeadBgAlpha();
            if (currTab != null && strGroup.equals(currTab.getTag())) {
                setNavColor((int) (255 - headBgAlpha * 255), headRgb.getR(), headRgb.getG(), headRgb.getB());
            }
        } else if (modelListener.getHeadBgAlpha() == 1) {
            headBgAlpha = 1;
            if (currTab != null && strGroup.equals(currTab.getTag())) {
                setNavColor(255, 255, 255, 255);
            }
        }
    }


    /**
     * 获取当前tab页
     *
     * @return tab
     */
    public TabLayout.Tab getCurrentTab() {
        // Returns null when no tab is selected, because getSelectedTabPosition then gives -1 and
        // getTabAt returns null for any index out of range.
        return mTabLayout.getTabAt(getSelectedTabPosition());
    }

    /**
     * 获取当前tab索引
     *
     * @return tab索引
     */
    public int getSelectedTabPosition() {
        return mTabLayout.getSelectedTabPosition();
    }

    /**
     * tab显示控制
     *
     * @param hide 是否隐藏
     */
    public void setTabBarHidden(boolean hide) {
        if (hide) {
            // GONE also frees the tab bar's layout space, so the pager can use the full height.
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 订阅打开实例事件
     *
     * @param event 打开实例事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenIssue(EventOpenIssue event) {
        // The sticky event is removed first; otherwise it would be delivered again each time
        // onStart registers this activity.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.issueInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_SCAN_ISSUE, event.issueInfo);
            navigateWithBundle(ScanResultV2Activity.class, bundle);
        }
    }

    /**
     * 切换标签页事件
     *
     * @param event 任务事件实例
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventTask(EventTask event) {
        // Selects the first tab whose tag equals event.tag; no match selects nothing. An empty tag
        // returns before the removal below, so that event stays sticky.
        if (TextUtils.isEmpty(event.tag))
            return;
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            if (event.tag.equals(mTabLayout.getTabAt(i).getTag())) {
                selectTab(i);
                break;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * 消息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageStatus(MessageStore.MessageSavedEvent event) {
        messages.clear();
        // This local list shadows the field; this.messages is the field being rebuilt. For
        // example, 3 stored messages of which 2 have status 1 set the badge to 2 and the
        // new-message flag.
        List<MessageModel> messages = MessageStore.getMessages();
        if (messages != null && messages.size() != 0) {
            for (MessageModel msg : messages) {
                if (msg.status == 1) {
                    this.messages.add(msg);
                }
            }
            if (this.messages.size() > 0) {
                AppHelper.setBadgeNum(this.messages.size());
                FusionField.setNewMessageFlag(true);
                refreshBadge(1);
            } else {
                AppHelper.setBadgeNum(0);
            }
        } else {
            AppHelper.setBadgeNum(0);
        }
    }

    @Override
    public void onBackClicked() {
        startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the share SDK first, so its login and share callbacks run
        // whatever branch follows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order. Camera and audio codes come back from the settings screen
        // and re-check their permission. RESULT_REFRESH_FRAGMENT is tested before the scan-failure
        // case, so any other request returning it refreshes the user page. A scan failure shows
        // its message, and an install return repeats checkInstallPermission.
        if (requestCode == REQUEST_CAMERA) {
            int cameraPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermissions == PERMISSION_GRANTED) {
                navigateForResult(MipcaCaptureV2Activity.class, REQUEST_SCAN);
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO) {
            int audioPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (audioPermissions == PERMISSION_GRANTED) {
                if (pendingFeature == PendingFeature.AVATAR)
                    openAvatar();
                else if (pendingFeature == PendingFeature.VR)
                    openVr();
            }
        } else if (resultCode == RESULT_REFRESH_FRAGMENT) {
            tabs.get(tabs.size() - 1).first.refreshNavigation();
        } else if (requestCode == REQUEST_SCAN && resultCode == MipcaCaptureV2Activity.RESULT_FAIL) {
            if (data == null) {
                showScanResult("");
            } else {
                showScanResult(data.getStringExtra("msg"));
            }
        } else if (requestCode == REQUEST_INSTALL_PACKAGES) {
            checkInstallPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super so no foreground callback reaches a destroyed
        // screen; the receiver is unregistered only if initView registered it.
        ForegroundTracker.getInstance().removeListener(loginListener);
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the default Activity back handling does not run;
        // handleBackPress alone decides between the hint, moving to the back and exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page started in onResume under the same className.
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(HomeActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // A denial where shouldShowRequestPermissionRationale is false means the system will
            // not ask again, so the only path left is the app's details settings screen. Its
            // result reuses REQUEST_CAMERA so onActivityResult re-checks the permission.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                navigateForResult(MipcaCaptureV2Activity.class, REQUEST_SCAN);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                currentDialog = new CaptchaTipDialog(this,
                        AppHelper.appContext.getString(R.string.str_permission_camera),
                        AppHelper.appContext.getString(R.string.str_permission_camera_content),
                        AppHelper.appContext.getString(R.string.btn_text_cancel),
                        AppHelper.appContext.getString(R.string.app_join));
                currentDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        HomeActivity.this.startActivityForResult(intent, REQUEST_CAMERA);
                    }
                });
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO) {
            // A grant resumes whichever feature checkPermission last recorded in pendingFeature; a
            // denial with no rationale offers the settings screen, as for the camera.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                if (pendingFeature == PendingFeature.AVATAR)
                    openAvatar();
                else if (pendingFeature == PendingFeature.VR)
                    openVr();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    currentDialog = new CaptchaTipDialog(this,
                            AppHelper.appContext.getString(R.string.str_permission_audio),
                            AppHelper.appContext.getString(R.string.str_permission_audio_content),
                            AppHelper.appContext.getString(R.string.btn_text_cancel),
                            AppHelper.appContext.getString(R.string.app_join));
                    currentDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            HomeActivity.this.startActivityForResult(intent, REQUEST_RECORD_AUDIO);
                        }
                    });
                }
            }
        } else if (requestCode == REQUEST_INSTALL_PACKAGES) {
            // A denial opens the unknown-sources settings screen for this package; coming back
            // runs checkInstallPermission through onActivityResult.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                DownloadUpdateManager downloadUpdateManager = new DownloadUpdateManager();
                downloadUpdateManager.checkUpdate(this, true);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                HomeActivity.this.startActivityForResult(intent, REQUEST_INSTALL_PACKAGES);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userName = FusionField.getUserPhone();
        // The crash reporter's user id is the phone number, or the org name when no phone is
        // stored.
        CrashReport.setUserId(TextUtils.isEmpty(userName) ? FusionField.getOrgName() : userName);

        MobclickAgent.onPageStart(className);
        MobclickAgent.onResume(HomeActivity.this);

        if (FusionField.getNewMessageFlag()) {
            refreshBadge(1);
        } else {
            refreshBadge(0);
        }
        if (needRefresh) {
            reloadMessages();
            needRefresh = false;
        }
        applyLogo();
        // Runs last, after the logo and badge updates, and may finish the activity when no
        // instance info exists.
        ensureLoggedIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky events (opening an issue, switching tabs, message status) are delivered right
        // after this registration, so events posted while the screen was stopped still arrive.
        EventBus.getDefault().register(this);

        // 登录类型为1且尚未标记时，无动画重启一次当前页面
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON && !FusionField.normalLoginFlag) {
            // The flag is set before restarting so the restart happens only once per login. finish
            // followed by startActivity with the same intent recreates the screen, and the zero
            // transitions and NO_ANIMATION flag keep the restart invisible.
            FusionField.normalLoginFlag = true;
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so no events reach this activity while it is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRightClicked() {
        // The selected tab position is used directly as an index into tabs. This works only
        // because setupTabs creates exactly one tab per list entry, in the same order.
        if (null != tabs && tabs.get(getSelectedTabPosition()) != null) {
            // Lets the selected page's fragment react to the right nav button, which onTabSelected
            // sets to delete on the shelf tab and to search on the other pages.
            tabs.get(getSelectedTabPosition()).first.onNavReset();
        }
    }
}
