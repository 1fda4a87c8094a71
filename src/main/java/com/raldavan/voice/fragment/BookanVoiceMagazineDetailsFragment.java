/*
 * Shows one voice album of a magazine issue: a header with cover, title, tags and a collect
 * button, and a list of its audio items that can be played, read as text or downloaded. initViews
 * wires the views and listeners, then requestDetails validates the album and chains three network
 * calls (album info, issue info, audio units) whose results land in collectionInfo, issueInfo and
 * audioList before loadAudioPage refreshes the list. The fragment registers itself as a
 * VoicePlayer listener so that playback events redraw rows. The same audioList is handed to the
 * player as its playlist when a new item starts. The audioInfo from the arguments supplies the
 * album id for every request and is replaced by the first loaded item once a page arrives.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ValidModel;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResBaseRemark;
import com.aliyun.v5.model.remark.SubscribeRemark;
import com.raldavan.activity.CommonActivity;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.activity.MagazineReaderActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.OrgInfoModel;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.activity.MagTextActivity;
import com.raldavan.voice.manager.VoiceDownloadManager;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioShareHelper;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import network.NetworkUtils2;

import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as a PlayerListener that is added to VoicePlayer in initViews only when the device is
 * online at that moment, and is removed again in onDestroy.
 */
public class BookanVoiceMagazineDetailsFragment extends BaseNavFragment implements PlayerListener {

    /**
     * Seeded from the "catalog_detail_issueinfo_moedl" argument, its album id and album type drive
     * validation and all requests. After each page load it points at the first item of that page,
     * which the collect button, sharing and browse logging then use.
     */
    private AudioInfo            audioInfo;
    @BindView(R.id.tv_title)
    TextView                     titleView;
    @BindView(R.id.tv_number)
    TextView                     numberView;
    @BindView(R.id.tv_count)
    TextView                     countView;
    @BindView(R.id.tv_all_magazine)
    TextView                     allMagazineView;
    @BindView(R.id.iv_cover)
    ImageView                    coverView;
    @BindView(R.id.tv_text)
    TextView                     textReadView;
    @BindView(R.id.tv_img)
    TextView                     imgReadView;
    @BindView(R.id.rlv_news)
    RecyclerView                 mRecycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout           mRefreshLayout;
    @BindView(R.id.ll_neterror_container)
    LinearLayout                 errorLl;
    @BindView(R.id.btn_net_error)
    Button                       errorBtn;
    @BindView(R.id.iv_empty)
    ImageView                    errorImgIv;
    @BindView(R.id.item_iv_tag_1)
    ImageView                    tag1View;
    @BindView(R.id.item_iv_tag_2)
    ImageView                    tag2View;
    @BindView(R.id.item_iv_tag_3)
    ImageView                    tag3View;
    @BindView(R.id.item_iv_tag_4)
    ImageView                    tag4View;
    @BindView(R.id.bt_subscribe)
    TextView                     subscribeView;
    private boolean              isIssueTrack;
    private IssueInfo            issueInfo;
    private String               orgExplain;
    private MagazineAdapter      adapter;
    private boolean              isFromScan;              // 是否是扫描二维码跳转
    /**
     * Album metadata, assigned inside the first flatMap on an io thread. handleModels copies its
     * id, cover and names onto every loaded item, and the chain only reaches loadAudioPage after
     * this has been assigned at least once.
     */
    private CollectionInfo collectionInfo;
    /**
     * Owned by this fragment and given by reference to both the adapter and VoicePlayer's
     * playlist. It is cleared and refilled in place rather than replaced, so the adapter sees new
     * content after notifyDataSetChanged.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    /**
     * Created with the looper of the thread that constructs the fragment, and used to move
     * bindMagazineInfo out of the io thread where the request chain's flatMap runs.
     */
    private final Handler         handler   = new Handler();


