/*
 * Shows an image-based magazine or book issue one page per screen in a view pager and wires the
 * bars around it: catalog drawer, collecting, sharing, downloading with live progress, and
 * bookmarks added or removed by pulling a page down. initView relies on issue having been read
 * from the extras and closes the screen when it is null; otherwise it validates the resource
 * online (unless opened from downloads), sets up controls and pager, then starts the catalog,
 * bookmark and saved-position loads, whose results arrive asynchronously. Each page change
 * enforces the free-page limit, updates the index and bookmark icon and logs a read record;
 * onPause stores the current page so restorePosition can return to it.
 */
package com.raldavan.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.model.LocatorEx;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ValidModel;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResReadRemark;
import com.asynctask.AsyncCallback;
import com.asynctask.AsyncExecutor;
import com.asynctask.AsyncWork;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.raldavan.adapter.ReaderPagerAdapter;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.business.DownloadManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.db.ReadPositionDao;
import com.raldavan.db.ResultCallback;
import com.raldavan.dialog.NoticeDialog;
import com.raldavan.fragment.epub.EPubTocNode;
import com.raldavan.model.BookMarkLocation;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.Category;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.ReadPositionRecord;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.task.TaskReporter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.ShareHelper;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.NetworkUtils2;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 期刊阅读界面（竖屏，单页）
 * <p>
 * Pages are shown one per screen by {@link ReaderPagerAdapter}. Views are bound by
 * MagazineReaderActivity_ViewBinding; the pager itself is looked up by id.
 */
