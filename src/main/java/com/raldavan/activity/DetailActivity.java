/*
 * Shows the detail page for one resource, either a book-type issue or a voice album, held in
 * resInfo and built from the launching Bundle by handleIntentExtras. initView starts a server
 * validation, and only a valid result runs refreshAll. refreshAll binds the header fields, sizes
 * the cover cards, and rebuilds a section list of catalog, recommendations and past years; each
 * section row loads its own data when bound. Catalog entries go into the shared flatCategories
 * list, which feeds both the inline preview and the drawer. onResume re-reads the collected and
 * like flags and, for voice albums, fetches the first unit page plus the last listened position,
 * which the read button then uses to open a reader or the voice player.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ValidModel;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.aliyun.v5.model.remark.RecommendLikeRemark;
import com.aliyun.v5.model.remark.RecommendUnLikeRemark;
import com.aliyun.v5.model.remark.SubscribeRemark;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.raldavan.adapter.CoverAdapter;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.Category;
import com.raldavan.model.EpubCatalogJsonModel;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.Tag;
import com.raldavan.model.Year;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.FavoriteModel;
import com.raldavan.model.v5.RecordModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.ColorUtils;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.utils.ShareHelper;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.activity.VoicePlayerActivity;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioShareHelper;
import com.raldavan.widget.TagPopup;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.PatternSyntaxException;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import imageloader.ImageLoader;

import network.NetworkUtils2;

/**
 * Extends BaseNavActivity and fills in its hooks for layout, transition, intent extras, view setup
 * and the right title icon. initView depends on resInfo having been set by handleIntentExtras; if
 * resInfo is still null, the page shows str_res_error and finishes.
 */
public class DetailActivity extends BaseNavActivity {
    /**
     * Bundle keys. handleIntentExtras reads ARG_MERGE_INFO first, then ARG_ISSUE_INFO, then
     * ARG_VOICE_INFO, so a bundle holding several is resolved in that order. ARG_ENTER_TYPE is
     * optional, and without it enterType stays normal.
     */
    private static final String ARG_ISSUE_INFO = "issueInfo";
    private static final String ARG_VOICE_INFO = "voiceInfo";
    private static final String ARG_MERGE_INFO = "mergeInfo";
    private static final String ARG_ENTER_TYPE = "enterType";

