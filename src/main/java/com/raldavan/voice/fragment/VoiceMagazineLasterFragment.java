/*
 * Shows the latest magazine audio items as a paged vertical list, with a horizontal row of tag
 * filters above it, and lets the user play, read or collect each item. initViews sets up the views
 * and listeners, then calls loadVoices. On the first load with a library model, loadVoices fetches
 * the tag list and chains the audio page request after it. Each response updates the paging fields
 * and audioList, which backs both the list adapter and the playlists handed to VoicePlayer. An
 * audio passed in as an argument starts playing once a loaded page contains it. The player
 * listener is added in initViews and removed in onDestroy, and in between it redraws the list so
 * icons and progress bars follow playback.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.MagazineTagModel;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.activity.MagTextActivity;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.functions.Func1;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

/**
 * Fragment built on BaseLoadingFragment: initArguments reads the arguments, getLayoutId names the
 * layout, and initViews does all setup and the first load, while the lazy-load and visibility
 * hooks are left empty.
 */
public class VoiceMagazineLasterFragment extends BaseLoadingFragment {
    /**
     * Argument key shared by newInstance and initArguments; the audio argument uses the literal
     * "audioInfo" in both places, so the two must stay identical.
     */
    private static final String LIBRARY_MODEL_KEY="libraryModel";

    /**
     * One-based page to request next. It is reset to 1 before every refresh, incremented by load
     * more, stepped back when a load more fails, and overwritten by the server's current_page on
     * success.
     */
    protected int currentPage = 1;
    /**
     * Last page reported by the server. It stays 0 until the first response, so a load more before
     * then falls into the no-data branch.
     */
    protected int lastPage;
    /**
     * Total item count from the last response, passed to the player as the page model's count.
     */
    protected int totalCount;
    /**
     * Ordering value; it holds 2 until a response replaces it with the server's order, and
     * playAudio forwards it to the player.
     */
    protected int order=2;

    /**
     * Rebuilt when a response's page count differs from it, and passed to the player in playAudio.
     */
    protected List<String> pageTitles = new ArrayList<>();

    /**
     * Items shown in the list and used as the playlist source. A refresh clears it and a load more
     * appends to it, so it keeps the same instance the adapter was built with.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    /**
     * Tags backing CategoryAdapter, with an "all" entry at index 0. While it is empty and a
     * library model exists, each load requests the tags again.
     */
    private final List<MagazineTagModel> tagList=new ArrayList<>();
    /**
     * Selected tag filter; null means all. loadVoices substitutes an id "0" tag for null without
     * storing it, but playAudio stores such a tag here.
     */
    private MagazineTagModel currentTag;
    /**
     * Library from the arguments. When null, tags are never requested and the click logs carry no
     * library fields.
     */
    private LibraryListModel libraryModel;
    /**
     * Audio to auto-play, from the arguments. It is matched by id after each successful load and
     * cleared once the record lookup calls back.
     */
    private AudioInfo pendingAudio;

    private AudioListAdapter audioAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Rotation for the loading icon, loaded on the first playAudio call and reused after that.
     */
    private Animation loadingAnim;

    @BindView(R.id.rlv_magazine_voice)
    RecyclerView mRecycleVoiceView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Network error panel; showErrorView swaps it with both lists.
     */
    @BindView(R.id.ll_neterror_container)
    LinearLayout errorLl;
    @BindView(R.id.iv_empty)
    ImageView errorImgIv;
    /**
     * Retry button in the error panel; initListeners wires it to reload page 1.
     */
    @BindView(R.id.btn_net_error)
   Button  errorBtn;
    @BindView(R.id.rlv_magazine_category)
    RecyclerView mRecycleCategoryView;


    /**
     * Packs the library and the audio to auto-play under the keys initArguments reads. A null info
     * leaves pendingAudio null, so nothing auto-plays.
     */
    public static VoiceMagazineLasterFragment newInstance(LibraryListModel libraryListModel,AudioInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIBRARY_MODEL_KEY, libraryListModel);
        bundle.putParcelable("audioInfo",info);
        VoiceMagazineLasterFragment fragment = new VoiceMagazineLasterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_fragment_magazine_second_native;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        VoicePlayer.getInstance().addListener(playerListener);

