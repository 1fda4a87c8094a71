/*
 * Shows one issue as an EPUB: it fetches the file, opens it in an embedded reader fragment, and
 * reports reading, listening and heartbeat events while it is on screen. The issue comes from the
 * launch extras. After an optional resource check, loadEpub either opens a complete local file or
 * resumes an interrupted download from a byte offset stored per issue id. showReader then mounts
 * EpubReaderFragment, wires its callbacks to reading-record saving and note/bookmark loading, and
 * sets up the bottom bar. Activity state such as breakPoint, needsDownload, lastTickTime and
 * readSeconds is shared between the download listener, the reader callbacks and the two
 * TimerHelper listeners, so the order in which those callbacks fire matters.
 */
package com.raldavan.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.LocatorEx;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ValidModel;
import cn.com.teldadex.tts.TTSConfig;

import com.aliyun.TimerHelper;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResReadHeartRemark;
import com.aliyun.v5.model.remark.ResReadRemark;
import com.aliyun.v5.model.remark.TtsRemark;
import com.asynctask.AsyncCallback;
import com.asynctask.AsyncExecutor;
import com.asynctask.AsyncWork;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.raldavan.api.ResourceUrls;
import com.raldavan.base.AppLogger;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.config.TTSManager;
import com.raldavan.dialog.NoticeDialog;
import com.raldavan.download.DownloadTask;
import com.raldavan.download.ProgressResponseBody;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.fragment.epub.EPubTocNode;
import com.raldavan.fragment.epub.EpubReaderFragment;
import com.raldavan.fragment.epub.NoteDecorationHelper;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.v5.RecordModel;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.task.TaskReporter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.utils.ShareHelper;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.CircleProgressBar;
import com.raldavan.widget.LoadingDialog;