    /**
     * 进入方式
     */
    public enum EnterType implements Serializable {
        /**
         * scan and download become the isScan and fromDownload flags that every reader bundle here
         * receives. In the voice player, only normal sets setNeedLogin to true.
         */
        normal,      //正常
        download,    //下载模式
        scan         //已扫描模式
    }

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.sl_root)
    NestedScrollView scrollView;

    /**
     * The outer vertical list of sections, whose adapter setupSections replaces with a new
     * SectionAdapter each time it runs.
     */
    @BindView(R.id.rlv_details)
    RecyclerView recyclerView;

    /**
     * Drawer catalog list; rightCatalogAdapter shows every flattened catalog entry here, not only
     * the first five.
     */
    @BindView(R.id.rlv_right_catalog)
    RecyclerView rightRecycleView;

    /**
     * Label, text colour and icon tint come only from updateSubscribeState, which reads the
     * collected flag.
     */
    @BindView(R.id.tv_subscribe)
    TextView subscribeView;

    @BindView(R.id.tv_like)
    TextView likeView;

    /**
     * Visible only when FusionField.showMind() is true and the resource is book type; a tap goes
     * to onMindClick.
     */
    @BindView(R.id.tv_mind)
    TextView mindView;

    @BindView(R.id.tv_unlike)
    TextView unlikeView;

    /**
     * Horizontal list of TagAdapter rows, filled by bindInfo only when the resource has at least
     * one tag.
     */
    @BindView(R.id.tagsView)
    RecyclerView tagView;

    @BindView(R.id.iv_cover)
    ImageView coverView;

    @BindView(R.id.issue_name)
    TextView issueNameView;

    @BindView(R.id.tv_press)
    TextView pressView;

    @BindView(R.id.iv_author)
    TextView authorView;

    @BindView(R.id.tv_isbn)
    TextView isbnView;

    /**
     * bindInfo sets the visibility of these four badges from the cover tag codes: "1" drives
     * tag1View, "2" drives tag4View, "208" drives tag2View and "209" drives tag3View.
     */
    @BindView(R.id.item_iv_tag_1)
    ImageView tag1View;

    @BindView(R.id.item_iv_tag_2)
    ImageView tag2View;

    @BindView(R.id.item_iv_tag_4)
    ImageView tag4View;

    @BindView(R.id.item_iv_tag_3)
    ImageView tag3View;

    @BindView(R.id.issue_des)
    TextView issueDesView;

    /**
     * setDescVisible shows and hides this view together with the description, its expand label and
     * its arrow.
     */
    @BindView(R.id.issue_introduction_placeholder)
    TextView introView;

    @BindView(R.id.issue_expansion)
    TextView issueDesExpView;

    /**
     * Load-more is turned on only for voice albums (initView), and each load-more asks loadCatalog
     * for the next page held in catalogPage.
     */
    @BindView(R.id.catalog_refresh)
    EasyRefreshLayout catalogRefreshView;

    @BindView(R.id.iv_expansion)
    ImageView expansionImgView;

    /**
     * Shown only when the issue has HTML content; a tap opens the text reader. imgTypeView below
     * plays the same role for WebP page images.
     */
    @BindView(R.id.issue_type_text)
    TextView textTypeView;

    @BindView(R.id.issue_type_img)
    TextView imgTypeView;

    @BindView(R.id.tv_read)
    TextView readView;

    /**
     * Both adapters are created on the same flatCategories list. refreshCatalogViews then gives
     * the inline one a prefix of at most five entries and the drawer one the whole list.
     */
    private CatalogAdapter catalogAdapter;
    private CatalogAdapter rightCatalogAdapter;

    //音频资源缓存
    private BasePageInfo<AudioInfo> voicePageInfo;

    /**
     * Card size in pixels from computeItemSize. It must be set before setupSections, because a
     * newly created recommend or history CoverAdapter reads it.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Can be replaced later by refreshResInfo with fuller data from the server; every handler
     * reads the current value when it runs.
     */
    private ResMergeInfo resInfo;// 当前页面展示的资源数据
    private EnterType enterType = EnterType.normal;// 页面进入方式
    /**
     * Local collected state; onSubscribeClick flips it and refreshCollected resets it from
     * FusionField on every resume.
     */
    boolean collected;// 是否已收藏
    /**
     * Set by bindInfo from the resource kind and passed to TagIssuesActivity so the tag page lists
     * the same kind.
     */
    Constants.ResType currentResType = Constants.ResType.Book;

    private final ArrayList<Integer> sectionTypes = new ArrayList<>();
    /**
     * Index into voicePageInfo's list where playback starts; set from the last listened record and
     * otherwise 0.
     */
    private int voicePageIndex = 0;

    /**
     * Row ids stored in sectionTypes; SectionAdapter switches on them to pick a title and a
     * loader.
     */
    private static final int SECTION_CATALOG = 1;
    private static final int SECTION_RECOMMEND = 2;
    private static final int SECTION_HISTORY = 3;

    /**
     * 1-based page number for voice album units, reset to 1 by setupCatalog. It is passed as the
     * object itself so the network callback can advance the same counter. With last_page 3,
     * requests for pages 1, 2 and 3 each append and increment it, and the request for page 4 finds
     * 3 < 4 and switches load-more off.
     */
    private final AtomicInteger catalogPage = new AtomicInteger(1);


    /**
     * Creates arguments for viewing the detail page of an issue.
     */
    public static Bundle issueBundle(IssueInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ISSUE_INFO, info);
        return bundle;
    }

    /**
     * Same as the one-argument form but also stores the enter type; the one-argument forms leave
     * enterType at normal on the receiving page.
     */
    public static Bundle issueBundle(IssueInfo info, EnterType enterType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ISSUE_INFO, info);
        bundle.putSerializable(ARG_ENTER_TYPE, enterType);
        return bundle;
    }

    /**
     * Creates arguments for viewing the detail page of a voice album.
     */
    public static Bundle voiceBundle(CollectionInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_VOICE_INFO, info);
        return bundle;
    }

    /**
     * Voice album variant carrying an explicit enter type.
     */
    public static Bundle voiceBundle(CollectionInfo info, EnterType enterType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_VOICE_INFO, info);
        bundle.putSerializable(ARG_ENTER_TYPE, enterType);
        return bundle;
    }

    /**
     * Creates arguments for viewing the detail page of merge info.
     */
    public static Bundle mergeBundle(ResMergeInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MERGE_INFO, info);
        return bundle;
    }

    /**
     * Merge-info variant carrying an explicit enter type; handleIntentExtras still recomputes the
     * resource type from the embedded issue or album.
     */
    public static Bundle mergeBundle(ResMergeInfo info, EnterType enterType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MERGE_INFO, info);
        bundle.putSerializable(ARG_ENTER_TYPE, enterType);
        return bundle;
    }

    /**
     * Reads the collected state from FusionField, using the issue for book types and the album for
     * everything else, then redraws the subscribe button. resInfo must be non-null here.
     */
    private void refreshCollected() {
        // 查询是否已收藏
        if (resInfo.isBookType()) {
            collected = FusionField.isCollected(resInfo.getIssueInfo());
        } else {
            collected = FusionField.isCollected(resInfo.getVoiceInfo());
        }
        updateSubscribeState();
    }

    /**
     * Result of the validation started in initView, and the only path to the first full render. An
     * invalid result or an error closes the page. A valid result renders everything and may start
     * a refetch of thin data.
     */
    private final IDataBack<ValidModel> validateCallback = new IDataBack<ValidModel>() {
        @Override
        public void onBack(ValidModel data) {
            AppLog.logError("resValidate onBack=>");
            // 基础数据检验成功后，再重新刷新界面
            if (!data.isValid()) {
                showMessage(AppHelper.appContext.getString(R.string.str_res_check_fail));
                finish();
            } else {
                // refreshAll rebuilds sections and listeners, so nothing below the header is
                // filled before validation succeeds.
                refreshAll();
                scrollView.scrollTo(0, 0);

                //对于资源介绍为空的资源，重新获取一遍基础数据
                if (resInfo.isBookType()) {
                    // A book issue counts as incomplete when its text is empty or its tags are
                    // null or empty; for voice albums only the intro is checked.
                    if (TextUtils.isEmpty(resInfo.getIssueInfo().getText()) || resInfo.getIssueInfo().getTags() == null || resInfo.getIssueInfo().getTags().isEmpty()) {
                        refreshResInfo();
                    }
                } else if (resInfo.isVoiceType()) {
                    if (TextUtils.isEmpty(resInfo.getVoiceInfo().getIntro())) {
                        refreshResInfo();
                    }
                }
            }
        }

        @Override
        public void error(String msg) {
            AppLog.logError("resValidate error=>" + msg);
            // When the device is offline, the server message is replaced with the generic
            // net_error string before the toast.
            if (!NetworkUtils.isConnected()) {
                msg = AppHelper.appContext.getString(R.string.net_error);
            }
            showMessage(msg);
            finish();
        }
    };

    /**
     * The order matters. bindInfo sets currentResType and the header, computeItemSize must come
     * before setupSections because binding a section creates cover adapters with that size, and
     * bindListeners goes last.
     */
    private void refreshAll() {
        // 更新数据
        bindInfo();
        //重新计算卡片的大小
        computeItemSize();
        //刷新多列表结构
        setupSections();
        // 重新设置监听
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    /**
     * Description expand state; it starts collapsed and is toggled only by the expand label's
     * click listener.
     */
    private boolean descExpanded = false;

    /**
     * Opens the tag's issue list for the tapped tag, using the same resource kind as this page.
     */
    private void onTagClick(TagAdapter adapter, View view, int viewType, int position) {
        navigateWithBundle(TagIssuesActivity.class, TagIssuesActivity.createArguments(adapter.getItem(position), currentResType));
    }

    /**
     * Acts only for book types and opens the HTML text reader; taps on voice albums are ignored.
     */
    private void onTextTypeClick(final View v) {
        if (resInfo.isBookType()) {
            IssueInfo issueInfo = resInfo.getIssueInfo();
            boolean isScan = enterType == EnterType.scan;
            boolean fromDownload = enterType == EnterType.download;
            navigateWithBundle(EpubReaderV2Activity.class, EpubReaderV2Activity.buildScanArgs(issueInfo, isScan, fromDownload));
        }
    }

    /**
     * Acts only for book types and opens the page-image magazine reader.
     */
    private void onImgTypeClick(final View v) {
        if (resInfo.isBookType()) {

            IssueInfo issueInfo = resInfo.getIssueInfo();
            boolean isScan = enterType == EnterType.scan;
            boolean fromDownload = enterType == EnterType.download;
            navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createScanBundle(issueInfo, isScan, fromDownload));
        }
    }

    /**
     * readType comes from the reading record. 1 with WebP pages opens the image reader, and 3 with
     * HTML opens the text reader. Any other case, including -1 from a failed record lookup,
     * prefers HTML when present and otherwise the image reader. For example, readType 1 on an
     * issue without WebP falls through and opens the text reader if HTML exists.
     */
    private void openReaderByType(int readType, RecordModel recordModel) {
        if (readType == 1 && ResourceUrls.hasWebp(resInfo.getIssueInfo())) {
            IssueInfo issueInfo = resInfo.getIssueInfo();
            boolean isScan = enterType == EnterType.scan;
            boolean fromDownload = enterType == EnterType.download;
            navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createScanBundle(issueInfo, isScan, fromDownload));
        } else if (readType == 3 && ResourceUrls.hasHtml(resInfo.getIssueInfo())) {
            IssueInfo issueInfo = resInfo.getIssueInfo();
            boolean isScan = enterType == EnterType.scan;
            boolean fromDownload = enterType == EnterType.download;
            navigateWithBundle(EpubReaderV2Activity.class, EpubReaderV2Activity.buildScanArgs(issueInfo, isScan, fromDownload));
        } else {
            // 打开数字图书
            if (ResourceUrls.hasHtml(resInfo.getIssueInfo())) {
                IssueInfo issueInfo = resInfo.getIssueInfo();
                boolean isScan = enterType == EnterType.scan;
                boolean fromDownload = enterType == EnterType.download;
                navigateWithBundle(EpubReaderV2Activity.class, EpubReaderV2Activity.buildScanArgs(issueInfo, isScan, fromDownload));
            } else {
                IssueInfo issueInfo = resInfo.getIssueInfo();
                boolean isScan = enterType == EnterType.scan;
                boolean fromDownload = enterType == EnterType.download;
                navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createScanBundle(issueInfo, isScan, fromDownload));
            }
        }
    }

    /**
     * Voice playback needs the unit page from onResume, so until it arrives only a wait message is
     * shown. Personal logins resume from the stored record or index; other login types always open
     * from the start through openFirstPage.
     */
    private void onReadClick(final View v) {
        if (resInfo.isVoiceType() && voicePageInfo == null) {
            showMessage(AppHelper.appContext.getString(R.string.str_load_waiting));
            return;
        }
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            if (resInfo.isBookType()) {
                // The index is null, so the record lookup alone decides which reader
                // openReaderByType picks.
                fetchRecord(null, this::openReaderByType);
            } else {
                BookanVoicePageInfoModel bookanVoicePageInfoModel = new BookanVoicePageInfoModel();
                // Page metadata for the player: limit is taken from current_page, count from
                // total, page count from last_page, and one label per page comes from pageNames.
                bookanVoicePageInfoModel.setLimit(voicePageInfo.getCurrent_page()).setCount(voicePageInfo.getTotal()).setPageCount(voicePageInfo.getLast_page()).setOrder(voicePageInfo.getOrder()).setmPages(pageNames(voicePageInfo)).setNeedLogin(enterType == EnterType.normal);
                VoicePlayer.getInstance().setPlaylistWithPage(voicePageInfo.getList(), bookanVoicePageInfoModel).start(voicePageIndex);
                navigateTo(VoicePlayerActivity.class);
            }
        } else {
            openFirstPage();
        }
    }

    /**
     * Does nothing beyond the login prompt when FusionField.hasNoLogin reports no login. Otherwise
     * it removes the shelf item when collected, or adds one keyed by album and issue id when not.
     */
    private void onSubscribeClick(final View v) {
        if (FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login))) return;

        Object object = resInfo.isBookType() ? resInfo.getIssueInfo() : resInfo.getVoiceInfo();

        if (collected) {
            new ShelfPresenter(this).deleteShelfItems(1, Collections.singletonList(object), new ShelfPresenter.ShelfCallback() {
                @Override
                public void onFailure(String msg) {
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(String msg) {
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            String albumId;
            String issueId;

            if (resInfo.isBookType()) {
                albumId = resInfo.getIssueInfo().getResourceId();
                issueId = resInfo.getIssueInfo().getIssueId();
            } else {
                // For voice albums, the album id comes from the refer resource_id and the issue id
                // is the album's own id.
                albumId = String.valueOf(resInfo.getVoiceInfo().getRefer().getResource_id());
                issueId = String.valueOf(resInfo.getVoiceInfo().getId());
            }

            new ShelfPresenter(this).addBrowseRecord(1, resInfo.getResourceType(), albumId, issueId, 0, new ShelfPresenter.ShelfCallback() {
                @Override
                public void onFailure(String msg) {
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(String msg) {
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The flag and button flip at once, before either shelf request answers. The callbacks
        // above only toast and leave collected unchanged, and the next onResume re-reads it from
        // FusionField.
        collected = !collected;
        updateSubscribeState();

        // Analytics run inside try/catch so a logging exception cannot break the click after the
        // state has already changed.
        try {
            if (resInfo.isBookType()) {
                AliLogHelper.getInstance().logSubscribe(collected, resInfo.getIssueInfo().getResourceType(), resInfo.getIssueInfo().getResourceId(), resInfo.getIssueInfo().getIssueId());
            } else {
                SubscribeRemark remark = new SubscribeRemark(resInfo.getVoiceInfo().getRefer().getResource_type(),
                        resInfo.getVoiceInfo().getRefer().getResource_id(),
                        resInfo.getVoiceInfo().getRefer().getIssue_id(), 0, 1, resInfo.getVoiceInfo().getAlbum_type());
                AliLogHelper.getInstance().logVoiceSubscribe(collected, resInfo.getVoiceInfo().getId(), remark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the index of the reason picked in the TagPopup (0 to 3), logged in the remark.
     * Book issue ids must parse as an int, because Integer.parseInt throws on any other string.
     */
    private void onUnlikeSelected(int position) {

        if (resInfo.isVoiceType()) {
            FusionField.setResLike(resInfo.getVoiceInfo().getId(), FusionField.res_unlike);
        }
        if (resInfo.isBookType()) {
            FusionField.setResLike(Integer.parseInt(resInfo.getIssueInfo().getIssueId()), FusionField.res_unlike);
        }

        showMessage(AppHelper.appContext.getString(R.string.str_no_more_recommend));
        updateLikeState();

        try {
            RecommendUnLikeRemark remark = new RecommendUnLikeRemark(0, position);
            AliLogHelper.getInstance().logResUnlike(LogIds.VId.vid_res_detail, resInfo.getResourceType(), resInfo.getLogResourceId(), resInfo.getLogIssueId(), "", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUnlikeClick(final View v) {
        // Anonymous TagPopup whose reason labels come from getTags. The selected index is
        // delivered to onUnlikeSelected.
        TagPopup popup = new TagPopup(this) {
            @Override
            public List<String> getTags() {
                return Arrays.asList("不喜欢", "不喜欢这一类", "重复推荐多次", "内容质量差");
            }
        };
        popup.setCallback(this::onUnlikeSelected);
        popup.show(v, Gravity.BOTTOM);
    }

    /**
     * Toggles the like state: res_like becomes res_unKnow_like and any other value becomes
     * res_like. The remark records 2 when un-liking and 1 when liking, so a first tap on an
     * unrated album stores res_like and logs 1.
     */
    private void onLikeClick(final View v) {
        RecommendLikeRemark remark = null;
        if (resInfo.isVoiceType()) {
            int favorite = FusionField.getResLike(resInfo.getVoiceInfo().getId());
            remark = new RecommendLikeRemark(0, favorite == FusionField.res_like ? 2 : 1);
            if (favorite == FusionField.res_like) {
                FusionField.setResLike(resInfo.getVoiceInfo().getId(), FusionField.res_unKnow_like);
            } else {
                FusionField.setResLike(resInfo.getVoiceInfo().getId(), FusionField.res_like);
            }
        }
        if (resInfo.isBookType()) {
            int favorite = FusionField.getResLike(Integer.parseInt(resInfo.getIssueInfo().getIssueId()));
            remark = new RecommendLikeRemark(0, favorite == FusionField.res_like ? 2 : 1);
            if (favorite == FusionField.res_like) {
                FusionField.setResLike(Integer.parseInt(resInfo.getIssueInfo().getIssueId()), FusionField.res_unKnow_like);
            } else {
                FusionField.setResLike(Integer.parseInt(resInfo.getIssueInfo().getIssueId()), FusionField.res_like);
            }
        }
        updateLikeState();

        try {
            AliLogHelper.getInstance().logResLike(LogIds.VId.vid_res_detail, resInfo.getResourceType(), resInfo.getLogResourceId(), resInfo.getLogIssueId(), "", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills flatCategories in one of three ways: the catalog API for books without HTML, a
     * downloaded JSON directory file for HTML books, or a 40-item page of units for voice albums.
     * page is used only on the voice path. Book errors still refresh the views so the lists show
     * whatever is already there.
     */
    private void loadCatalog(AtomicInteger page) {
        if (resInfo.isBookType()) {
            if (!ResourceUrls.hasHtml(resInfo.getIssueInfo())) {
                addSubscription(RetrofitManager.getService().getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(), resInfo.getIssueInfo().getResourceType(), resInfo.getIssueInfo().getIssueId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                            @Override
                            protected void onBusinessError(String errMsg) {
                                refreshCatalogViews();
                            }

                            @Override
                            protected void onRequestError(String msg) {
                                refreshCatalogViews();
                            }

                            @Override
                            protected void onData(ApiResponse<List<Category>> apiResponse) {
                                // A successful response with an empty or null list appends nothing
                                // and does not refresh the views.
                                if (apiResponse != null && apiResponse.data != null && apiResponse.data.size() > 0) {
                                    appendCategories(apiResponse.data);
                                    refreshCatalogViews();
                                }
                            }
                        }));
            } else {
                // 图文资源的目录为 JSON 文件
                final String url = ResourceUrls.directoriesUrl(resInfo.getIssueInfo());
                if (!TextUtils.isEmpty(url)) {
                    // Downloads the directory file into the app download directory, bypassing the
                    // OkGo cache. Each callback first checks isContextAlive so views are not
                    // touched after the page has gone.
                    OkGo.<File>get(url).cacheMode(CacheMode.NO_CACHE).execute(new FileCallback(AppHelper.getDownloadDir()) {
                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            if (!isContextAlive(DetailActivity.this)) return;
                            refreshCatalogViews();
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            if (!isContextAlive(DetailActivity.this)) return;
                            File file = response.body();

                            if (!file.exists()) {
                                refreshCatalogViews();
                                return;
                            }

                            // The reader is closed by try-with-resources. Any parse failure,
                            // including a null catalog list, which makes appendCategories throw,
                            // is caught and still refreshes the views.
                            try (Reader reader = new FileReader(file)) {
                                Gson gson = new Gson();
                                EpubCatalogJsonModel epubCatalogJsonModel = gson.fromJson(reader, EpubCatalogJsonModel.class);
                                appendCategories(epubCatalogJsonModel.getCatalog());
                                refreshCatalogViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                                refreshCatalogViews();
                            }
                        }
                    });
                } else {
                    refreshCatalogViews();
                }
            }
        } else if (resInfo.isVoiceType()) {
            addSubscription(RetrofitManager.getService().getCollectionAudioList("voice/album/units", FusionField.getBaseInstanceID(),
                    resInfo.getVoiceInfo().getId(), page.get(), 40)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
                        @Override
                        protected void onBusinessError(String errMsg) {
                            // Ends the loading spinners but leaves the page counter as it was, so
                            // the next load-more asks for the same page again.
                            if (catalogRefreshView.isRefreshing()) {
                                catalogRefreshView.refreshComplete();
                            }
                            catalogRefreshView.loadMoreComplete();
                        }

                        @Override
                        protected void onRequestError(String msg) {
                            if (catalogRefreshView.isRefreshing()) {
                                catalogRefreshView.refreshComplete();
                            }
                            catalogRefreshView.loadMoreComplete();
                        }

                        @Override
                        protected void onData(ApiResponse<BasePageInfo<AudioInfo>> apiResponse) {
                            // Stops paging once the requested page is past last_page; otherwise it
                            // advances the counter and turns every unit into a level-0 catalog
                            // entry.
                            if (apiResponse.data.last_page < page.get()) {
                                catalogRefreshView.loadMoreComplete();
                                catalogRefreshView.setLoadMoreModel(LoadModel.NONE);
                            } else {
                                page.incrementAndGet();
                                catalogRefreshView.loadMoreComplete();
                                List<Category> categories = new ArrayList<>();
                                for (AudioInfo audioInfo : apiResponse.data.getList()) {
                                    audioInfo.getExtra().setCover(resInfo.getVoiceInfo().getCover());
                                    audioInfo.getExtra().setResource_name(resInfo.getVoiceInfo().getName());
                                    audioInfo.getExtra().setAlbum_id(resInfo.getVoiceInfo().getId());
                                    // Each unit becomes a catalog entry whose id is the unit id as
                                    // a string and whose name is the unit title.
                                    Category category = new Category();
                                    category.setId(String.valueOf(audioInfo.getId()));
                                    category.setName(audioInfo.getTitle());
                                    categories.add(category);
                                }
                                appendCategories(categories);
                                refreshCatalogViews();
                            }
                        }
                    }));
        }
    }

    /**
     * Refetches the full resource data when validation left the intro or tags empty. It uses the
     * multi-info call for voice albums and the issue list call for books, and returns early when
     * neither applies.
     */
    private void refreshResInfo() {

        Observable<?> observable = null;
        if (resInfo.isVoiceType()) {
            observable = RetrofitManager.getService().getVoiceInfoData("voice/album/multi_info", FusionField.getBaseInstanceID(), String.valueOf(resInfo.getVoiceInfo().getId()));
        } else if (resInfo.isBookType()) {
            try {
                observable = RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(), resInfo.getResourceType(), resInfo.getIssueInfo().getIssueId(), 1);
            } catch (NumberFormatException e) {
                observable = null;
            }
        }

        if (observable == null) {
            return;
        }
        observable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object item) {
                        // Continues only for a successful ApiResponse whose data is a non-empty
                        // list; the first element decides whether an issue or an album merge info
                        // is built.
                        if (!(item instanceof ApiResponse)) return;
                        ApiResponse response = (ApiResponse) item;
                        if (!response.isSuccess()) {
                            return;
                        }
                        if (!(response.data instanceof List)) return;
                        if (response.data == null) return;
                        if (((List) response.data).size() == 0) return;

                        ResMergeInfo mergeInfo = null;
                        if (((List) response.data).get(0) instanceof IssueInfo) {
                            IssueInfo info = (IssueInfo) ((List) response.data).get(0);
                            mergeInfo = new ResMergeInfo(info.getResourceType(), info);
                        }
                        if (((List) response.data).get(0) instanceof CollectionInfo) {
                            CollectionInfo info = (CollectionInfo) ((List) response.data).get(0);
                            mergeInfo = new ResMergeInfo(FusionField.albumTypeConverter(info.getAlbum_type()), info);
                        }

                        if (mergeInfo == null) {
                            return;
                        }
                        //沿用当前音频的封面
                        if (resInfo != null && resInfo.getVoiceInfo() != null && !TextUtils.isEmpty(resInfo.getVoiceInfo().getCover())) {
                            if (mergeInfo.getVoiceInfo() != null) {
                                mergeInfo.getVoiceInfo().setCover(resInfo.getVoiceInfo().getCover());
                            }
                        }

                        // Only the header is rebound. Sections, catalog and listeners keep working
                        // from the earlier state until the next refreshAll.
                        resInfo = mergeInfo;
                        bindInfo();
                    }
                });
    }

    /**
     * Wraps RecordPresenter.readRecord. Both the error and the failure callbacks report readType
     * -1 with a null record, which openReaderByType handles through its fallback branch.
     */
    private void fetchRecord(final Integer index, final RecordCallback callback) {
        new RecordPresenter(this).readRecord(resInfo, index, new RecordPresenter.ResultCallback<RecordModel>() {
            @Override
            public void onError(final String msg) {
                if (callback != null) callback.onRecord(-1, null);
            }

            @Override
            public void onFailure(final String msg) {
                if (callback != null) callback.onRecord(-1, null);
            }

            @Override
            public void onReadType(final int readType, final RecordModel r) {
                if (callback != null) callback.onRecord(readType, r);
            }
        });
    }

    /**
     * Starts at the first unit, or for books picks a reader by content type, ignoring any stored
     * reading record.
     */
    private void openFirstPage() {
        openReaderAt(0, voicePageInfo);
    }

    /**
     * The voicePageInfo parameter hides the field of the same name. For voice albums it must be
     * non-null, because its page data and list are read without a check.
     */
    private void openReaderAt(final int index, final BasePageInfo<AudioInfo> voicePageInfo) {
        if (resInfo.isBookType()) {
            // 打开数字图书
            if (ResourceUrls.hasHtml(resInfo.getIssueInfo())) {
                IssueInfo issueInfo = resInfo.getIssueInfo();
                boolean isScan = enterType == EnterType.scan;
                boolean fromDownload = enterType == EnterType.download;
                navigateWithBundle(EpubReaderV2Activity.class, EpubReaderV2Activity.buildScanArgs(issueInfo, isScan, fromDownload));
            } else {
                IssueInfo issueInfo = resInfo.getIssueInfo();
                boolean isScan = enterType == EnterType.scan;
                boolean fromDownload = enterType == EnterType.download;
                navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createScanBundle(issueInfo, isScan, fromDownload));
            }
        } else {
            BookanVoicePageInfoModel bookanVoicePageInfoModel = new BookanVoicePageInfoModel();
            bookanVoicePageInfoModel.setLimit(voicePageInfo.getCurrent_page()).setCount(voicePageInfo.getTotal()).setPageCount(voicePageInfo.getLast_page()).setOrder(voicePageInfo.getOrder()).setmPages(pageNames(voicePageInfo)).setNeedLogin(enterType == EnterType.normal);
            VoicePlayer.getInstance().setPlaylistWithPage(voicePageInfo.getList(), bookanVoicePageInfoModel).start(index);
            navigateTo(VoicePlayerActivity.class);
        }
    }

    /**
     * The inline list shows at most the first five entries, while the drawer shows all of them.
     * With 12 entries the inline list gets entries 0 to 4; with 3 it gets all 3. Both adapter
     * fields must already exist, which setupCatalog ensures before it loads anything.
     */
    private void refreshCatalogViews() {
        // subList returns a view backed by flatCategories, so later appends to flatCategories are
        // not safe to read through it until setData is called again here.
        catalogAdapter.setData(flatCategories.subList(0, Math.min(5, flatCategories.size())));
        catalogAdapter.notifyDataSetChanged();
        rightCatalogAdapter.setData(flatCategories);
        rightCatalogAdapter.notifyDataSetChanged();
    }

    /**
     * Fills a recommend or history grid. A list that already has an adapter gets its items
     * replaced in place; otherwise a new three-column CoverAdapter is built with the current card
     * size.
     */
    private void bindRecommendList(RecyclerView recyclerView, List<ResMergeInfo> items) {
        CoverAdapter adapter;
        if (recyclerView.getAdapter() != null) {
            ((CoverAdapter) recyclerView.getAdapter()).clear();
            ((CoverAdapter) recyclerView.getAdapter()).addAll(items);
            recyclerView.getAdapter().notifyDataSetChanged();
            return;
        } else {
            // Create adapter
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            adapter = new CoverAdapter<>(this, items, itemWidth, itemHeight);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    super.onScrollStateChanged(rv, newState);
                    //滑动时暂停加载图片，停止后恢复
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                        Glide.with(DetailActivity.this).pauseRequests();
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(DetailActivity.this).resumeRequests();
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Each branch finishes this page and opens a fresh detail page for the tapped item, so
            // detail pages replace each other rather than stacking. Voice items first fetch full
            // album info and fall back to the tapped merge info on any error.
            adapter.setOnItemClickListener(new CoverAdapter.OnCoverClickListener<ResMergeInfo>() {
                @Override
                public void onItemClick(int position, final ResMergeInfo info) {
                    if (!NetworkUtils2.isConnected(DetailActivity.this)) {
                        showMessage(AppHelper.appContext.getString(R.string.networking_unconnected));
                        return;
                    }

                    if (info.isVoiceType()) {
                        try {
                            // The click remark gets the whole list shown plus the current page's
                            // resource as the source; only voice sources add the album type.
                            ClickResRemark remark = new ClickResRemark(items);
                            remark.setResourceType(resInfo.getResourceType());
                            remark.setResourceId(resInfo.getResourceId());
                            remark.setIssueId(resInfo.getIssueId());
                            if (resInfo.isVoiceType()) {
                                remark.setAlbum_type(resInfo.getVoiceInfo().getAlbum_type());
                            }
                            AliLogHelper.getInstance().logClickDetailCover(info.getResourceType(), info.getLogResourceId(), info.getLogIssueId(), remark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RetrofitManager.getService()
                                .getCollectionInfo("voice/album/info",
                                        FusionField.getBaseInstanceID(),
                                        info.getVoiceInfo().getId())
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<ApiResponse<CollectionInfo>>() {
                                    @Override
                                    protected void onBusinessError(String errMsg) {
                                        finish();
                                        Bundle arg = mergeBundle(info);
                                        arg.putBoolean("isFromDownload", enterType == EnterType.download);
                                        navigateWithBundle(DetailActivity.class, arg);
                                    }

                                    @Override
                                    protected void onRequestError(String msg) {
                                        finish();
                                        Bundle arg = mergeBundle(info);
                                        arg.putBoolean("isFromDownload", enterType == EnterType.download);
                                        navigateWithBundle(DetailActivity.class, arg);
                                    }

                                    @Override
                                    protected void onData(ApiResponse<CollectionInfo> apiResponse) {
                                        finish();
                                        Bundle arg = voiceBundle(apiResponse.data);
                                        arg.putBoolean("isFromDownload", enterType == EnterType.download);
                                        navigateWithBundle(DetailActivity.class, arg);
                                    }
                                });
                        return;
                    } else {
                        finish();
                        Bundle arg = mergeBundle(info);
                        arg.putBoolean("isFromDownload", enterType == EnterType.download);
                        navigateWithBundle(DetailActivity.class, arg);

                        try {
                            ClickResRemark remark = new ClickResRemark(items);
                            remark.setResourceType(resInfo.getResourceType());
                            remark.setResourceId(resInfo.getResourceId());
                            remark.setIssueId(resInfo.getIssueId());
                            if (resInfo.isVoiceType()) {
                                remark.setAlbum_type(resInfo.getVoiceInfo().getAlbum_type());
                            }
                            AliLogHelper.getInstance().logClickDetailCover(info.getResourceType(), info.getLogResourceId(), info.getLogIssueId(), remark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Splits the screen width into weight + 1 cards with 20px margins. With a width of 1080 and
     * weight 2: 1080 − 5 × 20 = 980, 980 / 3 = 326 wide, and 326 × 1.38 = 449 high after
     * truncation.
     */
    private void computeItemSize() {
        int weight = getResources().getInteger(R.integer.main_fragment_type_weight);
        int leftRightMargin = 20;
        int itemWidthTotal = (AppHelper.getScreenWidth(this) - (weight + 3) * leftRightMargin);
        itemWidth = (int) (itemWidthTotal / (weight + 1.0f));
        itemHeight = (int) (itemWidth * 1.38f);
    }

    /**
     * Binds each tag's text with a trailing " >" into item_recommend_tag, or into a layout given
     * by the caller.
     */
    public static class TagAdapter extends SuperAdapter<Tag> {

        public TagAdapter(Context context, List<Tag> items) {
            this(context, items, R.layout.item_recommend_tag);
        }

        public TagAdapter(Context context, List<Tag> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Tag item) {
            ((TextView) holder.findViewById(R.id.item_text)).setText(item.getTag() + " >");
        }
    }

    /**
     * Draws flattened catalog entries. Level 0 uses 30px left padding; level 1 is prefixed with
     * four spaces and uses 80px. Names go through Html.fromHtml, so markup and entities in catalog
     * names are rendered.
     */
    private class CatalogAdapter extends SuperAdapter<FlatCategory> {

        CatalogAdapter(Context context, List<FlatCategory> items) {
            super(context, items, R.layout.item_catalog);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FlatCategory item) {
            TextView itemName = holder.findViewById(R.id.item_menu_content);
            holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.txt_gray1));
            if (item.level == 0) {
                holder.setText(R.id.item_menu_content, Html.fromHtml(item.category.getName()));
                itemName.setPadding(30, 0, 30, 0);
            } else {
                holder.setText(R.id.item_menu_content, Html.fromHtml(String.format("    %s", item.category.getName())));
                itemName.setPadding(80, 0, 30, 0);
            }
        }
    }

    /**
     * Resets the catalog to page 1 with an empty list, attaches both adapters to the shared list,
     * then starts the first load. It runs whenever the catalog section row is bound.
     */
    private void setupCatalog(RecyclerView catalogRv) {
        flatCategories.clear();
        catalogPage.set(1);
        catalogAdapter = new CatalogAdapter(this, flatCategories);
        catalogRv.setLayoutManager(new LinearLayoutManager(this));
        catalogRv.setAdapter(catalogAdapter);

        rightCatalogAdapter = new CatalogAdapter(this, flatCategories);
        rightRecycleView.setLayoutManager(new LinearLayoutManager(this));
        rightRecycleView.setAdapter(rightCatalogAdapter);

        loadCatalog(catalogPage);
    }

    /**
     * Label choice: resource types 1, 8 and 9 use collected/collect, and every other type uses
     * collected_1/collect_1. On M and later the compound drawable tint is set; earlier versions
     * get a tinted copy of subcribe_icon instead.
     */
    private void updateSubscribeState() {
        int selectedColor = getResources().getColor(R.color.base_color);
        int normalColor = getResources().getColor(R.color.pickerview_wheelview_textcolor_out);
        if (collected) {
            subscribeView.setText(resInfo.getResourceType() == 1 || resInfo.getResourceType() == 8 || resInfo.getResourceType() == 9 ? AppHelper.appContext.getString(R.string.collected) : AppHelper.appContext.getString(R.string.collected_1));
            subscribeView.setTextColor(selectedColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                subscribeView.setCompoundDrawableTintList(ColorStateList.valueOf(selectedColor));
            } else {
                Drawable tintedDrawable = ColorUtils.tintDrawable(getResources().getDrawable(R.drawable.subcribe_icon), selectedColor);
                subscribeView.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable, null, null, null);
            }
        } else {
            subscribeView.setText(resInfo.getResourceType() == 1 || resInfo.getResourceType() == 8 || resInfo.getResourceType() == 9 ? AppHelper.appContext.getString(R.string.collect) : AppHelper.appContext.getString(R.string.collect_1));
            subscribeView.setTextColor(normalColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                subscribeView.setCompoundDrawableTintList(ColorStateList.valueOf(normalColor));
            } else {
                Drawable tintedDrawable = ColorUtils.tintDrawable(getResources().getDrawable(R.drawable.subcribe_icon), normalColor);
                subscribeView.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable, null, null, null);
            }
        }
    }


    /**
     * A book reads its like state by the parsed issue id, while a voice album's own state takes
     * precedence. A resource of neither type stays at 0. Only res_like draws the selected colour.
     */
    private void updateLikeState() {
        int selectedColor = getResources().getColor(R.color.base_color);
        int normalColor = getResources().getColor(R.color.pickerview_wheelview_textcolor_out);

        int favoriteBack = 0;
        if (FusionField.isBookType(resInfo.getResourceType())) {
            favoriteBack = FusionField.getResLike(Integer.parseInt(resInfo.getIssueInfo().getIssueId()));
        }
        // 音频资源以音频的状态为准
        int favorite = favoriteBack;
        if (FusionField.isVoiceType(resInfo.getResourceType())) {
            favorite = FusionField.getResLike(resInfo.getVoiceInfo().getId());
        }

        if (favorite == FusionField.res_like) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                likeView.setCompoundDrawableTintList(ColorStateList.valueOf(selectedColor));

            } else {
                Drawable tintedDrawable = ColorUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_like), selectedColor);
                likeView.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable, null, null, null);
            }
            likeView.setTextColor(selectedColor);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                likeView.setCompoundDrawableTintList(ColorStateList.valueOf(normalColor));
            } else {
                Drawable tintedDrawable = ColorUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_like), normalColor);
                likeView.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable, null, null, null);
            }
            likeView.setTextColor(normalColor);
        }
    }

    /**
     * Two chained calls: the first fetches the list of past years, and the second fetches the
     * issues of the first year listed. An empty or failed year list ends the chain with an error,
     * which the empty onError drops, so the section simply stays empty.
     */
    private void loadPastYears(RecyclerView list) {
        addSubscription(RetrofitManager.getService()
                .getPastYearList(
                        "resource/pastYearList",
                        resInfo.getIssueInfo().getResourceType(),
                        resInfo.getIssueInfo().getResourceId(),
                        FusionField.getBaseInstanceID())
                .flatMap(new Func1<ApiResponse<List<Year>>, Observable<ApiResponse<List<IssueInfo>>>>() {
                    @Override
                    public Observable<ApiResponse<List<IssueInfo>>> call(final ApiResponse<List<Year>> listApiResponse) {
                        if (listApiResponse.isSuccess() && listApiResponse.data != null && listApiResponse.data.size() > 0) {
                            return RetrofitManager.getService()
                                    .getYearIssueList("resource/yearList",
                                            FusionField.getBaseInstanceID(),
                                            resInfo.getIssueInfo().getResourceType(),
                                            resInfo.getIssueInfo().getResourceId(),
                                            listApiResponse.data.get(0).getYear(), "");
                        } else {
                            return Observable.error(new Throwable(listApiResponse.msg));
                        }
                    }
                }).map(new Func1<ApiResponse<List<IssueInfo>>, List<ResMergeInfo>>() {
                    @Override
                    public List<ResMergeInfo> call(final ApiResponse<List<IssueInfo>> listApiResponse) {
                        List<ResMergeInfo> results = new ArrayList<>();
                        if (listApiResponse.isSuccess() && listApiResponse.data != null && listApiResponse.data.size() > 0) {
                            List<IssueInfo> data = listApiResponse.data;
                            // Keeps at most six issues, for example 6 of 20 or all of 4.
                            int limit = Math.min(data.size(), 6);
                            for (int i = 0; i < limit; i++) {
                                IssueInfo vo = data.get(i);
                                results.add(new ResMergeInfo(vo.getResourceType(), vo));
                            }
                        }
                        return results;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ResMergeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ResMergeInfo> vos) {

                        if (vos == null || vos.size() == 0) {
                            return;
                        }

                        bindRecommendList(list, vos);
                    }
                }));
    }

    /**
     * Books take up to six magazines and up to six books from the related-resource call, shuffle
     * them and keep six. For example, 4 magazines and 9 books give 4 + 6 = 10 shuffled items, of
     * which 6 are shown. Voice albums send their tag ids to the guess call and keep the first six.
     * Any other type loads nothing.
     */
    private void loadRecommends(RecyclerView list) {
        Observable<List<ResMergeInfo>> observable = null;
        if (resInfo.isBookType()) {
            observable = RetrofitManager.getService()
                    .getRecommendFavorite(
                            "recommend/relationResource",
                            FusionField.getBaseInstanceID(),
                            FusionField.getUserToken(),
                            resInfo.getResourceId())
                    .map(new Func1<ApiResponse<FavoriteModel>, List<ResMergeInfo>>() {
                        @Override
                        public List<ResMergeInfo> call(ApiResponse<FavoriteModel> result) {
                            List<ResMergeInfo> results = new ArrayList<>();
                            if (result.isSuccess() && result.data != null) {
                                List<IssueInfo> finalData = new ArrayList<>();
                                FavoriteModel data = result.data;
                                List<IssueInfo> magazines = data.getMagazine();
                                if (magazines != null) {
                                    finalData.addAll(magazines.subList(0, Math.min(6, magazines.size())));
                                }
                                List<IssueInfo> books = data.getBook();
                                if (books != null) {
                                    finalData.addAll(books.subList(0, Math.min(6, books.size())));
                                }
                                // Because of the shuffle, both which items are shown and their
                                // order can change each time the section is bound.
                                Collections.shuffle(finalData);
                                int limit = Math.min(finalData.size(), 6);
                                for (int i = 0; i < limit; i++) {
                                    IssueInfo vo = finalData.get(i);
                                    results.add(new ResMergeInfo(vo.getResourceType(), vo));
                                }
                            }
                            return results;
                        }
                    });
        } else if (resInfo.isVoiceType()) {

            observable = Observable.fromCallable(new Callable<int[]>() {
                @Override
                public int[] call() throws Exception {
                    List<Tag> voiceInfoTag = resInfo.getVoiceInfo().getTag();
                    // An album without tags sends an empty id array rather than skipping the
                    // request.
                    if (voiceInfoTag == null || voiceInfoTag.size() == 0) return new int[0];
                    int[] tags = new int[voiceInfoTag.size()];
                    for (int i = 0; i < voiceInfoTag.size(); i++) {
                        tags[i] = voiceInfoTag.get(i).getId();
                    }
                    return tags;
                }
            }).flatMap(new Func1<int[], Observable<ApiResponse<BasePageInfo<CollectionInfo>>>>() {
                @Override
                public Observable<ApiResponse<BasePageInfo<CollectionInfo>>> call(int[] ints) {
                    return RetrofitManager.getService().getVoiceLikes("voice/guess", FusionField.getBaseInstanceID(), ints);
                }
            }).map(new Func1<ApiResponse<BasePageInfo<CollectionInfo>>, List<ResMergeInfo>>() {
                @Override
                public List<ResMergeInfo> call(ApiResponse<BasePageInfo<CollectionInfo>> response) {
                    List<ResMergeInfo> results = new ArrayList<>();
                    if (response.isSuccess() && response.data != null && response.data.getList().size() > 0) {
                        List<CollectionInfo> data = response.data.getList();
                        int limit = Math.min(data.size(), 6);
                        for (int i = 0; i < limit; i++) {
                            CollectionInfo info = data.get(i);
                            results.add(new ResMergeInfo(FusionField.albumTypeConverter(info.getAlbum_type()), info));
                        }
                    }
                    return results;
                }
            });
        }

        // Errors are dropped and empty results are ignored, so a failed load leaves the grid as it
        // was.
        if (observable == null) return;

        addSubscription(observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ResMergeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ResMergeInfo> vos) {

                        if (vos == null || vos.size() == 0) {
                            return;
                        }

                        bindRecommendList(list, vos);
                    }
                }));

    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    /**
     * Builds resInfo from the launch extras. A ResMergeInfo gets its resource type recomputed from
     * the embedded issue, or from the album type through albumTypeConverter, so any type stored in
     * the bundle is overridden. When no resource key is present, resInfo stays null for initView
     * to reject.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {
        EnterType type = (EnterType) extras.getSerializable(ARG_ENTER_TYPE);
        if (type != null) enterType = type;
        resInfo = extras.getParcelable(ARG_MERGE_INFO);
        if (resInfo == null) {
            IssueInfo issueInfo = extras.getParcelable(ARG_ISSUE_INFO);
            if (issueInfo != null) {
                resInfo = new ResMergeInfo(issueInfo.getResourceType(), issueInfo);
            } else {
                CollectionInfo voiceInfo = extras.getParcelable(ARG_VOICE_INFO);
                if (voiceInfo != null) resInfo = new ResMergeInfo(FusionField.albumTypeConverter(voiceInfo.getAlbum_type()), voiceInfo);
            }
        } else {
            IssueInfo issueInfo = resInfo.getIssueInfo();
            if (issueInfo != null) {
                resInfo.setResourceType(issueInfo.getResourceType());
            } else {
                CollectionInfo voiceInfo = resInfo.getVoiceInfo();
                if (voiceInfo != null) {
                    resInfo.setResourceType(FusionField.albumTypeConverter(voiceInfo.getAlbum_type()));
                }
            }
        }
    }

    /**
     * Reruns initView for the new intent, which validates again and, on success, rebuilds the page
     * through validateCallback.
     */
    @Override
    protected void onNewIntentHandled() {
        initView();
    }

    /**
     * Sets the title and share icon, then starts an asynchronous validation. All content binding
     * waits for validateCallback. The catalog layout has pull-to-refresh turned off, and load-more
     * is turned on only for voice albums.
     */
    @Override
    protected void initView() {
        if (resInfo == null) {
            showMessage(AppHelper.appContext.getString(R.string.str_res_error));
            finish();
            return;
        }

        setTitleText(titleFor(resInfo));
        setRightIcon(R.drawable.share_icon);

        if (FusionField.showMind()) {
            if (resInfo.isBookType()) {
                mindView.setVisibility(View.VISIBLE);
            }
        }

        if (resInfo.isBookType()) {
            ResourceApi.validateResource("" + FusionField.getBaseInstanceID(),
                    "" + resInfo.getIssueInfo().getResourceType(),
                    resInfo.getIssueInfo().getResourceId(),
                    resInfo.getIssueInfo().getIssueId(),
                    "0",
                    validateCallback);
        } else if (resInfo.isVoiceType()) {
            ResourceApi.validateAlbum("" + FusionField.getBaseInstanceID(),
                    "" + resInfo.getVoiceInfo().getAlbum_type(),
                    "" + resInfo.getVoiceInfo().getId(),
                    validateCallback);
        }

        catalogRefreshView.setEnablePullToRefresh(false);
        catalogRefreshView.setLoadMoreModel(resInfo.isVoiceType() ? LoadModel.COMMON_MODEL : LoadModel.NONE);
        catalogRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
            }

            @Override
            public void onLoadMore() {
                loadCatalog(catalogPage);
            }
        });

    }

    /**
     * Voice albums get a short notice; books open the mind-map URL in the web view, titled with
     * the resource name.
     */
    private void onMindClick(View v) {
        if (resInfo.isVoiceType()) {
            ToastUtils.showShort("此功能暂不支持听书资源");
            return;
        }
        Bundle arg = DefaultWebViewActivity.buildArgsWithTitle(
                ApiUrls.mindMapUrl(FusionField.getBaseInstanceID(),
                        resInfo.getResourceType(),
                        resInfo.getIssueId()),
                resInfo.getIssueInfo().getResourceName());
        navigateWithBundle(DefaultWebViewActivity.class, arg);
    }

    @Override
    protected View getSnackbarAnchor() {
        // null means this page gives the base class no snackbar anchor view.
        return null;
    }

    @Override
    public void onRightClicked() {
        shareIssueAction();
    }

    /**
     * Books share through ShareHelper with 1 when HTML content exists and 3 otherwise. Voice
     * albums share a synthetic AudioInfo whose extra carries the album id, cover and name, with
     * the album name used as the issue name too.
     */
    private void shareIssueAction() {
        if (resInfo.isBookType()) {
            ShareHelper shareHelper = new ShareHelper(DetailActivity.this, resInfo.getIssueInfo(), 0, "", ResourceUrls.hasHtml(resInfo.getIssueInfo()) ? 1 : 3);
            shareHelper.shareIssue();
        } else {
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setAlbum_type(resInfo.getVoiceInfo().getAlbum_type());
            BaseExtraInfo extraInfo = new BaseExtraInfo();
            extraInfo.setAlbum_id(resInfo.getVoiceInfo().getId());
            extraInfo.setCover(resInfo.getVoiceInfo().getCover());
            extraInfo.setResource_name(resInfo.getVoiceInfo().getName());
            extraInfo.setIssue_name(resInfo.getVoiceInfo().getName());
            audioInfo.setExtra(extraInfo);
            new AudioShareHelper(audioInfo, this).share();
        }
    }

    /**
     * The one catalog store shared by both catalog adapters; setupCatalog clears it and
     * appendCategories only adds to it.
     */
    private List<FlatCategory> flatCategories = new ArrayList<>();

    /**
     * Flattens two levels into the store: top entries at level 0 and their direct children at
     * level 1, while deeper levels are dropped. Any name that StringUtils.isEmail accepts is
     * skipped, but a skipped parent's children are still added. An empty list changes nothing.
     */
    private void appendCategories(List<Category> categories) {
        if (categories.isEmpty()) return;

        for (Category category : categories) {
            if (!StringUtils.isEmail(category.getName())) {
                flatCategories.add(new FlatCategory(0, category));
            }
            if (category.getSublevels() != null && !category.getSublevels().isEmpty()) {
                for (Category child : category.getSublevels()) {
                    if (!StringUtils.isEmail(child.getName())) {
                        flatCategories.add(new FlatCategory(1, child));
                    }
                }
            }
        }
    }

    /**
     * Picks the page title string by resource type: 1, 3, 5 or 10, and 99 each have their own
     * string, and every other type uses str_detail.
     */
    private String titleFor(ResMergeInfo model) {
        String titleRes = AppHelper.appContext.getString(R.string.str_detail);
        switch (model.getResourceType()) {
            case 1:
                titleRes = AppHelper.appContext.getString(R.string.str_detail_magazine);
                break;
            case 3:
                titleRes = AppHelper.appContext.getString(R.string.str_detail_book);
                break;
            case 5:
            case 10:
                titleRes = AppHelper.appContext.getString(R.string.str_detail_listener);
                break;
            case 99:
                titleRes = AppHelper.appContext.getString(R.string.str_detail_voice_album);
                break;
        }
        return titleRes;
    }

    /**
     * Builds one label per page, from 1 to last_page, using the catalog_page_num format; a
     * last_page of 0 gives an empty list.
     */
    private List<String> pageNames(BasePageInfo<AudioInfo> bean) {
        List<String> names = new ArrayList<>();
        int count = bean.getLast_page();
        for (int i = 1; i <= count; i++) {
            names.add(String.format(getResources().getString(R.string.catalog_page_num), i));
        }
        return names;
    }

    private void setupCatalogView(final RecyclerView recyclerView) {
        setupCatalog(recyclerView);
    }

    /**
     * The catalog row is always present. Recommendations appear for every type except 99 while the
     * "recommend" key is true (its default), and past years appear only for type 1. Type 1 with
     * recommendations on gives [catalog, recommend, history]; type 99 gives [catalog].
     */
    private void setupSections() {
        sectionTypes.clear();
        sectionTypes.add(SECTION_CATALOG);
        if (resInfo.getResourceType() != 99) {
            boolean visible = KeyValueStore.getBooleanOrDefault("recommend", true);
            if (visible) {
                sectionTypes.add(SECTION_RECOMMEND);
            }
        }
        if (resInfo.getResourceType() == 1) {
            sectionTypes.add(SECTION_HISTORY);
        }
        SectionAdapter adapter = new SectionAdapter(this, sectionTypes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * One row per section id. Each row's inner list is filled during onBind, so binding a row
     * again starts its network load or catalog reset again.
     */
    private class SectionAdapter extends SuperAdapter<Integer> {
        SectionAdapter(Context context, List<Integer> items) {
            super(context, items, R.layout.item_detail_layout);
        }

        /**
         * The "more" link is shown for the catalog and past-years rows and hidden for
         * recommendations.
         */
        private void bindTitle(SuperViewHolder holder, Integer type) {
            switch (type) {
                case SECTION_CATALOG:
                    holder.setText(R.id.tv_title, AppHelper.appContext.getString(R.string.reader_bottom_tab_catalog));
                    holder.setVisibility(R.id.tv_more, View.VISIBLE);
                    break;
                case SECTION_RECOMMEND:
                    holder.setText(R.id.tv_title, AppHelper.appContext.getString(R.string.str_res_like));
                    holder.setVisibility(R.id.tv_more, View.GONE);
                    break;
                case SECTION_HISTORY:
                    holder.setText(R.id.tv_title, AppHelper.appContext.getString(R.string.reader_bottom_tab_old));
                    holder.setVisibility(R.id.tv_more, View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final Integer type) {
            bindTitle(holder, type);
            RecyclerView recyclerView = holder.findViewById(R.id.rlv_content);
            recyclerView.setFocusableInTouchMode(false);
            switch (type) {
                case SECTION_CATALOG:
                    setupCatalogView(recyclerView);
                    break;
                case SECTION_RECOMMEND:
                    loadRecommends(recyclerView);
                    break;
                case SECTION_HISTORY:
                    loadPastYears(recyclerView);
                    break;
            }
            // "more" opens the drawer catalog for the catalog row and the magazine history page
            // for past years on book types; the recommendation row has no action.
            holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case SECTION_CATALOG:
                            drawerLayout.openDrawer(Gravity.END, true);
                            break;
                        case SECTION_HISTORY:
                            if (resInfo.isBookType()) {
                                navigateWithBundle(MagazineHistoryActivity.class, MagazineHistoryActivity.newArguments(resInfo.getIssueInfo()));
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the four description views together.
     */
    private void setDescVisible(boolean descVisible) {
        int visibility = descVisible ? View.VISIBLE : View.GONE;
        introView.setVisibility(visibility);
        issueDesView.setVisibility(visibility);
        issueDesExpView.setVisibility(visibility);
        expansionImgView.setVisibility(visibility);
    }

    /**
     * Resets the header fields and fills them from whichever info resInfo holds. resType stays 3
     * for voice albums, so their press label uses recommend_press. Books get an ISSN or ISBN line
     * depending on whether the type is a magazine or a book type.
     */
    private void bindInfo() {

        String readString = AppHelper.appContext.getString(R.string.str_res_read);
        List<Tag> tags = new ArrayList<>();

        String coverUrl = "";
        String resName = "";
        String issueDesc = "";
        String press = "";
        String authorText = "";
        String isbn = "";
        int resType = 3;
        if (resInfo.isVoiceType()) {
            currentResType = Constants.ResType.Voice;

            CollectionInfo voiceInfo = resInfo.getVoiceInfo();
            coverUrl = voiceInfo.getCover();
            resName = voiceInfo.getName();
            authorText = voiceInfo.getExtra().getAuthor();
            press = voiceInfo.getPress();
            List<Tag> tag = voiceInfo.getTag();
            if (tag != null) tags = tag;
            issueDesc = "    " + voiceInfo.getIntro();
            readString = AppHelper.appContext.getString(R.string.detail_play);
        } else if (resInfo.isBookType()) {
            currentResType = Constants.ResType.Book;

            IssueInfo issueInfo = resInfo.getIssueInfo();
            coverUrl = ResourceUrls.coverUrl(issueInfo);
            resType = issueInfo.getResourceType();
            resName = issueInfo.getResourceName();
            authorText = issueInfo.getOwner();
            press = issueInfo.getPress();
            if (FusionField.isMagazineResType(issueInfo.getResourceType())) {
                isbn = TextUtils.isEmpty(issueInfo.getIssn()) ? "" : "ISSN:" + issueInfo.getIssn();
            } else if (FusionField.isBookResType(issueInfo.getResourceType())) {
                isbn = TextUtils.isEmpty(issueInfo.getIsbn()) ? "" : "ISBN:" + issueInfo.getIsbn();
            }
            List<Tag> tag = issueInfo.getTags();
            if (tag != null) tags = tag;
            issueDesc = "    " + issueInfo.getText();

            textTypeView.setVisibility(ResourceUrls.hasHtml(issueInfo) ? View.VISIBLE : View.GONE);
            imgTypeView.setVisibility(ResourceUrls.hasWebp(issueInfo) ? View.VISIBLE : View.GONE);
        }

        List<String> tagCodes = resInfo.getCoverTags();

        // An empty tag-code list leaves all four badges at their current visibility.
        if (!tagCodes.isEmpty()) {
            if (tagCodes.contains("1")) {
                tag1View.setVisibility(View.VISIBLE);
            } else {
                tag1View.setVisibility(View.GONE);
            }
            if (tagCodes.contains("2")) {
                tag4View.setVisibility(View.VISIBLE);
            } else {
                tag4View.setVisibility(View.GONE);
            }
            if (tagCodes.contains("208")) {
                tag2View.setVisibility(View.VISIBLE);
            } else {
                tag2View.setVisibility(View.GONE);
            }
            if (tagCodes.contains("209")) {
                tag3View.setVisibility(View.VISIBLE);
            } else {
                tag3View.setVisibility(View.GONE);
            }
        }

        try {
            ImageLoader.getInstance().loadImage(this, coverView, coverUrl, R.drawable.temp, R.drawable.temp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        issueNameView.setText(resName);
        // Author, press and ISBN views are shown when their text is non-empty but are never hidden
        // again here, so a rebind with empty text keeps the earlier value on screen.
        if (!TextUtils.isEmpty(authorText)) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(String.format(AppHelper.appContext.getString(R.string.recommend_author), authorText));
        }

        if (!TextUtils.isEmpty(press)) {
            pressView.setVisibility(View.VISIBLE);
            pressView.setText(String.format(AppHelper.appContext.getString(resType == 1 ? R.string.recommend_press_issue : R.string.recommend_press), press));
        }

        if (!TextUtils.isEmpty(isbn)) {
            isbnView.setVisibility(View.VISIBLE);
            isbnView.setText(isbn);
        }
        if (!tags.isEmpty()) {
            try {
                // An existing adapter gets its tags replaced; otherwise a horizontal list with a
                // click handler is built once.
                if (tagView.getAdapter() != null) {
                    ((TagAdapter) tagView.getAdapter()).replaceAll(tags);
                } else {
                    TagAdapter tagAdapter = new TagAdapter(this, tags);
                    tagView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));//设置为横向
                    tagView.setAdapter(tagAdapter);
                    tagAdapter.setOnItemClickListener((view, viewType, position) -> onTagClick(tagAdapter, view, viewType, position));
                }
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
            }
        }
        String text = issueDesc;
        // The four-space prefix means a null intro or text becomes "    null", which trims to
        // "null", so that case is hidden along with blank text.
        if (TextUtils.isEmpty(text.trim()) || "null".equalsIgnoreCase(text.trim())) {
            setDescVisible(false);
        } else {
            setDescVisible(true);
            issueDesView.setText(text);
        }
        readView.setText(readString);
    }

    /**
     * Assigns each button its click handler. setOnClickListener replaces any previous listener, so
     * repeated refreshAll calls do not stack handlers. The expand label switches between unlimited
     * lines with the arrow at 270° and three lines with the arrow at 90°.
     */
    private void bindListeners() {
        int selectedColor = getResources().getColor(R.color.base_color);
        int normalColor = getResources().getColor(R.color.pickerview_wheelview_textcolor_out);
        issueDesExpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descExpanded = !descExpanded;
                if (descExpanded) {
                    issueDesView.setMaxLines(Integer.MAX_VALUE);
                    issueDesExpView.setText(AppHelper.appContext.getString(R.string.str_collect));
                    expansionImgView.setRotation(270);
                } else {
                    issueDesView.setMaxLines(3);
                    issueDesExpView.setText(AppHelper.appContext.getString(R.string.str_expand));
                    expansionImgView.setRotation(90);
                }
            }
        });

        textTypeView.setOnClickListener(this::onTextTypeClick);
        imgTypeView.setOnClickListener(this::onImgTypeClick);
        readView.setOnClickListener(this::onReadClick);
        subscribeView.setOnClickListener(this::onSubscribeClick);
        unlikeView.setOnClickListener(this::onUnlikeClick);
        likeView.setOnClickListener(this::onLikeClick);
        mindView.setOnClickListener(this::onMindClick);
    }

    /**
     * Receives the record lookup result; readType is -1 with a null record when the lookup fails.
     */
    private interface RecordCallback {
        void onRecord(int readType, RecordModel record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so share and authorisation flows started from
        // this page can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 分享或者其他授权完成后释放当前UMShare
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Collected and like state are re-read every time the page shows, since another screen may
     * have changed them. For voice albums this also loads the first unit page with 20 items, and
     * then asks for the last listened position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCollected();
        updateLikeState();

        // resInfo can be null only when the extras held no usable resource, in which case initView
        // has already started finishing the page.
        if (resInfo == null) return;

        if (resInfo.isVoiceType()) {
            addSubscription(RetrofitManager.getService().getCollectionAudioList("voice/album/units", FusionField.getBaseInstanceID(),
                    resInfo.getVoiceInfo().getId(), 1, 20)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
                        @Override
                        protected void onBusinessError(String errMsg) {
                        }

                        @Override
                        protected void onRequestError(String msg) {
                        }

                        @Override
                        protected void onData(ApiResponse<BasePageInfo<AudioInfo>> response) {

                            // Units get the album cover, name and id written into their extra only
                            // when the response is successful.
                            if (response.isSuccess()) {
                                for (AudioInfo audioInfo : response.data.getList()) {
                                    audioInfo.getExtra().setCover(resInfo.getVoiceInfo().getCover());
                                    audioInfo.getExtra().setResource_name(resInfo.getVoiceInfo().getName());
                                    audioInfo.getExtra().setAlbum_id(resInfo.getVoiceInfo().getId());
                                }
                            }

                            // The record lookup receives the current field, which is null on the
                            // first resume. Errors and failures fall back to the freshly fetched
                            // 20-unit page; a success replaces it with the page returned and the
                            // index of the last listened unit.
                            new RecordPresenter(DetailActivity.this).readAudioRecord(resInfo, voicePageInfo, new RecordPresenter.ResultCallback<BasePageInfo<AudioInfo>>() {
                                @Override
                                public void onError(final String msg) {
                                    voicePageInfo = response.data;
                                }

                                @Override
                                public void onFailure(final String msg) {
                                    voicePageInfo = response.data;
                                }

                                @Override
                                public void onReadType(final int index, final BasePageInfo<AudioInfo> bean) {
                                    voicePageInfo = bean;
                                    voicePageIndex = index;
                                    // The page returned by the record lookup gets the same album
                                    // cover, name and id written into each unit's extra.
                                    for (AudioInfo audioInfo : voicePageInfo.getList()) {
                                        audioInfo.getExtra().setCover(resInfo.getVoiceInfo().getCover());
                                        audioInfo.getExtra().setResource_name(resInfo.getVoiceInfo().getName());
                                        audioInfo.getExtra().setAlbum_id(resInfo.getVoiceInfo().getId());
                                    }
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Revalidates the resource each time the page starts. A valid result only logs here, while an
     * error shows a toast, using net_error when offline, and closes the page.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (resInfo == null) return;

        if (resInfo.isBookType()) {
            ResourceApi.validateResource("" + FusionField.getBaseInstanceID(),
                    "" + resInfo.getIssueInfo().getResourceType(),
                    resInfo.getIssueInfo().getResourceId(),
                    resInfo.getIssueInfo().getIssueId(),
                    "0",
                    new IDataBack<ValidModel>() {
                        @Override
                        public void onBack(ValidModel data) {
                            AppLog.logError("resValidate onBack=>");
                        }

                        @Override
                        public void error(String msg) {
                            AppLog.logError("resValidate error=>" + msg);
                            if (!NetworkUtils.isConnected()) {
                                msg = AppHelper.appContext.getString(R.string.net_error);
                            }
                            Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        } else if (resInfo.isVoiceType()) {
            ResourceApi.validateAlbum("" + FusionField.getBaseInstanceID(),
                    "" + resInfo.getVoiceInfo().getAlbum_type(),
                    "" + resInfo.getVoiceInfo().getId(),
                    new IDataBack<ValidModel>() {
                        @Override
                        public void onBack(ValidModel data) {
                            AppLog.logError("resValidate onBack=>");
                        }

                        @Override
                        public void error(String msg) {
                            AppLog.logError("resValidate error=>" + msg);
                            if (!NetworkUtils.isConnected()) {
                                msg = AppHelper.appContext.getString(R.string.net_error);
                            }
                            Toast.makeText(DetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        }
    }
}