public class MagazineReaderActivity extends BaseNavActivity implements ViewPager.OnPageChangeListener,
        DownloadManager.ProgressCallback {

    /**
     * Prefix for the bookmark error log lines.
     */
    private static final String TAG = "MagazineReaderActivity";
    /**
     * Extra key under which createBundle stores the parcelable issue; handleIntentExtras reads the
     * same key.
     */
    private static final String KEY_ISSUE_INFO = "classitem";
    private static final int STATE_PAUSED = 2;
    /**
     * STATE_DONE is set only by showDone, and no branch of onDownloadClick acts on it.
     */
    private static final int STATE_DONE = 3;

    // bottom bar
    RelativeLayout mRelayOldContainer;
    RelativeLayout mRelayCollectionContainer;
    RelativeLayout mRelayShareContainer;
    RelativeLayout itemCatalogContainer;
    LinearLayout itemDownloadContainer;
    RelativeLayout itemReaderBottomSetting;
    RelativeLayout mRelayCountContainer;
    ProgressBar mProgressBar;
    TextView mTVCount;
    TextView mTVIndex;
    LinearLayout mLinearLayoutBottom;
    RelativeLayout mRLDownloadContainer;
    CircleProgressBar mDownloadProgressBar;
    AppCompatImageView mIVDownloadImg;
    TextView mTVDownloadText;
    LinearLayout mLinearLayoutDone;
    AppCompatImageView ivCollection;
    TextView tvCollection;
    AppCompatImageView mBottom_oldlist_img;
    AppCompatImageView mBottom_catalog_img;
    AppCompatImageView mBottom_share_img;
    AppCompatImageView mBottom_setting_img;
    // top bar, bookmark header, drawer
    LinearLayout backAppLayout;
    Toolbar mToolbar;
    AppBarLayout appBarLayout;
    TextView mTvTitle;
    ImageView markView;
    TextView headView;
    DrawerLayout mDrawerLayout;

    /**
     * Looked up in setupReader rather than bound, so it is null until then; restorePosition's
     * callback relies on setupReader having run first.
     */
    private ViewPager mViewPager;
    private IssueInfo issue;
    private boolean fromScan;
    /**
     * When true, online validation and the free-page limit are skipped, and the flag is passed on
     * to the catalog fragment.
     */
    private boolean fromDownload;
    /**
     * Flattened component of the calling app; when non-empty a back-to-app button is shown and
     * onBackAppCilck returns to it.
     */
    private String componentName;

    /**
     * 1-based page number while the pager uses 0-based positions, so conversions add or subtract
     * one: pager position 4 is page 5.
     */
    private int currentPage = 1;
    /**
     * Filled only by refreshPageList just before a download, one URL for each page from 1 to the
     * page count.
     */
    private final List<String> pageUrls = new ArrayList<>();
    /**
     * Top-level catalog entries; replaced by a new list when read from the cache, cleared and
     * refilled when fetched.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Two-level flattened catalog: each top entry at depth 0 followed by its direct sublevels at
     * depth 1; deeper levels are left out.
     */
    private final ArrayList<FlatCategory> flatCategories = new ArrayList<>();
    private boolean collected = false;
    /**
     * Flipped by a single tap on a page.
     */
    private boolean barsVisible = true;
    /**
     * Set when a page is selected and cleared when scrolling goes idle, so the first and last page
     * tips show only for a drag that did not change the page.
     */
    private boolean scrolledByUser = false;
    /**
     * Whether the first-page tip has been used up; it becomes false again on returning to page 1.
     */
    private boolean firstTipShown = false;
    /** true once a stored download record of this issue was found: no network tips then. */
    private boolean fromLocal = false;

    /** 0 = not downloaded, 1 = downloading, STATE_PAUSED = paused, STATE_DONE = finished. */
    private int downloadState;
    /**
     * Last known download percent, passed to startImageDownload as the point to resume from.
     */
    private int downloadProgress = 0;

    /** Image bookmarks of this issue (readType 1, noteType 2). */
    private final List<BookNoteModel> pageMarks = new ArrayList<>();
    /**
     * Pull distance in pixels that arms the bookmark action; also the cap on how far the hint
     * follows the finger.
     */
    private float maxHeaderOffset;
    /**
     * Translation at which the hint and mark icon are out of sight; pull offsets are added to it.
     */
    private float hiddenHeaderOffset;
    /**
     * Minimum downward travel before a gesture counts as a pull.
     */
    private int touchSlop;
    private float pullStartX;
    private float pullStartY;
    /**
     * True while a downward pull is being tracked; updateMarkView leaves the icon alone then.
     */
    private boolean pulling;
    /**
     * True once the pull has reached maxHeaderOffset; releasing then toggles the bookmark.
     */
    private boolean pullArmed;
    /**
     * Set while a bookmark add or delete request is in flight, so no new pull is tracked until
     * animateHeaderBack clears it.
     */
    private boolean markBusy;

    /**
     * Arguments for opening the reader on an issue; the scan and download flags then read as
     * false.
     */
    public static Bundle createBundle(IssueInfo issue) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_ISSUE_INFO, issue);
        return args;
    }

    /**
     * Same as createBundle plus the scan and download flags that handleIntentExtras reads back.
     */
    public static Bundle createScanBundle(IssueInfo issue, boolean isScan, boolean fromDownload) {
        Bundle args = createBundle(issue);
        args.putBoolean("is_from_scan", isScan);
        args.putBoolean("isFromDownload", fromDownload);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader;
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
    protected int getStatusBarColorRes() {
        return R.color.base_color;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Null when the extra is missing; initView then closes the screen.
        issue = extras.getParcelable(KEY_ISSUE_INFO);
        fromScan = extras.getBoolean("is_from_scan", false);
        fromDownload = extras.getBoolean("isFromDownload", false);
        componentName = extras.getString("from_app_component_name");
    }

    @Override
    protected void initView() {
        // Nothing else can work without an issue, so the screen closes at once.
        if (issue == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Issues opened from downloads skip the online validation. A validation error shows its
        // message and closes the reader.
        if (!fromDownload) {
            // Validation runs asynchronously: the reader is set up right away and is only closed
            // later if the error callback fires. The instance id is passed as text built by
            // concatenation.
            ResourceApi.validateResource(FusionField.getBaseInstanceID() + "", issue.getResourceType() + "", issue.getResourceId(), issue.getIssueId(), "0", new IDataBack<ValidModel>() {
                @Override
                public void onBack(ValidModel result) {
                    AppLog.logError("resValidate onBack=>");
                }

                @Override
                public void error(String errorMsg) {
                    AppLog.logError("resValidate error=>" + errorMsg);
                    Toast.makeText(MagazineReaderActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        // Read here, before any touch can reach trackPull, which uses both offsets.
        maxHeaderOffset = getResources().getDimension(R.dimen.space_50);
        hiddenHeaderOffset = getResources().getDimension(R.dimen.space_50_lose);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // The title is shown in mTvTitle instead of the toolbar's own title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mTvTitle.setText(issue.getResourceName());
        if (!TextUtils.isEmpty(componentName)) {
            backAppLayout.setVisibility(View.VISIBLE);
        }

        // setupControls and setupReader must run before the loads below, since the restore
        // callback moves the pager created in setupReader.
        setupControls();
        setupReader();
        // Only person logins record a browse entry; this one passes type 2, while collecting
        // passes type 1.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            new ShelfPresenter(this).addBrowseRecord(2, issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), 0, null);
        }
        loadCatalog();
        loadBookmarks();
        restorePosition();
    }

    private void setupControls() {
        // loginType 2 hides the bottom operations for scanned issues, and history, collection,
        // share and catalog in all cases.
        if (fromScan && FusionField.loginType == FusionField.LOGINTYPE_OUT) {
            itemDownloadContainer.setVisibility(View.GONE);
        }
        if (FusionField.loginType == FusionField.LOGINTYPE_OUT) {
            mRelayOldContainer.setVisibility(View.GONE);
            mRelayCollectionContainer.setVisibility(View.GONE);
            mRelayShareContainer.setVisibility(View.GONE);
            itemCatalogContainer.setVisibility(View.GONE);
        } else if (issue.getResourceType() == 3 || FusionField.getUserRightShowZZK() == 1) {
            // Books have no back issues.
            mRelayOldContainer.setVisibility(View.GONE);
        }
        // The download button starts shown and the done marker hidden; the stored download lookup
        // may switch them later.
        mRLDownloadContainer.setVisibility(View.VISIBLE);
        mLinearLayoutDone.setVisibility(View.GONE);
    }

    private void setupReader() {
        // The collected state comes from FusionField, not from a request.
        refreshCollectionState();
        // 查询期是否已经下载到本地，显示对应的下载状态
        AsyncExecutor.execute(this, new AsyncWork<List<DownloadItemModel>>() {
            @Override
            public List<DownloadItemModel> doInBackground() {
                // Reads every stored download record on a pool thread; matching against this issue
                // happens on the main thread in onSuccess.
                return DownloadDbManager.getInstance().getAllDownloads();
            }
        }, new AsyncCallback<List<DownloadItemModel>>() {
            @Override
            public void onSuccess(Context context, List<DownloadItemModel> result) {
                // With no list there is nothing to match, but the network tip is still shown.
                if (result == null) {
                    showNetworkTip();
                    return;
                }
                for (DownloadItemModel dm : result) {
                    // Only image downloads with the same issue id, compared ignoring case, count;
                    // the first match wins.
                    if (dm.getItem().getIssueId().equalsIgnoreCase(issue.getIssueId())
                            && dm.getReadType().equalsIgnoreCase("image")) {
                        downloadProgress = dm.getProgress();
                        // Sets fromLocal first, so the showNetworkTip call below stays silent for
                        // downloaded issues.
                        showStoredDownload(downloadProgress);
                        break;
                    }
                }
                // Runs after the loop whether or not a record matched.
                showNetworkTip();
            }

            @Override
            public void onError(Context context, Exception e) {
                // A failed lookup leaves fromLocal false, so the tip still shows.
                showNetworkTip();
            }
        });

        mViewPager = findViewById(R.id.reader_pager);
        // Single taps on a page toggle the bars; double taps hand over to the landscape reader.
        mViewPager.setAdapter(new ReaderPagerAdapter(issue, new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                toggleBars();
            }
        }, new PhotoViewAttacher.OnViewDoubleListener() {
            @Override
            public void onViewDouble(View view, float x, float y) {
                // Only set by the adapter in landscape with the reader land flag on: the double
                // tap opens the two-page reader at this page.
                navigateWithBundle(MagazineReaderLandscapeActivity.class, MagazineReaderLandscapeActivity.newArgsWithPage(issue, currentPage));
                // The portrait reader closes so back does not return to it.
                finish();
            }
        }));
        mViewPager.addOnPageChangeListener(this);
        // Shows page 1 of the count until a page is selected or the saved position restored.
        showPageIndex(currentPage);
    }

    /**
     * 未联网或非WiFi时显示提示
     */
    private void showNetworkTip() {
        // Downloaded issues get no tip; offline wins over non-WiFi, so at most one toast shows.
        if (!fromLocal) {
            if (!FusionField.isNetworkConnect) {
                Toast.makeText(this, AppHelper.appContext.getString(R.string.reader_net_tip), Toast.LENGTH_SHORT).show();
            } else if (!AppHelper.checkWIFI()) {
                Toast.makeText(this, AppHelper.appContext.getString(R.string.reader_wifi_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The saved reading position of this issue is restored.
     */
    private void restorePosition() {
        // The DAO answers through a callback that may run off the main thread, so the pager is
        // moved via runOnUiThread.
        ReadPositionDao.getInstance().loadPage(issue.getIssueId(), new ResultCallback<Integer>() {
            @Override
            public void onComplete(final Integer page) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 needs no move and a finishing screen is left alone; a saved page
                        // past the free ones goes through onPageSelected, which may send the
                        // reader back to the last free page.
                        if (!isFinishing() && page != null && page > 1) {
                            // Saved page 7 becomes pager position 6, without animation.
                            mViewPager.setCurrentItem(page - 1, false);
                        }
                    }
                });
            }
        });
    }

    private void showPageIndex(int page) {
        // The bar's max is the page count, so page 5 of 40 fills an eighth of it.
        mProgressBar.setMax(issue.getCount());
        mProgressBar.setProgress(page);
        mTVIndex.setText(String.valueOf(page));
        mTVCount.setText(String.valueOf(issue.getCount()));
    }

    /**
     * Free pages of the issue; an unparseable toll keeps the default of 10.
     */
    private int getTollPages() {
        // Kept when the toll text does not parse, including null, for which parseInt also throws
        // NumberFormatException.
        int toll = 10;
        try {
            toll = Integer.parseInt(issue.getToll());
        } catch (NumberFormatException nfe) {
        }
        return toll;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the scroll as one that changed the page, so onPageScrollStateChanged skips the
        // edge tips for it.
        scrolledByUser = true;
        int page = position + 1;
        // Pages past the free ones need access, unless the issue was opened from downloads.
        if (page > getTollPages() && !fromDownload && !checkAccess(false, 2)) {
            // Sends the pager back to the last free page, e.g. toll 10 gives position 9, page 10;
            // that call re-enters onPageSelected for the allowed page, and the return keeps
            // currentPage as it was here.
            mViewPager.setCurrentItem(Math.max(getTollPages() - 1, 0), false);
            return;
        }
        currentPage = page;
        // Leaving page 1 uses up the first-page tip; returning to page 1 allows it again.
        firstTipShown = page != 1;
        showPageIndex(currentPage);
        updateMarkView();
        try {
            // The reading details carry only who reads; pages, font, background and time are left
            // empty or zero.
            ResReadRemark readRemark = new ResReadRemark(FusionField.getOrgId(), FusionField.getUserId(), "", "", 0, 0, 0);
            // The page number is sent as text; a logging failure is caught so page turning goes
            // on.
            AliLogHelper.getInstance().logRead(issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), page + "", 1, readRemark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 第1页/最后一页提示
        if (!scrolledByUser && currentPage == 1 && state == ViewPager.SCROLL_STATE_IDLE && !firstTipShown) {
            AppHelper.showToastCenter(getResources().getString(R.string.reader_first_tip));
            firstTipShown = true;
        } else if (!scrolledByUser && currentPage == issue.getCount() && state == ViewPager.SCROLL_STATE_IDLE) {
            AppHelper.showToastCenter(getResources().getString(R.string.reader_end_tip));
        }
        // Reset only on idle, so the flag covers the whole scroll that selected the page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrolledByUser = false;
        }
    }

    private void toggleBars() {
        barsVisible = !barsVisible;
        // Each bar slides out by its own height, the top bar up and the bottom bar down, and back
        // to 0 to show.
        float barTo = barsVisible ? 0f : -appBarLayout.getHeight();
        float bottomTo = barsVisible ? 0f : mLinearLayoutBottom.getHeight();
        // The single-value animators start from the current translation, so a quick second tap
        // reverses from wherever the bars are.
        ObjectAnimator.ofFloat(appBarLayout, "translationY", barTo).setDuration(200).start();
        ObjectAnimator.ofFloat(mLinearLayoutBottom, "translationY", bottomTo).setDuration(200).start();
    }

    // ---- catalog ----

    private void loadCatalog() {
        // The cache key is "<orgUserId>_<userId>_<issueId>_catalogInfo", as in the landscape reader.
        String cacheCatalogName = "{username}_{issueid}_catalogInfo".replace("{username}",
                FusionField.getOrganizationUserId() + "_" + FusionField.getUserId()).replace("{issueid}", String.valueOf(issue.getIssueId()));
        // A cached catalog avoids the request; a blank or missing entry triggers the fetch.
        String cachedJson = CacheManager.get(this).getAsString(cacheCatalogName);
        if (StringUtils.isBlank(cachedJson)) {
            // Request and business errors are ignored: the catalog stays empty, so findCategory
            // returns null and sharing and bookmark titles fall back.
            addSubscription(
                    RetrofitManager.getService().getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(),
                                    issue.getResourceType(), issue.getIssueId())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                                @Override
                                protected void onBusinessError(String errMsg) {
                                }

                                @Override
                                protected void onRequestError(String t) {
                                }

                                @Override
                                protected void onData(ApiResponse<List<Category>> t) {
                                    // An empty or missing list keeps the previous catalog.
                                    if (t != null && t.data != null && t.data.size() > 0) {
                                        categories.clear();
                                        categories.addAll(t.data);
                                        flattenCategories();
                                    }
                                }
                            }));
        } else {
            List<Category> cached = GsonUtils.fromJsonStringType(cachedJson, new TypeToken<List<Category>>() {
            }.getType());
            // A null parse result leaves the catalog empty.
            if (cached != null) {
                categories = new ArrayList<>(cached);
                flattenCategories();
            }
        }
    }

    private void flattenCategories() {
        // Rebuilt from scratch each time, so calling it twice does not duplicate entries.
        flatCategories.clear();
        for (Category cat : categories) {
            flatCategories.add(new FlatCategory(0, cat));
            if (cat.getSublevels() != null) {
                for (Category sub : cat.getSublevels()) {
                    flatCategories.add(new FlatCategory(1, sub));
                }
            }
        }
    }

    /**
     * The first catalog entry whose page (relative to the issue, hence + start) is the given page.
     */
    private FlatCategory findCategory(int page) {
        for (FlatCategory fc : flatCategories) {
            // Catalog pages are relative to the issue: an entry with page 3 in an issue starting
            // at 2 matches page 5.
            if (StringUtils.toInt(fc.category.getPage()) + issue.getStart() == page) {
                return fc;
            }
        }
        return null;
    }

    void onCatelogClick() {
        // A new fragment replaces the drawer content on each open, built from the current
        // flattened catalog and the download flag.
        ReaderCatalogAndNoteFragmentV2<FlatCategory> frag = new ReaderCatalogAndNoteFragmentV2<>();
        frag.setArguments(ReaderCatalogAndNoteFragmentV2.buildArguments("image", issue, flatCategories, fromDownload));
        frag.setListener(catalogListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_catalog, frag).commit();
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    private final ReaderCatalogAndNoteFragmentV2.ReaderListener catalogListener = new ReaderCatalogAndNoteFragmentV2.ReaderListener() {
        @Override
        public void onPageIndexChanged(int pageIndex) {
            // 书签：跳转到书签页
            onPageJump(pageIndex);
        }

        @Override
        public void onPageJump(int pageIndex) {
            mDrawerLayout.closeDrawers();
            // Catalog and bookmark pages are 1-based and the pager 0-based; the jump passes
            // through onPageSelected, so the free-page limit still applies.
            mViewPager.setCurrentItem(pageIndex - 1, false);
        }

        @Override
        public void onNoteSelected(BookNoteModel bookNoteModel) {
            // A bookmark was deleted in the bookmark list.
            for (int i = pageMarks.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(pageMarks.get(i).getId(), bookNoteModel.getId())) {
                    pageMarks.remove(i);
                }
            }
            updateMarkView();
        }

        @Override
        public void onLocatorSelected(LocatorEx locatorEx) {
        }

        @Override
        public void onUrlOpened(String url) {
        }

        @Override
        public void onLocatorJump(LocatorEx locatorEx) {
        }

        @Override
        public void onTocNodeSelected(EPubTocNode node) {
        }

        @Override
        public void onDecorationSelected(Decoration decoration) {
        }
    };

    // ---- bottom bar ----

    void onPastIssueClick() {
        // The past-issue list needs the network; offline only a toast shows.
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        navigateWithBundle(MagazineHistoryActivity.class, MagazineHistoryActivity.newArguments(issue));
    }

    void onCollectedClick() {
        // The flag and view change at once, whatever the server answers; for other login types
        // only the local state changes.
        if (collected) {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                // Removal from the shelf uses type 1, the same type used when adding below.
                new ShelfPresenter(this).deleteShelfItems(1, Collections.singletonList(issue), new ShelfPresenter.ShelfCallback() {
                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(String msg) {
                    }
                });
            }
            collected = false;
        } else {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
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
                        // The task reporter hears only of collections the server accepted.
                        TaskReporter.onBookSubscribed(MagazineReaderActivity.this);
                    }
                });
            }
            collected = true;
        }
        updateCollectionView();
        try {
            // Logged with the new state: true after collecting, false after removing.
            AliLogHelper.getInstance().logSubscribe(collected, issue.getResourceType(), issue.getResourceId(), issue.getIssueId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCollectionState() {
        collected = FusionField.isCollected(issue);
        updateCollectionView();
    }

    private void updateCollectionView() {
        if (collected) {
            tvCollection.setText(AppHelper.appContext.getString(R.string.collected));
            ivCollection.setImageResource(R.drawable.btn_collectioned);
        } else {
            tvCollection.setText(AppHelper.appContext.getString(R.string.collect));
            ivCollection.setImageResource(R.drawable.btn_collection_pressed);
        }
    }

    /**
     * Shares the current page: with several articles on it the user picks the title to share.
     */
    void onShareClick() {
        // Uses the catalog entry that starts on the current page; a page without one is shared
        // with empty content.
        FlatCategory item = findCategory(currentPage);
        if (item == null) {
            shareIssue("");
            return;
        }
        List<Category> subs = item.category.getSublevels();
        // Two or more sub-articles open a dialog of their names and the chosen one is shared;
        // exactly one is shared directly; none falls back to the entry's category text.
        if (subs != null && subs.size() > 1) {
            final String[] contents = new String[subs.size()];
            for (int i = 0; i < subs.size(); i++) {
                contents[i] = subs.get(i).getName();
            }
            new AlertDialog.Builder(this)
                    .setTitle(AppHelper.appContext.getString(R.string.share_notice_title))
                    .setItems(contents, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            shareIssue(contents[which]);
                        }
                    }).show();
        } else if (subs != null && subs.size() == 1) {
            shareIssue(subs.get(0).getName());
        } else {
            shareIssue(item.category.getCategory());
        }
    }

    private void shareIssue(String content) {
        // ShareHelper takes a zero-based page index.
        new ShareHelper(this, issue, currentPage - 1, content, 3).shareIssue();
    }

    void onDownloadClick() {
        try {
            // Logged before any check, so refused clicks are logged too.
            AliLogHelper.getInstance().logDownload(issue.getResourceType(), issue.getResourceId(), issue.getIssueId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Users without the download right get a dialog with the organisation's contact name and
        // phone instead.
        if (FusionField.getUserRightDownload() <= 0) {
            new NoticeDialog(this, String.format(AppHelper.appContext.getString(R.string.right_download),
                    FusionField.getOrgContactMan(), FusionField.getORGPhone())).show();
            return;
        }
        // URLs are rebuilt on each click so the list matches the current page count.
        refreshPageList();
        int issueId = StringUtils.toInt(issue.getIssueId());
        // Not downloaded starts from downloadProgress, downloading pauses, paused starts and
        // resumes, and done does nothing.
        if (downloadState == 0) {
            downloadIssue(downloadProgress);
        } else if (downloadState == 1) {
            // Pauses only if the manager still reports the task running; otherwise the button
            // stays as it is.
            if (DownloadManager.getInstance().isImageDownloading(issueId)) {
                DownloadManager.getInstance().pauseImage(issueId);
                showPaused();
            }
        } else if (downloadState == STATE_PAUSED) {
            // Paused: startImageDownload is called again with the last progress, and a task the
            // manager still holds as paused is resumed.
            downloadIssue(downloadProgress);
            if (DownloadManager.getInstance().isImagePaused(issueId)) {
                DownloadManager.getInstance().resumeImage(issueId);
            }
            downloadState = 1;
            mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
            mIVDownloadImg.setImageResource(R.drawable.btn_download_resume);
        }
    }

    private void refreshPageList() {
        pageUrls.clear();
        for (int i = 1; i <= issue.getCount(); i++) {
            pageUrls.add(ResourceUrls.pageImageUrl(issue, i));
        }
    }

    private void downloadIssue(int progress) {
        showNetworkTip();
        mLinearLayoutDone.setVisibility(View.GONE);
        // Gets the URL list built by refreshPageList and the percent to resume from.
        DownloadManager.getInstance().startImageDownload(pageUrls, issue, progress);
        Toast.makeText(this, AppHelper.appContext.getString(R.string.info_data_downloading), Toast.LENGTH_SHORT).show();
    }

    private void showPaused() {
        downloadState = STATE_PAUSED;
        mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_resume));
        mIVDownloadImg.setImageResource(R.drawable.btn_download_stop);
    }

    private void showDone() {
        downloadState = STATE_DONE;
        // The download button is hidden for the rest of this screen; only setupControls shows it.
        mLinearLayoutDone.setVisibility(View.VISIBLE);
        mRLDownloadContainer.setVisibility(View.GONE);
    }

    private void showProgress(int progress) {
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setProgress(progress);
    }

    @Override
    public void onProgress(int status, int progress, IssueInfo item, String readType) {
        // Progress of other issues also arrives here; only this issue's id, compared ignoring
        // case, is handled.
        if (!item.getIssueId().equalsIgnoreCase(issue.getIssueId())) {
            return;
        }
        // Status -1 resets the state to not downloaded and cancels the task; the button text is
        // left unchanged.
        if (status == -1) {
            downloadState = 0;
            DownloadManager.getInstance().cancelImageDownload(StringUtils.toInt(issue.getIssueId()));
        } else if (progress >= 100) {
            showDone();
        } else if (downloadState != STATE_PAUSED) {
            // Late progress from a paused task must not switch the button back to "downloading".
            downloadProgress = progress;
            downloadState = 1;
            mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
            mIVDownloadImg.setImageResource(R.drawable.btn_download_resume);
            showProgress(progress);
        }
    }

    /**
     * A stored download record of this issue exists with the given progress.
     */
    private void showStoredDownload(int progress) {
        // Set before showNetworkTip runs in the lookup callback, which keeps the tip silent.
        fromLocal = true;
        // Only exactly 100 counts as done here, while onProgress accepts 100 or more.
        if (progress == 100) {
            showDone();
            return;
        }
        int issueId = StringUtils.toInt(issue.getIssueId());
        // A record under 100 shows downloading only when the manager runs the task and has not
        // paused it; anything else, including no task at all, shows paused.
        if (!DownloadManager.getInstance().isImagePaused(issueId)
                && DownloadManager.getInstance().isImageDownloading(issueId)) {
            downloadState = 1;
            mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
            mIVDownloadImg.setImageResource(R.drawable.btn_download_resume);
        } else {
            showPaused();
        }
        showProgress(progress);
    }

    // ---- bookmarks: pull the page down to add or remove the bookmark of the current page ----

    private boolean isBookmarkEnabled() {
        // Bookmarks need the bookmark feature on and a person login; otherwise none are loaded and
        // no pull is tracked.
        return FusionField.isShowBookMark() && FusionField.loginType == FusionField.LOGINTYPE_PERSON;
    }

    private void loadBookmarks() {
        if (!isBookmarkEnabled()) {
            return;
        }
        // Requests read type 1 and note type 2 for this issue, the same kinds toggleBookmark adds.
        new RecordPresenter(this).getNotes(issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), 1, 2,
                new RecordPresenter.ResultCallback<List<BookNoteModel>>() {
                    @Override
                    public void onSuccess(List<BookNoteModel> data) {
                        // The list is replaced, not merged; a null reply clears it.
                        pageMarks.clear();
                        if (data != null) {
                            pageMarks.addAll(data);
                        }
                        updateMarkView();
                    }

                    @Override
                    public void onError(String error) {
                        // Errors only log and leave the list as it was.
                        AppLog.logError(TAG + " load bookmarks: " + error);
                    }

                    @Override
                    public void onFailure(String error) {
                        AppLog.logError(TAG + " load bookmarks: " + error);
                    }
                });
    }

    private BookNoteModel findPageMark(int page) {
        for (BookNoteModel mark : pageMarks) {
            try {
                // Each mark's location is JSON with a page; a mark that fails to parse is skipped
                // and the next one tried, and the scan parses every mark on each call.
                BookMarkLocation location = GsonUtils.fromJsonString(mark.getLocation(), BookMarkLocation.class);
                if (location != null && location.getPage() == page) {
                    return mark;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void updateMarkView() {
        if (!pulling) {
            // A marked page shows the icon at 0, others push it to the hidden offset; during a
            // pull trackPull positions it instead.
            markView.setTranslationY(findPageMark(currentPage) != null ? 0f : hiddenHeaderOffset);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracked only with bookmarks allowed, the catalog drawer closed and no request running;
        // the event is passed on in every case, so paging and taps still work during a pull.
        if (isBookmarkEnabled() && mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(GravityCompat.START) && !markBusy) {
            trackPull(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void trackPull(MotionEvent ev) {
        // Whether the current page is marked decides between adding and deleting and picks the
        // hint texts.
        boolean marked = findPageMark(currentPage) != null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch resets the pull; its start point is the reference for the travel.
                pullStartX = ev.getX();
                pullStartY = ev.getY();
                pulling = false;
                pullArmed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - pullStartY;
                // A pull starts once the finger moves down past the touch slop and more than twice
                // as far down as sideways: with a slop under 30, 30 px down and 10 sideways
                // qualifies, 30 down and 20 sideways does not.
                if (!pulling && dy > touchSlop && dy > 2 * Math.abs(ev.getX() - pullStartX)) {
                    pulling = true;
                    headView.setText(AppHelper.appContext.getString(marked ? R.string.str_mark_del_pull_down : R.string.str_mark_add_pull_down));
                }
                if (pulling) {
                    // Clamped to 0 through maxHeaderOffset, so moving above the start point shows
                    // no pull and the hint stops at the full offset.
                    float offset = Math.max(0f, Math.min(dy, maxHeaderOffset));
                    headView.setTranslationY(hiddenHeaderOffset + offset);
                    // On an unmarked page the icon slides down with the hint as a preview; on a
                    // marked page it is already shown.
                    if (!marked) {
                        markView.setTranslationY(hiddenHeaderOffset + offset);
                    }
                    boolean armed = offset >= maxHeaderOffset;
                    // The text changes only when the threshold is crossed, not on every move.
                    if (armed != pullArmed) {
                        pullArmed = armed;
                        int text = armed ? (marked ? R.string.str_mark_del : R.string.str_mark_add)
                                : (marked ? R.string.str_mark_del_pull_down : R.string.str_mark_add_pull_down);
                        headView.setText(AppHelper.appContext.getString(text));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a release past the threshold toggles; a cancel or a short pull slides
                    // the hint back.
                    if (pullArmed && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        toggleBookmark(marked);
                    } else {
                        animateHeaderBack();
                    }
                }
                pullArmed = false;
                break;
            default:
                break;
        }
    }

    private void toggleBookmark(boolean marked) {
        // Blocks new pulls until the reply arrives and animateHeaderBack runs.
        markBusy = true;
        // Captured now, so a page change during the request does not change which page gets the
        // mark.
        final int page = currentPage;
        if (marked) {
            headView.setText(AppHelper.appContext.getString(R.string.str_note_delete_ing));
            // Found for the same page that made marked true in this gesture.
            final BookNoteModel mark = findPageMark(page);
            new RecordPresenter(this).deleteNote(mark.getId(), new RecordPresenter.ResultCallback<Object>() {
                @Override
                public void onEmpty() {
                    // The deletion reply arrives through onEmpty, and only then is the mark
                    // removed locally.
                    pageMarks.remove(mark);
                    Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_del_success), Toast.LENGTH_SHORT).show();
                    animateHeaderBack();
                }

                @Override
                public void onError(String error) {
                    // On failure the list is untouched, so the icon stays shown.
                    Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_del_fail) + error, Toast.LENGTH_SHORT).show();
                    animateHeaderBack();
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_del_fail) + error, Toast.LENGTH_SHORT).show();
                    animateHeaderBack();
                }
            });
        } else {
            headView.setText(AppHelper.appContext.getString(R.string.str_mark_adding));
            FlatCategory category = findCategory(page);
            // The title is the catalog entry starting on this page, or else the issue name.
            String title = category != null ? category.category.getName() : issue.getResourceName();
            // The location holds only the page number, which findPageMark reads back.
            String location = BookMarkLocation.Builder.getBuilder().withPage(page).build().toString();
            new RecordPresenter(this).addNote(issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), 1, 2,
                    title, "", "", location, new RecordPresenter.ResultCallback<BookNoteModel>() {
                        @Override
                        public void onSuccess(BookNoteModel data) {
                            if (data != null) {
                                // The server's copy is kept, so a later delete can use its id.
                                pageMarks.add(data);
                            }
                            Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_mark_add_success), Toast.LENGTH_SHORT).show();
                            animateHeaderBack();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_mark_add_fail) + error, Toast.LENGTH_SHORT).show();
                            animateHeaderBack();
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.str_mark_add_fail) + error, Toast.LENGTH_SHORT).show();
                            animateHeaderBack();
                        }
                    });
        }
    }

    /**
     * The hint slides back out of sight; the icon stays shown only when the page is bookmarked.
     */
    private void animateHeaderBack() {
        // Cleared first, even when finishing, so pull tracking is not left blocked.
        markBusy = false;
        if (isFinishing()) {
            return;
        }
        // The icon's target follows the list: shown after an add, hidden after a delete, unchanged
        // after a failure.
        float markTo = findPageMark(currentPage) != null ? 0f : hiddenHeaderOffset;
        ObjectAnimator.ofFloat(headView, "translationY", hiddenHeaderOffset).setDuration(300).start();
        ObjectAnimator.ofFloat(markView, "translationY", markTo).setDuration(300).start();
    }

    // ---- back to the calling app ----

    void onBackAppCilck() {
        // The button is only visible with a non-empty componentName; a value that does not parse
        // gives null and only finish runs.
        ComponentName component = ComponentName.unflattenFromString(componentName);
        if (component != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(component);
            // NEW_TASK starts the other app's activity in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If the launch throws, the error is printed and the reader still closes.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Touches are not consumed, so they reach the click handler.
     */
    boolean onBackAppTouch(View v, MotionEvent event) {
        return false;
    }

    // ---- lifecycle ----

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and cleared on pause, so progress reaches only the visible reader.
        DownloadManager.getInstance().setCallback(this);
    }

    @Override
    protected void onPause() {
        // Skipped when initView closed the screen for a missing issue.
        if (issue != null) {
            // Only one position is kept per issue.
            ReadPositionDao.getInstance().deleteReadPosition(issue.getIssueId());
            // The stored value is the 1-based page that restorePosition reads back.
            ReadPositionRecord rp = new ReadPositionRecord();
            rp.issueid = issue.getIssueId();
            rp.page = currentPage;
            ReadPositionDao.getInstance().saveReadPosition(rp);
            // The page is also sent as a reading record.
            new RecordPresenter().saveImgRecord(issue, currentPage);
            DownloadManager.getInstance().setCallback(null);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open catalog drawer, and only then leaves the reader.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }
}
