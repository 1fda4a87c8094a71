/*
 * Shows one magazine issue as two-page image spreads in landscape, with a bottom bar for catalog,
 * history, collection, sharing, download and EPUB/TTS switching. The issue comes from the launch
 * extras read in handleIntentExtras; initView needs it non-null, then wires the controls, the
 * pager adapter and the catalog. onResume moves the pager to a page and registers this activity
 * for download progress, and onPause saves the read position and undoes that registration. Taps on
 * page images go through DoubleClickListener: a single tap toggles the bottom bar and a double tap
 * switches to the portrait reader. Download clicks, progress callbacks and a handler message all
 * drive one downloadState field.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ValidModel;

import com.aliyun.v5.AliLogHelper;
import com.asynctask.AsyncExecutor;
import com.asynctask.AsyncWork;
import com.asynctask.AsyncCallback;
import com.badoo.mobile.util.WeakHandler;
import com.google.gson.reflect.TypeToken;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.business.ClickListener;
import com.raldavan.business.DownloadManager;
import com.raldavan.business.FileHelper;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.config.TTSManager;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.db.ReadPositionDao;
import com.raldavan.db.ResultCallback;
import com.raldavan.dialog.NoticeDialog;
import com.raldavan.model.CatalogItemModel;
import com.raldavan.model.Category;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.ReadPositionRecord;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.task.TaskReporter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.ScreenUtils;
import com.raldavan.utils.ShareHelper;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import imageloader.ImageLoader;
import network.NetworkUtils2;
import uk.co.senab.photoview.DirectionalViewPager;

/**
 * 期刊阅读界面
 */
