/*
 * Runs a swipeable newspaper reader for one issue. It loads the issue's category tree from a disk
 * cache or the server, picks a starting point from a server reading record or a locally saved
 * position, and loads the chosen category's articles into a ViewPager of ArticleFragment pages.
 * Swiping past either end of the pager moves to the next or previous category that has sublevels
 * and reloads. The shared fields categoryIndex and articleIndex drive loading, the progress label,
 * the position saved in onPause and the read logs. Downloads, collecting, sharing, reading-time
 * reports and a year/month/day picker for past issues are driven from the bottom bar.
 */
package com.raldavan.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ValidModel;

import com.aliyun.TimerHelper;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResReadHeartRemark;
import com.aliyun.v5.model.remark.ResReadRemark;
import com.asynctask.AsyncExecutor;
import com.asynctask.AsyncWork;
import com.asynctask.AsyncCallback;
import com.badoo.mobile.util.WeakHandler;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.raldavan.api.ApiSubscriber;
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
import com.raldavan.model.Article;
import com.raldavan.model.Category;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.Month;
import com.raldavan.model.ReadPositionRecord;
import com.raldavan.model.Year;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.RecordModel;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.task.TaskReporter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.DateUtils;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.ShareHelper;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.CircleProgressBar;
import com.raldavan.widget.RaldavanViewPager;
import com.raldavan.widget.ReaderSettingPopup;
import com.raldavan.widget.StopAutoNestedScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import imageloader.ImageLoader;
import network.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered with DownloadManager as its progress callback in onResume, and set as the font-size
 * and background listener of each settings popup it opens, so those sources can push changes back
 * into the bottom bar and the visible pages.
 */