    /**
     * 加载音频
     */
    private void loadAudioPage(BasePageInfo<AudioInfo> basePageInfo) {

        // Items are first decorated with album data by handleModels, then the first one becomes
        // audioInfo so that later subscribe and share actions refer to an item of this album; an
        // empty page leaves audioInfo unchanged.
        List<AudioInfo> models = basePageInfo.getList();
        models = handleModels(models);

        if (models.size() > 0) {
            audioInfo = models.get(0);
        }

        // Paging figures come straight from the response and are kept for playAudioItem, which
        // passes them to the player together with pageNames.
        total = basePageInfo.getTotal();
        currentPage = basePageInfo.getCurrent_page();
        lastPage = basePageInfo.getLast_page();
        // Page labels are built only on the first load. For a lastPage of 3 this adds three labels
        // formatted from catalog_page_num with 1, 2 and 3, and later refreshes keep them even if
        // lastPage changes.
        if (pageNames.size() == 0) {
            for (int i = 1; i <= lastPage; i++) {
                this.pageNames.add(String.format(getResources().getString(R.string.catalog_page_num), i));
            }
        }
        audioList.clear();
        audioList.addAll(models);
        // Content becomes visible and the refresh spinner is told to finish after a 2000 ms delay.
        setErrorVisible(false);
        notifyAdapterChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(2000);
        }
        // Each successful load records a browse entry for the album.
        logAlbumView();
    }

    /**
     * Writes the album id, cover and resource name from collectionInfo onto each item's extra and
     * returns the items in a new list in the same order; an empty input gives an empty result.
     * When the album type of the audioInfo field (not of each item) equals the Magazine index, the
     * album name becomes the issue name; otherwise it overwrites the resource name just set.
     */
    private List<AudioInfo> handleModels(List<AudioInfo> models) {

        Iterator<AudioInfo> iterator = models.iterator();

        List<AudioInfo> resultModels = new ArrayList<>();

        while (iterator.hasNext()) {
            AudioInfo audioInfo1 = iterator.next();
            audioInfo1.getExtra().setAlbum_id(collectionInfo.getId());
            audioInfo1.getExtra().setCover(collectionInfo.getCover());
            audioInfo1.getExtra().setResource_name(collectionInfo.getExtra().getResource_name());
            if (Constants.AlbumType.Magazine.getIndex() == audioInfo.getAlbum_type()) { //一般的杂志音频
                audioInfo1.getExtra().setIssue_name(collectionInfo.getName());
            } else {
                audioInfo1.getExtra().setResource_name(collectionInfo.getName());
            }
            resultModels.add(audioInfo1);
        }

        return resultModels;
    }

    /**
     * The arguments must carry the parcelable under "catalog_detail_issueinfo_moedl";
     * initArguments finishes the activity when it is absent.
     */
    public static BookanVoiceMagazineDetailsFragment newInstance(Bundle args) {
        BookanVoiceMagazineDetailsFragment fragment = new BookanVoiceMagazineDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs later through handler.post, so it re-checks that the fragment still has an activity and
     * is added before touching views. The activity is cast to CommonActivity to set the toolbar
     * title.
     */
    private void bindMagazineInfo() {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) return;
        GlideHelper.with(this)
                .load(collectionInfo.getCover())
                .error(R.drawable.bookan_voice)
                .into(coverView);
        titleView.setText(collectionInfo.getName());
        numberView.setText(collectionInfo.getPress());
        countView.setText(AppHelper.appContext.getString(R.string.str_public_total, collectionInfo.getTotal()));
        ((CommonActivity) getActivity()).setToolbarTitle(collectionInfo.getName());

        // The text and image reading entries are shown only when the jump-button flag is on, each
        // depending on whether the issue has the matching HTML or WebP resource. Otherwise they
        // keep the visibility set by the layout.
        if (FusionField.showJumpButtom()) {
            textReadView.setVisibility(ResourceUrls.hasHtml(issueInfo) ? View.VISIBLE : View.GONE);
            imgReadView.setVisibility(ResourceUrls.hasWebp(issueInfo) ? View.VISIBLE : View.GONE);
        }

        OrgInfoModel orgModel = FusionField.getOrgInfo();
        // With no org info, the explanation is cached as an empty string.
        orgExplain = (null == orgModel) ? "" : orgModel.getExplain();

        //tag
        List<String> tags = collectionInfo.getCoverTags();
        // An empty tag list leaves all four tag views as the layout set them. Otherwise each
        // listed code shows one view and its absence hides it; note that "2" drives tag4View and
        // "208" drives tag2View.
        if (!tags.isEmpty()) {

            if (tags.contains("1")) {
                tag1View.setVisibility(View.VISIBLE);
            } else {
                tag1View.setVisibility(View.GONE);
            }

            if (tags.contains("2")) {
                tag4View.setVisibility(View.VISIBLE);
            } else {
                tag4View.setVisibility(View.GONE);
            }

            if (tags.contains("208")) {
                tag2View.setVisibility(View.VISIBLE);
            } else {
                tag2View.setVisibility(View.GONE);
            }

            if (tags.contains("209")) {
                tag3View.setVisibility(View.VISIBLE);
            } else {
                tag3View.setVisibility(View.GONE);
            }
        }
        //subscribe

        updateSubscribeButton();
    }

    /**
     * The label follows the collected state that FusionField reports for the current audioInfo. It
     * is called again after both collect and uncollect succeed.
     */
    private void updateSubscribeButton() {
        if (FusionField.isCollected(this.audioInfo)) {
            subscribeView.setText(AppHelper.appContext.getString(R.string.collected_1));
        } else {
            subscribeView.setText(AppHelper.appContext.getString(R.string.collect_1));
        }
    }


    /**
     * Validation runs first, and only a valid result starts the request chain; either validation
     * failure closes the hosting activity. The chain is registered with addSubscription, and every
     * outcome ends with hideLoading plus either loadAudioPage or the error panel.
     */
    private void requestDetails() {
        ResourceApi.validateAlbum(FusionField.getBaseInstanceID() + "",
                audioInfo.getAlbum_type() + "",
                audioInfo.getExtra().getAlbum_id() + "",
                new IDataBack<ValidModel>() {
                    @Override
                    public void onBack(ValidModel data) {
                        // An invalid album shows a toast and closes the screen instead of loading.
                        if (!data.isValid()) {
                            showToast(AppHelper.appContext.getString(R.string.str_res_check_fail));
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            return;
                        }

                        addSubscription(RetrofitManager.getService()
                                .getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), BookanVoiceMagazineDetailsFragment.this.audioInfo.getExtra().getAlbum_id())
                                .flatMap(new Func1<ApiResponse<CollectionInfo>, Observable<ApiResponse<List<IssueInfo>>>>() {
                                    @Override
                                    public Observable<ApiResponse<List<IssueInfo>>> call(ApiResponse<CollectionInfo> response) {
                                        // A non-zero code or missing data becomes an error
                                        // carrying the server message. That error ends in
                                        // onBusinessError or onRequestError and shows the error
                                        // panel.
                                        if (response.code == 0 && response.data != null) {
                                            collectionInfo = response.data;
                                            return RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(),
                                                    collectionInfo.getRefer().getResource_type(), String.valueOf(collectionInfo.getRefer().getIssue_id()), 1);
                                        }
                                        return Observable.error(new Exception(response.msg));
                                    }
                                })
                                .flatMap(new Func1<ApiResponse<List<IssueInfo>>, Observable<ApiResponse<BasePageInfo<AudioInfo>>>>() {
                                    @Override
                                    public Observable<ApiResponse<BasePageInfo<AudioInfo>>> call(ApiResponse<List<IssueInfo>> issueInfoApiResponse) {
                                        // The issue is optional. When the list is empty or the
                                        // call reports a failure, issueInfo keeps its previous
                                        // value and the header is not rebound, but the audio list
                                        // is still fetched.
                                        if (issueInfoApiResponse.code == 0 && issueInfoApiResponse.data != null && !issueInfoApiResponse.data.isEmpty()) {
                                            issueInfo = issueInfoApiResponse.data.get(0);
                                            // This flatMap runs on an io thread, so view binding
                                            // is posted to the handler rather than done here.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    bindMagazineInfo();
                                                }
                                            });
                                        }
                                        // Units are fetched as page 1 with a size of 200, using
                                        // the album id from the argument audioInfo.
                                        return RetrofitManager.getService().getCollectionAudioList("voice/album/units",
                                                FusionField.getBaseInstanceID(),
                                                BookanVoiceMagazineDetailsFragment.this.audioInfo.getExtra().getAlbum_id(),
                                                1,
                                                200);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
                                    @Override
                                    protected void onBusinessError(String apiError) {
                                        hideLoading();
                                        showToast(apiError);
                                        // The error panel replaces the list, and the
                                        // pull-to-refresh spinner is released after 2000 ms.
                                        setErrorVisible(true);
                                        if (mRefreshLayout != null) {
                                            mRefreshLayout.finishRefresh(2000);
                                        }
                                    }

                                    @Override
                                    protected void onRequestError(String msg) {
                                        hideLoading();
                                        showToast(msg);
                                        setErrorVisible(true);
                                        if (mRefreshLayout != null) {
                                            mRefreshLayout.finishRefresh(2000);
                                        }
                                    }

                                    @Override
                                    protected void onData(final ApiResponse<BasePageInfo<AudioInfo>> response) {
                                        // When album info exists, the stored reading record is
                                        // checked first. Every outcome, errors included, still
                                        // hides loading and shows the same page, so the record
                                        // lookup never blocks the list.
                                        if (collectionInfo != null) {
                                            ResMergeInfo resMergeInfo = new ResMergeInfo(FusionField.albumTypeConverter(collectionInfo.getAlbum_type()), collectionInfo);
                                            RecordPresenter recordPresenter = new RecordPresenter(((BaseActivity) getActivity()));
                                            recordPresenter.readAudioRecord(resMergeInfo, response.data, new RecordPresenter.ResultCallback<BasePageInfo<AudioInfo>>() {

                                                @Override
                                                public void onReadType( int type, BasePageInfo<AudioInfo> compatSource) {
                                                    hideLoading();
                                                    loadAudioPage(response.data);
                                                }
                                                @Override
                                                public void onError(String msg) {
                                                    hideLoading();
                                                    loadAudioPage(response.data);
                                                }
                                                @Override
                                                public void onFailure(String msg) {
                                                    hideLoading();
                                                    loadAudioPage(response.data);
                                                }
                                            });
                                        } else {
                                            hideLoading();
                                            loadAudioPage(response.data);
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        showLoading();
                                    }
                                })
                        );
                    }

                    @Override
                    public void error(String msg) {
                        showToast(AppHelper.appContext.getString(R.string.str_res_check_fail) + msg);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }


        );

    }

    /**
     * Picks the preview slot passed to checkAudioAccess. It is 0 normally and 2 when the screen
     * was not opened by scan and the position is at or past FusionField.preview_magazine. For
     * example, with preview_magazine 3, position 3 gives 2 while position 2 gives 0. A refused
     * check leaves the row untouched.
     */
    private void playAudioItem(int position, AudioInfo mediaInfo, ImageView statusView) {
        AudioInfo currAudio = null;
        int usePos = 0;
        if (!isFromScan && position >= FusionField.preview_magazine) {
            usePos = 2;
        }

        if (!((BaseActivity) getActivity()).checkAudioAccess(mediaInfo, false, usePos)) {
            return;
        }

        // The row shows a loading icon rotating to 360 degrees over 8000 ms until a player event
        // rebinds the list.
        statusView.setImageResource(R.drawable.play_plybar_btn_loading);
        statusView
                .animate()
                .rotation(360f)
                .setDuration(8_000)
                .start();

        // A PlayException while reading the current audio leaves currAudio null, so playback falls
        // through to starting a new playlist.
        try {
            currAudio = VoicePlayer.getInstance().getCurrentAudio();
        } catch (PlayException e) {
            e.printStackTrace();
        }
        // The same instance, compared by reference, only toggles play and pause. Any other item
        // replaces the player's playlist with audioList plus the paging data and starts at the
        // tapped position.
        if (mediaInfo == currAudio) {
            VoicePlayer.getInstance().togglePlayback();
        } else {
            BookanVoicePageInfoModel pageInfoModel
                    = new BookanVoicePageInfoModel();
            pageInfoModel
                    .setLimit(currentPage)
                    .setCount(total)
                    .setPageCount(lastPage)
                    .setmPages(pageNames);
            VoicePlayer.getInstance().setPlaylistWithPage(audioList, pageInfoModel).start(position);
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_details_magazine_v1;
    }

    @Override protected View getLoadingTargetView() {
        return null;
    }

    public void bindListeners() {
        // Pull-to-refresh and the error panel's retry button behave the same way. Offline, they
        // show a toast and the error panel and finish the spinner after 1000 ms; online, they
        // rerun requestDetails.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtils2.isConnected((getActivity()))) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    setErrorVisible(true);
                    mRefreshLayout.finishRefresh(1_000);
                    return;
                }
                requestDetails();
            }
        });
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!NetworkUtils2.isConnected((getActivity()))) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    setErrorVisible(true);
                    mRefreshLayout.finishRefresh(1_000);
                    return;
                }
                requestDetails();
            }
        });

        subscribeView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Collecting first has to pass the activity's access check with the arguments
                // false and 1; a refusal stops here.
                if (!((BaseActivity) getActivity()).checkAccess(false, 1)) {
                    return;
                }

                toggleSubscribe();
            }
        });
        textReadView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both readers open with issueInfo, which stays null until an issue list has
                // arrived.
                startActivityWithBundle(EpubReaderV2Activity.class, EpubReaderV2Activity.buildArgs(issueInfo));
            }
        });
        imgReadView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivityWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createBundle(issueInfo));
            }
        });
        allMagazineView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The past-issues page is built from the resource id in audioInfo's refer, and
                // this screen closes after launching it.
                String url = ApiUrls.magazinePastUrl(String.valueOf(audioInfo.getRefer().getResource_id()));
                startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(url));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Creates the adapter over audioList before any request, so loadAudioPage can always notify
     * it. Nested scrolling is turned off on the list.
     */
    public void initViews2() {
        errorImgIv.setImageResource(R.drawable.empty_no_net);
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(Color.BLACK);
        mRefreshLayout.setRefreshHeader(header);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setNestedScrollingEnabled(false);
        adapter = new MagazineAdapter(getActivity(), audioList);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Order matters: views and adapter first, then listeners, then the network. Offline stops
     * after showing the error panel, so neither the automatic refresh nor the player listener is
     * set up.
     */
    @Override protected void initViews() {
        initViews2();
        // 添加监听
        bindListeners();

        // 直接获取，检测报错
        if (!NetworkUtils2.isConnected((getActivity()))) {
            setErrorVisible(true);
            return;
        }
        // Shows the refresh header, then registers with the player, then starts the load.
        mRefreshLayout.autoRefresh();
        VoicePlayer.getInstance().addListener(this);
        requestDetails();

    }

    /**
     * Paging state filled by loadAudioPage and passed to the player in playAudioItem; pageNames is
     * appended to only while it is empty.
     */
    protected List<String> pageNames = new ArrayList<>();
    protected int currentPage = 1;
    protected int total;
    protected int lastPage;

    /**
     * Reads audioInfo, the track flag (default true) and the scan flag (default false). A missing
     * audioInfo finishes the activity, and onStart returns early in that case.
     */
    @Override protected void initArguments(Bundle argument) {
        audioInfo = argument.getParcelable("catalog_detail_issueinfo_moedl");
        isIssueTrack = argument.getBoolean("is_issue_track", true);
        isFromScan = argument.getBoolean("isFromScan", false);
        if (audioInfo == null && (getActivity() != null)) {
            getActivity().finish();
        }
    }

    @Override protected void onLazyLoad() {
    }

    @Override protected void onInvisible() {
    }

    @Override public void onVisible() {
    }

    /**
     * Shows a toast for command 3000 only, and returns false for every command.
     */
    @Override
    public boolean onPlayerError(int command, String msg) {
        if (command == 3000) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onPlaybackStateChanged(int seek) {
    }

    @Override public void onBufferingUpdate(int minutes) {
    }

    @Override
    public void onPlaybackCompleted() {
    }

    /**
     * The nav share action shares the first list item; before anything has loaded it shows a
     * waiting message instead.
     */
    @Override
    public void onNavReset() {
        if (audioList.isEmpty()) {
            showToast(AppHelper.appContext.getString(R.string.str_waiting));
            return;
        }
        new AudioShareHelper(audioList.get(0), getActivity()).share();
    }

    /**
     * Rows read the player state while binding, so audio changes, position ticks and pauses redraw
     * the whole list to move the play icon and the progress.
     */
    @Override
    public void onAudioChanged(AudioInfo newAudio) {
        notifyAdapterChanged();
    }

    @Override
    public void onPlayerStopped() {
    }

    /**
     * Unregisters from the player even when initViews returned before registering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VoicePlayer.getInstance().removeListener(this);
    }

    /**
     * Each start re-validates the album. A valid result does nothing, while an error shows a toast
     * and finishes the activity; the check is skipped when audioInfo is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (audioInfo == null) {
            return;
        }

        ResourceApi.validateAlbum(FusionField.getBaseInstanceID() + "",
                audioInfo.getAlbum_type() + "",
                audioInfo.getExtra().getAlbum_id() + "",
                new IDataBack<ValidModel>() {
                    @Override
                    public void onBack(ValidModel data) {
                    }

                    @Override
                    public void error(String msg) {
                        showToast(AppHelper.appContext.getString(R.string.str_res_check_fail) + msg);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
        );
    }

    @Override
    public void onPlayerStarted() {
    }

    @Override
    public void onPositionChanged(long position) {
        notifyAdapterChanged();
    }

    @Override
    public void onAudioLoading() {
    }

    @Override
    public void onPlayerPaused() {
        notifyAdapterChanged();
    }

    @Override
    public void onAudioLoaded() {
    }

    /**
     * The error panel and the content (list, subscribe button, all-magazine link) are always
     * switched together. The share button in the nav bar is hidden with the error and shown with the content.
     */
    private  void setErrorVisible(boolean visible) {
        if (visible) {
            errorLl.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            subscribeView.setVisibility(View.GONE);
            allMagazineView.setVisibility(View.GONE);
            hideNav();
        } else {
            errorLl.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.VISIBLE);
            allMagazineView.setVisibility(View.VISIBLE);
            refreshNavigation();
        }
    }

    /**
     * The dialog's confirm callback starts downloadAudio for the given item.
     */
    private void showDownloadWifiDialog(final AudioInfo audioInfo) {
        new CaptchaTipDialog(getActivity(),
                AppHelper.appContext.getString(R.string.dialog_title_gentle),
                AppHelper.appContext.getString(R.string.download_no_wifi_tip),
                AppHelper.appContext.getString(R.string.btn_text_cancel),
                AppHelper.appContext.getString(R.string.str_continue))
                .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        downloadAudio(audioInfo);
                    }
                });
    }

    /**
     * The item is queued with VoiceDownloadManager on an io thread. The loading dialog appears on
     * the thread that subscribes and is dismissed on the main thread at the end. A null item is
     * only logged, so the stream still completes and the downloading toast is shown.
     */
    private void downloadAudio(AudioInfo info) {
        Observable.just(info)
                .doOnNext(new Action1<AudioInfo>() {
                    @Override
                    public void call(AudioInfo audioInfo) {
                        if (audioInfo == null) {
                            AppLog.logError("download_error: 没有IssueInfo信息，无法下载");
                            return;
                        }
                        VoiceDownloadManager.getInstance().addDownload(audioInfo);
                        // Logging failures are caught here so they do not turn the download into
                        // an error result.
                        try {
                            ResBaseRemark resBaseRemark = new ResBaseRemark(audioInfo.getRefer().getResource_type(), audioInfo.getRefer().getResource_id(),audioInfo.getRefer().getIssue_id(),audioInfo.getRefer().getArticle_id(),audioInfo.getAnnouncer_type(),0, audioInfo.getAlbum_type());
                            AliLogHelper.getInstance().logDownload(audioInfo.getExtra().getAlbum_id(), audioInfo.getId(), audioInfo.getId(), resBaseRemark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ((BaseActivity) getActivity()).showDefaultLoading();
                    }
                })
                .subscribe(new rx.Observer<AudioInfo>() {
                    @Override
                    public void onNext(AudioInfo audioInfo) {
                    }

                    @Override
                    public void onCompleted() {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        showToast(AppHelper.appContext.getString(R.string.info_data_downloading));
                    }

                    // Only an exception thrown outside the inner try, such as one from
                    // addDownload, reaches this failure toast.
                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        showToast(AppHelper.appContext.getString(R.string.str_download_fail));
                    }
                });
    }

    /**
     * Only person-type logins record a browse entry, passing 2 as the first argument and the
     * converted album type from audioInfo to ShelfPresenter. Any exception is printed and ignored.
     */
    private void logAlbumView() {
        if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            try {
                new ShelfPresenter(((BaseActivity) getActivity()))
                        .addBrowseRecord(
                                2,
                                FusionField.albumTypeConverter(audioInfo.getAlbum_type()),
                                audioInfo.getRefer().getResource_id() + "",
                                audioInfo.getExtra().getAlbum_id() + "", 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requires login and a network connection. A collected item is removed through
     * deleteShelfItems with a single-item list; otherwise it is added through addBrowseRecord with
     * the first argument 1, where logAlbumView uses 2. Either success refreshes the label and logs
     * the change with a flag, false for removal and true for adding; failures only show the
     * message.
     */
    private void toggleSubscribe() {
        if (FusionField.hasNoLogin(this.getActivity(), AppHelper.appContext.getString(R.string.no_login))) return;

        if (!NetworkUtils2.isConnected(getActivity())) {
            showToast(AppHelper.appContext.getString(R.string.net_error));
            return;
        }

        ShelfPresenter presenter;
        if (FusionField.isCollected(this.audioInfo)) {
            presenter = new ShelfPresenter(((BaseActivity) getActivity()));
            presenter.deleteShelfItems(1, Collections.singletonList(audioInfo),
                    new ShelfPresenter.ShelfCallback<Object>() {
                        @Override public void onFailure(String msg) {
                            showToast(msg);
                        }

                        @Override public void onException(String msg) {
                            showToast(msg);
                        }

                        @Override public void onSuccess() {
                            updateSubscribeButton();
                            // The log call is wrapped so a failure while building the remark
                            // cannot affect the button label that was already refreshed.
                            try {
                                SubscribeRemark resBaseRemark = new SubscribeRemark(
                                        audioInfo.getRefer().getResource_type(),
                                        audioInfo.getRefer().getResource_id(),
                                        audioInfo.getRefer().getIssue_id(),
                                        audioInfo.getAnnouncer_type(),
                                        1,
                                        audioInfo.getAlbum_type());

                                AliLogHelper.getInstance().logVoiceSubscribe(false, audioInfo.getExtra().getAlbum_id(), resBaseRemark);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } else {
            presenter = new ShelfPresenter(((BaseActivity) getActivity()));

            presenter.addBrowseRecord(
                    1,
                    FusionField.albumTypeConverter(audioInfo.getAlbum_type()),
                    audioInfo.getRefer().getResource_id() + "",
                    audioInfo.getExtra().getAlbum_id() + "", 0, new ShelfPresenter.ShelfCallback() {
                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }

                        @Override
                        public void onException(String msg) {
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess() {
                            updateSubscribeButton();
                            try {
                                SubscribeRemark resBaseRemark = new SubscribeRemark(
                                        audioInfo.getRefer().getResource_type(),
                                        audioInfo.getRefer().getResource_id(),
                                        audioInfo.getRefer().getIssue_id(),
                                        audioInfo.getAnnouncer_type(),
                                        1,
                                        audioInfo.getAlbum_type());
                                AliLogHelper.getInstance().logVoiceSubscribe(true, audioInfo.getExtra().getAlbum_id(), resBaseRemark);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Binds rows over the fragment's audioList with the item_magazine_details layout. Every bind
     * re-reads the player state, which is why the player callbacks call notifyDataSetChanged.
     */
    private class MagazineAdapter extends org.byteam.superadapter.SuperAdapter<AudioInfo> {

        public MagazineAdapter(Context context, List<AudioInfo> galleryLite) {
            super(context, galleryLite, R.layout.item_magazine_details);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final AudioInfo audio) {
            TextView titleView = holder.findViewById(R.id.tv_title);
            final ImageView playIv = holder.findViewById(R.id.iv_play_status);
            TextView durationView = holder.findViewById(R.id.tv_during);
            ProgressBar playBar = holder.findViewById(R.id.progressBar);
            Button textView = holder.findViewById(R.id.bt_text);
            ImageView downloadView = holder.findViewById(R.id.bt_download);

            titleView.setText(audio.getTitle());
            durationView.setText(StringUtils.formatDuration(audio.getDuration()));

            // The progress maximum is the duration times 1000, so a duration of 90 gives 90000,
            // and the player's current position is set against it as progress.
            playBar.setMax(audio.getDuration() * 1000);

            // Rows are recycled, so any rotation that playAudioItem started on this icon is
            // cancelled here.
            playIv
                    .animate()
                    .rotation(0f)
                    .setDuration(0)
                    .cancel();

            AudioInfo currentAudio = null;
            try {
                currentAudio = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
                e.printStackTrace();
            }
            // Matching uses equals, unlike playAudioItem's reference check. Only the current item
            // shows the playing state and real progress; every other row shows the pause icon and
            // 0.
            if (audio.equals(currentAudio)) {
                if (VoicePlayer.getInstance().isPlaying()) {
                    playIv.setImageResource(R.drawable.news_status_play);
                } else {
                    playIv.setImageResource(R.drawable.news_status_pause);
                }
                playBar.setProgress((int) VoicePlayer.getInstance().getCurrentPosition());
            } else {
                playIv.setImageResource(R.drawable.news_status_pause);
                playBar.setProgress(0);
            }
            // The text button appears only for items with a non-zero article id.
            if (audio.getRefer().getArticle_id() != 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview slot here depends only on the position; the scan flag is not
                    // consulted.
                    int usePos = 0;
                    if (position >= FusionField.preview_magazine) {
                        usePos = 2;
                    }

                    if (!((BaseActivity) getActivity()).checkAudioAccess(audio, false, usePos)) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("voice_moedl", audio);
                    startActivityWithBundle(MagTextActivity.class, bundle);
                }
            });
            // Download checks run in this order: login, connection, remaining org days above 0,
            // then Wi-Fi. Without Wi-Fi the confirmation dialog path is taken instead of
            // downloading at once.
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (FusionField.hasNoLogin(getActivity(), AppHelper.appContext.getString(R.string.no_login))) {
                        return;
                    }

                    if (!NetworkUtils2.isConnected((getActivity()))) {
                        showToast(AppHelper.appContext.getString(R.string.net_error));
                        return;
                    }

                    if (FusionField.getORGRemaindays() <= 0) {
                        FusionField.showProductExpiredNotice(getActivity());
                        return;
                    }

                    if (!NetworkUtils2.isWifiConnected((getActivity()))) {
                        showDownloadWifiDialog(audio);
                        return;
                    }

                    downloadAudio(audio);
                }
            });
            playIv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    BookanVoiceMagazineDetailsFragment.this.playAudioItem(position, audio, playIv);
                }
            });
            // Tapping the row behaves the same as tapping the icon, using the bound position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    BookanVoiceMagazineDetailsFragment.this.playAudioItem(position, audio, playIv);
                }
            });
        }
    }

}