public class MagazineReaderLandscapeActivity extends BaseNavActivity implements
        View.OnClickListener, DirectionalViewPager.OnPageChangeListener, ClickListener, DownloadManager.ProgressCallback {
    /**
     * Launch extra holding a target page; when it is missing extPage is 0, which makes onResume
     * restore the saved read position instead.
     */
    public static final String EXTRA_PAGE = "ext_page";
    private static final String TAG = "MagazineReaderLandscapeActivity";
    /**
     * Request code for the catalog screen; onActivityResult re-runs restoreReadPosition when this
     * request returns RESULT_OK.
     */
    private static final int REQUEST_CATALOG = 1;
    /**
     * What-code for progressHandler messages; setupReader sends it with arg1 set to the stored
     * progress and arg2 set to 1.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 0x02;
    /**
     * downloadState takes 0 (not started), 1 (downloading), STATE_PAUSED and STATE_DONE; the
     * values 0 and 1 are written as bare literals throughout.
     */
    private static final int STATE_PAUSED = 2;
    private static final int STATE_DONE = 3;
    private static final int REQUEST_COLLECT = 1;
    private static final String KEY_ISSUE_INFO = "issueInfo";

    @BindView(R.id.reader_pager_landscape)
    DirectionalViewPager mDirectionalViewPager;
    /**
     * Created once in setupReader and reused after that; refreshPageList calls
     * notifyDataSetChanged on it, so it must exist by then.
     */
    private ReaderPagerAdapter pagerAdapter = null;

    // bottom bar
    @BindView(R.id.reader_pager_index)
    ProgressBar mProgressBar;
    @BindView(R.id.reader_index)
    TextView mTVIndex;
    @BindView(R.id.reader_count)
    TextView mTVCount;
    @BindView(R.id.reader_land_bottom_container)
    LinearLayout mLinearLayoutBottom;

    @BindView(R.id.item_reader_bottom_catalog_container_land)
    RelativeLayout mLinearLayoutCatalog;

    @BindView(R.id.item_reader_bottom_oldlist_container)
    RelativeLayout mRelayOld;

    @BindView(R.id.item_reader_bottom_share_container_land)
    RelativeLayout mRelayShare;

    @BindView(R.id.item_reader_bottom_collection_container_land)
    RelativeLayout mRelayCollection;

    @BindView(R.id.item_reader_botom_opop_container_land)
    RelativeLayout mRLDownloadContainer;

    @BindView(R.id.item_reader_bottom_collection_land)
    TextView tvCollection;
    @BindView(R.id.item_reader_bottom_collection_land_img)
    ImageView ivCollection;
    @BindView(R.id.reader_bottom_container_landscape)
    LinearLayout mLinearLayoutOPContaier;
    @BindView(R.id.reader_top_container_ladnscape)
    LinearLayout mLinearLayoutTop;

    @BindView(R.id.item_reader_bottom_download_img_land)
    ImageView mIVDownloadImg;

    @BindView(R.id.item_reader_bottom_download_text_land)
    TextView mTVDownloadText;

    @BindView(R.id.item_reader_top_name)
    TextView mTVMagazineName;

    @BindView(R.id.item_reader_botom_opdone_container_land)
    LinearLayout mLinearLayoutDone;

    @BindView(R.id.reader_item_process_land_container)
    LinearLayout mLinearLayoutProcess;

    @BindView(R.id.item_reader_op_back)
    ImageView mIvBack;

    @BindView(R.id.item_reader_bottom_download_progress_land)
    CircleProgressBar mDownloadProgressBar;

    @BindView(R.id.item_reader_bottom_epub_container)
    RelativeLayout mRelayBottomEpubContainer;

    @BindView(R.id.item_reader_bottom_tts_container)
    RelativeLayout mRelayBottomTTSContainer;
    @BindView(R.id.reader_count_container)
    RelativeLayout mRelayCountContainer;

    /**
     * One-based page number shown in the bottom bar: 1 on the first item, otherwise the left page
     * of the spread (position * 2).
     */
    private int currentPage = 1;
    /**
     * URLs for pages 1 to count, rebuilt by refreshPageList before each download start and empty
     * until then.
     */
    private final List<String> pageUrls = new ArrayList<String>();
    private IssueInfo issue = null;
    private int extPage;
    private PopupWindow popupWindow = null;

    private String openType;

    private boolean fromScan;
    /**
     * Static, so the side of the last double tap outlives this instance and carries into later
     * readers; onPause uses it to pick which page of the spread to save.
     */
    private static int lastTappedSide; // 0 for left page, 1 for right page
    /**
     * Catalog tree: replaced as a whole object when read from the cache, refilled in place when
     * fetched from the network.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Flattened form of categories built by flattenCategories, searched by showShareChooser.
     */
    private final ArrayList<FlatCategory> flatCategories = new ArrayList<>();
    /**
     * Set by onPageSelected and cleared after every scroll-state change, so
     * onPageScrollStateChanged can tell whether a page was selected since the last state change.
     */
    private boolean scrolledByUser = false;
    private boolean firstTipShown = false;
    /**
     * Stays 0 until handleDownloadProgress finds a stored download for this issue; while it is 0,
     * showNetworkTip warns about a missing or non-WiFi connection.
     */
    private int fromSource = 0;
    private boolean collected = false;

    private int downloadState;
    /**
     * Last known download percentage, used as the starting point whenever a download is started or
     * restarted.
     */
    private int downloadProgress = 0;
    private String resourceType = "";

    private boolean fromDownload = false;

    /**
     * Only MSG_DOWNLOAD_PROGRESS messages are acted on; any other what-code passes through with no
     * effect here.
     */
    private final WeakHandler progressHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DOWNLOAD_PROGRESS) {
                handleDownloadProgress(msg);
            }
            return false;
        }
    });

    /**
     * Makes updateProgressWeight set the bar weight only once per activity.
     */
    private boolean progressWeightSet = false;
    /**
     * Tracks the bottom container; it starts true, so the first toggleBars call flips it to false
     * and hides the container.
     */
    private boolean barsVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader_landscape;
    }

    private void doNothing() {
    }

    /**
     * 未联网或非WiFi时显示提示
     */
    private void showNetworkTip() {
        // Tips are skipped once a stored download has been found (fromSource 1). Without a
        // connection the no-network toast is shown in place of the WiFi one.
        if (fromSource == 0) {
            if (!FusionField.isNetworkConnect) {
                Toast.makeText(this, AppHelper.appContext.getString(R.string.reader_net_tip), Toast.LENGTH_SHORT).show();
            } else if (!AppHelper.checkWIFI()) {
                Toast.makeText(this, AppHelper.appContext.getString(R.string.reader_wifi_tip),
                        Toast.LENGTH_SHORT).show();
            }
        }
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
    protected void handleIntentExtras(Bundle extra) {
        // issue is null when the extra is absent; initView checks for that and closes the screen.
        // A missing page extra gives extPage 0.
        fromSource = extra.getInt("from", 0);
        issue = extra.getParcelable(KEY_ISSUE_INFO);
        extPage = extra.getInt(EXTRA_PAGE);

        // resourcetype may be null here; setupControls turns a blank value into an empty string
        // before comparing it.
        resourceType = extra.getString("resourcetype");
        fromScan = extra.getBoolean("is_from_scan", false);
        fromDownload = extra.getBoolean("isFromDownload", false);
    }

    @Override
    protected void onNetworkDisconnected() {
        AppLog.logFormatted(TAG + " onNetworkDisConnected");
        // Pauses only a download of this issue that is in progress, and shows the resume label, as
        // handleDownloadClick does from state 1. The issue id string goes through
        // StringUtils.toInt for every manager call.
        if (DownloadManager.getInstance().isImageDownloading(StringUtils.toInt(issue.getIssueId()))) {
            DownloadManager.getInstance().pauseImage(StringUtils.toInt(issue.getIssueId()));
            downloadState = STATE_PAUSED;
            mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_resume));
            mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_stop);
        }
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.base_color;
    }

    @Override
    protected void initView() {
        // Without an issue nothing below can work, so the screen closes before any view is set up.
        if (issue == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!fromDownload) {
            // Skipped when opened from the download list. A validation error shows its message and
            // finishes the activity; success only logs.
            ResourceApi.validateResource(FusionField.getBaseInstanceID() + "", issue.getResourceType() + "", issue.getResourceId(), issue.getIssueId(), "0", new IDataBack<ValidModel>() {
                @Override
                public void onBack(ValidModel result) {
                    AppLog.logError("resValidate onBack=>");
                }

                @Override
                public void error(String errorMsg) {
                    AppLog.logError("resValidate error=>" + errorMsg);
                    Toast.makeText(MagazineReaderLandscapeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        // setupControls must run first: it binds the listeners, shows the bottom container and
        // runs setupReader, which creates the adapter that refreshPageList needs later.
        setupControls();
        // 初始化时不显示底层的bar
        toggleBars();
        // Both run after the reader is built; loadCatalog may only complete later, through a
        // network call.
        loadResourceState();
        loadCatalog();
    }

    private void loadResourceState() {
        // Only a personal login records the view; the 2 and 0 arguments are passed unchanged, with
        // no callback.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            new ShelfPresenter(this).addBrowseRecord(2, issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), 0, null);
        }
    }

    /**
     * 获取分享信息，并打开分享菜单
     */
    private void showShareChooser() {
        // The first flattened entry whose page plus issue.getStart() equals currentPage wins, and
        // a top-level entry comes before its sublevels. For example, a page value of "4" with a
        // start of 2 matches currentPage 6.
        if (flatCategories != null && flatCategories.size() > 0) {
            // find item matches currentPage
            FlatCategory item = null;
            for (FlatCategory fc : flatCategories) {
                if (Integer.valueOf(fc.category.getPage()) + issue.getStart() == currentPage) {
                    item = fc;
                    break;
                }
            }

            // show dialog if more than one markic in this page
            if (item != null) {
                // Several sublevels let the user pick one title from a dialog, exactly one
                // sublevel is used directly, and none falls back to the entry's own category text.
                // No matching entry, or an empty catalog, shares an empty string.
                if (item.category.getSublevels() != null && item.category.getSublevels().size() > 1) {
                    List<String> subCategoriesTitle = new ArrayList<String>();
                    for (Category sub : item.category.getSublevels()) {
                        subCategoriesTitle.add(sub.getName());
                    }
                    final String[] contents = subCategoriesTitle
                            .toArray(new String[subCategoriesTitle.size()]);
                    new AlertDialog.Builder(this)
                            .setTitle(AppHelper.appContext.getString(R.string.share_notice_title))
                            .setItems(contents, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String selected = contents[which];
                                    dialog.dismiss();
                                    shareIssue(selected);
                                }
                            }).show();
                } else if (item.category.getSublevels() != null && item.category.getSublevels().size() == 1) {
                    shareIssue(item.category.getSublevels().get(0).getName());
                } else {
                    shareIssue(item.category.getCategory());
                }
            } else {
                shareIssue("");
            }
        } else {
            shareIssue("");
        }

    }

    private void shareIssue(String content) {
        // ShareHelper gets the zero-based page index (currentPage - 1); the 3 is passed through
        // unchanged.
        ShareHelper helper = new ShareHelper(this, issue, currentPage - 1, content, 3);
        helper.shareIssue();
    }

    /**
     * Builds the launch extras that handleIntentExtras reads, with the issue stored under
     * KEY_ISSUE_INFO.
     */
    public static Bundle newArgs(IssueInfo issue) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_ISSUE_INFO, issue);
        return args;
    }

    /**
     * Adds EXTRA_PAGE, which onResume passes to jumpToPage; a value of 0 or less means the saved
     * position is restored.
     */
    public static Bundle newArgsWithPage(IssueInfo issue, int page) {
        Bundle args = newArgs(issue);
        args.putInt(EXTRA_PAGE, page);
        return args;
    }

    /**
     * Sets is_from_scan, which setupControls uses to hide the whole operation bar for logged-out
     * users.
     */
    public static Bundle newArgsFromScan(IssueInfo item, boolean isFromScan) {
        Bundle args = newArgs(item);
        args.putBoolean("is_from_scan", isFromScan);
        return args;
    }

    /**
     * 点击下载按钮
     */
    private void downloadIssue(int progress) {
        // pageUrls must already be filled by refreshPageList, and progress tells the manager where
        // to continue. The done panel stays hidden until onProgress or handleDownloadProgress
        // reports completion.
        showNetworkTip();
        mLinearLayoutDone.setVisibility(View.GONE);
        DownloadManager.getInstance().startImageDownload(pageUrls, issue, progress);
        Toast.makeText(this, AppHelper.appContext.getString(R.string.info_data_downloading), Toast.LENGTH_SHORT).show();
    }

    private void toggleCollection() {
        // The flag flips at once and the view updates without waiting for the server reply. For
        // logins other than personal, the server is not called, but the flag still flips.
        if (collected) {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                new ShelfPresenter(this).deleteShelfItems(1, Collections.singletonList(issue), new ShelfPresenter.ShelfCallback() {
                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(MagazineReaderLandscapeActivity.this.getApplication(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(String msg) {

                    }
                });
            }
            collected = false;
        } else {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                // Adding reports the subscribed task only on success; failures and exceptions are
                // shown as messages.
                new ShelfPresenter(this).addBrowseRecord(1, issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), 0, new ShelfPresenter.ShelfCallback() {
                    @Override
                    public void onFailure(String msg) {
                        showMessage(msg);
                    }

                    @Override
                    public void onException(String msg) {
                        showMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        TaskReporter.onBookSubscribed(MagazineReaderLandscapeActivity.this);
                    }
                });
            }
            collected = true;
        }
        updateCollectionView();
        // Analytics errors are caught, so they cannot interrupt the toggle.
        try {
            if (issue != null) {
                AliLogHelper.getInstance().logSubscribe(collected,issue.getResourceType(),issue.getResourceId(),issue.getIssueId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a list one level deep: each top-level entry at level 0, followed by its sublevels at
     * level 1. For example, A{a1, a2}, B gives A, a1, a2, B. An empty tree returns before
     * clearing, which leaves any earlier list as it was.
     */
    private void flattenCategories() {
        // flat categories
        if (categories.size() <= 0) {
            return;
        }
        flatCategories.clear();
        for (Category cat : categories) {
            flatCategories.add(new FlatCategory(0, cat));
            if (cat.getSublevels() != null && cat.getSublevels().size() > 0) {
                for (Category subcat : cat.getSublevels()) {
                    flatCategories.add(new FlatCategory(1, subcat));
                }
            }
        }
    }

    private void openCatalog() {
        // 进入目录
        // The catalog opens after a 1 s delay, posted on the activity's handler (a local one, held
        // by nothing, could lose the post). Its RESULT_OK reply re-runs restoreReadPosition.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bd = new Bundle();
                bd.putParcelable("classitem", issue);
                bd.putString("readType", "image");
                bd.putBoolean("isFromDownload", fromDownload);
                navigateForResultWithBundle(ReaderCatalogAndNoteActivity.class, REQUEST_CATALOG, bd);
            }
        }, 1000);
    }

    private void openHistory() {
        // History needs a connection; without one a toast is shown and nothing opens.
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = MagazineHistoryActivity.newArguments(issue);
        navigateWithBundle(MagazineHistoryActivity.class, bundle);
    }

    private void openEpubReader(IssueInfo issue) {
        Bundle args = EpubReaderV2Activity.buildScanArgs(issue, false, false);
        navigateWithBundle(EpubReaderV2Activity.class, args);
    }


    /**
     * The TTS and EPUB buttons both open the same EPUB reader and close this one; a missing
     * connection stops either with a toast.
     */
    @OnClick(R.id.item_reader_bottom_tts_container)
    void onTTSClick(View view) {
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        openEpubReader(issue);
        finish();
    }

    @OnClick(R.id.item_reader_bottom_epub_container)
    void onEpubClick(View view) {
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        openEpubReader(issue);
        finish();
    }

    private void loadCatalog() {
        // Runs only while no catalog is held. The cache key joins the organization user id, the
        // user id and the issue id, so ids 7, 42 and 1001 give "7_42_1001_catalogInfo". A cached
        // copy is parsed in place of a network call.
        if (categories == null || categories.size() == 0) {
            String cacheCatalogName = "{username}_{issueid}_catalogInfo".replace("{username}",
                    FusionField.getOrganizationUserId() + "_" + FusionField.getUserId()).replace("{issueid}", String.valueOf(issue.getIssueId()));
            CacheManager cacheManager = CacheManager.get(this);
            String oldCatelogInfoJson = cacheManager.getAsString(cacheCatalogName);
            if (StringUtils.isBlank(oldCatelogInfoJson)) {
                // 如果本地没有，从网络获取目录
                addSubscription(
                        RetrofitManager.getService().getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(),
                                issue.getResourceType(), issue.getIssueId())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                                    // Both error callbacks do nothing, so on failure the catalog
                                    // stays empty and sharing uses empty text.
                                    @Override
                                    protected void onBusinessError(String errMsg) {

                                    }

                                    @Override
                                    protected void onRequestError(String t) {

                                    }

                                    @Override
                                    protected void onData(ApiResponse<List<Category>> t) {
                                        AppLog.logDebug("on", t);
                                        // Only a non-empty list replaces the catalog; the fetched
                                        // list is not written to the cache here.
                                        if (t != null && t.data != null && t.data.size() > 0) {
                                            categories.clear();
                                            categories.addAll(t.data);
                                            flattenCategories();
                                        }
                                    }
                                }));
            } else {
                // The cached JSON replaces the categories object itself, whereas the network path
                // refills the existing list.
                categories = GsonUtils.fromJsonStringType(oldCatelogInfoJson, new TypeToken<List<Category>>() {
                }.getType());
                flattenCategories();
            }
        }
    }

    private void setupReader() {
        // Collection state is read first. A background query of all stored downloads then decides
        // what the download bar shows.
        refreshCollectionState();

        // 查询期是否已经下载到本地，显示对应的提示内容
        AsyncExecutor.execute(this, new AsyncWork<List<DownloadItemModel>>() {

            @Override
            public List<DownloadItemModel> doInBackground() {
                return DownloadDbManager.getInstance().getAllDownloads();
            }
        }, new AsyncCallback<List<DownloadItemModel>>() {

            @Override
            public void onError(Context context, Exception exception) {

            }

            @Override
            public void onSuccess(Context context, List<DownloadItemModel> result) {
                // With no stored downloads, the download bar stays as setupControls laid it out.
                if (result.size() <= 0) {
                    return;
                }

                // Only the first record for this issue with read type "image" counts. Its progress
                // is kept for later restarts and posted with arg2 = 1, which
                // handleDownloadProgress reads as a stored download existing.
                for (DownloadItemModel dm : result) {
                    String issueId = dm.getItem().getIssueId();
                    if (issueId.equalsIgnoreCase(issue.getIssueId())
                            && dm.getReadType().equalsIgnoreCase("image")) {
                        Message progressMsg = new Message();
                        progressMsg.what = MSG_DOWNLOAD_PROGRESS;
                        progressMsg.arg1 = dm.getProgress();
                        downloadProgress = progressMsg.arg1;
                        progressMsg.arg2 = 1;
                        progressHandler.sendMessage(progressMsg);
                        break;
                    }
                }
            }
        });

        mTVMagazineName.setText(issue.getResourceName());
        showNetworkTip();
        // The adapter is kept across calls, so repeated setup reuses the same instance.
        if (pagerAdapter == null) {
            pagerAdapter = new ReaderPagerAdapter();
        }
        mDirectionalViewPager.setAdapter(pagerAdapter);
    }

    private void restoreReadPosition() {
        // The saved page is loaded asynchronously through ReadPositionDao, and the pager moves
        // once it arrives.
        openType = getIntent().getStringExtra("type");
        ReadPositionDao.getInstance().loadPage(issue.getIssueId(), new ResultCallback<Integer>() {

            @Override
            public void onComplete(final Integer t) {
                // A blank "type" extra restores the saved page (page 1 when none is saved).
                // Otherwise the "openpage" extra is used, defaulting to page 1.
                currentPage = StringUtils.isBlank(openType) ? Math.max(t, 1) : getIntent().getIntExtra(
                        "openpage", 1);
                // Page to pager item: page 1 is item 0, and any other page p is item p / 2, so
                // pages 6 and 7 both map to item 3.
                final int initialItem = currentPage == 1 ? 0 : currentPage / 2;
                // The view updates are posted to the main thread, whichever thread delivers the
                // callback.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showPageIndex(currentPage);
                        mDirectionalViewPager.setCurrentItem(initialItem, true);
                    }
                });
            }

        });
    }

    private void jumpToPage(int targetPage) {
        int initialItem;
        // Uses the same page-to-item mapping as restoreReadPosition; a target of 0 or less, such
        // as a missing EXTRA_PAGE, restores the saved page instead.
        if (targetPage > 0) {
            if (targetPage == 1) {
                initialItem = 0;
            } else {
                initialItem = targetPage / 2;
            }
            showPageIndex(targetPage);
            mDirectionalViewPager.setCurrentItem(initialItem, true);
        } else {
            // restore reading position
            restoreReadPosition();
        }
    }


    private void showPageIndex(int index) {
        // The bar's maximum is the issue's page count and its value the one-based page. Each call
        // also queues updateProgressWeight, which acts only once.
        mProgressBar.setProgress(index);
        mTVIndex.setText(String.valueOf(index));
        mTVCount.setText(String.valueOf(issue.getCount()));
        mProgressBar.setMax(issue.getCount());
        updateProgressWeight();
    }

    private String getPageUrl(int page) {
        return ResourceUrls.readerPageUrl(issue, page);
    }

    private int countPageEntries(List<CatalogItemModel> items, int page) {
        // Counts the catalog entries that sit on the given page; an empty list gives 0.
        int res = 0;
        for (CatalogItemModel i : items) {
            if (i.page == page) {
                res++;
            }
        }
        return res;
    }

    /**
     * Pages are shown as two-page spreads. Item 0 holds page 1 alone on the right. A middle item i
     * holds page 2i on the left and 2i+1 on the right. With an even count, the last item holds one page on the left.
     * For 10 pages: item 0 = 1, item 1 = 2 and 3, item 4 = 8 and 9, item 5 = 10.
     */
    private class ReaderPagerAdapter extends PagerAdapter {

        /**
         * Removes the page view that instantiateItem returned as the item's key object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // count / 2 + 1 items: 10 pages give 6 items (0 to 5), and 9 pages give 5 items, the
            // last holding pages 8 and 9.
            return issue.getCount() / 2 + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is inflated for every item. Taps on the container toggle the bars, and
            // taps on the page images go through DoubleClickListener.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.item_reader_landscape, null);
            LinearLayout layout = view.findViewById(R.id.item_reader_land_container1);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBars();
                }
            });
            // Item 0 loads page 1 into the right view; the left view is hidden but still gets a
            // listener.
            if (position == 0) {
                ImageView leftPageView = view.findViewById(R.id.item_reader_land_left);
                leftPageView.setVisibility(View.GONE);

                bindClickListener(leftPageView, MagazineReaderLandscapeActivity.this);

                ImageView rightPageView = view.findViewById(R.id.item_reader_land_right);
                bindClickListener(rightPageView, MagazineReaderLandscapeActivity.this);
                ImageLoader.getInstance().loadImage(AppHelper.appContext,
                        rightPageView,
                        ResourceUrls.pageImageUrl(issue, position + 1),
                        R.drawable.bg_read,
                        R.drawable.bg_read, 2);
            } else if (issue.getCount() % 2 == 0 && position == issue.getCount() / 2) {
                // Last item of an even page count: the single page, count, goes on the left, since
                // position * 2 - 1 + 1 equals position * 2. For 10 pages, item 5 loads page 10.
                ImageView leftPageView = view.findViewById(R.id.item_reader_land_left);
                leftPageView.setVisibility(View.VISIBLE);

                bindClickListener(leftPageView, MagazineReaderLandscapeActivity.this);
                ImageLoader.getInstance().loadImage(AppHelper.appContext, leftPageView,
                        ResourceUrls.pageImageUrl(issue, position * 2 - 1 + 1),
                        R.drawable.bg_read,
                        R.drawable.bg_read, 2);

                ImageView rightPageView = view.findViewById(R.id.item_reader_land_right);
                rightPageView.setVisibility(View.GONE);

            } else {
                final ImageView leftPageView = view.findViewById(R.id.item_reader_land_left);
                leftPageView.setVisibility(View.VISIBLE);
                // Middle items put page position * 2 on the left and the next page on the right,
                // so item 2 loads pages 4 and 5.
                final int firstImage = position * 2;
                bindClickListener(leftPageView, MagazineReaderLandscapeActivity.this);

                ImageLoader.getInstance().loadImage(AppHelper.appContext, leftPageView,
                        ResourceUrls.pageImageUrl(issue, firstImage - 1 + 1),
                        R.drawable.bg_read,
                        R.drawable.bg_read, 2);

                ImageView rightPageView = view.findViewById(R.id.item_reader_land_right);
                bindClickListener(rightPageView, MagazineReaderLandscapeActivity.this);
                ImageLoader.getInstance().loadImage(AppHelper.appContext, rightPageView,
                        ResourceUrls.pageImageUrl(issue, firstImage + 1),
                        R.drawable.bg_read,
                        R.drawable.bg_read, 2);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }

    }

    @Override
    protected void onPause() {
        AppLog.logMessage(TAG + " [onPause]");
        // The old record is deleted before the new one is saved.
        ReadPositionDao.getInstance().deleteReadPosition(issue.getIssueId());

        ReadPositionRecord rp = new ReadPositionRecord();
        // The saved page is the left page when the last double tap was on the left or none
        // happened, page 1 on the first item, and the right page otherwise. Viewing pages 6 and 7
        // after a right-side double tap saves page 7.
        if (lastTappedSide == 0) {
            rp.issueid = issue.getIssueId();
            rp.page = currentPage;
        } else if (currentPage == 1) {
            rp.issueid = issue.getIssueId();
            rp.page = currentPage;
        } else {
            rp.issueid = issue.getIssueId();
            rp.page = currentPage + 1;
        }

        ReadPositionDao.getInstance().saveReadPosition(rp);
        /* 分析 代码 **/
        MobclickAgent.onPageEnd("MagazineReaderLandscapeActivity");
        MobclickAgent.onPause(this);
        // Undoes the registration made in onResume, so progress updates stop reaching this
        // activity after it pauses.
        DownloadManager.getInstance().setCallback(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void OnDoubleClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", currentPage);
        bundle.putString("resourcetype", resourceType);
        bundle.putParcelable("classitem", issue);
        // The tapped side is kept in the static lastTappedSide, which onPause uses to choose the
        // saved page.
        if (v.getId() == R.id.item_reader_land_left) {
            lastTappedSide = 0;
        } else if (v.getId() == R.id.item_reader_land_right) {
            lastTappedSide = 1;
        }
        // Switches to the portrait reader and finishes this one 2 s later, through a Handler on
        // the calling thread's looper.
        navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createBundle(issue));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void OnSingleClick(View v) {
        // Reached 250 ms after a tap that no second tap followed.
        toggleBars();
    }

    private void refreshCollectionState() {
        // Collection state is read from FusionField, and the view is refreshed to match.
        collected = FusionField.isCollected(issue);
        updateCollectionView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the back button and the bottom-bar buttons registered in setupControls; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.item_reader_bottom_oldlist_container:
                openHistory();
                break;
            case R.id.item_reader_bottom_catalog_container_land:
                openCatalog();
                break;

            case R.id.item_reader_bottom_collection_container_land:
                toggleCollection();
                break;
            case R.id.item_reader_botom_opop_container_land:
                // Download: analytics come first, with errors swallowed. A connection check
                // follows, then the user's download right, where 0 or less shows the organization
                // contact dialog. Only after these checks are the page URLs built and the download
                // state machine run.
                try {
                    if (issue != null) {
                        AliLogHelper.getInstance().logDownload(issue.getResourceType(), issue.getResourceId(), issue.getIssueId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!NetworkUtils2.isConnected(this)) {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (FusionField.getUserRightDownload() <= 0) {
                    NoticeDialog nd = new NoticeDialog(this, String.format(
                            AppHelper.appContext.getString(R.string.right_download),
                            FusionField.getOrgContactMan(), FusionField.getORGPhone()));
                    nd.show();
                    return;
                }
                refreshPageList();
                handleDownloadClick();
                break;
            case R.id.item_reader_bottom_share_container_land:
                showShareChooser();
                break;
            case R.id.item_reader_op_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void refreshPageList() {
        // Rebuilds URLs for pages 1 to count in order, and a count of 0 leaves the list empty.
        // pagerAdapter must already exist, which setupReader ensures.
        pageUrls.clear();
        int count = issue.getCount();
        for (int i = 1; i < count + 1; i++) {
            pageUrls.add(ResourceUrls.pageImageUrl(issue, i));
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Each view gets its own DoubleClickListener, so tap state is kept per view. A null listener
     * leaves the view without a click listener.
     */
    private static void bindClickListener(View view, ClickListener listener) {
        if (listener == null) {
            return;
        }
        view.setOnClickListener(new DoubleClickListener(listener));
    }

    /**
     * State 0 starts from downloadProgress. State 1 pauses, but only if the manager reports this
     * issue downloading; otherwise nothing changes. STATE_PAUSED restarts the download, also
     * resumes it when the manager holds it paused, and always moves to state 1. STATE_DONE does
     * nothing.
     */
    private void handleDownloadClick() {
        refreshPageList();
        if (downloadState == 0) {
            // download click, click to download
            downloadIssue(downloadProgress);
        } else if (downloadState == 1) {
            // downloading, click to pause
            if (DownloadManager.getInstance().isImageDownloading(StringUtils.toInt(issue.getIssueId()))) {
                DownloadManager.getInstance().pauseImage(StringUtils.toInt(issue.getIssueId()));
                downloadState = STATE_PAUSED;
                mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_resume));
                mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_stop);
            }
        } else if (downloadState == STATE_PAUSED) {
            // paused, click to resume
            if (DownloadManager.getInstance().isImagePaused(StringUtils.toInt(issue.getIssueId()))) {
                downloadIssue(downloadProgress);
                DownloadManager.getInstance().resumeImage(StringUtils.toInt(issue.getIssueId()));
            } else {
                downloadIssue(downloadProgress);
            }
            downloadState = 1;
            mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
            mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_resume);
        }
    }

    /**
     * On a new thread, deletes the path formed by appending start, as text, to
     * AppHelper.getImageDir().
     */
    protected void removeImageFiles(int start) {
        new Thread(new ImageRemoveRunnable(start)).start();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Only the bottom container changes, and barsVisible flips on every call.
     */
    private void toggleBars() {
        if (!barsVisible) {
            mLinearLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutBottom.setVisibility(View.GONE);
        }
        barsVisible = !barsVisible;
    }

    private class ImageRemoveRunnable implements Runnable {

        private final int startIndex;

        ImageRemoveRunnable(int start) {
            this.startIndex = start;
        }

        @Override
        public void run() {
            FileHelper.deletePath(AppHelper.getImageDir() + startIndex, false);
        }
    }

    /**
     * Progress for other issues is ignored. Status -1 resets the state to 0 and cancels this
     * issue's download.
     */
    @Override
    public void onProgress(int status, int progress, IssueInfo item, String resourceType) {
        AppLog.logMessage(TAG + " , imageLoaded status=%d, progress=%d, name=%s", status, progress,
                item.getResourceName());
        if (!item.getIssueId().equalsIgnoreCase(issue.getIssueId())) {
            return;
        }

        if (status == -1) {
            downloadState = 0;
            DownloadManager.getInstance().cancelImageDownload(StringUtils.toInt(issue.getIssueId()));
        } else {
            // A progress of 100 or more counts as done (100 - 100 = 0 < 0.0001), and the download
            // button is swapped for the done panel.
            if (100 - progress < 0.0001) {
                downloadState = STATE_DONE;
                mLinearLayoutDone.setVisibility(View.VISIBLE);
                mRLDownloadContainer.setVisibility(View.GONE);
            } else {
                if (downloadState == STATE_PAUSED) {
                    // ignore progress while paused
                    return;
                }
                // Any other update shows the downloading state and sets the ring to the
                // percentage.
                downloadProgress = progress;
                downloadState = 1;
                mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));

                mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_resume);
                mDownloadProgressBar.setVisibility(View.VISIBLE);
                mDownloadProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * arg2 = 1 means a stored download exists, and fromSource becomes 1, which silences
     * showNetworkTip. Exactly 100 shows the done panel. Otherwise the manager decides: downloading
     * and not paused gives state 1, and anything else gives STATE_PAUSED with the resume label.
     * Any other arg2 resets to state 0 and hides the progress ring.
     */
    private void handleDownloadProgress(Message msg) {
        int result = msg.arg2;
        int progress = msg.arg1;
        if (result == 1) {
            fromSource = 1;
            if (progress == 100) {
                downloadState = STATE_DONE;
                mLinearLayoutDone.setVisibility(View.VISIBLE);
                mRLDownloadContainer.setVisibility(View.GONE);

            } else {
                mLinearLayoutDone.setVisibility(View.GONE);
                if (!DownloadManager.getInstance().isImagePaused(StringUtils.toInt(issue.getIssueId()))
                        && DownloadManager.getInstance().isImageDownloading(StringUtils.toInt(issue.getIssueId()))) {
                    downloadState = 1;
                    mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
                    mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_resume);
                    mDownloadProgressBar.setVisibility(View.VISIBLE);
                    mDownloadProgressBar.setProgress(progress);
                } else {
                    downloadState = STATE_PAUSED;
                    mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_resume));
                    mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_stop);
                    mDownloadProgressBar.setVisibility(View.VISIBLE);
                    mDownloadProgressBar.setProgress(progress);
                }
            }
        } else {
            downloadState = 0;
            mLinearLayoutDone.setVisibility(View.GONE);
            mTVDownloadText.setText(getResources().getString(R.string.reader_bottom_tab_download));
            mIVDownloadImg.setBackgroundResource(R.drawable.btn_download_offline_pressed);
            mDownloadProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logMessage(TAG + " onActivityResult");
        // Only the catalog request with RESULT_OK re-positions the pager. The returned Intent is
        // not read, so restoreReadPosition uses the saved position or this activity's own launch
        // extras.
        if (requestCode == REQUEST_CATALOG) {
            if (resultCode == RESULT_OK) {
                restoreReadPosition();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning to portrait opens the portrait reader and finishes this one 1 s later; any other
        // change does nothing here.
        int screen = this.getResources().getConfiguration().orientation;
        if (screen == Configuration.ORIENTATION_PORTRAIT) {
            navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createBundle(issue));
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 手动翻页
        scrolledByUser = true;
        // Item 0 is page 1, and any other item shows its left page, position * 2, so item 3 shows
        // page 6. Leaving item 0 marks the first-page tip as shown, and returning to item 0
        // re-arms it.
        if (position == 0) {
            currentPage = 1;
            showPageIndex(currentPage);
            firstTipShown = false;
        } else {
            currentPage = position * 2;
            showPageIndex(currentPage);
            firstTipShown = true;
        }
    }

    /**
     * Acts on state 0 only when no page was selected since the last state change, as with a drag
     * that stays put. On page 1 the first-page tip shows once until re-armed; on the last page the
     * end tip shows every time.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 第1页提示
        if (!scrolledByUser && (currentPage == 1) && (state == 0)
                && !firstTipShown) {
            AppHelper.showToastCenter(getResources().getString(R.string.reader_first_tip));
            firstTipShown = true;
        } else if (!scrolledByUser && (currentPage == issue.getCount())
                && (state == 0)) {
            AppHelper.showToastCenter(getResources().getString(R.string.reader_end_tip));
        }
        scrolledByUser = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        /* 分析 代码 **/
        MobclickAgent.onPageStart("MagazineReaderLandscapeActivity");

        // Every resume re-applies extPage, so the pager goes to the launch page, or to the saved
        // position when extPage is 0 or less. The download callback registered here is cleared in
        // onPause.
        jumpToPage(extPage);
        DownloadManager.getInstance().setCallback(this);

        // The EPUB and TTS buttons need an HTML version of the issue, and TTS also needs
        // TTSManager.isCanTTS.
        if (!ResourceUrls.hasHtml(issue)) {
            mRelayBottomEpubContainer.setVisibility(View.GONE);
            mRelayBottomTTSContainer.setVisibility(View.GONE);
        } else {
            mRelayBottomEpubContainer.setVisibility(View.VISIBLE);
            if (TTSManager.isCanTTS(issue)) {
                mRelayBottomTTSContainer.setVisibility(View.VISIBLE);
            } else {
                mRelayBottomTTSContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setupControls() {
        if (getIntent() == null) {
            AppLog.logError("getIntent is null.");
            return;
        }

        // The operation bar is hidden only for scans by logged-out users. Logged-out users also
        // lose the history, collection, share and catalog buttons.
        if (fromScan) {
            if (FusionField.loginType == FusionField.LOGINTYPE_OUT) {
                mLinearLayoutOPContaier.setVisibility(View.GONE);
            } else {
                mLinearLayoutOPContaier.setVisibility(View.VISIBLE);
            }
        } else {
            mLinearLayoutOPContaier.setVisibility(View.VISIBLE);
        }

        if (FusionField.loginType == FusionField.LOGINTYPE_OUT) {
            mRelayOld.setVisibility(View.GONE);
            mRelayCollection.setVisibility(View.GONE);
            mRelayShare.setVisibility(View.GONE);
            mLinearLayoutCatalog.setVisibility(View.GONE);
        } else {
            mRelayOld.setVisibility(View.VISIBLE);
            mRelayCollection.setVisibility(View.VISIBLE);
            mRelayShare.setVisibility(View.VISIBLE);
            mLinearLayoutCatalog.setVisibility(View.VISIBLE);
        }

        mIvBack.setOnClickListener(this);
        // The bottom container is made visible here; the toggleBars call that follows in initView
        // hides it again.
        mLinearLayoutBottom.setVisibility(View.VISIBLE);
        mLinearLayoutCatalog.setOnClickListener(this);
        mRelayCollection.setOnClickListener(this);
        mRelayOld.setOnClickListener(this);

        // A "book" resource hides history and share. For other types, history is also hidden when
        // getUserRightShowZZK() returns 1.
        if (StringUtils.isBlank(resourceType)) {
            resourceType = "";
        }
        if (resourceType.equalsIgnoreCase("book")) {
            mRelayOld.setVisibility(View.GONE);
        } else {
            if (FusionField.getUserRightShowZZK() == 1) {
                mRelayOld.setVisibility(View.GONE);
            }
        }
        mRLDownloadContainer.setOnClickListener(this);
        mRelayShare.setOnClickListener(this);
        if (resourceType.equalsIgnoreCase("book")) {
            mRelayShare.setVisibility(View.GONE);
        }
        mRLDownloadContainer.setVisibility(View.VISIBLE);
        mLinearLayoutDone.setVisibility(View.GONE);

        mDirectionalViewPager.setOrientation(0);
        mDirectionalViewPager.setOnPageChangeListener(this);
        setupReader();
    }

    private void updateCollectionView() {
        // Only sets the text and icon from collected; callers flip the flag beforehand.
        if (collected) {
            tvCollection.setText(AppHelper.appContext.getString(R.string.collected));
            ivCollection.setBackgroundResource(R.drawable.btn_collectioned);
        } else {
            tvCollection.setText(AppHelper.appContext.getString(R.string.collect));
            ivCollection.setBackgroundResource(R.drawable.btn_collection_pressed);
        }
    }

    private void updateProgressWeight() {
        if (mRelayCountContainer == null) {
            return;
        }
        // A pre-draw listener is added on every call and removes itself on its first run, so the
        // container width is read after layout. The weight is set once per activity: screenWidth
        // divided by the container width plus 3 dp. For example, 1920 / (200 + 9) is roughly 9 on
        // a 3x screen. Returning true lets the frame draw.
        ViewTreeObserver observer = mRelayCountContainer.getViewTreeObserver();

        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRelayCountContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!progressWeightSet) {
                    float weight = screenWidth / (mRelayCountContainer.getMeasuredWidth() + ScreenUtils.dp2px(MagazineReaderLandscapeActivity.this, 3.0F));
                    LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) mProgressBar
                            .getLayoutParams();
                    progressParams.weight = weight;
                    progressWeightSet = !progressWeightSet;
                }
                return true;
            }
        });
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }
}
