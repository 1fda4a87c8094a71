/*
 * Lists paged voice-news audio search results, each row with a play button tied to the shared
 * VoicePlayer. search restarts at page 1, onLoadMore advances pageIndex, and replies handled on
 * the main thread replace or extend resultList, which the adapter reads directly. playerListener
 * is added to the player when the fragment becomes visible or first invisible, and removed when it
 * becomes invisible or is destroyed. While it is registered, start, pause and completion events
 * redraw the list so the row icons match the player. Tapping a play button toggles the current
 * audio or starts a one-item playlist, then logs the click.
 */
package com.raldavan.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.SearchCoverRemark;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.SpanUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchVoiceNewsResultFragment extends BaseSearchFragment {


    @BindView(R.id.search_result_textview)
    TextView emptyView;

    @BindView(R.id.rlv_news)
    RecyclerView recyclerView;

    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;

    /**
     * One-based number of the last requested page. onLoadMore advances it first, and the error
     * handlers step it back.
     */
    private int pageIndex = 1;

    /**
     * Backing list shared with NewsResultAdapter. It is only cleared or appended to in place,
     * never replaced.
     */
    private final ArrayList<AudioInfo> resultList = new ArrayList<>();
    /**
     * Only the started, paused and completed events redraw the rows. The other callbacks do
     * nothing, and onPlayerError returns false.
     */
    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPlayerPaused() {
            refreshAdapter();
        }

        @Override
        public boolean onPlayerError(int commandId, String command) {
            return false;
        }

        @Override
        public void onPlaybackStateChanged(int progress) {

        }

        @Override
        public void onBufferingUpdate(int minutes) {

        }

        @Override
        public void onPlaybackCompleted() {
            refreshAdapter();
        }

        @Override
        public void onAudioChanged(AudioInfo audioInfo) {

        }

        @Override
        public void onPlayerStopped() {

        }

        @Override
        public void onPlayerStarted() {
            refreshAdapter();
        }

        @Override
        public void onPositionChanged(long l) {

        }

        @Override
        public void onAudioLoading() {

        }

        @Override
        public void onAudioLoaded() {

        }
    };

    /**
     * An empty list shows the empty text and hides the list. Load more is enabled only when at
     * least 20 items (one full page) are held, so 19 leaves it off and 20 turns it on. onData then
     * recomputes it from the last page's size.
     */
    private void updateViewState(int size) {
        emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        pullUpRefreshView.setLoadMoreModel(size < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        if (pullUpRefreshView.isLoading()) {
            pullUpRefreshView.closeLoadView();
        }
    }

    public static BaseSearchFragment newInstance(int searchResultType) {
        SearchVoiceNewsResultFragment fragment = new SearchVoiceNewsResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchResType", searchResultType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Player events can arrive whenever the listener is registered, so a missing adapter is
     * skipped rather than dereferenced.
     */
    private void refreshAdapter() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of 20 audios for the current keyword from the "v3/voice/toutiao" path. The
     * request runs on the IO scheduler and the callbacks on the main thread.
     */
    private void loadSearchResults(final int page) {
        addSubscription(RetrofitManager.getService().searchByVoiceToAudioInfo("v3/voice/toutiao", FusionField.getBaseInstanceID(), getKeyword(), page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
                    @Override
                    protected void onBusinessError(String s) {
                        hideLoading();
                        // Rolls back a failed load more. If page 4 fails while pageIndex is still
                        // 4, pageIndex becomes 3 and the next pull retries page 4. Page 1 and late
                        // failures for older pages are left alone.
                        if (page > 1 && pageIndex == page) {
                            pageIndex = page - 1;
                        }
                        updateViewState(resultList.size());
                    }

                    @Override
                    protected void onRequestError(String s) {
                        hideLoading();
                        if (page > 1 && pageIndex == page) {
                            pageIndex = page - 1;
                        }
                        updateViewState(resultList.size());
                    }

                    @Override
                    protected void onData(final ApiResponse<BasePageInfo<AudioInfo>> response) {
                        hideLoading();
                        // A first-page reply replaces the held results, so results for a new
                        // keyword start fresh.
                        if (page == 1) {
                            resultList.clear();
                        }
                        // Only an empty reply with nothing held shows the empty state. An empty
                        // later page appends nothing and turns load more off below.
                        if (response.data.getList().size() == 0 && resultList.size() == 0) {
                            updateViewState(0);
                            return;
                        } else {
                            resultList.addAll(response.data.getList());
                            updateViewState(resultList.size());
                            // Decides load more from the last page alone, overriding
                            // updateViewState. A full page of 20 keeps it on, and a page of 7 (for
                            // example 47 held) turns it off.
                            pullUpRefreshView.setLoadMoreModel(response.data.getList().size() < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
                            // The whole list is redrawn because the adapter reads resultList
                            // directly.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_voice_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Load more stays off until a first page arrives, and pull to refresh is disabled.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);
        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onRefreshing() {
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request, so the error handlers compare against
                // the new page number.
                pageIndex++;
                loadSearchResults(pageIndex);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final NewsResultAdapter adapter = new NewsResultAdapter(getActivity(), resultList);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initArguments(Bundle args) {
        searchType = args.getInt("searchResType");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // VoicePlayer is a shared instance, so without this removal it would keep calling this
        // fragment's listener after the fragment is destroyed.
        VoicePlayer.getInstance().removeListener(playerListener);
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load behaves like becoming visible, which also registers the player
        // listener.
        onVisible();
    }

    @Override
    public void onVisible() {
        // A detached fragment neither registers the listener nor searches.
        if (getActivity() == null) {
            return;
        }
        VoicePlayer.getInstance().addListener(playerListener);
        ((SearchV5Activity) getActivity()).performSearch();
    }

    @Override
    protected void onInvisible() {
        // Row redraws stop while the fragment is hidden and resume when onVisible adds the
        // listener again.
        VoicePlayer.getInstance().removeListener(playerListener);
    }

    @Override
    public void onFirstInvisible() {
        // Registering on first invisible lets the rows follow the player before the fragment is
        // ever shown.
        VoicePlayer.getInstance().addListener(playerListener);
    }

    @Override
    public void search(String query) {
        super.search(query);
        keyword = query;
        // A new query restarts at page 1, which onData treats as a replace.
        pageIndex = 1;
        loadSearchResults(pageIndex);
    }

    /**
     * Binds each AudioInfo to a row: the title with the keyword highlighted, the formatted
     * duration, the issue name, and a play icon that reflects the player's state for this audio.
     */
    private class NewsResultAdapter extends SuperAdapter<AudioInfo> {
        public NewsResultAdapter(Context context, List<AudioInfo> data) {
            super(context, data, R.layout.item_search_voice_news_result);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final AudioInfo audio) {
            holder.setText(R.id.tv_title, SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), audio.getTitle(), keyword));
            // The duration is formatted by StringUtils.formatDuration and inserted into the
            // str_duration_placeholder string.
            holder.setText(R.id.tv_duration, AppHelper.appContext.getString(R.string.str_duration_placeholder, StringUtils.formatDuration(audio.getDuration())));
            holder.setText(R.id.tv_res_name, audio.getExtra().getIssue_name());

            ImageView ivPlayPause = holder.findViewById(R.id.iv_play);
            try {
                AudioInfo currentAudio = VoicePlayer.getInstance().getCurrentAudio();
                // Rows are matched to the player's current audio by id. Only the matching row
                // shows reading_playing, and only while the player is playing. Every other row,
                // and the matching one when it is not playing, shows reading_pause.
                if (currentAudio != null && currentAudio.getId() == audio.getId()) {
                    if (VoicePlayer.getInstance().isPlaying()) {
                        ivPlayPause.setImageResource(R.drawable.reading_playing);
                    } else {
                        ivPlayPause.setImageResource(R.drawable.reading_pause);
                    }
                } else {
                    ivPlayPause.setImageResource(R.drawable.reading_pause);
                }
            } catch (PlayException e) {
                // leave the icon unchanged
            }
            // The listener is set on every bind, so a reused holder always acts on the audio it
            // currently shows.
            holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AudioInfo currentAudio = VoicePlayer.getInstance().getCurrentAudio();
                        // Tapping the audio already in the player toggles playback. Any other
                        // audio replaces the playlist with just this item and starts it at index
                        // 0.
                        if (currentAudio != null && currentAudio.getId() == audio.getId()) {
                            VoicePlayer.getInstance().togglePlayback();
                        } else {
                            VoicePlayer.getInstance()
                                    .setPlaylist(Collections.singletonList(audio))
                                    .start(0);
                        }
                    } catch (PlayException e) {
                        // If reading the current audio throws PlayException, the tap falls back to
                        // starting this audio as a fresh one-item playlist.
                        VoicePlayer.getInstance()
                                .setPlaylist(Collections.singletonList(audio))
                                .start(0);
                    }
                    // Logs the album id and the audio id with the keyword. Any logging exception
                    // is caught and printed after playback has already been handled.
                    try {
                        AliLogHelper.getInstance().logClickSearchCover(19,
                                String.valueOf(audio.getExtra().getAlbum_id()),
                                String.valueOf(audio.getId()),
                                new SearchCoverRemark(keyword));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