        initViews5();
        initListeners();

        if (!network.NetworkUtils2.isConnected(getActivity())) {
            showErrorView(true);
        } else {
            // Starts the refresh header, then requests page 1 of currentTag directly; on first run
            // the tag is null, which loadVoices treats as all.
            mRefreshLayout.autoRefresh();//自动刷新
            currentPage = 1;
            loadVoices(false,currentTag);
        }
    }



    @Override
    protected void initArguments(Bundle args) {
        // Assumes args is non-null; a missing key yields a null field.
        libraryModel=args.getParcelable(LIBRARY_MODEL_KEY);
        pendingAudio=args.getParcelable("audioInfo");
    }

    @Override
    public void onFirstInvisible() {
        super.onFirstInvisible();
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
     * Wires pull-to-refresh, load more and the retry button. All three reach loadVoices with
     * currentTag, so they always load the tag currently selected.
     */
    public void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline: shows the error and ends the spinner after 1000 ms without requesting
                // anything.
                if (!network.NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorView(true);
                    mRefreshLayout.finishRefresh(1000);
                    return;
                }
                currentPage = 1;
                loadVoices(false,currentTag);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pages only while below the last page, e.g. currentPage 2 and lastPage 3 requests
                // page 3, while currentPage 3 shows the no-data toast and closes the footer.
                if (currentPage < lastPage) {
                    currentPage++;
                    loadVoices(true,currentTag);
                    // Logs the pull event right after the request is issued, not after it
                    // succeeds.
                    com.aliyun.v5.AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_res_category);
                } else {
                    showToast(AppHelper.appContext.getString(R.string.error_no_data_tip));
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });

        errorBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Same steps as pull-to-refresh, but without starting the header animation.
               if (!network.NetworkUtils2.isConnected(getActivity())) {
                   showToast(AppHelper.appContext.getString(R.string.net_error));
                   showErrorView(true);
                   mRefreshLayout.finishRefresh(1000);
               } else {
                   currentPage = 1;
                   loadVoices(false,currentTag);
               }
            }
        });

    }
    @Override
    public void onDestroy() {
        // VoicePlayer is a process-wide singleton, so the listener is removed here to stop it
        // redrawing this fragment's list after destruction.
        super.onDestroy();
        VoicePlayer.getInstance().removeListener(playerListener);
    }


    /**
     * true hides both lists behind the error panel, false restores them. Any exception is printed
     * and ignored so a call with unbound views does not crash.
     */
    private void showErrorView(boolean isError) {
        try{
            if (isError) {
                errorLl.setVisibility(View.VISIBLE);
                mRecycleVoiceView.setVisibility(View.GONE);
                mRecycleCategoryView.setVisibility(View.GONE);
            } else {
                errorLl.setVisibility(View.GONE);
                mRecycleVoiceView.setVisibility(View.VISIBLE);
                mRecycleCategoryView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the error image, the refresh header and footer, a vertical audio list and a horizontal
     * tag row. Nested scrolling is disabled on both lists so they scroll with the refresh layout.
     */
    public void initViews5(){
        errorImgIv.setImageResource(R.drawable.empty_no_net);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeColors(Color.BLACK));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        mRecycleVoiceView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleVoiceView.setNestedScrollingEnabled(false);
        audioAdapter = new AudioListAdapter(getActivity(), audioList);
        mRecycleVoiceView.setAdapter(audioAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleCategoryView.setLayoutManager(linearLayoutManager2);
        mRecycleCategoryView.setNestedScrollingEnabled(false);
        categoryAdapter = new CategoryAdapter(getActivity(), tagList);
        mRecycleCategoryView.setAdapter(categoryAdapter);
    }

    /**
     * Requests one page of audio for the tag and routes the result into the list state. isLoadMore
     * decides whether the page replaces or extends audioList and which spinner is closed. Each
     * call adds its own subscription through addSubscription.
     */
    private void loadVoices(final boolean isLoadMore,final MagazineTagModel tagModel){
        MagazineTagModel magazineTagModel=tagModel;
        // A null tag becomes a temporary "all" tag with id "0"; it is used only for this request
        // and is not stored in currentTag.
        if(magazineTagModel==null){
            magazineTagModel=new MagazineTagModel();
            magazineTagModel.setId("0");
            magazineTagModel.setName(AppHelper.appContext.getString(R.string.str_all));
        }
        // Builds the page request for currentPage with 20 items per page. Nothing is sent until
        // the chain below is subscribed.
        Observable<ApiResponse<BasePageInfo<AudioInfo>>> voicesObservable = RetrofitManager.getService().getLatestMagazineVoices("voice/magazine/latest/units",FusionField.getBaseInstanceID(), magazineTagModel.getId(), currentPage,20);

        Observable<ApiResponse<BasePageInfo<AudioInfo>>> resultObservable=null;
        // Tags are fetched only when a library model exists and no tags are loaded yet. After one
        // successful tag response, later loads skip straight to the audio request.
        if(libraryModel!=null&&(tagList.size()==0)){
            // The tag response is handled on the main thread because it mutates tagList, which the
            // category adapter reads. flatMap then switches the audio request back to an io
            // thread.
            resultObservable= RetrofitManager.getService().getMagazineTagList("voice/magazine_tags",FusionField.getBaseInstanceID()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new Func1<ApiResponse<List<MagazineTagModel>>, Observable<ApiResponse<BasePageInfo<AudioInfo>>>>() {
                @Override
                public Observable<ApiResponse<BasePageInfo<AudioInfo>>> call(ApiResponse<List<MagazineTagModel>> listApiResponse) {
                    List<MagazineTagModel> list = listApiResponse.data;
                    // On a failed or empty tag response tagList stays empty, and the audio request
                    // still runs; the next load retries the tags.
                    if (listApiResponse.isSuccess() && list != null) {
                        // "all" tag goes first
                        MagazineTagModel model = new MagazineTagModel();
                        model.setId("0");
                        model.setName(AppHelper.appContext.getString(R.string.str_all));
                        // Inserts "all" at index 0, matching CategoryAdapter's default
                        // selectedIndex of 0, so the first tag is highlighted on first display.
                        list.add(0,model);
                        tagList.clear();
                        tagList.addAll(list);
                    }
                    return voicesObservable.subscribeOn(rx.schedulers.Schedulers.io());
                }
            });
        }
        // Whichever chain was chosen runs on io and delivers to the main thread, so every callback
        // below may touch views and the shared lists.
        addSubscription((resultObservable==null?voicesObservable:resultObservable).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
            @Override
            protected void onBusinessError(String errorMsg) {
                showToast(errorMsg);
                showErrorView(true);
                if (isLoadMore) {
                    currentPage--;
                }
                // The refresh layout is checked for null because the response may arrive after the
                // views are unbound.
                if (mRefreshLayout != null) {
                    if (isLoadMore) {
                        mRefreshLayout.finishLoadMore(2000);
                    } else {
                        mRefreshLayout.finishRefresh(2000);
                    }
                }
            }

            @Override
            protected void onRequestError(String msg) {
                showToast(msg);
                showErrorView(true);
                if (isLoadMore) {
                    currentPage--;
                }

                if (mRefreshLayout != null) {
                    if (isLoadMore) {
                        mRefreshLayout.finishLoadMore(2000);
                    } else {
                        mRefreshLayout.finishRefresh(2000);
                    }
                }
            }

            @Override
            protected void onData(ApiResponse<BasePageInfo<AudioInfo>> response) {
                BasePageInfo<AudioInfo> pageListBean = response.data;
                currentPage = pageListBean.getCurrent_page();
                lastPage = pageListBean.getLast_page();
                totalCount=response.data.getTotal();
                order=response.data.getOrder();
                // Titles are rebuilt whenever the page count differs from the current titles.
                // For example, lastPage 3 yields three titles formatted with 1, 2 and 3.
                if (pageTitles.size() != lastPage) {
                    pageTitles = new ArrayList<>();
                    for (int i = 1; i <= lastPage ; i++) {
                        pageTitles.add(String.format(getResources().getString(R.string.catalog_page_num), i));
                    }
                }

                // A refresh replaces the list and a load more appends. The list object is never
                // replaced, so the adapter keeps its reference.
                if (!isLoadMore) {
                    audioList.clear();
                }
                audioList.addAll(pageListBean.getList());

                showErrorView(false);
                refreshAdapters();

                // Redraws the tag row as well, since the same chain may have just filled tagList.
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }

                if (mRefreshLayout != null) {
                    if (isLoadMore) {
                        mRefreshLayout.finishLoadMore(2000);
                    } else {
                        mRefreshLayout.finishRefresh(2000);
                    }
                }

                // Looks for the pending audio in everything loaded so far. The first match by id
                // is played, and break stops the search there.
                if (pendingAudio != null) {
                    for (AudioInfo info : audioList) {
                        if (info.getId() == pendingAudio.getId()) {
                            // Builds the record lookup key from the matched item's album cover,
                            // name, id and converted album type.
                            CollectionInfo collectionInfo = new CollectionInfo();
                            collectionInfo.setCover(info.getExtra().getCover());
                            collectionInfo.setName(info.getExtra().getResource_name());
                            collectionInfo.setId(info.getExtra().getAlbum_id());
                            ResMergeInfo resInfo = new ResMergeInfo(FusionField.albumTypeConverter(info.getAlbum_type()), collectionInfo);
                            new RecordPresenter((BaseActivity) getActivity()).readAudioRecord(resInfo, null, new RecordPresenter.ResultCallback<BasePageInfo<AudioInfo>>() {
                                @Override
                                public void onError(String error) {
                                    // Every outcome of the record lookup does the same thing: it
                                    // plays the whole loaded list from the matched item and clears
                                    // pendingAudio. Until one of these callbacks runs,
                                    // pendingAudio stays set, so a load finishing in the meantime
                                    // would match it again.
                                    VoicePlayer.getInstance().setPlaylist(audioList).play(info);
                                    pendingAudio=null;
                                }

                                @Override
                                public void onFailure(String error) {
                                    VoicePlayer.getInstance().setPlaylist(audioList).play(info);
                                    pendingAudio=null;
                                }

                                @Override
                                public void onReadType(int type, BasePageInfo<AudioInfo> data) {
                                    VoicePlayer.getInstance().setPlaylist(audioList).play(info);
                                    pendingAudio=null;
                                }
                            });
                            break;
                        }
                    }
                }
            }
        }));
    }

    /**
     * Redraws only the audio list. Called on player events so that status icons and progress bars
     * rebind.
     */
    private void refreshAdapters() {
        if (audioAdapter != null) audioAdapter.notifyDataSetChanged();
    }

    /**
     * Starts, pauses or resumes an item. First it gates access, then shows a spinning loading
     * icon, then toggles the current audio or hands the player a new playlist built from the tail
     * of audioList.
     */
    private void playAudio(final int position,final AudioInfo audio, final ImageView statusImg) {
        // Rows at or past FusionField.preview_magazine pass a preview count of 2 and earlier rows
        // pass 0; for a threshold of 3, position 2 gives 0 and position 3 gives 2.
        int previewCount=position>=FusionField.preview_magazine?2:0;
        if (!((BaseActivity) getActivity()).checkAudioAccess(audio, false,previewCount)) {
            return;
        }

        AudioInfo currentPlaying = null;
        try {
            // If the player throws PlayException, currentPlaying stays null and the tapped item is
            // treated as a new audio.
            currentPlaying = VoicePlayer.getInstance().getCurrentAudio();
        } catch (PlayException e) {
            e.printStackTrace();
        }
        // The loading icon keeps spinning until the next rebind of this row, where onBind cancels
        // the animation and sets the play or pause icon.
        statusImg.setImageResource(R.drawable.play_plybar_btn_loading);

        if (loadingAnim == null) {
            loadingAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.loading_round);
        }
        statusImg.startAnimation(loadingAnim);

        // This is an identity comparison, while onBind uses equals. Only the exact instance
        // returned by the player toggles; any other instance starts a new playlist.
        if (audio == currentPlaying) {
            VoicePlayer.getInstance().togglePlayback();
        } else {
                BookanVoicePageInfoModel pageInfoModel=new BookanVoicePageInfoModel();
                // Stores an "all" tag when none is selected, so later click logs include a level-2
                // entry with id 0.
                if(currentTag==null){
                    currentTag=new MagazineTagModel();
                    currentTag.setId("0");
                    currentTag.setName(AppHelper.appContext.getString(R.string.str_all));
                }
                // Passes the current paging state to the player: the page, total count, page
                // count, order, the latest-magazine flag with the tag id, and the page titles.
                pageInfoModel.setLimit(currentPage).setCount(totalCount).setPageCount(lastPage).setOrder(order)
                        .setMagazineLatest(true,currentTag.getId()).setmPages(pageTitles);
                CollectionInfo collectionInfo = new CollectionInfo();
                collectionInfo.setCover(audio.getExtra().getCover());
                collectionInfo.setName(audio.getExtra().getResource_name());
                collectionInfo.setId(audio.getExtra().getAlbum_id());
                ResMergeInfo resInfo = new ResMergeInfo(FusionField.albumTypeConverter(audio.getAlbum_type()), collectionInfo);
                new RecordPresenter((BaseActivity) getActivity()).readAudioRecord(resInfo, null, new RecordPresenter.ResultCallback<BasePageInfo<AudioInfo>>() {
                    @Override
                    public void onError(String error) {
                        // The playlist is the part of audioList from the tapped row to the end,
                        // started at its index 0, which is the tapped item. For example, position
                        // 4 of 20 items gives 16 items starting with item 4. All three lookup
                        // outcomes do the same thing.
                        VoicePlayer.getInstance().setPlaylistWithPage(audioList.subList(position, audioList.size()), pageInfoModel).start(0);
                    }

                    @Override
                    public void onFailure(String error) {
                        VoicePlayer.getInstance().setPlaylistWithPage(audioList.subList(position, audioList.size()), pageInfoModel).start(0);
                    }

                    @Override
                    public void onReadType(int type, BasePageInfo<AudioInfo> data) {
                        VoicePlayer.getInstance().setPlaylistWithPage(audioList.subList(position, audioList.size()), pageInfoModel).start(0);
                    }
                });
        }
    }
    /**
     * Toggles the collected state of an item. A user who is not logged in returns early. Otherwise
     * the current state from isCollected chooses between removal and addition, and the choice is
     * logged at once.
     */
    private void collectAudio(final AudioInfo audio) {
        if (FusionField.hasNoLogin(getActivity(), AppHelper.appContext.getString(R.string.no_login))) return;
        final boolean subscribe = !FusionField.isCollected(audio);
        if (!subscribe) {
            // Removes the item from the shelf with type 1. On success the list redraws, and onBind
            // reads isCollected again to relabel the button.
            new ShelfPresenter((BaseActivity) getActivity()).deleteShelfItems(1, Collections.singletonList(audio), new ShelfPresenter.ShelfCallback() {
                @Override
                public void onSuccess() {
                    if (audioAdapter != null) audioAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(String error) {
                    showToast(error);
                }
                @Override
                public void onException(String error) {
                    showToast(error);
                }
            });
        } else {
            // Adds the item through addBrowseRecord, passing the converted resource type and the
            // resource and album ids as strings.
            int resType = FusionField.albumTypeConverter(audio.getRefer().getResource_type());
            String resID = String.valueOf(audio.getRefer().getResource_id());
            String albumID = String.valueOf(audio.getExtra().getAlbum_id());
            new ShelfPresenter((BaseActivity) getActivity()).addBrowseRecord(1, resType, resID, albumID, 0,new ShelfPresenter.ShelfCallback() {
                @Override
                public void onSuccess() {
                    if (audioAdapter != null) audioAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(String error) {
                    showToast(error);
                }
                @Override
                public void onException(String error) {
                    showToast(error);
                }
            });
        }

        // Logged as soon as the request is issued, before its result is known, and with the
        // intended state. Any exception while building the remark is printed and does not affect
        // the collect request.
        try {
            com.aliyun.v5.model.remark.SubscribeRemark subscribeRemark = new com.aliyun.v5.model.remark.SubscribeRemark(audio.getRefer().getResource_type(),
                    audio.getRefer().getResource_id(),
                    audio.getRefer().getIssue_id(),
                    0,
                    1,
                    audio.getAlbum_type());
            com.aliyun.v5.AliLogHelper.getInstance().logVoiceSubscribe(subscribe, audio.getExtra().getAlbum_id(), subscribeRemark);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only three callbacks act on playback events: stop, audio change and position change. Each
     * redraws the whole list, so a position update refreshes every visible row's progress.
     */
    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPlayerStarted() {

        }

        @Override
        public void onPlayerStopped() {
            Log.e("VoiceNative","onPlayerPause");
            refreshAdapters();
        }

        @Override
        public void onPlaybackCompleted() {

        }

        @Override
        public void onBufferingUpdate(int mintes) {

        }

        @Override
        public void onPlayerPaused() {

        }

        @Override
        public void onAudioChanged(AudioInfo audio) {
            Log.e("VoiceNative","onChange");
            refreshAdapters();
        }

        @Override
        public void onPlaybackStateChanged(int progress) {

        }

        @Override
        public void onPositionChanged(long millis) {
            refreshAdapters();
        }

        @Override
        public boolean onPlayerError(int commandCode, String message) {
            return false;
        }

        @Override
        public void onAudioLoading() {

        }

        @Override
        public void onAudioLoaded() {

        }
    };

    /**
     * Binds each item_magazine row: its texts, cover, collect label, play status and progress. It
     * also sets the click handlers for reading, collecting, opening details and playing.
     */
    private class AudioListAdapter extends SuperAdapter<AudioInfo> {
        public AudioListAdapter(Context context, List<AudioInfo> data) {
            super(context, data, R.layout.item_magazine);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position, final AudioInfo audio) {
            TextView mTitleTv = holder.findViewById(R.id.tv_title);
            TextView mNameTv = holder.findViewById(R.id.tv_name);
            TextView mNumberTv = holder.findViewById(R.id.tv_number);
            final ImageView mCoverImg = holder.findViewById(R.id.iv_cover);
            final ImageView mStatusImg = holder.findViewById(R.id.iv_play_status);
            TextView mDuringTv = holder.findViewById(R.id.tv_during);
            ProgressBar mProgressBar = holder.findViewById(R.id.progressBar);
            TextView mTextTv = holder.findViewById(R.id.bt_text);
            final TextView mSubscribeTv = holder.findViewById(R.id.bt_subscribe);

            mTitleTv.setText(audio.getTitle());
            mNameTv.setText(audio.getExtra().getResource_name());
            mNumberTv.setText(audio.getExtra().getIssue_name());
            mDuringTv.setText(StringUtils.formatDuration(audio.getDuration()));
            // The max is the duration times 1000, e.g. 90 gives 90000, so a position of 45000
            // fills half the bar.
            mProgressBar.setMax(audio.getDuration() * 1000);
            // Rows are recycled, so a loading spin started by playAudio on this view is cancelled
            // before the icon is set again.
            if (mStatusImg.getAnimation() != null) mStatusImg.getAnimation().cancel();
            GlideHelper.with(VoiceMagazineLasterFragment.this).load(audio.getExtra().getCover())
                    .error(R.drawable.bookan_voice).into(mCoverImg);
            // Both states use the same background; only the label tells a collected item from one
            // not yet collected.
            if (FusionField.isCollected(audio)) {
                mSubscribeTv.setText(AppHelper.appContext.getString(R.string.collected_1));
                mSubscribeTv.setBackgroundResource(R.drawable.btn_round_shape_color_main);
            } else {
                mSubscribeTv.setText(AppHelper.appContext.getString(R.string.collect_1));
                mSubscribeTv.setBackgroundResource(R.drawable.btn_round_shape_color_main);
            }
            // The read button appears only for items that refer to an article, shown by a nonzero
            // article id.
            if (audio.getRefer().getArticle_id() != 0) {
                mTextTv.setVisibility(View.VISIBLE);
            } else {
                mTextTv.setVisibility(View.GONE);
            }

            AudioInfo currentPlaying = null;
            try {
                currentPlaying = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
            }

            //目前正在播放
            if (audio.equals(currentPlaying)) {
                if(VoicePlayer.getInstance().isPlaying()){
                    mStatusImg.setImageResource(R.drawable.news_status_play);
                }else{
                    mStatusImg.setImageResource(R.drawable.news_status_pause);
                }

                mProgressBar.setProgress((int) VoicePlayer.getInstance().getCurrentPosition());
            } else {
                mStatusImg.setImageResource(R.drawable.news_status_pause);
                mProgressBar.setProgress(0);
            }

            mTextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the same access and preview rule as playAudio before opening the
                    // text screen.
                    int previewCount=position>=FusionField.preview_magazine?2:0;
                    if (!((BaseActivity) getActivity()).checkAudioAccess(audio, false,previewCount)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("voice_moedl", audio);
                    startActivityWithBundle(MagTextActivity.class, bundle);
                }
            });
            mSubscribeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collecting needs access with the arguments false and 1; on refusal nothing
                    // is sent.
                    if (!((BaseActivity) getActivity()).checkAccess(false, 1)) {
                        return;
                    }
                    collectAudio(audio);
                }
            });
            mCoverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the magazine details and logs the cover click. The level-1 category is
                    // "latest", and level 2 is the current tag when one is set. A tag id that is
                    // not a number only drops the level-2 entry.
                    startActivityWithBundle(MagazineInfoActivity.class,MagazineInfoActivity.createBundle(audio,false));
                    try {
                        com.aliyun.v5.model.remark.ClickResRemark remark = new com.aliyun.v5.model.remark.ClickResRemark(audio.getAlbum_type());
                        if(libraryModel!=null){
                            remark.setLibraryType(libraryModel.getType());
                            remark.setLibraryName(libraryModel.getName());
                        }
                        ArrayList<com.aliyun.v5.model.remark.ClickResRemark.CateInfo> cateList = new ArrayList<>();
                        com.aliyun.v5.model.remark.ClickResRemark.CateInfo cateInfo = new com.aliyun.v5.model.remark.ClickResRemark.CateInfo();
                        cateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_voice_new_lastest));
                        cateList.add(cateInfo);
                        try {
                            if (currentTag != null){
                                com.aliyun.v5.model.remark.ClickResRemark.CateInfo categoryCateInfo = new com.aliyun.v5.model.remark.ClickResRemark.CateInfo();
                                categoryCateInfo.setLevel(2).setCate(Integer.parseInt(currentTag.getId())).setName(currentTag.getName());
                                cateList.add(categoryCateInfo);
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        remark.setCateList(cateList);
                        com.aliyun.v5.AliLogHelper.getInstance().logClickCover(LogIds.VId.vid_res_category,
                                19,
                                String.valueOf(audio.getExtra().getAlbum_id()),
                                "0", remark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same action and log as the cover click, triggered from the name text.
                    startActivityWithBundle(MagazineInfoActivity.class,MagazineInfoActivity.createBundle(audio,false));
                    try {
                        com.aliyun.v5.model.remark.ClickResRemark remark = new com.aliyun.v5.model.remark.ClickResRemark(audio.getAlbum_type());
                        if(libraryModel!=null){
                            remark.setLibraryType(libraryModel.getType());
                            remark.setLibraryName(libraryModel.getName());
                        }
                        ArrayList<com.aliyun.v5.model.remark.ClickResRemark.CateInfo> cateList = new ArrayList<>();
                        com.aliyun.v5.model.remark.ClickResRemark.CateInfo cateInfo = new com.aliyun.v5.model.remark.ClickResRemark.CateInfo();
                        cateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_voice_new_lastest));
                        cateList.add(cateInfo);
                        try {
                            if (currentTag != null){
                                com.aliyun.v5.model.remark.ClickResRemark.CateInfo categoryCateInfo = new com.aliyun.v5.model.remark.ClickResRemark.CateInfo();
                                categoryCateInfo.setLevel(2).setCate(Integer.parseInt(currentTag.getId())).setName(currentTag.getName());
                                cateList.add(categoryCateInfo);
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        remark.setCateList(cateList);
                        com.aliyun.v5.AliLogHelper.getInstance().logClickCover(LogIds.VId.vid_res_category,
                                19,
                                String.valueOf(audio.getExtra().getAlbum_id()),
                                "0", remark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same action and log as the cover click, triggered from the issue number
                    // text.
                    startActivityWithBundle(MagazineInfoActivity.class,MagazineInfoActivity.createBundle(audio,false));
                    try {
                        com.aliyun.v5.model.remark.ClickResRemark remark = new com.aliyun.v5.model.remark.ClickResRemark(audio.getAlbum_type());
                        if(libraryModel!=null){
                            remark.setLibraryType(libraryModel.getType());
                            remark.setLibraryName(libraryModel.getName());
                        }
                        ArrayList<com.aliyun.v5.model.remark.ClickResRemark.CateInfo> cateList = new ArrayList<>();
                        com.aliyun.v5.model.remark.ClickResRemark.CateInfo cateInfo = new com.aliyun.v5.model.remark.ClickResRemark.CateInfo();
                        cateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_voice_new_lastest));
                        cateList.add(cateInfo);
                        try {
                            if (currentTag != null){
                                com.aliyun.v5.model.remark.ClickResRemark.CateInfo categoryCateInfo = new com.aliyun.v5.model.remark.ClickResRemark.CateInfo();
                                categoryCateInfo.setLevel(2).setCate(Integer.parseInt(currentTag.getId())).setName(currentTag.getName());
                                cateList.add(categoryCateInfo);
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        remark.setCateList(cateList);
                        com.aliyun.v5.AliLogHelper.getInstance().logClickCover(LogIds.VId.vid_res_category,
                                19,
                                String.valueOf(audio.getExtra().getAlbum_id()),
                                "0", remark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Both the status icon and the whole row play the item, passing this icon so the
            // loading spin shows on it.
            mStatusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playAudio(position,audio, mStatusImg);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(position,audio, mStatusImg);
                }
            });
        }
    }
    /**
     * Tag chips for the horizontal row; selectedIndex starts at 0, which is the "all" entry
     * inserted by loadVoices.
     */
    private class CategoryAdapter extends SuperAdapter<MagazineTagModel> {
        private int selectedIndex;

        public CategoryAdapter(Context context, List<MagazineTagModel> data) {
            super(context, data, R.layout.item_category);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position,final MagazineTagModel item) {
            TextView nameTv = holder.findViewById(R.id.tv_category_name);
            nameTv.setText(item.getName());
            // The selected chip is marked selected, bold and 16 sp; the others are 14 sp.
            nameTv.setSelected(selectedIndex == position);
            nameTv.getPaint().setFakeBoldText(selectedIndex == position);
            nameTv.setTextSize(selectedIndex == position ? 16 : 14);
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and currentTag change before the network check, so an offline tap
                    // still switches the filter that the next refresh or retry will use.
                    selectedIndex = position;
                    currentTag=item;
                    notifyDataSetChanged();
                    mRefreshLayout.autoRefresh();//自动刷新
                    if (!network.NetworkUtils2.isConnected(getActivity())) {
                        showToast(AppHelper.appContext.getString(R.string.net_error));
                        showErrorView(true);
                        mRefreshLayout.finishRefresh(1000);
                        return;
                    }
                    // Resets to page 1 and loads the new tag, replacing the list.
                    currentPage = 1;
                    loadVoices(false,currentTag);
                    try {
                        com.aliyun.v5.model.remark.ClickTabRemark remark = new com.aliyun.v5.model.remark.ClickTabRemark();
                        if(libraryModel!=null){
                            remark.setLibraryType(libraryModel.getType());
                            // The logged library name is a fixed string resource rather than the
                            // library model's own name.
                            remark.setLibraryName(AppHelper.appContext.getString(R.string.str_shelf_voice_magazine));
                        }
                        ArrayList<com.aliyun.v5.model.remark.ClickTabRemark.CateInfo> cateList = new ArrayList<>();
                        com.aliyun.v5.model.remark.ClickTabRemark.CateInfo cateInfo = new com.aliyun.v5.model.remark.ClickTabRemark.CateInfo();
                        cateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_voice_new_lastest));
                        cateList.add(cateInfo);
                        try {
                            if (currentTag != null){
                                com.aliyun.v5.model.remark.ClickTabRemark.CateInfo categoryCateInfo = new com.aliyun.v5.model.remark.ClickTabRemark.CateInfo();
                                categoryCateInfo.setLevel(2).setCate(Integer.parseInt(currentTag.getId())).setName(currentTag.getName());
                                cateList.add(categoryCateInfo);
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        remark.setCateList(cateList);
                        AliLogHelper.getInstance().logClickResTab(LogIds.VId.vid_res_category, remark);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