public final class PaperReaderSimpleActivity extends BaseNavActivity
        implements DownloadManager.ProgressCallback,
        ReaderSettingPopup.OnFontSizeChangedListener, ReaderSettingPopup.OnBackgroundSelectedListener {
    static final String EXTRA_CATALOG_INFO = "extra_catalogInfo";
    static final String EXTRA_ISSUE_INFO = "extra_issueInfo";
    static final String EXTRA_READ_POSITION = "extra_read_position";
    static final String EXTRA_READ_LAYOUT = "extra_read_layout";
    /**
     * Message codes handled by messageHandler; only MSG_DOWNLOAD_STATE carries data, in arg1 and
     * arg2.
     */
    private static final int MSG_NO_PAST_ISSUE = 2;
    private static final int MSG_LOAD_YEARS = 3;
    private static final int MSG_DOWNLOAD_STATE = 5;
    FlatCategory currentFlatCategory = null;
    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.item_reader_bottom_setting_container)
    RelativeLayout itemReaderBottomSetting;
    @BindView(R.id.item_reader_botom_opop_container)
    RelativeLayout mRelayDownloadContainer;
    @BindView(R.id.item_reader_botom_opdone_container)
    LinearLayout mLinearLayoutDone;
    @BindView(R.id.item_reader_bottom_download_container)
    LinearLayout itemDownloadContainer;
    @BindView(R.id.item_reader_bottom_collection_container)
    RelativeLayout mCollectionContainer;
    @BindView(R.id.item_reader_bottom_share_container)
    RelativeLayout mShareLayout;
    @BindView(R.id.item_reader_bottom_oldlist_container)
    RelativeLayout itemReaderBottomOldlistContainer;
    @BindView(R.id.item_reader_bottom_catalog_container)
    RelativeLayout itemCatalogContainer;
    @BindView(R.id.item_reader_bottom_catalog_img)
    AppCompatImageView mBottom_catalog_img;
    @BindView(R.id.item_reader_bottom_share_img)
    AppCompatImageView mBottom_share_img;
    @BindView(R.id.item_reader_bottom_oldlist_img)
    AppCompatImageView mBottom_oldlist_img;
    @BindView(R.id.item_reader_bottom_setting_img)
    AppCompatImageView mBottom_setting_img;
    @BindView(R.id.item_reader_bottom_collection_img)
    AppCompatImageView mIvCollection;
    @BindView(R.id.item_reader_bottom_collection)
    TextView mTvCollection;
    @BindView(R.id.item_reader_bottom_download_img)
    AppCompatImageView mIVDownloadImg;
    @BindView(R.id.item_reader_bottom_download_progress)
    CircleProgressBar mDownloadProgressBar;
    @BindView(R.id.item_reader_bottom_download_text)
    TextView mTVDownloadText;
    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.common_toolbar_title_tv)
    TextView mTvTitle;
    @BindView(R.id.tv_read_index)
    TextView mTvReadIndex;
    @BindView(R.id.paper_reader_root)
    RelativeLayout mRootView;
    @BindView(R.id.reader_bottom_container)
    LinearLayout mLinearLayoutBottom;
    @BindView(R.id.pb_pager_index)
    ProgressBar mProgressBar;
    @BindView(R.id.paper_reader_viewpager)
    RaldavanViewPager mViewPager;
    /**
     * Starts true because the bars are laid out visible; the delayed toggle posted in initView
     * flips it to false and slides both bars away.
     */
    private boolean barsVisible            = true;
    private IssueInfo                                   issueInfo          = null;  //现刊对象
    private final ArrayList<Category>                          categories         = new ArrayList<Category>();    //目录
    private final List<Article>                                articles           = new ArrayList<Article>();    //内容
    private final List<ArticleFragment>                        articleFragments   = new ArrayList<ArticleFragment>();
    private int                               articleIndex               = 0;                                //当前文章在文章列表中顺序
    private int                               categoryIndex              = 0;                                //当前文章所属目录在目录中顺序
    private boolean                             collected;                         //是否收藏
    private int                                 downloadState              = 0;    //下载状态 0 可下载未下载， 1 在线下载中，2 下载暂停 3 下载完毕
    private int                                 downloadProgress           = 0;     //下载进度
    /**
     * Index into flatCategories, not into categories; it is either the locally saved position or
     * the result of findCategoryIndex, and locateCategory reads it.
     */
    private int                                 flatIndex                  = 0;     //索引转换
    /**
     * Accumulator written by calcPageIndex, which adds onto its current value, so callers zero it
     * first.
     */
    private int                                 pageIndex                  = 0;    //当前页码
    private final ArrayList<FlatCategory>                      flatCategories             = new ArrayList<FlatCategory>();
    private final SparseArray<List<Month>>                     monthsByYear               = new SparseArray<List<Month>>();
    /**
     * years, months and days are parallel picker columns built by buildDatePicker: months.get(i)
     * holds the months of years.get(i), and days.get(i).get(j) holds the days of
     * months.get(i).get(j).
     */
    private final ArrayList<String>                            years                      = new ArrayList<String>();
    private final ArrayList<ArrayList<String>>                 months                     = new ArrayList<ArrayList<String>>();
    private final ArrayList<ArrayList<ArrayList<String>>>      days                       = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * Years returned by loadPastYears; loadYearIssues copies it before working on a background
     * thread.
     */
    private final List<String>                                 yearList                   = new ArrayList<String>();
    /**
     * Keyed by the numeric year; filled by loadYearIssues off the main thread, then read by
     * buildDatePicker and by the picker's selection listener.
     */
    private final SparseArray<List<IssueInfo>>                 issuesByYear               = new SparseArray<List<IssueInfo>>();
    private boolean                          fromScan;                          //是否是扫描进来的
    private boolean                          fromDownload;                      //是否是从下载页面进来的
    private ArticlePagerAdapter articlePagerAdapter;
    /**
     * Seconds sent with the next reportReadLog; set from elapsed time in updateProgress and forced
     * to 60 by each timer tick.
     */
    private int readSeconds;
    /**
     * Start of the interval being measured; reset by initView, onStart, updateProgress and the
     * timer callback.
     */
    private long readStartMillis;
    private TimerHelper readTimer;
    /**
     * Lets the first updateProgress report the readSeconds that initView reset, instead of time
     * spent loading.
     */
    private boolean                     firstLoad = true;
    /**
     * Kept in a field so onKeyDown can dismiss it on Back; rebuilt each time the past-issue list
     * is opened.
     */
    OptionsPickerView<String> datePicker;
    /**
     * Built together with the activity, so its callback runs on the main looper; the background
     * code posts here to update views and start the year loading.
     */
    private final WeakHandler messageHandler = new WeakHandler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int what = msg.what;
                    switch (what) {
                        // Carries a result from loadDownloadState: arg2 is 1 when a download
                        // record exists and 0 otherwise, and arg1 is that record's progress.
                        case PaperReaderSimpleActivity.MSG_DOWNLOAD_STATE:
                            updateDownloadUi(msg);
                            break;
                        case MSG_NO_PAST_ISSUE: {
                            dismissLoadingDialog();
                            Toast.makeText(PaperReaderSimpleActivity.this,
                                    AppHelper.appContext.getString(R.string.str_issuce_no_past),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                        break;
                        // Sent once loadPastYears has filled yearList, so loading each year's
                        // issues starts from the main looper.
                        case MSG_LOAD_YEARS: {
                            loadYearIssues(yearList);
                        }
                        break;
                    }
                    return true;
                }
            });

    /**
     * The key must match the one read in handleIntentExtras; the scan and download flags are then
     * read as false.
     */
    public static Bundle createArguments(IssueInfo issueInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ISSUE_INFO, issueInfo);
        return bundle;
    }

    /**
     * The string keys here must stay the same as in handleIntentExtras, or the flags read back as
     * false.
     */
    public static Bundle createSourceArguments(IssueInfo issueInfo, boolean isfromscan, boolean fromdownload) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ISSUE_INFO, issueInfo);
        bundle.putBoolean("is_from_scan", isfromscan);
        bundle.putBoolean("isFromDownload", fromdownload);
        return bundle;
    }

    /**
     * 清除相关缓存， 用于跳转后清理缓存数据
     */
    private void clearYearCaches() {
        // issuesByYear is left alone; loadYearIssues replaces the entry of each year it fetches,
        // and the picker columns are rebuilt from these emptied lists so they stay aligned.
        yearList.clear();
        monthsByYear.clear();
        years.clear();
        months.clear();
        days.clear();
    }

    /**
     * 开始下载
     */
    private void startDownload(final List<Category> subcategories, int progress) {
        // Hides the finished panel, then hands every subcategory and the last progress seen by
        // onProgress (0 if none) to DownloadManager; the progress UI follows later through
        // onProgress.
        mLinearLayoutDone.setVisibility(View.GONE);
        //数据下载逻辑
        DownloadManager.getInstance().startPaperDownload(subcategories, issueInfo, progress);
        Toast.makeText(PaperReaderSimpleActivity.this,
                AppHelper.appContext.getString(R.string.info_data_downloading),
                Toast.LENGTH_SHORT).show();

    }

    /**
     * 把目录树结构扁平化
     */
    private void flattenCategories() {
        // With no categories the earlier flat list is kept, so a failed reload does not wipe the
        // old index mapping.
        if (categories.size() <= 0) return;

        // Pre-order flattening: each top-level category (level 0) is followed by its children
        // (level 1). For A with children a1, a2, then B with none, the result is [A, a1, a2, B].
        flatCategories.clear();
        for (Category category : categories) {
            flatCategories.add(new FlatCategory(0, category));
            if (category.getSublevels() != null && category.getSublevels().size() > 0) {
                for (Category child : category.getSublevels()) {
                    flatCategories.add(new FlatCategory(1, child));
                }
            }
        }
    }

    /**
     * 根据目录ID获取索引
     */
    private int findCategoryIndex(final String catelogid) {
        if (flatCategories == null) {
            return 0;
        }
        // Returns 0 when no entry matches, so an unknown id falls back to the first flat entry.
        for (int i = 0; i < flatCategories.size(); i++) {
            if (catelogid.equals(flatCategories.get(i).category.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 选择目录
     *
     * @param category 找到的目录
     */
    private void selectCategory(final FlatCategory category) {

        // A null selection keeps the current indexes unchanged.
        if (category == null) return;

        // Level 0 entries match a top-level id directly and start at that category's first
        // article.
        if (category.level == 0) { //当前查找目录在默认目录中
            for (int i = 0; i < categories.size(); i++) {
                if (category.category.getId().equals(categories.get(i).getId())) {
                    categoryIndex = i;
                    articleIndex = 0;
                    break;
                }
            }
        } else if (category.level == 1) { //当前查找目录在子目录中
            // Level 1 entries find their parent through getCategory(), then take their position
            // among the parent's sublevels as articleIndex; if no sublevel matches, articleIndex
            // keeps its previous value.
            for (int i = 0; i < categories.size(); i++) {
                if (category.category.getCategory().equals(categories.get(i).getId())) {
                    categoryIndex = i;
                    for (int j = 0; j < categories.get(categoryIndex).getSublevels().size(); j++) {
                        if (category.category.getId().equals(categories.get(categoryIndex).getSublevels().get(j).getId())) {
                            articleIndex = j;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Moves forward past categories without sublevels, since those have no pages to show.
        skipEmptyCategories();
    }

    /**
     * 选择文章
     *
     * @param article 找到文章所属的目录
     */
    private void selectArticle(final String article) {
        if (currentFlatCategory == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (article.equals(categories.get(i).getId())) {
                categoryIndex = i;
                if (currentFlatCategory.level == 0) {
                    articleIndex = 0;
                } else if (currentFlatCategory.level == 1) {
                    for (int j = 0; j < categories.get(categoryIndex).getSublevels().size(); j++) {
                        if (article.equals(categories.get(categoryIndex).getSublevels().get(j).getId())) {
                            articleIndex = j;
                            break;
                        }
                    }
                }
                break;
            }
        }
        skipEmptyCategories();
    }

    /**
     * 目录跳转
     */
    private boolean moveCategory(final int direction) {
        // Recursive: while the category at categoryIndex has no sublevels, it steps forward for
        // direction 0 or back for direction 1 and checks again, returning true on one with
        // sublevels. With sublevel counts [2,0,0,3] and direction 0 from index 1: 1 is empty, 2 is
        // empty, 3 has 3, so it returns true with categoryIndex 3. At either end it shows a
        // message and returns false, and categoryIndex stays on the empty category it reached.
        Category category = categories.get(categoryIndex);
        if (category == null || category.getSublevels() == null || category.getSublevels().size() == 0) {
            //只有当前目录没有内容才跳转
            if (direction == 0) {
                if (categoryIndex < categories.size() - 1) {
                    categoryIndex++;
                } else {
                    showMessage(AppHelper.appContext.getString(R.string.tips_message_reachlast));
                    return false;
                }
            } else if (direction == 1) {
                if (categoryIndex == 0) {
                    showMessage(AppHelper.appContext.getString(R.string.tips_message_reachfirst));
                    return false;
                } else {
                    categoryIndex--;
                }
            }
            //这个跳转可以循环进行
            return moveCategory(direction);
        }
        return true;
    }

    private void hideActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        barsVisible = false;
    }

    private void showActionBar() {
        barsVisible = true;
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Reads the collected flag for the current issue from FusionField; called from onResume and
     * after switching issues, so the label and icon follow changes made elsewhere.
     */
    private void refreshCollectState() {
        collected = FusionField.isCollected(issueInfo);
        if (collected) {
            mTvCollection.setText(AppHelper.appContext.getString(R.string.collected));
            mIvCollection.setImageResource(R.drawable.btn_collectioned);
        } else {
            mTvCollection.setText(AppHelper.appContext.getString(R.string.collect));
            mIvCollection.setImageResource(R.drawable.btn_collection_pressed);
        }
    }

    private void loadDownloadState() {
        // Reads all download records off the main thread, then reports this issue's state to
        // messageHandler, where updateDownloadUi changes the views.
        AsyncExecutor.execute(PaperReaderSimpleActivity.this,
                new AsyncWork<List<DownloadItemModel>>() {
                    @Override
                    public List<DownloadItemModel> doInBackground() {
                        return DownloadDbManager.getInstance().getAllDownloads();
                    }
                },
                new AsyncCallback<List<DownloadItemModel>>() {
                    // arg2 of 0 makes updateDownloadUi show the not-downloaded state; this is used
                    // for errors, a null list and no match alike.
                    private void noState() {
                        Message msg = Message.obtain();
                        msg.arg2 = 0;
                        msg.what = MSG_DOWNLOAD_STATE;
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Context context, Exception e) {
                        noState();
                    }

                    @Override
                    public void onSuccess(Context context, List<DownloadItemModel> downloadItems) {

                        if (downloadItems == null) {
                            noState();
                            return;
                        }

                        boolean findState = false;
                        for (DownloadItemModel downloadItemModel : downloadItems) {
                            // Only records whose read type is "paper" (ignoring case) and whose
                            // issue id matches the current issue count.
                            if (!downloadItemModel.getReadType().equalsIgnoreCase("paper")) {
                                continue;
                            }

                            if (!issueInfo.getIssueId().equalsIgnoreCase(downloadItemModel.getItem().getIssueId())) {
                                continue;
                            }

                            //有对应状态，根据进度决定是否下载完成
                            findState = true;

                            // The first matching record wins; its progress goes in arg1 and arg2
                            // of 1 marks that a record exists.
                            Message msg = new Message();
                            msg.arg1 = downloadItemModel.getProgress();
                            msg.arg2 = 1;
                            msg.what = MSG_DOWNLOAD_STATE;
                            messageHandler.sendMessage(msg);
                            break;
                        }

                        if (!findState) {
                            noState();
                        }
                    }
                });
    }

    /**
     * 获取全部子目录
     */
    private List<Category> flattenSubcategories() {
        // Concatenates every category's sublevels in catalog order; categories without sublevels
        // add nothing, and an empty catalog gives an empty list.
        List<Category> subcategories = new ArrayList<Category>();
        if (categories != null && categories.size() > 0) {
            for (Category c : categories) {
                if (c.getSublevels() != null && c.getSublevels().size() > 0) {
                    subcategories.addAll(c.getSublevels());
                }
            }
        }
        return subcategories;
    }

    /**
     * 加载服务器上的阅读记录，失败时读取本地阅读位置
     */
    private void loadArticleRecord() {
        // Server record first: failure or error falls back to the local saved position, while a
        // record gives an article id that locateCategory resolves.
        showDefaultLoading();
        ResMergeInfo mergeInfo = new ResMergeInfo(issueInfo.getResourceType(), issueInfo);
        // The 2 is the same paper type code passed to the catalog, page-content and log calls in
        // this class.
        new RecordPresenter(this).readRecord(mergeInfo, 2, new RecordPresenter.ResultCallback<RecordModel>() {
            @Override
            public void onFailure(String msg) {
                loadReadPosition();
            }

            @Override
            public void onError(String msg) {
                loadReadPosition();
            }

            @Override
            public void onReadType(int readType, RecordModel record) {
                // Both outcomes only close the loading dialog; the pages are already loaded by
                // loadCatalog on success.
                loadCatalog(true, record.getArticleId(), new ContentLoadCallback() {
                    @Override
                    public void onSuccess() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * 读取本地阅读位置
     */
    private void loadReadPosition() {
        showDefaultLoading();
        // The saved value is the page number computed by calcPageIndex in onPause.
        ReadPositionDao.getInstance().loadPage(issueInfo.getIssueId(), new ResultCallback<Integer>() {
            @Override
            public void onComplete(final Integer position) {
                // The result is applied on the UI thread because it changes shared indexes and
                // starts view work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flatIndex = position;
                        // An empty article id makes locateCategory keep the flatIndex set just
                        // above instead of searching.
                        loadCatalog(true, "", new ContentLoadCallback() {
                            @Override
                            public void onSuccess() {
                                // Clicking the catalog container opens the catalog screen for
                                // result, so the user picks where to start.
                                itemCatalogContainer.performClick();
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onFailure() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // Keeps the display awake while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without an issue nothing below can work, so the screen closes right away.
        if (issueInfo == null) {
            Toast.makeText(PaperReaderSimpleActivity.this, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //资源校验
        if (!fromDownload) {
            ResourceApi.validateResource(FusionField.getBaseInstanceID() + "",
                    issueInfo.getResourceType() + "",
                    issueInfo.getResourceId(),
                    issueInfo.getIssueId(),
                    "0",
                    new IDataBack<ValidModel>() {
                        @Override
                        public void onBack(ValidModel validModel) {
                            AppLog.logDebug("resValidate onBack=>");
                        }

                        @Override
                        public void error(String errorMsg) {
                            AppLog.logDebug("resValidate error=>" + errorMsg);
                            Toast.makeText(PaperReaderSimpleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        }

        // The listener sends heartbeats and periodic read reports; the timer itself starts in
        // onStart and stops in onStop.
        readTimer = new TimerHelper(new ReadTimerListener());
        // A scanned issue read while logged out hides past issues, collect, share and download,
        // leaving catalog and settings.
        if (fromScan && FusionField.loginType == FusionField.LOGINTYPE_OUT) {
            itemReaderBottomOldlistContainer.setVisibility(View.GONE);
            mCollectionContainer.setVisibility(View.GONE);
            mShareLayout.setVisibility(View.GONE);
            itemDownloadContainer.setVisibility(View.GONE);
        }


        itemReaderBottomSetting.setVisibility(View.VISIBLE);


        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(issueInfo.getResourceName());


        // Past issues need the network, so the click is rejected offline before any cache is
        // cleared.
        RxView.clicks(findViewById(R.id.item_reader_bottom_oldlist_container))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!NetworkUtils2.isConnected(PaperReaderSimpleActivity.this)) {
                            Toast.makeText(PaperReaderSimpleActivity.this,
                                    AppHelper.appContext.getString(R.string.net_error),
                                    Toast.LENGTH_SHORT
                            ).show();
                            return;
                        }
                        // Clearing first stops the new picker columns from being appended to the
                        // old ones.
                        clearYearCaches();
                        loadPastYears();
                    }
                });

        // Since barsVisible starts true, this first toggle hides both bars 1.5 s after the screen
        // opens.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PaperReaderSimpleActivity.this.toggleBars();
            }
        }, 1500);

        // Starts the reading interval here, so the first report measures from setup.
        readSeconds = 0;
        readStartMillis = System.currentTimeMillis();

        loadArticleRecord();

        // 添加浏览记录
        syncReadRecord();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // These keys must match the ones written by createSourceArguments; missing booleans read
        // as false.
        issueInfo = (IssueInfo) extras.getParcelable(EXTRA_ISSUE_INFO);
        fromScan = extras.getBoolean("is_from_scan");
        fromDownload = extras.getBoolean("isFromDownload");
    }

    @Override
    protected void onNewIntentHandled() {
        // Runs the full setup again for the new intent, including resource validation, a new timer
        // and a fresh record load.
        initView();
    }

    @OnClick(R.id.item_reader_bottom_setting_container)
    void OnSettingClick(View view) {
        // The popup calls back into onFontSizeChanged and onBackgroundChanged on this activity.
        ReaderSettingPopup popup = new ReaderSettingPopup(this);
        popup.setMode(ReaderSettingPopup.MODE_PAPER);
        popup.setFontSizeListener(this);
        popup.setBackgroundListener(this);
        popup.showAtLocation((View) findViewById(R.id.paper_reader_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void reportReadLog() {
        // Tells the timer when the current interval started before sending the read log.
        if (readTimer != null) {
            readTimer.updateObserverTime(readStartMillis);
        }
        AppLog.logDebug("log_epub:");
        try {
            if (issueInfo != null) {
                // Carries the saved font size, background and the seconds of the interval just
                // measured.
                ResReadRemark remark = new ResReadRemark(
                        FusionField.getOrgId(),
                        FusionField.getUserId(),
                        "",
                        "",
                        FusionField.getConfigFontsize(FusionField.getBaseInstanceID()),
                        FusionField.getConfigBackgroundColor(FusionField.getBaseInstanceID()),
                        readSeconds);

                // The catch also covers articles being empty or articleIndex being out of range,
                // so a failed log never stops reading.
                AliLogHelper.getInstance().logRead(issueInfo.getResourceType(),
                        issueInfo.getResourceId(),
                        issueInfo.getIssueId(),
                        articles.get(articleIndex).getId(),
                        2,
                        remark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动 toggle bars
     */
    public void toggleBars() {
        // Flips the flag first, then slides the app bar by its height upward and the bottom bar by
        // its height downward over 200 ms; showing runs both animations back to 0.
        barsVisible = !barsVisible;
        if (barsVisible) {
            ObjectAnimator.ofFloat(appBarLayout, "translationY", -appBarLayout.getHeight(), 0)
                    .setDuration(200).start();
            ObjectAnimator.ofFloat(mLinearLayoutBottom, "translationY", mLinearLayoutBottom.getHeight(), 0)
                    .setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(mLinearLayoutBottom, "translationY", 0, mLinearLayoutBottom.getHeight())
                    .setDuration(200).start();
            ObjectAnimator.ofFloat(appBarLayout, "translationY", 0, -appBarLayout.getHeight())
                    .setDuration(200).start();
        }
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    public void onProgress(final int status, final int progress, final IssueInfo data, final String extra) {

        // Logged before filtering, so progress of every issue appears in the log.
        AppLog.logError(className + " , onCallback name=" + data.getIssueName() + ",progress=" + progress);

        // Progress of other issues is ignored; only the issue on screen updates the bottom bar.
        if (!data.getIssueId().equalsIgnoreCase(issueInfo.getIssueId())) {
            return;
        }

        // Status -1 cancels the image download of this issue; no views change.
        if (status == -1) {
            DownloadManager.getInstance().cancelImageDownload(Integer.valueOf(issueInfo.getIssueId()));
        } else {
            // progress is an int, so this holds exactly when progress is 100 or more, and the
            // finished panel replaces the download panel.
            if (100 - progress < 0.0001) {
                downloadState = 3;
                mLinearLayoutDone.setVisibility(View.VISIBLE);
                mRelayDownloadContainer.setVisibility(View.GONE);
            } else {

                // While paused, late progress events are dropped so the paused label is not
                // replaced by the downloading one.
                if (downloadState == 2) {
                    return;
                }

                // Callbacks may arrive off the main thread, so the state and views are updated
                // inside runOnUiThread.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        downloadState = 1;
                        mTVDownloadText.setText(getText(R.string.reader_download_ing));
                        mIVDownloadImg.setImageResource(R.drawable.btn_download_resume);
                        mDownloadProgressBar.setVisibility(View.VISIBLE);
                        mDownloadProgressBar.setProgress(progress);
                        downloadProgress = progress;

                    }
                });
            }
        }
    }

    @Override
    public void onBackgroundChanged(int type) {
        // Saved first so pages created later read the new value in onCreateView, then pushed to
        // the pages already built.
        FusionField.setPaperConfigBackgroundColor(FusionField.getBaseInstanceID(), type);
        applyBackground(type);
    }

    /**
     * 应用背景
     */
    private void applyBackground(int type) {
        // Applies to the current page and its neighbours, the pages a ViewPager keeps built by
        // default; the range checks skip positions outside articleFragments.
        int cur = mViewPager.getCurrentItem();
        if (cur >= 0 && cur < articleFragments.size()) {
            articleFragments.get(cur).applySettings(type);
        }

        int cur2 = mViewPager.getCurrentItem() + 1;
        if (cur2 >= 0 && cur2 < articleFragments.size()) {
            articleFragments.get(cur2).applySettings(type);
        }

        cur2 = mViewPager.getCurrentItem() - 1;
        if (cur2 >= 0 && cur2 < articleFragments.size()) {
            articleFragments.get(cur2).applySettings(type);
        }
    }

    /**
     * 应用字号
     */
    private void applyTextSize(int mTextSize) {
        // Same neighbour pattern as applyBackground, so the adjacent pages are already resized
        // when swiped to.
        int cur = mViewPager.getCurrentItem();
        if (cur >= 0 && cur < articleFragments.size()) {
            articleFragments.get(cur).applyTextSizeSetting(mTextSize);
        }

        int cur2 = mViewPager.getCurrentItem() + 1;
        if (cur2 >= 0 && cur2 < articleFragments.size()) {
            articleFragments.get(cur2).applyTextSizeSetting(mTextSize);
        }

        cur2 = mViewPager.getCurrentItem() - 1;
        if (cur2 >= 0 && cur2 < articleFragments.size()) {
            articleFragments.get(cur2).applyTextSizeSetting(mTextSize);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI so share flows started from this screen receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one onCatalogClick uses; result code 2 with a "flatCategory" extra
        // means a catalog entry was chosen.
        if (requestCode == 1 && resultCode == 2) {
            final FlatCategory category = (FlatCategory) data.getParcelableExtra("flatCategory");
            if (category == null) return;
            selectCategory(category);
            // selectCategory only moves the indexes, so the chosen category's articles are loaded
            // here with a loading dialog.
            loadArticles(categoryIndex, true);
        }
    }

    @Override
    public void onBackPressed() {
        // The base class handles Back first; finish then closes the activity.
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.item_reader_bottom_catalog_container)
    void onCatalogClick(View view) {
        // The catalog screen gets the current issue and the full category tree under the keys
        // "classitem" and "catalogs".
        final Bundle bundle = new Bundle();
        bundle.putString("readType", "txt");
        bundle.putParcelable("classitem", this.issueInfo);
        bundle.putParcelableArrayList("catalogs", categories);
        navigateForResultWithBundle(PaperCatalogSimpleActivity.class, 1, bundle);
    }

    @OnClick(R.id.item_reader_bottom_collection_container)
    void onCollectionClick() {
        toggleCollection();
    }

    public void onContentTextViewClick(View view) {
        toggleBars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @OnClick(R.id.item_reader_bottom_download_container)
    void onDownloadClick() {

        // The download click is logged before the network check, so attempts made offline are
        // recorded too.
        try {
            if (issueInfo != null) {
                AliLogHelper.getInstance().logDownload(issueInfo.getResourceType(),
                        issueInfo.getResourceId(),
                        issueInfo.getIssueId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!NetworkUtils2.isConnected(PaperReaderSimpleActivity.this)) {
            Toast.makeText(PaperReaderSimpleActivity.this,
                    AppHelper.appContext.getString(R.string.net_error),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Two gates: the organisation's remaining days must be 0 or more, and the user must hold
        // download rights; each failure shows a notice with the organisation's contact name and
        // phone.
        if (FusionField.getORGRemaindays() >= 0) {
            if (FusionField.getUserRightDownload() > 0) {
                // The whole issue is downloaded, every sublevel of every category, and
                // handleDownloadClick decides between start, pause and resume.
                final List<Category> subcategories = flattenSubcategories();
                handleDownloadClick(subcategories);
            } else {
                new NoticeDialog(PaperReaderSimpleActivity.this,
                        String.format(AppHelper.appContext.getString(R.string.right_download),
                                FusionField.getOrgContactMan(), FusionField.getORGPhone()
                        )).show();
            }
        } else {
            new NoticeDialog(PaperReaderSimpleActivity.this,
                    String.format(AppHelper.appContext.getString(R.string.expires_notice),
                            FusionField.getOrgContactMan(), FusionField.getORGPhone()
                    )).show();
        }
    }

    /**
     * 按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the date picker is showing, Back only closes it and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (datePicker != null && datePicker.isShowing()) {
                datePicker.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the Back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //提交阅读进度数据
        if (issueInfo != null) {
            ReadPositionRecord readRecord = new ReadPositionRecord();
            readRecord.issueid = issueInfo.getIssueId();
            // Zeroed because calcPageIndex adds onto pageIndex; without this, each pause would add
            // to the last saved value.
            pageIndex = 0;
            readRecord.page = calcPageIndex();
            ReadPositionDao.getInstance().deleteReadPosition(readRecord.issueid);
            ReadPositionDao.getInstance().saveReadPosition(readRecord);
        }

        //统计
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(PaperReaderSimpleActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(className);
        MobclickAgent.onResume(PaperReaderSimpleActivity.this);
        // Registers for download progress again, since another screen may have taken the callback
        // meanwhile.
        DownloadManager.getInstance().setCallback(this);
        refreshCollectState();
        // Rebuilds the download panel from the stored records each time the screen returns.
        loadDownloadState();
    }

    @OnClick(R.id.paper_reader_root)
    void onRootClick(View view) {
        toggleBars();
    }

    public void onRootViewClick(View view) {
        toggleBars();
    }

    @OnClick(R.id.item_reader_bottom_share_container)
    void onShareClick() {
        // Needs an article at articleIndex; otherwise a share error toast is shown.
        if (articles != null && articles.size() > articleIndex) {
            if (categoryIndex < 0) {
                categoryIndex = 0;
            }
            shareArticle(articles.get(articleIndex).getTitle());
        } else {
            Toast.makeText(PaperReaderSimpleActivity.this,
                    AppHelper.appContext.getString(R.string.str_share_error),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * 获取报刊页码
     */
    private int calcPageIndex() {
        // Counts the sublevels of every category before categoryIndex, adds categoryIndex + 1,
        // then adds articleIndex. With sublevel counts [3,2,4], categoryIndex 2 and articleIndex
        // 1, pageIndex starting at 0 becomes 3 + 2 + 3 + 1 = 9. An empty catalog returns 0 without
        // touching pageIndex.
        if (categories.size() > 0) {
            for (int i = 0; i < categoryIndex; i++) {
                pageIndex += categories.get(i).getSublevels().size();
            }
            pageIndex += categoryIndex + 1;

            pageIndex += articleIndex;
            return pageIndex;
        }
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (readTimer != null) {
            // Restarts the timer with a new interval start each time the screen becomes visible.
            readTimer.timer(readStartMillis = System.currentTimeMillis());
        }
        FusionField.reader_time = System.currentTimeMillis();

        // 任务上报
        TaskReporter.reportOnlineReading(this);

        // Validation runs again on every start, so an issue that becomes invalid closes the screen
        // with the server's message.
        if (!fromDownload) {
            //资源校验
            ResourceApi.validateResource(FusionField.getBaseInstanceID() + "",
                    issueInfo.getResourceType() + "",
                    issueInfo.getResourceId(),
                    issueInfo.getIssueId(),
                    "0",
                    new IDataBack<ValidModel>() {
                        @Override
                        public void onBack(ValidModel validModel) {
                            AppLog.logDebug("resValidate onBack=>");
                        }

                        @Override
                        public void error(String errorMsg) {
                            AppLog.logDebug("resValidate error=>" + errorMsg);
                            Toast.makeText(PaperReaderSimpleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (readTimer != null) {
            // Stops the timer so no heartbeats or read reports are sent while the screen is
            // hidden.
            readTimer.unsubscribe();
        }
    }

    @Override
    public void onFontSizeChanged(int type) {
        FusionField.setPaperConfigFontsize(FusionField.getBaseInstanceID(), type);
        applyTextSize(type);
    }

    //-------------------------- 文章 START

    private void shareArticle(String title) {
        // The article id is parsed as an int for ShareHelper, and 2 is passed as the share type.
        new ShareHelper(PaperReaderSimpleActivity.this, issueInfo,
                Integer.parseInt(articles.get(articleIndex).getId()), title
                , 2).shareIssue();
    }

    /**
     * 同步阅读进度
     **/
    private void syncReadRecord() {
        // Only personal logins record a browse entry; the null callback ignores the result.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            new ShelfPresenter(this).addBrowseRecord(2, issueInfo.getResourceType(),
                    issueInfo.getResourceId(), issueInfo.getIssueId(), 0, null);
        }
    }

    /**
     * 加载目录
     */
    private void loadCatalog(boolean cache, final String articleId, final ContentLoadCallback contentLoadCallback) {

        // With no issue the callback gets onFailure and nothing is requested.
        if (issueInfo == null) {
            if (contentLoadCallback != null) {
                contentLoadCallback.onFailure();
            }
            return;
        }

        showDefaultLoading();
        // The key joins the organisation user id, the user id and the issue id, so each account
        // has its own catalog cache.
        final String cacheKey = "{username}_{issueid}_catalogInfo".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{issueid}", issueInfo.getIssueId());
        String cache1 = null;
        // Cache read errors are swallowed and treated as a cache miss.
        try {
            CacheManager cacheManager = CacheManager.get(new File(AppHelper.getPaperDir()));
            cache1 = cacheManager.getAsString(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing cache as false skips the disk copy and always asks the server.
        if (!StringUtils.isBlank(cache1) && cache) {
            List<Category> subcategoryList = GsonUtils.fromJsonStringType(cache1, new TypeToken<List<Category>>() {
            }.getType());
            if (subcategoryList != null && subcategoryList.size() > 0) {
                categories.clear();
                categories.addAll(subcategoryList);
                // Indexes must be located before loading, since loadArticles reads categoryIndex
                // and later articleIndex.
                locateCategory(articleId);
                loadArticles(categoryIndex, false);
                if (contentLoadCallback != null) {
                    contentLoadCallback.onSuccess();
                }
                return;
            }
        }


        // Requested on the io scheduler and delivered on the main thread, so onData can touch the
        // views and the shared lists.
        addSubscription(RetrofitManager.getService()
                .getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(),
                        2, issueInfo.getIssueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                    @Override
                    protected void onBusinessError(String errorMsg) {
                        dismissLoadingDialog();
                        if (contentLoadCallback != null) {
                            contentLoadCallback.onFailure();
                        }
                    }

                    @Override
                    protected void onRequestError(String errorMsg) {
                        dismissLoadingDialog();
                        if (contentLoadCallback != null) {
                            contentLoadCallback.onFailure();
                        }
                    }

                    @Override
                    protected void onData(final ApiResponse<List<Category>> listApiResponse) {
                        // A null or empty list keeps the previous categories and reports a
                        // failure.
                        if (listApiResponse != null && listApiResponse.data != null && listApiResponse.data.size() > 0) {
                            categories.clear();
                            categories.addAll(listApiResponse.data);
                            locateCategory(articleId);
                            loadArticles(categoryIndex, false);
                            //存入缓存文件
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager cacheManager = CacheManager.get(new File(AppHelper.getPaperDir()));
                                    cacheManager.put(cacheKey, GsonUtils.toJson(listApiResponse.data), 24 * 60 * 60);
                                }
                            }).start();
                            // The callback fires right after article loading has been started, not
                            // after the articles arrive.
                            if (contentLoadCallback != null) {
                                contentLoadCallback.onSuccess();
                            }
                        } else {
                            dismissLoadingDialog();
                            if (contentLoadCallback != null) {
                                contentLoadCallback.onFailure();
                            }
                        }
                    }
                }));

    }

    /**
     * 定位当前文章所属目录
     */
    private void locateCategory(final String article) {
        // Flat list first, because findCategoryIndex and the flatIndex range check both work on
        // it.
        flattenCategories();
        if (!TextUtils.isEmpty(article)) {
            flatIndex = findCategoryIndex(article);
        }

        // An out-of-range flatIndex, such as a saved page number larger than the flat list, falls
        // back to category 0.
        if (flatCategories.size() > 0 && flatCategories.size() > flatIndex) {
            selectCategory(flatCategories.get(flatIndex));
        } else {
            categoryIndex = 0;
        }
    }

    /**
     * 跳过空目录
     */
    private void skipEmptyCategories() {
        // Recursive walk forward to the first category with sublevels; if none remain,
        // categoryIndex ends equal to categories.size(), which loadArticles treats as nothing to
        // load.
        if (categories != null && categories.size() > categoryIndex) {
            if (categories.get(categoryIndex).getSublevels() != null
                    && categories.get(categoryIndex).getSublevels().size() != 0) {
                return;
            }
            if (++categoryIndex >= categories.size()) {
                return;
            }
            skipEmptyCategories();
        }
    }

    /**
     * 加载文章
     *
     * @param index index
     */
    private void loadArticles(final int index, boolean showLoading) {
        if (showLoading) {
            showDefaultLoading();
        }

        // An index past the end closes the dialog and returns, keeping the current pages.
        if (categories.size() <= index) {
            dismissLoadingDialog();
            return;
        }

        // Per-account key for one category's articles, built like the catalog key.
        final String cacheKey = "{username}_{articleid}_aritclecontent".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{articleid}", categories.get(index).getId());
        CacheManager cacheManager = CacheManager.get(new File(AppHelper.getPaperDir()));
        String cache1 = cacheManager.getAsString(cacheKey);

        // 用户文件读完了去读安装中的文件
        if (StringUtils.isBlank(cache1)) {
            // Falls back to the activity's own cache, where the network branch below writes
            // articles.
            cache1 = CacheManager.get(this).getAsString(cacheKey);
        }
        if (!StringUtils.isBlank(cache1)) {
            final String cachedJson = cache1;
            // Cached pages are parsed and applied on messageHandler after 500 ms, on the main
            // looper.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final List<Article> getArticleList = GsonUtils.fromJsonStringType(cachedJson, new TypeToken<List<Article>>() {
                    }.getType());
                    if (getArticleList != null && getArticleList.size() > 0) {
                        articles.clear();
                        articles.addAll(getArticleList);
                        // Cleared because instantiateItem refills this list by position for the
                        // new pages.
                        articleFragments.clear();

                        setupViewPager();
                        // articleIndex was set by selectCategory, locateCategory or the
                        // bound-scroll handler before this call.
                        mViewPager.setCurrentItem(articleIndex, true);
                        updateProgress(articleIndex, index);
                        dismissLoadingDialog();
                    }
                }
            }, 500);
            return;
        }
        addSubscription(RetrofitManager.getService()
                .getPageContent("resource/pageContent", FusionField.getBaseInstanceID(),
                        2,
                        categories.get(index).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<Article>>>() {
                    @Override
                    protected void onBusinessError(String errorMsg) {
                        showMessage(AppHelper.appContext.getString(R.string.net_error));
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onRequestError(String errorMsg) {
                        showMessage(errorMsg);
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onData(final ApiResponse<List<Article>> listApiResponse) {
                        if (listApiResponse != null && listApiResponse.data != null && listApiResponse.data.size() > 0) {
                            articles.clear();
                            articles.addAll(listApiResponse.data);
                            articleFragments.clear();
                            //存入缓存文件
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager cacheManager = CacheManager.get(PaperReaderSimpleActivity.this);
                                    cacheManager.put(cacheKey, GsonUtils.toJson(listApiResponse.data), 60 * 60 * 6);
                                }
                            }).start();

                            // An empty or null result leaves the old pages in place.
                            setupViewPager();
                            mViewPager.setCurrentItem(articleIndex, true);
                            updateProgress(articleIndex, index);
                            dismissLoadingDialog();
                        }
                    }
                }));
    }

    /**
     * 更新阅读进度
     *
     * @param article       当前文章序号
     * @param subcategoriesIndex 当前文章所属目录
     */
    private void updateProgress(final int article, final int subcategoriesIndex) {

        // Measures the time spent on the previous article before restarting the interval; the
        // first call keeps the value set in initView.
        if (!firstLoad) {
            readSeconds = (int) ((System.currentTimeMillis() - readStartMillis) / 1000);
        }

        readStartMillis = System.currentTimeMillis();
        firstLoad = false;

        // Reports the article just left, because articleIndex may already point at the new one.
        reportReadLog();

        // Clamps into the article list: with 5 articles, 7 becomes 4 and -1 becomes 0.
        int index = article;
        if (index < 0) {
            index = 0;
        }

        if (articles.size() <= index) {
            if (articles.size() > 0) {
                index = articles.size() - 1;
            } else {
                index = 0;
            }
        }

        AppLog.logDebug("log_paper " + articles.get(index).getId());

        mProgressBar.setProgress(index + 1);
        String titleTag = "";
        // The label is the category name followed by the 1-based position and the total: with
        // index 2 and 5 articles it ends in "3/5".
        if (categories.size() > subcategoriesIndex) {
            titleTag = categories.get(subcategoriesIndex).getName()
                    + (index + 1) + "/" + articles.size();
        }
        mTvReadIndex.setText(titleTag);
        mProgressBar.setMax(articles.size());
    }

    //-------------------------- 文章 END

    /**
     * 收藏
     */
    private void toggleCollection() {
        // The label, icon and flag change at once; the server call follows only for personal
        // logins, and a failure shows a message without reverting the UI.
        if (collected) {
            mTvCollection.setText(AppHelper.appContext.getString(R.string.collect));
            mIvCollection.setImageResource(R.drawable.btn_collection_pressed);
            collected = false;
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                new ShelfPresenter(this).deleteShelfItems(1, Collections.singletonList(issueInfo),
                        new ShelfPresenter.ShelfCallback() {
                            @Override
                            public void onFailure(String msg) {
                                showMessage(msg);
                            }

                            @Override
                            public void onException(String msg) {
                                showMessage(msg);
                            }
                        });
            }
        } else {
            mTvCollection.setText(AppHelper.appContext.getString(R.string.collected));
            mIvCollection.setImageResource(R.drawable.btn_collectioned);
            collected = true;
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                // Collecting reuses addBrowseRecord with type 1, while syncReadRecord uses type 2
                // for the browse entry.
                new ShelfPresenter(this).addBrowseRecord(1, issueInfo.getResourceType(),
                        issueInfo.getResourceId(), issueInfo.getIssueId(), 0, new ShelfPresenter.ShelfCallback() {
                            @Override
                            public void onSuccess() {
                                // The subscription task is reported only when the server accepts
                                // the collect request.
                                TaskReporter.onBookSubscribed(PaperReaderSimpleActivity.this);
                            }

                            @Override
                            public void onFailure(String msg) {
                                showMessage(msg);
                            }

                            @Override
                            public void onException(String msg) {
                                showMessage(msg);
                            }
                        });
            }
        }
        // Logs the new collected value after the flip.
        try {
            if(issueInfo !=null){
                AliLogHelper.getInstance()
                        .logSubscribe(collected,
                        issueInfo.getResourceType(),
                        issueInfo.getResourceId(),
                        issueInfo.getIssueId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化选择器
     */
    private void buildDatePicker(CopyOnWriteArrayList<String> yearListtemp) {
        // Runs on the thread started by loadYearIssues; only the picker itself is built on the UI
        // thread.
        for (String year : yearListtemp) {
            if (issuesByYear.get(StringUtils.toInt(year)) == null) {
                continue;
            }
            for (IssueInfo yearIssue : issuesByYear.get(StringUtils.toInt(year))) {
                // Issue numbers are read as YYYYMMDD: characters 0-3 are the year, 4-5 the month,
                // 6-7 the day.
                String yearText = yearIssue.getIssueNo().substring(0, 4);
                // Each year text is added once; the month and day columns are built when it is
                // first seen.
                if (years.contains(yearText)) {
                    continue;
                }

                years.add(yearText);
                ArrayList<String> monthsOfYear = new ArrayList<String>();
                ArrayList<ArrayList<String>> daysOfYear = new ArrayList<ArrayList<String>>();
                for (IssueInfo monthIssue : issuesByYear.get(StringUtils.toInt(year))) {
                    String monthText = monthIssue.getIssueNo().substring(4, 6);
                    // Only issues whose number starts with this year are used for its months,
                    // keeping each column aligned with its year.
                    if (monthIssue.getIssueNo().indexOf(yearText) != 0) {
                        continue;
                    }
                    if (monthsOfYear.contains(monthText)) {
                        continue;
                    }
                    monthsOfYear.add(monthText);
                    ArrayList<String> daysOfMonth = new ArrayList<String>();
                    for (IssueInfo dayIssue : issuesByYear.get(StringUtils.toInt(year))) {
                        String dayText = dayIssue.getIssueNo().substring(6, 8);
                        // Days are grouped by the first six characters, so each month lists the
                        // distinct days of its own issues.
                        if (dayIssue.getIssueNo().substring(0, 6).equalsIgnoreCase(monthIssue.getIssueNo().substring(0, 6))) {
                            if (daysOfMonth.contains(dayText)) {
                                continue;
                            }
                            daysOfMonth.add(dayText);
                        }
                    }

                    daysOfYear.add(daysOfMonth);
                }
                months.add(monthsOfYear);
                days.add(daysOfYear);
            }
        }
        // The picker is a view, so it is created and shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                datePicker = new OptionsPickerView<String>(PaperReaderSimpleActivity.this);

                datePicker.setCancelable(true);
                //设置数据
                datePicker.setPicker(years, months, days, true);

                datePicker.setTitle(AppHelper.appContext.getString(R.string.str_select_data));

                datePicker.setCyclic(false, false, false);
                // Starts on the first year, month and day with no wrap-around in any column.
                datePicker.setSelectOptions(0, 0, 0);
                //监听确定选择按钮
                datePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        String type = years.get(options1)
                                .replace(AppHelper.appContext.getString(R.string.str_data_year), "")
                                .concat(months.get(options1).get(option2).replace(AppHelper.appContext.getString(R.string.str_data_month), ""))
                                .concat(days.get(options1).get(option2).get(options3))
                                .replace(AppHelper.appContext.getString(R.string.str_data_day), "");
                        AppLog.logError("date=%s", type);
                        // Searches only the chosen year's issues; with no match the selection does
                        // nothing.
                        for (IssueInfo supplement :
                                issuesByYear.get(StringUtils.toInt(years.get(options1)))) {
                            if (supplement.getIssueNo().equalsIgnoreCase(type)) {
                                try {
                                    // Switching issues clears the category tree, articles and
                                    // indexes before the new catalog loads, so stale pages never
                                    // mix with the new issue.
                                    issueInfo = supplement;

                                    //重置现有数据
                                    categories.clear();
                                    articles.clear();
                                    articleFragments.clear();

                                    categoryIndex = 0;
                                    articleIndex = 0;

                                    //刷新标题栏与底栏
                                    articlePagerAdapter.notifyDataSetChanged();
                                    refreshCollectState();
                                    loadDownloadState();

                                    //重新加载目录
                                    loadCatalog(true, "", null);
                                    mTvTitle.setText(String.format("%s %s", supplement.getResourceName(),
                                            DateUtils.formatChineseDate(supplement.getIssueNo())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            }
                        }
                    }
                });
                datePicker.show();
                dismissLoadingDialog();
            }
        });
    }

    //----------------年刊 START

    /**
     * 加载期刊年份
     */
    private void loadPastYears() {
        // The loading dialog opened here is closed by the MSG_NO_PAST_ISSUE handler or at the end
        // of buildDatePicker.
        showDefaultLoading();
        addSubscription(RetrofitManager.getService()
                .getPastYearList("resource/pastYearList", 2,
                        issueInfo.getResourceId(), FusionField.getBaseInstanceID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<Year>>>() {
                    @Override
                    protected void onBusinessError(String errorMsg) {
                        // Business and request errors both end in the same no-past-issue toast.
                        messageHandler.sendEmptyMessage(MSG_NO_PAST_ISSUE);
                    }

                    @Override
                    protected void onRequestError(String errorMsg) {
                        messageHandler.sendEmptyMessage(MSG_NO_PAST_ISSUE);
                    }

                    @Override
                    protected void onData(ApiResponse<List<Year>> yearApiResponse) {
                        if (yearApiResponse != null && yearApiResponse.data != null
                                && yearApiResponse.data.size() > 0) {
                            for (Year y : yearApiResponse.data) {
                                // Years are appended to yearList, which clearYearCaches empties
                                // before each request.
                                yearList.add(y.getYear());
                            }
                            messageHandler.sendEmptyMessage(MSG_LOAD_YEARS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_NO_PAST_ISSUE);
                        }
                    }
                }));
    }

    /**
     * 加载期刊年份对应的期刊
     */
    private void loadYearIssues(final List<String> yearList) {
        // A copy, so the background loop does not iterate the field while it may change.
        final CopyOnWriteArrayList<String> yearListTemp = new CopyOnWriteArrayList<String>(yearList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String year : yearListTemp) {
                    String key = "{username}_{issueid}_{year}_issueinfo".replace(
                            "{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                            .replace("{issueid}", issueInfo.getIssueId())
                            .replace("{year}", year);
                    CacheManager cacheManager = CacheManager.get(new File(AppHelper.getPaperDir()));
                    String cache = cacheManager.getAsString(key);

                    // The cached list is used only when the device is offline; online, the year is
                    // always fetched again.
                    if (!StringUtils.isBlank(cache) && !NetworkUtils2.isConnected(PaperReaderSimpleActivity.this)) {
                        List<IssueInfo> issuceList = GsonUtils.fromJsonStringType(
                                cache, new TypeToken<List<IssueInfo>>() {
                                }.getType());
                        if (issuceList != null && issuceList.size() > 0) {
                            // The old entry is removed, then the new list is stored under the
                            // numeric year.
                            issuesByYear.remove(StringUtils.toInt(year));
                            issuesByYear.put(StringUtils.toInt(year), issuceList);
                            continue;
                        }
                    }

                    // toBlocking makes the loop wait for each year's request before the next one
                    // and before buildDatePicker runs.
                    RetrofitManager.getService()
                            .getYearIssueList("resource/yearList", FusionField.getBaseInstanceID(),
                                    2, issueInfo.getResourceId(),
                                    year, "")
                            .subscribeOn(Schedulers.io())
                            .toBlocking()
                            .subscribe(new ApiSubscriber<ApiResponse<List<IssueInfo>>>() {
                                @Override
                                protected void onBusinessError(String errorMsg) {

                                }

                                @Override
                                protected void onRequestError(String errorMsg) {

                                }

                                @Override
                                protected void onData(ApiResponse<List<IssueInfo>> listApiResponse) {
                                    // Errors leave the year's previous entry in place;
                                    // buildDatePicker skips years that have no entry.
                                    issuesByYear.remove(StringUtils.toInt(year));
                                    issuesByYear.put(StringUtils.toInt(year), listApiResponse.data);
                                }
                            });
                }
                // Runs after every year has been handled, on this same background thread.
                buildDatePicker(yearListTemp);
            }
        }).start();
    }

    //----------------年刊 END


    /**
     * 根据 downloadStatus 下载状态，操作 ui
     *
     * @param msg msg
     */
    private void updateDownloadUi(Message msg) {

        // arg2 of 1 means a download record exists; arg1 of 100 or more shows the finished panel.
        if (msg.arg2 == 1) { //有下载状态
            if (msg.arg1 >= 100) {
                downloadState = 3;
                mLinearLayoutDone.setVisibility(View.VISIBLE);
                mRelayDownloadContainer.setVisibility(View.GONE);
            } else {
                mRelayDownloadContainer.setVisibility(View.VISIBLE);
                mLinearLayoutDone.setVisibility(View.GONE);

                // A paused or idle image download shows the resume label with state 2; an active
                // one shows the downloading label with state 1.
                if (DownloadManager.getInstance().isImagePaused(StringUtils.toInt(issueInfo.getIssueId()))
                        || !DownloadManager.getInstance().isImageDownloading(StringUtils.toInt(issueInfo.getIssueId()))) {
                    downloadState = 2;
                    mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_resume));
                    mIVDownloadImg.setImageResource(R.drawable.btn_download_stop);
                    mDownloadProgressBar.setVisibility(View.VISIBLE);
                    mDownloadProgressBar.setProgress(msg.arg1);
                } else {
                    downloadState = 1;

                    mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));

                    mIVDownloadImg.setImageResource(R.drawable.btn_download_resume);
                    mDownloadProgressBar.setVisibility(View.VISIBLE);
                    mDownloadProgressBar.setProgress(msg.arg1);
                }
            }
        } else { //未下载状态
            // No record: state 0 with the plain download label and the progress ring hidden.
            mRelayDownloadContainer.setVisibility(View.VISIBLE);

            downloadState = 0;
            mLinearLayoutDone.setVisibility(View.GONE);
            mTVDownloadText.setText(PaperReaderSimpleActivity.this.getResources().getString(R.string.reader_bottom_tab_download));
            mIVDownloadImg.setImageResource(R.drawable.btn_download_offline_pressed);
            mDownloadProgressBar.setVisibility(View.GONE);
        }

    }


    private void handleDownloadClick(final List<Category> subcategories) {
        // downloadState drives the action: 0 starts, 1 pauses an active download, 2 resumes.
        int issueid = Integer.parseInt(issueInfo.getIssueId());
        if (downloadState == 0) {   //未下载状态
            startDownload(subcategories, downloadProgress); // 开始下载
        } else if (downloadState == 1) { //下载中状态
            // Pauses only when the downloader reports this issue as downloading and not paused;
            // otherwise the click leaves state 1 as it is.
            if (!DownloadManager.getInstance().isPaperPaused(issueid) && DownloadManager.getInstance().isPaperDownloading(issueid)) { //下载器正在下载
                DownloadManager.getInstance().pausePaper(issueid);  //执行暂停
                downloadState = 2;
                mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_resume));
                mIVDownloadImg.setImageResource(R.drawable.btn_download_stop);
            }

        } else if (downloadState == 2) { //下载暂停状态
            // A paused download is started again with the saved progress and then resumed; if it
            // is neither paused nor downloading it is only started.
            if (DownloadManager.getInstance().isPaperPaused(issueid)) {
                //下载器是暂停状态  执行重新开始下载
                startDownload(subcategories, downloadProgress);
                DownloadManager.getInstance().resumePaper(issueid);
            } else {
                if (!DownloadManager.getInstance().isPaperDownloading(issueid)) {  //意味着下载器已经取消下载了
                    startDownload(subcategories, downloadProgress);
                }
            }
            // In state 2 every branch ends in state 1 with the downloading label.
            downloadState = 1;
            mTVDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
            mIVDownloadImg.setImageResource(R.drawable.btn_download_resume);
        }
    }

    /**
     * Timer hooks: onNext sends a heartbeat for the current article, and onTimer reports a full
     * 60-second reading block.
     */
    private class ReadTimerListener extends TimerHelper.TimerListener {

        @Override
        public void onNext() {

            try {
                // Exceptions, including an empty article list, are caught so heartbeats never
                // crash the reader.
                ResReadHeartRemark remark = new ResReadHeartRemark(
                        FusionField.getOrgId(),
                        FusionField.getUserId()
                );

                AliLogHelper.getInstance().logReadHeart(issueInfo.getResourceType(),
                        issueInfo.getResourceId(),
                        issueInfo.getIssueId(),
                        articles.get(articleIndex).getId(),
                        2,
                        remark);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onTimer() {
            // Each tick counts as 60 seconds of reading, and the interval restarts so the next
            // updateProgress does not count the same time again.
            readSeconds = 60;
            readStartMillis = System.currentTimeMillis();
            reportReadLog();
        }
    }

    /**
     * Lets loadCatalog report whether content was set up, so callers can close their loading
     * dialog.
     */
    private interface ContentLoadCallback {
        void onSuccess();

        void onFailure();
    }


    /**
     * ViewPager 适配器
     */

    private class ArticlePagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages come from the articles list, and articleFragments tracks the created fragments by
         * position for the settings methods.
         */
        ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int pos) {
            return new ArticleFragment().newInstance(articles.get(pos), issueInfo);
        }

        @Override
        public int getCount() {
            // Follows the articles list, so clearing it and calling notifyDataSetChanged empties
            // the pager.
            return articles.size();
        }

        // 数据变化时重建所有页面
        @Override
        public int getItemPosition(final Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt when the data set
            // changes.
            return -2;
        }

        @Override
        public CharSequence getPageTitle(final int pos) {
            return null;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int pos) {
            // FragmentPagerAdapter may return an existing fragment for a position, so setData
            // gives it the current article and issue; the list is padded with nulls until the
            // position exists.
            ArticleFragment articleFragment = (ArticleFragment) super.instantiateItem(container, pos);
            if (pos >= 0 && pos < getCount()) {
                articleFragment.setData(articles.get(pos), issueInfo);
                while (articleFragments.size() <= pos) {
                    articleFragments.add(null);
                }
                articleFragments.set(pos, articleFragment);
            }
            return articleFragment;
        }

    }

    private void setupViewPager() {
        // A new adapter is made for each loaded category, so page positions always index the
        // current articles.
        articlePagerAdapter = new ArticlePagerAdapter(
                getSupportFragmentManager());
        mViewPager.setAdapter(articlePagerAdapter);
        articlePagerAdapter.notifyDataSetChanged();
        // Removing old listeners stops a reload from stacking page callbacks.
        mViewPager.clearOnPageChangeListeners();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int pos) {
                // Updates articleIndex before the progress label and the saved record, which both
                // read it.
                articleIndex = pos;
                FusionField.reader_time = System.currentTimeMillis();
                updateProgress(pos, categoryIndex);

                //保存阅读
                new RecordPresenter(PaperReaderSimpleActivity.this)
                        .savePaperRecord(issueInfo, articles.get(articleIndex).getId());
            }
        });

        // Direction 0 is a swipe past the last page, 1 a swipe past the first.
        mViewPager.setBoundScrollCallBack(new RaldavanViewPager.BoundScrollCallBack() {
            @Override
            public void onBoundScroll(final int direction) {
                // 0：滑过末尾，1：滑过开头
                if (direction == 0) {
                    // Forward: step to the next category and let moveCategory skip empty ones.
                    // With sublevel counts [2,0,3] at category 0, it lands on category 2 and loads
                    // it from article 0.
                    if (categoryIndex < categories.size() - 1) {
                        categoryIndex++;
                        if (moveCategory(0)) {
                            articleIndex = 0;
                            loadArticles(categoryIndex, true);
                        }
                    } else {
                        showMessage(AppHelper.appContext.getString(R.string.tips_message_reachlast));
                    }
                } else if (direction == 1) {
                    // Backward: step back, skip empty ones, and open on the last sublevel position
                    // of the category reached.
                    if (categoryIndex == 0) {
                        showMessage(AppHelper.appContext.getString(R.string.tips_message_reachfirst));
                    } else {
                        categoryIndex--;
                        if (moveCategory(1)) {
                            articleIndex = categories.get(categoryIndex).getSublevels().size() - 1;
                            loadArticles(categoryIndex, true);
                        }
                    }
                }
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_reader_simple_main;
    }

    @Override
    protected View getSnackbarAnchor() {
        // Snackbars are anchored to the reader's root layout.
        return mRootView;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.base_color;
    }

    /**
     * One article page: reads its article and issue from arguments, builds the title, subtitle,
     * HTML body and image list, then applies the saved font size and background.
     */
    public static class ArticleFragment extends Fragment {
        TextView            contentView;
        TextView            titleView;
        TextView            sourceView;
        TextView            titleSourceView;
        LinearLayout        imgContainer;
        View                rootView;
        StopAutoNestedScrollView scrollView;
        private Article             article 	= null;
        private IssueInfo           issueInfo	= null;

        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            // Restores the article and issue from the arguments bundle that newInstance fills.
            super.onCreate(savedInstanceState);
            article = getArguments().getParcelable("article");
            issueInfo = getArguments().getParcelable("issueinfo");
        }

        /**
         * Builds a fresh fragment with the arguments; the receiver is not used.
         */
        public ArticleFragment newInstance(Article article, IssueInfo issueInfo) {
            ArticleFragment f = new ArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("article", article);
            bundle.putParcelable("issueinfo", issueInfo);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            // Views are looked up by hand here, since the layout is inflated for this page only.
            rootView = inflater.inflate(R.layout.activity_paper_reader, container, false);

            //图片
            imgContainer = (LinearLayout) rootView.findViewById(R.id.paper_reader_img_container);
            scrollView = (StopAutoNestedScrollView) rootView.findViewById(R.id.paper_reader_scrollView);

            contentView = (TextView) rootView.findViewById(R.id.paper_reader_content);
            titleView = (TextView) rootView.findViewById(R.id.paper_reader_title);
            sourceView = (TextView) rootView.findViewById(R.id.paper_reader_source);
            titleSourceView = (TextView) rootView.findViewById(R.id.paper_reader_title_source);

            titleView.setText(Html.fromHtml(article.getTitle()));
            // The subtitle joins the paper name, the issue date formatted by DateUtils and the
            // HTML-rendered title.
            titleSourceView.setText(AppHelper.appContext.getString(R.string.paper_title_subtitle,
                    issueInfo.getResourceName(),
                    DateUtils.formatChineseDate(issueInfo.getIssueNo()),
                    Html.fromHtml(article.getTitle())
            ));
            sourceView.setText(AppHelper.appContext.getString(R.string.paper_title_content_subtitle,
                    issueInfo.getResourceName()
            ));
            // The body HTML is set in a posted runnable, after the view has been created and
            // queued on the UI thread.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setText(Html.fromHtml(article.getText()));
                }
            });


            // Each image gets an inflated view with a placeholder while loading, its HTML caption,
            // and a spacer below.
            for (int i = 0; i < article.getImgs().size(); i++) {
                final Article.ImgsBean imgsBean = article.getImgs().get(i);
                final View paperImageView = LayoutInflater.from(getActivity()).inflate(R.layout.view_paper_image, null);
                final AppCompatImageView imageView = paperImageView.findViewById(R.id.paper_img_iv);
                final TextView textView = paperImageView.findViewById(R.id.paper_img_tv);
                ImageLoader.getInstance().loadImage(getActivity(), imageView, imgsBean.getUrl(), R.drawable.temp, R.drawable.temp,0);
                textView.setText(Html.fromHtml(imgsBean.getTitle()));
                imgContainer.addView(paperImageView);
                View bottomLine = new View(getActivity());
                // The spacer height of 30 is in pixels, as LayoutParams takes raw pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);
                bottomLine.setLayoutParams(layoutParams);
                imgContainer.addView(bottomLine);
            }

            // New pages take the saved settings, so they match pages changed through the popup.
            applyTextSizeSetting(FusionField.getPaperConfigFontsize(FusionField.getBaseInstanceID()));

            applySettings(FusionField.getPaperConfigBackgroundColor(FusionField.getBaseInstanceID()));

            return rootView;
        }

        /**
         * 应用阅读状态
         */
        public void applySettings(int type) {
            // Text colour first, then background; both use the same type code from 0 to 4.
            applyTextColor(type);
            applyBackgroundColor(type);
        }

        /**
         * 应用背景
         */
        private void applyBackgroundColor(int type) {
            // Codes 0 to 4 pick white, green, pink, blue and gray; any other value leaves the
            // colours unchanged.
            switch (type) {
                case 0:
                    imgContainer.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_white));
                    rootView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_white));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_white));
                    break;
                case 1:
                    imgContainer.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_green));
                    rootView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_green));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_green));
                    break;
                case 2:
                    imgContainer.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_pink));
                    rootView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_pink));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_pink));
                    break;
                case 3:
                    imgContainer.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_blue));
                    rootView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_blue));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_blue));
                    break;
                case 4:
                    imgContainer.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_gray));
                    rootView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_gray));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.mg_reader_setting_bg_gray));
                    break;
            }
        }

        /**
         * 应用文本颜色
         */
        private void applyTextColor(int state) {
            // Same 0 to 4 codes as the background; the source line gets its own contrasting
            // colour.
            switch (state) {
                case 0:
                    contentView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_white));
                    titleView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_white));
                    titleSourceView.setTextColor(getResources().getColor(R.color.material_grey_600));
                    break;
                case 1:
                    contentView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_green));
                    titleView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_green));
                    titleSourceView.setTextColor(getResources().getColor(R.color.background_tab));
                    break;
                case 2:
                    contentView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_pink));
                    titleView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_pink));
                    titleSourceView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_pink_source));
                    break;
                case 3:
                    contentView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_blue));
                    titleView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_blue));
                    titleSourceView.setTextColor(getResources().getColor(R.color.material_indigo_blue));
                    break;
                case 4:
                    contentView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_gray));
                    titleView.setTextColor(getResources().getColor(R.color.mg_reader_setting_fg_gray));
                    titleSourceView.setTextColor(getResources().getColor(R.color.mg_line_gray_deep));
                    break;
            }
        }

        /**
         * 应用字号设置
         */
        public void applyTextSizeSetting(int textSize) {
            // TextView.setTextSize takes scaled pixels; the source line is 2 smaller, so 18 gives
            // 16.
            contentView.setTextSize(textSize);
            titleView.setTextSize(textSize);
            titleSourceView.setTextSize(textSize - 2);
        }

        public void setData(final Article getArticle, final IssueInfo issueInfo) {
            // Replaces the fields before the views are built, so a reused fragment shows the
            // current article.
            this.article = getArticle;
            this.issueInfo = issueInfo;
        }


    }
}