import network.NetworkUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class EpubReaderV2Activity extends BaseNavActivity {

    /**
     * Extra keys read back in handleIntentExtras. A JSON string under JSON_ISSUE_INFO, when
     * present and parseable, replaces the parcelable under EXTRA_ISSUE_INFO.
     */
    public static final String EXTRA_ISSUE_INFO = "ext_issueinfo";
    public static final String EXTRA_IS_LOGIN = "ext_is_login";
    public static final String JSON_ISSUE_INFO = "json_issueinfo";

    @BindView(R.id.ll_back_voice_app)
    LinearLayout backAppLayout;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title_tv)
    TextView commonToolbarTitleTv;
    @BindView(R.id.appbarlayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.item_reader_bottom_seekbar_title)
    public TextView seekbarTitle;
    @BindView(R.id.item_reader_bottom_seekbar)
    public SeekBar seekBar;
    @BindView(R.id.epub_reader_content)
    FrameLayout mReaderContainer;
    @BindView(R.id.epub_reader_bottom_container)
    LinearLayout epubReaderBottomContainer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.item_reader_botom_opop_container)
    RelativeLayout itemReaderBotomOpopContainer;
    @BindView(R.id.item_reader_bottom_oldlist_container)
    RelativeLayout itemReaderBottomOldlistContainer;
    @BindView(R.id.item_reader_bottom_collection_container)
    RelativeLayout mCollectionContainer;
    @BindView(R.id.item_reader_bottom_share_container)
    RelativeLayout itemReaderBottomShareContainer;
    @BindView(R.id.item_reader_bottom_download_container)
    LinearLayout itemDownloadContainer;

    @BindView(R.id.item_reader_bottom_setting_container)
    RelativeLayout itemReaderBottomSetting;
    @BindView(R.id.item_reader_botom_opdone_container)
    LinearLayout itemReaderBotomOpdoneContainer;
    @BindView(R.id.item_reader_bottom_catalog_container)
    RelativeLayout itemCatalogContainer;

    @BindView(R.id.item_reader_bottom_oldlist_img)
    AppCompatImageView mBottom_oldlist_img;
    @BindView(R.id.item_reader_bottom_catalog_img)
    AppCompatImageView mBottom_catalog_img;
    @BindView(R.id.item_reader_bottom_setting_img)
    AppCompatImageView mBottom_setting_img;
    @BindView(R.id.item_reader_bottom_share_img)
    AppCompatImageView mBottom_share_img;

    @BindView(R.id.item_reader_bottom_collection_img)
    AppCompatImageView itemReaderBottomCollectionImg;
    @BindView(R.id.item_reader_bottom_collection)
    TextView itemReaderBottomCollection;
    @BindView(R.id.item_reader_bottom_download_img)
    AppCompatImageView itemReaderBottomDownloadImg;
    @BindView(R.id.item_reader_bottom_download_text)
    TextView itemReaderBottomDownloadText;
    @BindView(R.id.item_reader_bottom_download_progress)
    CircleProgressBar itemReaderBottomDownloadProgress;
    /**
     * Fake progress value for the download button. Each CountDownTimer tick in onDownloadClick
     * adds 20 to it, and nothing here sets it back to zero.
     */
    private int downloadProgress;

    /**
     * The login flag is captured when the bundle is built, as loginType == 1. onStart compares it
     * with the current login type to detect a login that happened after launch.
     */
    public static Bundle buildArgs(IssueInfo item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ISSUE_INFO, item);
        bundle.putBoolean(EXTRA_IS_LOGIN, FusionField.loginType == 1);
        return bundle;
    }

    /**
     * Same as buildArgs, plus the scan and download origin flags. showReader, updateBottomBar and
     * the options menu use those flags.
     */
    public static Bundle buildScanArgs(IssueInfo itemData, boolean isFromScan, boolean isFromDownload) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ISSUE_INFO, itemData);
        bundle.putBoolean(EXTRA_IS_LOGIN, FusionField.loginType == 1);
        bundle.putBoolean("is_from_scan", isFromScan);
        bundle.putBoolean("isFromDownload", isFromDownload);
        return bundle;
    }


    public IssueInfo issueInfo;
    private File epubFile;
    private EpubReaderFragment readerFragment;
    private TimerHelper readTimer;
    /**
     * Wall-clock millis of the last reading tick. onPageShown, onLoaded, onStart and the heartbeat
     * timer all reset it, and readSeconds is measured from it.
     */
    private long lastTickTime;
    private int readSeconds;
    private long downloadedBytes;
    /**
     * breakPoint is the byte offset the current download resumed from. lastSavedBreakPoint is the
     * absolute offset reached so far. saveProgress copies the second into the first before
     * persisting it.
     */
    private long breakPoint, lastSavedBreakPoint;
    private String issueInfoJson;

    private boolean isLoggedIn;
    public boolean isFromDownload;
    public String componentName;
    private boolean isCollected;
    private boolean isFromScan;

    private boolean loadCancelled = false;
    /**
     * True means no partial download is pending: either nothing was fetched yet or the file
     * finished. False means bytes are on disk and the offset must be kept. It starts as breakPoint
     * == 0 in initView.
     */
    private boolean needsDownload = true;

    /**
     * Starts true, so the first toggleBarsAnimated call hides the bars. Every call flips it before
     * animating.
     */
    public boolean barsVisible = true;

    /**
     * Re-reads the collected flag from FusionField and redraws the button. It runs after the
     * reader is shown and on every onResume, so a change made on another screen is picked up.
     */
    private void refreshCollectState() {
        isCollected = FusionField.isCollected(issueInfo);
        updateCollectButton();
    }

    private String getResourceTitle() {
        return issueInfo != null ? issueInfo.getResourceName() : "";
    }

    /**
     * Replaces this screen with the page-image reader for the same issue and passes the scan and
     * download origin along.
     */
    private void openOriginalReader() {
        navigateWithBundle(MagazineReaderActivity.class,
                MagazineReaderActivity.createScanBundle(issueInfo, isFromScan, isFromDownload));
        finish();
    }

    /**
     * Opens the file directly when it exists and no partial download is recorded, because
     * needsDownload true plus an existing file means a finished download. When a partial offset is
     * recorded but the file is gone, the stored offset is dropped and the download restarts from
     * zero.
     */
    private void loadEpub() {
        if (epubFile.exists() && needsDownload) {
            showReader();
            return;
        } else if (!needsDownload && !epubFile.exists()) {
            // Clears the stale resume offset so a later saveProgress cannot resume into a missing
            // file.
            KeyValueStore.remove(issueInfo.getIssueId());
            needsDownload = true;
            breakPoint = 0;
            lastSavedBreakPoint = 0;
        }
        String epubUrl = ResourceUrls.epubUrl(issueInfo);
        Log.e(className, "epub_url=>" + epubUrl);
        // An invalid URL ends the screen at once, before any dialog or download is created.
        if (!StringUtils.isUrl(epubUrl)) {
            showMessage(AppHelper.appContext.getString(R.string.str_res_request_fail));
            finish();
            return;
        }
        // The loading dialog is cancelable. Cancelling stops the download and keeps its offset,
        // then falls back to the image reader when the issue has webp pages, otherwise it closes.
        showLoadingWithStyle(AppHelper.appContext.getString(R.string.loading_epub), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Set before saveProgress so that the onError triggered by the cancel does not
                // also show the failure toast.
                loadCancelled = true;
                saveProgress();
                if (ResourceUrls.hasWebp(issueInfo)) {
                    openOriginalReader();
                } else {
                    finish();
                }
            }
        }, LoadingDialog.LoadingStyle.HORIZONTAL);
        fileDownloader = new DownloadTask(ResourceUrls.epubUrl(issueInfo), epubFile,
                new ProgressResponseBody.ProgressListener() {
                    @Override
                    public void onStart(long downloadBytes) {
                        // downloadBytes is added to breakPoint so the bar covers the whole file,
                        // not just the resumed part. For example, 500,000 already stored plus
                        // 1,500,000 reported gives 2,000,000 bytes, which the KB conversion turns
                        // into a max of 1953.
                        downloadedBytes = downloadBytes + breakPoint;
                        setLoadingMax((int) downloadedBytes / 1024);
                    }

                    @Override
                    public void onProgress(long currentBytes, boolean done) {
                        // Any progress marks a partial file on disk, so saveProgress will persist
                        // the offset from now on.
                        needsDownload = false;
                        // This is the absolute offset. Continuing the example, currentBytes
                        // 250,000 on top of a 500,000 breakpoint gives 750,000, shown as 732 KB.
                        lastSavedBreakPoint = currentBytes + breakPoint;
                        setLoadingProgress((int) (lastSavedBreakPoint / 1024));
                        if (done) {
                            // When the file is complete the stored offset is removed and
                            // needsDownload returns to true, so the next launch opens the file
                            // directly.
                            KeyValueStore.remove(EpubReaderV2Activity.this.issueInfo.getIssueId());
                            needsDownload = true;
                            dismissLoading();
                            if (isContextAlive(EpubReaderV2Activity.this)) {
                                // The listener may run off the main thread, so the fragment
                                // transaction is posted to the UI thread, and only while the
                                // activity is still alive.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showReader();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        //关闭epub页面
                        needsDownload = false;
                        dismissLoading();
                        saveProgress();
                        // The screen closes after a one-second delay whether or not the toast
                        // below is shown.
                        weakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                        // A user cancel also ends up here. loadCancelled tells that case apart, so
                        // the failure toast only appears for real download errors.
                        if (!loadCancelled) {
                            loadCancelled = false;
                            if (isContextAlive(EpubReaderV2Activity.this)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplication(),   AppHelper.appContext.getString(R.string.str_download_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
        // Resumes from breakPoint, which is 0 for a fresh start or the offset stored by an earlier
        // saveProgress.
        fileDownloader.start(breakPoint);
    }

    private DownloadTask fileDownloader;

    private void showReader() {
        // The third argument is issueInfo.getHtmlToll() only when the user is not logged in as
        // type 1 and the issue was opened neither from downloads nor from a scan. Otherwise it is
        // Integer.MAX_VALUE.
        readerFragment = EpubReaderFragment.newInstance(issueInfo,
                epubFile.getAbsolutePath(),
                FusionField.loginType != 1 && !isFromDownload&&!isFromScan ? issueInfo.getHtmlToll() : Integer.MAX_VALUE);
        readerFragment.setReaderListener(new EpubReaderFragment.ReaderListener() {
            @Override
            public void onReady() {
                toggleBarsAnimated();
            }

            @Override
            public void onPageShown() {
                // Seconds since the last tick, truncated. Ticks at 10,000 ms and 17,500 ms give 7.
                // lastTickTime is then reset so the next page measures only its own time.
                readSeconds = (int) ((System.currentTimeMillis() - lastTickTime) / 1000);
                lastTickTime = System.currentTimeMillis();
                reportReadLog();
            }

            @Override
            public void onLoaded() {
                // Passes 3 as the record selector to loadRecord. A saved chapter and sentence
                // position is applied only if the screen is still alive and a record came back,
                // because the error paths deliver null.
                loadRecord(issueInfo, 3, (type, recordModel) -> {
                    if (!isDestroyed() && !isFinishing() && recordModel != null) {
                        Locator locator = NoteDecorationHelper.createLocator(recordModel.getChapterId(), recordModel.getSentenceId());
                        Log.e("TAG", "onReady record:" + GsonUtils.toJson(locator));
                        readerFragment.navigateTo(locator);
                    }
                });
                // Loads bookmarks and notes as the settings allow. Results arrive through
                // NoteMarkSyncListener into the now-attached fragment.
                NoteDecorationHelper helper = new NoteDecorationHelper();
                helper.load(issueInfo, FusionField.isShowBookMark(), FusionField.isShowBookNote(), new NoteMarkSyncListener());
                // Opening the book reports a read of zero seconds and starts the time base for
                // onPageShown.
                readSeconds = 0;
                lastTickTime = System.currentTimeMillis();
                reportReadLog();
            }

            @Override
            public void onLocatorChanged(Locator locator) {
                Log.e("TAG", "onGenLocator:" + GsonUtils.toJson(locator));
                // A null locator saves nothing. A locator without text is saved with an empty
                // sentence id.
                if (locator == null) return;
                String sentenceId = "";
                if (locator.getText() != null) {
                    sentenceId = locator.getText().getSelf().getSentenceId();
                }
                RecordPresenter presenter = new RecordPresenter(EpubReaderV2Activity.this);
                presenter.saveEpubRecord(issueInfo, locator.getHref(), sentenceId);
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.epub_reader_content, readerFragment)
                .commitAllowingStateLoss();
        // Second visibility flip, 1.5 seconds later. onReady flips the bars once more, so each
        // call toggles from whatever state is current.
        weakHandler.postDelayed(this::toggleBars, 1500);
        updateBottomBar();
        refreshCollectState();

        // Looks in the download database, off the main thread, for an "epub" row with this issue
        // id to choose between the done and download-offer bottom containers.
        AsyncExecutor.execute(this, new AsyncWork<List<DownloadItemModel>>() {
            @Override
            public List<DownloadItemModel> doInBackground() {
                return DownloadDbManager.getInstance().getAllDownloads();
            }
        }, new AsyncCallback<List<DownloadItemModel>>() {
            @Override
            public void onSuccess(Context context, List<DownloadItemModel> list) {
                if (list != null && list.size() > 0) {
                    //是否下载过
                    boolean isDownloaded = false;
                    for (DownloadItemModel itemModel : list) {
                        if (itemModel.getItem().getIssueId().equalsIgnoreCase(issueInfo.getIssueId()) &&
                                itemModel.getReadType().equalsIgnoreCase("epub")) {

                            isDownloaded = true;
                            // For personal logins the existing row is deleted and re-saved at
                            // progress 100 with the current issue JSON.
                            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                                DownloadDbManager.getInstance().deleteDownload(issueInfo, "epub");
                                DownloadDbManager.getInstance().saveDownload(GsonUtils.toJson(issueInfo), 100, issueInfo, "epub");
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    itemReaderBotomOpdoneContainer.setVisibility(View.VISIBLE);
                                    itemReaderBotomOpopContainer.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                    }

                    // No matching row and an empty or null list both reset the download button to
                    // its offer state with the progress ring hidden.
                    if (!isDownloaded) {
                        itemReaderBotomOpdoneContainer.setVisibility(View.GONE);
                        itemReaderBotomOpopContainer.setVisibility(View.VISIBLE);
                        itemReaderBottomDownloadText.setText(AppHelper.appContext.getString(R.string.reader_bottom_tab_download));
                        itemReaderBottomDownloadImg.setImageResource(R.drawable.btn_download_offline_pressed);
                        itemReaderBottomDownloadProgress.setVisibility(View.GONE);
                    }
                } else {
                    itemReaderBotomOpdoneContainer.setVisibility(View.GONE);
                    itemReaderBotomOpopContainer.setVisibility(View.VISIBLE);
                    itemReaderBottomDownloadText.setText(AppHelper.appContext.getString(R.string.reader_bottom_tab_download));
                    itemReaderBottomDownloadImg.setImageResource(R.drawable.btn_download_offline_pressed);
                    itemReaderBottomDownloadProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Context context, Exception ex) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epub_reader_v2;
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
    protected boolean isContentUnderStatusBar() {
        return false;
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
        // Defaults come from the parcelable. A JSON copy parsed below overrides the issue, and
        // parse failures are only printed, so the parcelable value stays.
        issueInfo = extras.getParcelable(EXTRA_ISSUE_INFO);
        isLoggedIn = extras.getBoolean(EXTRA_IS_LOGIN);
        isFromScan = extras.getBoolean("is_from_scan");
        isFromDownload = extras.getBoolean("isFromDownload");
        componentName = extras.getString("from_app_component_name");
        Log.e("TAG", "componentName=>" + componentName);
        try {
            issueInfoJson = extras.getString(JSON_ISSUE_INFO);
            if (!TextUtils.isEmpty(issueInfoJson)) {
                issueInfo = GsonUtils.fromJsonString(issueInfoJson, IssueInfo.class);
            }
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // With no issue from either source the screen shows an error and closes, and nothing later
        // in this method runs.
        if (issueInfo == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String userToken = extras.getString("user_token", "");
        // Auto-login only when the caller supplied credentials and no token is stored yet.
        // loginPhone and loginPassword are required keys, and phoneCode defaults to 86. Any parse
        // or cast failure is swallowed and no login is attempted.
        if (!TextUtils.isEmpty(userToken) && TextUtils.isEmpty(FusionField.getUserToken())) {
            try {
                JSONObject json = new JSONObject(userToken);
                String loginPhone = (String) json.get("loginPhone");
                String loginPassword = (String) json.get("loginPassword");
                int phoneCode = json.optInt("phoneCode", 86);
                AccountPresenter presenter = new AccountPresenter(EpubReaderV2Activity.this);
                presenter.loginPersonal(loginPhone, loginPassword, phoneCode, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Records the resource being browsed in shared static state.
        FusionField.lastBrowseResourceId = issueInfo.getResourceId();
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Guards against a missing issue before any view or file lookup uses it.
        if (issueInfo == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!TextUtils.isEmpty(componentName)) {
            backAppLayout.setVisibility(View.VISIBLE);
        }
        commonToolbar.setTitle("");
        setSupportActionBar(commonToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        commonToolbarTitleTv.setVisibility(View.VISIBLE);
        commonToolbarTitleTv.setText(getResourceTitle());
        // A null local path means the issue cannot be stored, so the screen closes before touching
        // the download state.
        epubFile = FusionField.getLocationEpubFile(issueInfo);
        if (epubFile == null) {
            showMessage(AppHelper.appContext.getString(R.string.str_res_error));
            finish();
            return;
        }
        // Restores the per-issue resume offset. 0 means no partial download, which sets
        // needsDownload true. lastSavedBreakPoint starts equal to it so an immediate saveProgress
        // writes back the same value.
        breakPoint = KeyValueStore.getLong(issueInfo.getIssueId());
        Log.e(className, issueInfo.getResourceName() + "_breakPoints : " + breakPoint);
        needsDownload = breakPoint == 0;
        lastSavedBreakPoint = breakPoint;
        // Issues opened from downloads skip the server check. Others load only after ResourceApi
        // accepts the resource, and a rejection shows its message and closes.
        if (isFromDownload) {
            loadEpub();
        } else {
            ResourceApi.validateResource(FusionField.getBaseInstanceID() + "", issueInfo.getResourceType() + "", issueInfo.getResourceId(), issueInfo.getIssueId(), "0", new IDataBack<ValidModel>() {
                @Override
                public void onBack(ValidModel data) {
                    AppLog.logError("resValidate onBack=>");
                    loadEpub();
                }

                @Override
                public void error(String error) {
                    AppLog.logError("resValidate error=>" + error);
                    Toast.makeText(EpubReaderV2Activity.this, error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        //阅读心跳
        readTimer = new TimerHelper(new ReadHeartTimerListener());
    }

    /**
     * Stops any running download and persists the reached offset under the issue id, but only
     * while a partial file exists. After a finished or never-started download nothing is written.
     */
    private void saveProgress() {
        if (fileDownloader != null) {
            fileDownloader.cancel();
        }
        breakPoint = lastSavedBreakPoint;
        if (!needsDownload) {
            KeyValueStore.putLong(issueInfo.getIssueId(), breakPoint);
        }
    }

    private void updateBottomBar() {
        // A scan opened while logged out hides old issues, collection, share and download.
        // Otherwise only the old-issue entry can be hidden, for resource type 3 or when the ZZK
        // right equals 1. Settings always stays visible.
        if (isFromScan && FusionField.loginType == FusionField.LOGINTYPE_OUT) {
            itemReaderBottomOldlistContainer.setVisibility(View.GONE);
            mCollectionContainer.setVisibility(View.GONE);
            itemReaderBottomShareContainer.setVisibility(View.GONE);
            itemDownloadContainer.setVisibility(View.GONE);
        } else {
            if (issueInfo.getResourceType() == 3) {
                itemReaderBottomOldlistContainer.setVisibility(View.GONE);
            } else if (FusionField.getUserRightShowZZK() == 1) {
                itemReaderBottomOldlistContainer.setVisibility(View.GONE);
            }
        }
        itemReaderBottomSetting.setVisibility(View.VISIBLE);
    }

    private void updateCollectButton() {
        if (isCollected) {
            // Resource type 1 uses the collected/collect strings. Every other type uses the _1
            // variants.
            itemReaderBottomCollection.setText(issueInfo.getResourceType() == 1 ? AppHelper.appContext.getString(R.string.collected) : AppHelper.appContext.getString(R.string.collected_1));
            itemReaderBottomCollectionImg.setImageResource(R.drawable.btn_collectioned);
        } else {
            itemReaderBottomCollection.setText(issueInfo.getResourceType() == 1 ? AppHelper.appContext.getString(R.string.collect) : AppHelper.appContext.getString(R.string.collect_1));
            itemReaderBottomCollectionImg.setImageResource(R.drawable.btn_collection_pressed);
        }
    }

    private void syncReadRecord() {
        // Only personal logins send a browse record, with first argument 2 and no callback. It
        // runs on every onStart.
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            ShelfPresenter presenter = new ShelfPresenter(this);
            presenter.addBrowseRecord(2, issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), 0, null);
        }
    }

    private void toggleBars() {
        toggleBarsAnimated();
    }

    /**
     * Slides both bars in or out over 200 ms, with distances taken from the views' current
     * heights. On show, the status bar goes back to the base colour at once. On hide, it takes the
     * reading background colour from read config only after the toolbar animation ends.
     */
    private void toggleBarsAnimated() {
        barsVisible = !barsVisible;
        if (barsVisible) {
            if (epubReaderBottomContainer != null) {
                ObjectAnimator bottomEnter = ObjectAnimator.ofFloat(epubReaderBottomContainer, "translationY",
                        epubReaderBottomContainer.getHeight(), 0f);
                bottomEnter.setDuration(200);
                bottomEnter.start();
            }
            if (commonToolbar != null) {
                ObjectAnimator toolbarEnter = ObjectAnimator.ofFloat(appBarLayout,
                        "translationY", -appBarLayout.getHeight(), 0f);
                toolbarEnter.setDuration(200);
                toolbarEnter.start();
                applyStatusBarColor(ContextCompat.getColor(getApplicationContext(), getBaseColor()));
            }
        } else {
            if (epubReaderBottomContainer != null) {
                ObjectAnimator bottomExit = ObjectAnimator.ofFloat(epubReaderBottomContainer, "translationY",
                        0f, epubReaderBottomContainer.getHeight());
                bottomExit.setDuration(200);
                bottomExit.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // The listener removes itself on cancel so a reused animator does not keep
                        // it.
                        bottomExit.removeListener(this);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                bottomExit.start();
            }
            if (commonToolbar != null) {
                ObjectAnimator toolbarExit = ObjectAnimator.ofFloat(appBarLayout,
                        "translationY", 0f, -appBarLayout.getHeight());
                toolbarExit.setDuration(200);
                toolbarExit.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Self-removal runs before the colour change so the listener fires once
                        // per exit animation.
                        toolbarExit.removeListener(this);
                        int resColor = ResourcesCompat.getColor(getResources(), FusionField.getReadConfig().getReadBgFontColor().first, null);
                        applyStatusBarColor(resColor);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        toolbarExit.removeListener(this);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                toolbarExit.start();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            if (readerFragment != null) {
                // For personal logins, calls scrollToPosition(Integer.MAX_VALUE) on the fragment
                // each time the screen resumes, if the fragment exists.
                readerFragment.scrollToPosition(Integer.MAX_VALUE);
            }
        }
        refreshCollectState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the heartbeat from now. onStop unsubscribes it, so time spent in the background
        // is not counted.
        if (readTimer != null) {
            lastTickTime = System.currentTimeMillis();
            readTimer.timer(lastTickTime);
        }
        syncReadRecord();
        // isLoggedIn was captured at launch. If a personal login happened since then, notes and
        // bookmarks are loaded once and the flag is set so later starts skip this.
        if (!isLoggedIn && FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            isLoggedIn = true;
            NoteDecorationHelper helper = new NoteDecorationHelper();
            helper.load(issueInfo, FusionField.isShowBookMark(), FusionField.isShowBookNote(), new NoteMarkSyncListener());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (readTimer != null) {
            readTimer.unsubscribe();
        }
    }

    /**
     * Forwards loaded bookmarks and note decorations to the reader fragment. Errors are only
     * printed. It assumes readerFragment is already set, which holds when onLoaded or a later
     * onStart triggers it.
     */
    private class NoteMarkSyncListener implements NoteDecorationHelper.NoteLoadCallback {


        @Override
        public void onLocatorsLoaded(List<LocatorEx> locators) {
            readerFragment.syncBookmarks(locators);
        }

        @Override
        public void onLocatorsError(String s) {
            System.out.println("onSyncMarkFail" + s);
        }

        @Override
        public void onDecorationsLoaded(ArrayList<Decoration> decos) {
            readerFragment.highlightDecorations(decos);
        }

        @Override
        public void onDecorationsError(String s) {
            System.out.println("onSyncNoteFail" + s);
        }
    }

    /**
     * Turns RecordPresenter's three outcomes into one callback. Both onError and onFailure deliver
     * type -1 with null data, and a null callback is ignored.
     */
    private void loadRecord(IssueInfo issueInfo, Integer myRecord, RecordCallback callback) {
        new RecordPresenter(this).readRecord(new ResMergeInfo(issueInfo.getResourceType(), issueInfo), myRecord, new RecordPresenter.ResultCallback<RecordModel>() {
            @Override
            public void onReadType(int readType, RecordModel data) {
                if (callback != null) {
                    callback.onResult(readType, data);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
            }
        });
    }

    private interface RecordCallback {
        /***
         * @param data 阅读数据
         */
        void onResult(int type, @Nullable RecordModel data);
    }


    @OnClick(R.id.item_reader_bottom_catalog_container)
    public void onCatalogClick(View v) {
        // Builds the catalog/notes drawer from the fragment's TOC nodes, so readerFragment must
        // exist. Selections that jump to a position close the drawer and flip the bars. Selections
        // and page-index changes only forward to the fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ReaderCatalogAndNoteFragmentV2 frag = new ReaderCatalogAndNoteFragmentV2();
        frag.setArguments(ReaderCatalogAndNoteFragmentV2.buildArguments("epub", issueInfo, readerFragment.getTocNodes(), isFromDownload));
        frag.setListener(new ReaderCatalogAndNoteFragmentV2.ReaderListener() {
            @Override
            public void onLocatorSelected(LocatorEx locator) {
                readerFragment.onLocatorSelected(locator);
            }

            @Override
            public void onUrlOpened(String url) {
                readerFragment.onUrlOpened(url);
            }

            @Override
            public void onLocatorJump(LocatorEx locator) {
                readerFragment.onLocatorJump(locator);
                mDrawerLayout.closeDrawers();
                toggleBarsAnimated();
            }

            @Override
            public void onTocNodeSelected(EPubTocNode node) {
                readerFragment.onTocNodeSelected(node);
                mDrawerLayout.closeDrawers();
                toggleBarsAnimated();
            }

            @Override
            public void onDecorationSelected(Decoration decoration) {
                mDrawerLayout.closeDrawers();
                readerFragment.onDecorationSelected(decoration);
                toggleBarsAnimated();
            }

            @Override
            public void onPageIndexChanged(int pageIndex) {
                readerFragment.onPageIndexChanged(pageIndex);
            }

            @Override
            public void onPageJump(int pageIndex) {
                readerFragment.onPageJump(pageIndex);
            }

            @Override
            public void onNoteSelected(BookNoteModel bookNoteModel) {
                readerFragment.onNoteSelected(bookNoteModel);
            }
        });
        ft.replace(R.id.fl_catalog, frag);
        ft.commit();
        // The drawer opens immediately. The replace is committed asynchronously and is in place by
        // the time the drawer has slid in.
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Moves the heartbeat timer's observer time to lastTickTime, then logs readSeconds with the
     * current font size and background colour. Logging failures are printed and ignored.
     */
    public void reportReadLog() {
        if (readTimer != null) {
            readTimer.updateObserverTime(lastTickTime);
        }
        AppLog.logError("log_epub:");
        try {
            ResReadRemark remark = new ResReadRemark(FusionField.getOrgId(), FusionField.getUserId(), "", "",
                    FusionField.getConfigFontsize(FusionField.getBaseInstanceID()), FusionField.getReadConfig().getReadBgFontColor().first, readSeconds);
            AliLogHelper.getInstance().logRead(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), "0", 3, remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入过刊
     */
    @OnClick(R.id.item_reader_bottom_oldlist_container)
    void onOldIssue(View view) {
        // Old issues need the network. The current issue is passed under the "classitem" key.
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", issueInfo);
        navigateWithBundle(MagazineHistoryActivity.class, bundle);
    }

    @OnClick(R.id.item_reader_bottom_collection_container)
    void onCollectionClick(View view) {
        // hasNoLogin both checks and, given the message, handles the not-logged-in case itself,
        // and the method then returns.
        if (FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login))) return;
        // Personal logins remove or add the shelf item on the server, using addBrowseRecord with
        // first argument 1. The local flag and button flip right away without waiting for the
        // result. Other login types only flip locally and log.
        if (isCollected) {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                ShelfPresenter presenter = new ShelfPresenter(this);
                presenter.deleteShelfItems(1, Collections.singletonList(issueInfo), new ShelfPresenter.ShelfCallback() {
                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(String error) {
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                ShelfPresenter presenter = new ShelfPresenter(this);
                presenter.addBrowseRecord(1, issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), 0, new ShelfPresenter.ShelfCallback() {
                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(String error) {
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        TaskReporter.onBookSubscribed(EpubReaderV2Activity.this);
                    }
                });
            }
        }
        // This flips even when the server call later fails. The failure shows only as a toast.
        isCollected = !isCollected;
        updateCollectButton();
        try {
            if (issueInfo != null)
                AliLogHelper.getInstance().logSubscribe(isCollected, issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.item_reader_bottom_setting_container)
    void OnSettingClick(View view) {
        readerFragment.showSettingsPopup();
    }

    @OnClick(R.id.item_reader_bottom_share_container)
    void onShareClick() {
        if (FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login))) return;
        // share the current issue
        ShareHelper helper = new ShareHelper(this, issueInfo, 0, "", 1);
        helper.shareIssue();
    }

    @OnClick(R.id.item_reader_bottom_download_container)
    void onDownloadClick(View view) {
        if (FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login))) return;
        try {
            if (issueInfo != null)
                AliLogHelper.getInstance().logDownload(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!NetworkUtils2.isConnected(this)) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // A download right of 0 or less shows the org contact and phone in a notice instead of
        // downloading.
        if (FusionField.getUserRightDownload() <= 0) {
            String contact = FusionField.getOrgContactMan();
            String phone = FusionField.getORGPhone();
            NoticeDialog rightDialog = new NoticeDialog(this, String.format(AppHelper.appContext.getString(R.string.right_download), contact, phone));
            rightDialog.show();
            return;
        }
        // A one-second countdown with 200 ms ticks drives the button ring. Each tick adds 20, so
        // five ticks reach 100. onFinish then records the issue as downloaded at 100 for personal
        // logins and shows the done container.
        new CountDownTimer(1 * 1000, 200) {
            // 间隔和毫秒数
            @Override
            public void onTick(long millisUntilFinished) {
                // 剩余的毫秒数
                downloadProgress += 20;
                itemReaderBottomDownloadText.setText(AppHelper.appContext.getString(R.string.reader_download_ing));
                itemReaderBottomDownloadImg.setImageResource(R.drawable.btn_download_resume);
                itemReaderBottomDownloadProgress.setVisibility(View.VISIBLE);
                itemReaderBottomDownloadProgress.setProgress(downloadProgress);
            }

            @Override
            public void onFinish() {
                if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                    DownloadDbManager.getInstance().deleteDownload(issueInfo, "epub");
                    DownloadDbManager.getInstance().saveDownload(GsonUtils.toJson(issueInfo), 100, issueInfo, "epub");
                }
                itemReaderBotomOpdoneContainer.setVisibility(View.VISIBLE);
                itemReaderBotomOpopContainer.setVisibility(View.GONE);
            }
        }.start();
        Toast.makeText(this, AppHelper.appContext.getString(R.string.info_data_downloading), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reader_original, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu visibility is recomputed on each prepare. Listening needs TTS support for the
        // issue. The original view needs webp pages and is hidden for issues opened from
        // downloads.
        menu.findItem(R.id.action_listener).setVisible(TTSManager.isCanTTS(issueInfo));
        menu.findItem(R.id.action_original).setVisible(ResourceUrls.hasWebp(issueInfo) && !isFromDownload);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_original) {
            // The image reader needs the network. Returning false leaves the menu event unhandled.
            if (!NetworkUtils2.isConnected(getApplication())) {
                Toast.makeText(this, getResources().getString(R.string.networking_unconnected), Toast.LENGTH_SHORT).show();
                return false;
            }
            openOriginalReader();
            finish();
        } else if (item.getItemId() == R.id.action_listener) {
            if (FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login))) return false;
            // Invalidates the menu so its items are prepared again before the TTS popup opens.
            invalidateOptionsMenu();
            if (readerFragment != null) {
                readerFragment.showTtsPopup();
            }
        }
        return true;
    }

    public void stopTts() {
        // Calls speakCurrentPage(true) on the fragment. readerFragment must already exist.
        readerFragment.speakCurrentPage(true);
    }

    /**
     * Returns true when listening was started and false when it was stopped. Any previous TTS
     * timer is unsubscribed before a new one starts, so at most one runs.
     */
    public boolean toggleListening() {
        boolean started;
        if (readerFragment.isSpeaking()) {
            readerFragment.stopSpeaking();
            started = false;
            if (ttsTimer != null) {
                ttsTimer.unsubscribe();
            }
        } else {
            readerFragment.restartTts();
            started = true;
            if (ttsTimer != null) {
                ttsTimer.unsubscribe();
            }
            ttsTimer = new TimerHelper(new TtsTimerListener(this));
            ttsTimer.timer(System.currentTimeMillis());
        }
        return started;
    }

    private class TtsTimerListener extends TimerHelper.TimerListener {
        private final Context context;

        public TtsTimerListener(Context context) {
            this.context = context;
        }

        @Override
        public void onTimer() {
            AppLogger.getInstance().logToConsole("epub听书60s");
            if (issueInfo != null) {
                TTSConfig ttsConfig = FusionField.getReadConfig().getTtsConfig();
                // Maps the configured provider name to 1, 2 or 3. Any other name stays 0. Each
                // timer callback reports a fixed 60 seconds.
                int provider = 0;
                switch (ttsConfig.getProvider()) {
                    case "baidu":
                        provider = 1;
                        break;
                    case "xf":
                        provider = 2;
                        break;
                    case "ms":
                        provider = 3;
                        break;
                }
                TtsRemark remark = new TtsRemark(1, 60, 1, provider, ttsConfig.getPer());
                AliLogHelper.getInstance().logTts(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), "0", remark);
            }
        }
    }

    private class ReadHeartTimerListener extends TimerHelper.TimerListener {
        @Override
        public void onNext() {
            AppLogger.getInstance().logToConsole("epub阅读心跳");
            try {
                ResReadHeartRemark remark = new ResReadHeartRemark(FusionField.getOrgId(), FusionField.getUserId());
                AliLogHelper.getInstance().logReadHeart(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), "0", 3, remark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTimer() {
            AppLogger.getInstance().logToConsole("epub阅读60s");
            // Each timer period reports a fixed 60 seconds and resets lastTickTime, so the next
            // onPageShown counts only time after this point.
            readSeconds = 60;
            lastTickTime = System.currentTimeMillis();
            reportReadLog();
        }
    }

    @Override
    public void onBackPressed() {
        // When another app's component name came in the extras, back opens SplashActivity instead
        // of returning through the normal back stack.
        if (TextUtils.isEmpty(componentName)) {
            super.onBackPressed();
            finish();
        } else {
            navigateTo(SplashActivity.class);
            finish();
        }
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    private TimerHelper ttsTimer;

    /**
     * Reports the fragment's isSpeaking. Like isTtsPlaying, it needs readerFragment to be set.
     */
    public boolean isReading() {
        return readerFragment.isSpeaking();
    }

    public boolean isTtsPlaying() {
        return readerFragment.isTtsPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the TTS timer is released here. The read heartbeat is already unsubscribed in
        // onStop.
        if (ttsTimer != null) {
            ttsTimer.unsubscribe();
        }
    }
}
