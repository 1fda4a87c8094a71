/*
 * Shows a paged list of audio items fetched from the server and drives the shared VoicePlayer from
 * it. initViews binds the list, registers for EventBus play events and player callbacks, then
 * requests page one. loadNews replaces or appends to audioList, which the adapter renders
 * directly, and currentPage and lastPage decide whether a pull-up may load more. Row taps and
 * PlayEventModel events give VoicePlayer a tail of audioList that starts at the chosen item, and
 * player callbacks redraw the rows so each row's icon and progress follow the current track.
 * onDestroy undoes both registrations made in initViews.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import cn.com.teldadex.R;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseFragment;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.event.PlayEventModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.StringUtils;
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
import java.util.List;

import network.NetworkUtils2;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceNewsFragment extends BaseLoadingFragment implements PlayerListener {

    private static final String LIBRARY_MODEL_KEY = "libraryModel";
    private LibraryListModel libraryModel;
    /**
     * Page number of the last request. It is set to 1 before a fresh load and incremented before a
     * load-more, then decremented if that request fails. On success it is overwritten by the
     * server's current_page.
     */
    private int currentPage = 1;
    /**
     * Last page reported by the server. It stays 0 until the first successful response, so until
     * then load-more always takes the no-data branch (1 < 0 is false).
     */
    private int lastPage;
    /**
     * Shared with NewsAdapter. It is only changed in place with clear and addAll, never replaced,
     * so the adapter always reads this same instance.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    private NewsAdapter adapter;
    /**
     * Item to auto-play once a loaded page contains an item with its id. It is cleared only after
     * a match, so the search is repeated after every later page until the item is found.
     */
    private AudioInfo audioInfo;

    @BindView(R.id.ll_neterror_container)
    LinearLayout errorLl;
    @BindView(R.id.btn_net_error)
    Button errorBtn;
    @BindView(R.id.iv_empty)
    ImageView errorImgIv;
    @BindView(R.id.rlv_news)
    RecyclerView mRecycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_native;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * setListeners dereferences the bound views, so it runs after initViews6. The player listener
     * added here is removed in onDestroy.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        initViews6();
        setListeners();

        VoicePlayer.getInstance().addListener(this);
        // Offline, no request is made. Retry or pull-to-refresh must start the first load.
        if (!NetworkUtils2.isConnected(getActivity())) {
            showErrorView(true);
        } else {
            // Reset so that the first request asks for page one.
            currentPage = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
            loadNews(false);
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // Both keys match what the factories write. When the fragment is built with newInstance,
        // audioInfo is null and nothing is auto-played.
        libraryModel = bundle.getParcelable(LIBRARY_MODEL_KEY);
        audioInfo = bundle.getParcelable("audioInfo");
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
     * Factory for a plain list with no item to auto-play.
     */
    public static BaseFragment newInstance(LibraryListModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIBRARY_MODEL_KEY, model);

        BaseFragment fragment = new VoiceNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory that also asks the fragment to play info as soon as a loaded page contains an item
     * with the same id.
     */
    public static BaseFragment newInstanceWithAudio(LibraryListModel model, AudioInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIBRARY_MODEL_KEY, model);
        bundle.putParcelable("audioInfo", info);

        BaseFragment fragment = new VoiceNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs only when the event has an index and asks for auto-play. play_index sets where the tail
     * of audioList begins, and a non-zero id is then searched in that tail so playback starts at
     * the matching item; without a match, startIndex stays 0. Example: with 30 items, index 10 and
     * an id matching item 12, the playlist is items 10..29 and startIndex is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEventModel model) {
        int index = model.getPlay_index();
        boolean autoPlay = model.isPlay_auto();
        if (index != -1 && autoPlay) {
            List<AudioInfo> playList = audioList.subList(index, audioList.size());
            int startIndex = 0;
            if (model.getId() != 0) {
                try {
                    for (int i = 0; i < playList.size(); i++) {
                        if (model.getId() == playList.get(i).getId()) {
                            startIndex = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
            // start takes an index into playList, not into audioList.
            VoicePlayer.getInstance().setPlaylist(playList).start(startIndex);
        }
    }

    @Override
    public void onAudioLoaded() {

    }

    @Override
    public void onAudioLoading() {

    }

    /**
     * Pause, position changes and track changes all redraw every row, because onBind reads the
     * icon and progress directly from VoicePlayer.
     */
    @Override
    public void onPlayerPaused() {
        refreshAdapter();
    }

    @Override
    public boolean onPlayerError(int what, String message) {
        // Only errors whose what equals 3000 show their message as a toast; all other errors are
        // silent here.
        if (what == 3000) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onPlaybackStateChanged(int progress) {

    }

    @Override
    public void onBufferingUpdate(int minutes) {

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
    public void onPositionChanged(long msec) {
        refreshAdapter();
    }

    @Override
    public void onAudioChanged(AudioInfo audio) {
        refreshAdapter();
    }

    /**
     * Requests page currentPage with 20 items on an IO thread and handles the reply on the main
     * thread. isLoadMore decides whether the result replaces or extends the list, and which
     * refresh animation (header or footer) is finished.
     */
    private void loadNews(boolean isLoadMore) {
        String model = "voice/tt/units/latest";
        int appInstanceId = FusionField.getBaseInstanceID();
        int size = 20;

        addSubscription(RetrofitManager.getService()
                .getAllNews(model, appInstanceId, size, currentPage)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
                    @Override
                    protected void onBusinessError(String s) {
                        // Undoes the increment made in onLoadMore, so the next pull-up asks for
                        // the same page again.
                        if (isLoadMore) {
                            currentPage--;
                        }
                        showToast(s);
                        showErrorView(true);

                        if (mRefreshLayout != null) {
                            if (isLoadMore) {
                                mRefreshLayout.finishLoadMore(2000);
                            } else {
                                mRefreshLayout.finishRefresh(2000);
                            }
                        }
                    }

                    @Override
                    protected void onRequestError(String s) {
                        // Handled in the same way as onBusinessError.
                        if (isLoadMore) {
                            currentPage--;
                        }
                        showToast(s);
                        showErrorView(true);
                        if (mRefreshLayout != null) {
                            if (isLoadMore) {
                                mRefreshLayout.finishLoadMore(2000);
                            } else {
                                mRefreshLayout.finishRefresh(2000);
                            }
                        }
                    }

                    @Override
                    protected void onData(ApiResponse<BasePageInfo<AudioInfo>> apiResponse) {
                        BasePageInfo<AudioInfo> pageInfo = apiResponse.data;
                        // The server's page numbers overwrite the local ones. Example: current 2
                        // and last 5 allow three more pull-up loads.
                        currentPage = pageInfo.getCurrent_page();
                        lastPage = pageInfo.getLast_page();

                        // A fresh load replaces the list, while a load-more appends after the
                        // existing items.
                        if (!isLoadMore) {
                            audioList.clear();
                        }

                        audioList.addAll(pageInfo.getList());

                        showErrorView(false);
                        refreshAdapter();

                        if (mRefreshLayout != null) {
                            if (isLoadMore) {
                                mRefreshLayout.finishLoadMore(2000);
                            } else {
                                mRefreshLayout.finishRefresh(2000);
                            }
                        }

                        // Pending auto-play. The whole audioList becomes the playlist, and the
                        // item is matched by id, not by reference.
                        if (audioInfo != null) {
                            for (AudioInfo info : audioList) {
                                if (info.getId() == audioInfo.getId()) {
                                    VoicePlayer.getInstance().setPlaylist(audioList).play(info);
                                    audioInfo = null;
                                    break;
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Wires pull-to-refresh, pull-up load-more and the retry button. It must run after the views
     * are bound, because it uses them without null checks.
     */
    public void setListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When offline, refresh shows the error view and closes the header after 1000 ms
                // without sending a request.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorView(true);
                    mRefreshLayout.finishRefresh(1000);
                    return;
                }
                currentPage = 1;
                loadNews(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with currentPage 2 and lastPage 3, page 3 is requested. At 3 of 3 the
                // no-data tip is shown and the footer closes.
                if (currentPage < lastPage) {
                    currentPage++;
                    loadNews(true);
                } else {
                    showToast(AppHelper.appContext.getString(R.string.error_no_data_tip));
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, retry keeps the error view. When online, it restarts from page
                // one, and a successful reply hides the error view.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorView(true);
                    mRefreshLayout.finishRefresh(1000);
                } else {
                    currentPage = 1;
                    loadNews(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the two registrations in initViews, so neither EventBus nor VoicePlayer keeps
        // calling this fragment.
        EventBus.getDefault().unregister(this);
        VoicePlayer.getInstance().removeListener(this);
    }

    /**
     * The adapter wraps audioList itself, so later changes to the list only need
     * notifyDataSetChanged.
     */
    public void initViews6() {
        errorImgIv.setImageResource(R.drawable.empty_no_net);

        mRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeColors(Color.BLACK));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setNestedScrollingEnabled(false);
        adapter = new NewsAdapter(getActivity(), audioList);
        mRecycleView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        // Does nothing until initViews6 has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders one item_news row per AudioInfo. Binding reads VoicePlayer state every time, so a
     * full redraw is how the fragment shows playback changes.
     */
    private class NewsAdapter extends SuperAdapter<AudioInfo> {

        public NewsAdapter(Context context, List<AudioInfo> audioList) {
            super(context, audioList, R.layout.item_news);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int viewType, final int position, final AudioInfo item) {
            TextView tvTitle = holder.findViewById(R.id.tv_news_title);
            TextView tvTime = holder.findViewById(R.id.tv_news_time);
            final ImageView ivPlayStatus = holder.findViewById(R.id.iv_news_play_status);
            TextView tvDuring = holder.findViewById(R.id.tv_news_during);
            ProgressBar progressBar = holder.findViewById(R.id.progressBar);

            // The title may contain HTML markup, which is shown as styled text.
            tvTitle.setText(Html.fromHtml(item.getTitle()));
            tvTime.setText(item.getExtra().getFriendly_time());
            tvDuring.setText(StringUtils.formatDuration(item.getDuration()));
            // Treats the duration as seconds and sets the maximum in milliseconds to match
            // getCurrentPosition. Example: a 90 s item gives a maximum of 90000.
            progressBar.setMax(item.getDuration() * 1000);

            // Stops any rotation that playAudio started on this recycled view and resets the
            // angle, so a redraw ends the loading spin.
            ivPlayStatus.animate().cancel();
            ivPlayStatus.setRotation(0);

            AudioInfo currentAudio = null;
            try {
                currentAudio = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
                //ignore
            }
            // A row counts as current only when both file values are non-empty and equal, so items
            // without a file never match.
            if (currentAudio != null
                    && !TextUtils.isEmpty(item.getFile())
                    && !TextUtils.isEmpty(currentAudio.getFile())
                    && item.getFile().equals(currentAudio.getFile())) {

                if (VoicePlayer.getInstance().isPlaying()) {
                    ivPlayStatus.setImageResource(R.drawable.news_status_play);
                } else {
                    ivPlayStatus.setImageResource(R.drawable.news_status_pause);
                }

                progressBar.setProgress((int) VoicePlayer.getInstance().getCurrentPosition());
            } else {
                ivPlayStatus.setImageResource(R.drawable.news_status_pause);
                progressBar.setProgress(0);
            }
            // The icon and the whole row both start playback from this row's position.
            ivPlayStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(position, item, ivPlayStatus);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(position, item, ivPlayStatus);
                }
            });
        }
    }

    /**
     * Shows a loading icon that spins for up to 8000 ms, or until the next redraw resets it. If
     * audio is the same object the player reports as current, playback is toggled. Otherwise the
     * list from position to the end becomes the playlist and starts at its first entry. Example:
     * tapping row 4 of 10 queues rows 4..9.
     */
    private void playAudio(int position, AudioInfo audio, ImageView iv) {
        AudioInfo currentAudio = null;
        try {
            currentAudio = VoicePlayer.getInstance().getCurrentAudio();
        } catch (PlayException e) {
            e.printStackTrace();
        }

        iv.setImageResource(R.drawable.play_plybar_btn_loading);
        iv.animate().rotation(360).setDuration(8000).start();

        if (audio == currentAudio) {
            VoicePlayer.getInstance().togglePlayback();
        } else {
            VoicePlayer.getInstance().setPlaylist(audioList.subList(position, audioList.size()));
            VoicePlayer.getInstance().start(0);
        }
    }

    /**
     * Shows either the error panel or the list, never both at once.
     */
    private void showErrorView(boolean isShow) {
        if (isShow) {
            errorLl.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
        } else {
            errorLl.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

}
