/*
 * Shows one voice album: a header with cover, name, organisation and item count, and a paged,
 * ranked list of its audio items, each with a play button. loadAlbumData chains an album-info
 * request and a 20-item page request and hands the result to AlbumLoadCallback, which calls back
 * into showPageData or showErrorView. currentPage, lastPage, totalCount, pages and audioList are
 * the paging state shared by the loaders, the refresh listeners and togglePlay. The fragment
 * listens to VoicePlayer from initViews until onDestroy and rebinds the list on some player
 * events, so the play icons follow the current track.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.raldavan.activity.CommonActivity;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import network.NetworkUtils2;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BookanVoiceReadingActivitiesFragment extends BaseLoadingFragment implements PlayerListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    //RecycleView
    @BindView(R.id.rlv_news)
    RecyclerView mRecycleView;
    @BindView(R.id.ll_neterror_container)
    LinearLayout errorLl;
    @BindView(R.id.btn_net_error)
    Button errorBtn;
    @BindView(R.id.iv_empty)
    ImageView errorImgIv;

    private ReadingActivityAdapter adapter;

    /**
     * Items of every loaded page in order; cleared on a replacing load, extended on an append, and
     * passed whole to the player when a different item is tapped.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    /**
     * 1-based page to request next; callers set it before loadAlbumData because the page request
     * reads it when it runs, and showPageData overwrites it with the page the server returned.
     */
    protected int currentPage = 1;
    protected int totalCount;
    protected int lastPage;
    private AudioInfo audioInfo;
    private boolean autoPlay;

    // 专辑信息
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_org)
    TextView orgView;
    @BindView(R.id.tv_count)
    TextView countView;
    @BindView(R.id.iv_cover)
    ImageView coverView;
    /**
     * One label per page, filled only while empty, so it keeps the page count of the first loaded
     * response; togglePlay hands it to the player.
     */
    protected List<String> pages = new ArrayList<>();

    /**
     * Set inside loadAlbumData from the album-info response before the page request is made;
     * showPageData reads it for every item and for the header.
     */
    CollectionInfo collectionInfo;

    public static BookanVoiceReadingActivitiesFragment newInstance(Bundle bundle) {
        BookanVoiceReadingActivitiesFragment fragment = new BookanVoiceReadingActivitiesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reading_activities;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        setListeners();
        // Registration is undone in onDestroy.
        VoicePlayer.getInstance().addListener(this);
        //判断网络
        if (!NetworkUtils2.isConnected(getActivity())) {
            showErrorView(true);
            return;
        }
        loadAlbumData(false);
    }

    @Override
    protected void initArguments(Bundle args) {
        autoPlay = args.getBoolean("reading_activities_auto_play");
        audioInfo = args.getParcelable("catalog_detail_issueinfo_moedl");
        // Without this item loadAlbumData has no album id to request, so the hosting activity is
        // closed.
        if (audioInfo == null){
            getActivity().finish();
        }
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

    @Override
    public boolean onPlayerError(int what, String message) {
        // Only error code 3000 is shown as a toast; other codes are ignored here.
        if (what == 3000) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onPlaybackStateChanged(int position) {

    }

    @Override
    public void onPlayerStarted() {

    }

    @Override
    public void onPlayerStopped() {

    }

    @Override
    public void onPlaybackCompleted() {

    }

    @Override
    public void onPositionChanged(long position) {

        // Called as playback advances, and each call rebinds every visible row.
        refreshAdapter();
    }

    @Override
    public void onPlayerPaused() {
        refreshAdapter();
    }

    @Override
    public void onAudioLoading() {

    }

    @Override
    public void onAudioLoaded() {

    }

    @Override
    public void onBufferingUpdate(int minutes) {

    }

    @Override
    public void onAudioChanged(AudioInfo audioInfo) {
        refreshAdapter();
    }
    //设置监听
    public void setListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //判断网络
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorView(true);
                    mRefreshLayout.finishRefresh(1000);
                    return;
                }
                // A pull-to-refresh restarts at page 1 and, with refresh false, replaces the list.
                currentPage = 1;
                loadAlbumData(false);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends only while pages remain, e.g. with currentPage 2 and lastPage 3 page 3
                // is requested; at page 3 of 3 a no-data toast appears and the footer animation
                // ends.
                if (currentPage < lastPage) {
                    // Incremented before the request so loadAlbumData asks for the next page;
                    // AlbumLoadCallback steps it back if that request fails.
                    currentPage++;
                    loadAlbumData(true);
                    AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_res_detail);
                } else {
                    showToast(AppHelper.appContext.getString(R.string.error_no_data_tip));
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });

        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorView(true);
                    mRefreshLayout.finishRefresh(1000);
                    return;
                }
                // Retrying from the error view works like pull-to-refresh: page 1, list replaced.
                currentPage = 1;
                loadAlbumData(false);
            }
        });
    }

    // 初始化RecycleView
    public void initRecyclerView() {
        errorImgIv.setImageResource(R.drawable.empty_no_net);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeColors(0xFF000000));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        //内容固定
        mRecycleView.setNestedScrollingEnabled(false);
        // The adapter gets audioList at creation and is never given another list, so later loads
        // change audioList in place and then call refreshAdapter.
        adapter = new ReadingActivityAdapter(getActivity(), audioList);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Called by AlbumLoadCallback or MergeCallback with the page response; refresh true appends
     * the page, false replaces the list.
     */
    final void showPageData(boolean refresh, BasePageInfo<AudioInfo> pageInfo) {
        // Paging fields follow the server, so a later load-more compares against the latest
        // last_page.
        currentPage = pageInfo.getCurrent_page();
        lastPage = pageInfo.getLast_page();
        totalCount = pageInfo.getTotal();

        if (pages.size() == 0) {
            // E.g. lastPage 3 gives three labels, for pages 1, 2 and 3, from the catalog_page_num
            // format.
            for (int i = 1; i <= lastPage; i++) {
                pages.add(String.format(getResources().getString(R.string.catalog_page_num), i));
            }
        }

        if (!refresh) {
            audioList.clear();
        }

        // Each item is tagged with the album id and a name from collectionInfo before being added;
        // the album type checked comes from the argument item, not from each list item.
        Iterator<AudioInfo> itera = pageInfo.getList().iterator();
        List<AudioInfo> dataList = new ArrayList<>();
        while (itera.hasNext()) {
            AudioInfo audioInfo1 = itera.next();
            audioInfo1.getExtra().setAlbum_id(collectionInfo.getId());
            audioInfo1.getExtra().setResource_name(collectionInfo.getExtra().getResource_name());
            // Magazine albums put the album name into the issue name and keep the resource name
            // from the album extra; other types overwrite the resource name with the album name.
            if (Constants.AlbumType.Magazine.getIndex() == audioInfo.getAlbum_type()) {
                audioInfo1.getExtra().setIssue_name(collectionInfo.getName());
            } else {
                audioInfo1.getExtra().setResource_name(collectionInfo.getName());
            }
            dataList.add(audioInfo1);
        }
        audioList.addAll(dataList);
        // Items are stored even when the fragment is detached, but no views are touched then.
        if (null == getActivity()) return;

        if (collectionInfo != null) {
            GlideHelper.with(getActivity()).load(collectionInfo.getCover()).into(coverView);
            titleView.setText(collectionInfo.getName());
            orgView.setText(collectionInfo.getExtra().getOrg_name());
            ((CommonActivity)getActivity()).setToolbarTitle(collectionInfo.getName());
            countView.setText(AppHelper.appContext.getString(R.string.str_work_count,collectionInfo.getTotal()));
        }

        showErrorView(false);
        refreshAdapter();
        if (null == mRefreshLayout) return;
        if (refresh) {
            mRefreshLayout.finishLoadMore(1000);
        } else {
            mRefreshLayout.finishRefresh(1000);
        }
    }

    private void loadAlbumData(final boolean refresh) {

        // The album-info request runs first, then flatMap issues the page request for currentPage
        // with 20 items per page; both run on the io scheduler and the result is delivered on the
        // main thread.
        addSubscription(RetrofitManager.getService().getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), audioInfo.getExtra().getAlbum_id())
                .flatMap(new Func1<ApiResponse<CollectionInfo>, Observable<ApiResponse<BasePageInfo<AudioInfo>>>>() {
                    @Override
                    public Observable<ApiResponse<BasePageInfo<AudioInfo>>> call(ApiResponse<CollectionInfo> res) {
                        // Stored here, before the page request, so that AlbumLoadCallback.onData
                        // and showPageData find the album info when the page arrives.
                        collectionInfo = res.data;
                        return RetrofitManager.getService().getCollectionAudioList("voice/album/units",FusionField.getBaseInstanceID(),audioInfo.getExtra().getAlbum_id(), currentPage, 20);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumLoadCallback(this, refresh)));
    }

    private void refreshAdapter() {
        // The null check covers calls made before initRecyclerView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 展示加载错误界面
     * @param display true 显示错误界面 false 显示列表
     */
    final void showErrorView(boolean display) {
        if (display) {
            errorLl.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
        } else {
            errorLl.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VoicePlayer.getInstance().removeListener(this);
    }

    /**
     * Inner class so rows can read VoicePlayer state and call togglePlay with the fragment's
     * paging fields.
     */
    private class ReadingActivityAdapter extends SuperAdapter<AudioInfo> {
        public ReadingActivityAdapter(Context context, List<AudioInfo> dataList) {
            super(context, dataList, R.layout.item_reading_act);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position, final AudioInfo audioInfo) {
            TextView mRankTV = holder.findViewById(R.id.tv_rank);
            ImageView mCoverIV = holder.findViewById(R.id.iv_image);
            TextView mArticleTitleTV = holder.findViewById(R.id.tv_article_title);
            TextView mAuthorTV = holder.findViewById(R.id.tv_user_name);
            TextView mArticleDurationTV = holder.findViewById(R.id.tv_duration);
            final ImageView mPlayStateIV = holder.findViewById(R.id.iv_play_status);
            // Rank is the 1-based list position; ranks 1 to 3 get their own badge colour and all
            // others keep the default.
            int rank = position + 1;
            int color = Color.parseColor("#D9D9D9");
            mRankTV.setText(String.valueOf(rank));
            if (rank == 1) {
                color = Color.parseColor("#E2B436");
            } else if (rank == 2) {
                color = Color.parseColor("#A5BDD5");
            } else if (rank == 3) {
                color = Color.parseColor("#C1AD4D");
            }
            // The badge background in item_reading_act must be a GradientDrawable, or this cast
            // throws.
            GradientDrawable gb = (GradientDrawable) mRankTV.getBackground();
            gb.setColor(color);

            mArticleTitleTV.setText(audioInfo.getTitle());
            if (!TextUtils.isEmpty(audioInfo.getExtra().getUsername())) {
                mAuthorTV.setText(audioInfo.getExtra().getUsername());
            }
            mArticleDurationTV.setText(StringUtils.formatDuration(audioInfo.getDuration()));
            GlideHelper.with(getContext()).load(audioInfo.getExtra().getCover()).thumbnail(GlideHelper.with(getContext()).load(R.drawable.icon_about_us).circleCrop()).circleCrop().into(mCoverIV);
            // A PlayException while asking for the current track counts as nothing playing, so the
            // row shows the pause icon.
            AudioInfo current;
            try {
                current = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
                current = null;
            }
            // Rows match the player's track by id; only the matching row shows the playing icon,
            // and only while the player is playing.
            if (current != null && current.getId() == audioInfo.getId()) {
                if (VoicePlayer.getInstance().isPlaying()) {
                    mPlayStateIV.setImageResource(R.drawable.reading_playing);
                } else {
                    mPlayStateIV.setImageResource(R.drawable.reading_pause);
                }
            } else {
                mPlayStateIV.setImageResource(R.drawable.reading_pause);
            }

            mPlayStateIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and item captured at bind time decide what this click plays.
                    togglePlay(position, audioInfo, mPlayStateIV);
                }
            });
        }
    }

    private void togglePlay(int position, AudioInfo audioInfo, ImageView playStauts) {
        // The button shows a loading icon spinning for 8000 ms until refreshAdapter rebinds the
        // row and sets its state icon again.
        playStauts.setImageResource(R.drawable.play_plybar_btn_loading);
        playStauts.animate().rotation(360).setDuration(8000).start();

        AudioInfo currentInfo = null;
        try {
            // A PlayException is only printed; currentInfo then stays null and the tapped item
            // starts as a new playlist.
            currentInfo = VoicePlayer.getInstance().getCurrentAudio();
        } catch (PlayException e) {
            e.printStackTrace();
        }

        // Id comparison: only the audio matching the player's current track toggles play/pause. Any
        // other audio hands the whole list and its paging info to the player and starts playback
        // at the tapped position.
        if (currentInfo != null && audioInfo.getId() == currentInfo.getId()) {
            VoicePlayer.getInstance().togglePlayback();
        } else {
            BookanVoicePageInfoModel pageInfo = new BookanVoicePageInfoModel();
            // Paging values go to the player along with the labels in pages; setLimit receives
            // currentPage.
            pageInfo.setLimit(currentPage).setCount(totalCount)
                    .setPageCount(lastPage).setmPages(pages);
            // The player gets the whole loaded list and starts at the tapped row's position, e.g.
            // position 4 is the fifth item.
            VoicePlayer.getInstance().setPlaylistWithPage(audioList, pageInfo).start(position);
        }
    }
}
