/*
 * Shows the finished downloads of one audio resource and lets the user play them, reverse their
 * order, and delete one or all of them. loadDownloads reads the resource's finished download
 * records and keeps only those whose OkDownload task still points at an existing file; it removes
 * the rest. updateView then shows the list, the empty panel or the error panel. downloadedList is
 * the one list that loading, sorting, deleting and the adapter all work on. Views are redrawn
 * after each change to it, and also when a download-finished event or a player audio change
 * arrives. initViews registers the EventBus and player listeners, and onDestroy unregisters them.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.event.EventAudioDownload;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.DownloadBookanVoiceModel;
import com.raldavan.utils.FileSizeFormatter;
import com.raldavan.voice.manager.DownloadRecordManager;
import com.raldavan.voice.manager.VoiceDownloadManager;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 有声 - 下载管理 - 下载完成
 */
public class VoiceDownloadedFragment extends BaseLoadingFragment implements PlayerListener {
    /**
     * Each view field below is assigned by VoiceDownloadedFragment_ViewBinding from the inflated
     * layout, and set back to null by its unbind.
     */
    @BindView(R.id.iv_empty)
    ImageView errorImgIv;
    @BindView(R.id.ll_neterror_container)
    LinearLayout errorLl;
    @BindView(R.id.btn_net_error)
    Button errorBtn;
    @BindView(R.id.iv_data_empty)
    ImageView dataEmptyImgIv;
    @BindView(R.id.tv_data_empty)
    TextView dataEmptyTv;
    @BindView(R.id.ll_dataempty_container)
    LinearLayout dataEmptyLl;
    @BindView(R.id.btn_data_empty)
    Button dataEmptyBtn;
    @BindView(R.id.srl_downloaded)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Container for the list and its header; it is visible only while downloadedList has entries.
     */
    @BindView(R.id.fl_download_sec_content)
    FrameLayout mFrameLayout;
    @BindView(R.id.rv_downloaded)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_download_sec_num)
    TextView mNumTv;
    @BindView(R.id.tv_download_sec_delete)
    TextView mDeleteTv;

    @BindView(R.id.ib_sort)
    ImageView mSortView;

    /**
     * Resource whose downloads are listed; its type and id key both record queries, so it must be
     * set before loadDownloads runs.
     */
    private ShelfVoiceResModel resModel;
    /**
     * This instance is handed to the adapter's constructor and never replaced, only cleared,
     * refilled, reversed or trimmed, with notifyDataSetChanged redrawing after each change.
     */
    private final List<AudioInfo> downloadedList = new ArrayList<>();
    private DownloadedAdapter adapter;


    /**
     * Removes the records on the io scheduler, then trims downloadedList on the main thread. The
     * loading indicator is shown in onStart and hidden on completion or error. On error the list
     * is left as it was.
     */
    final void deleteAudios(final List<AudioInfo> audios) {
        // The delete-all path passes downloadedList itself, which onNext later changes, so the
        // background loop and the size check work on this copy instead.
        final List<AudioInfo> targets = new ArrayList<>(audios);
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (AudioInfo audio : targets) {
                    VoiceDownloadManager.getInstance().removeDownload(AudioInfoConverter.toDownloadModel(audio));
                }
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // targets is a copy taken when the delete started. When it holds every
                        // entry still in the list (the delete-all path), the list is cleared
                        // instead of removing entries one by one.
                        if (targets.size() == downloadedList.size() && downloadedList.containsAll(targets)) {
                            downloadedList.clear();
                        } else {
                            // List.remove matches by AudioInfo equality; an entry already gone
                            // from the list is simply skipped.
                            for (AudioInfo audio : targets) {
                                downloadedList.remove(audio);
                            }
                        }
                        // Passing true makes an emptied list show the empty panel rather than the
                        // error panel.
                        updateView(true);
                    }
                });
    }

    public static VoiceDownloadedFragment newInstance(ShelfVoiceResModel resModel) {
        Bundle bundle = new Bundle();
        // Stored under "voiceModel", the key initArguments reads back.
        bundle.putParcelable("voiceModel", resModel);
        VoiceDownloadedFragment pane = new VoiceDownloadedFragment();
        pane.setArguments(bundle);
        return pane;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_downloaded;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        VoicePlayer.getInstance().addListener(this);
        // setupViews creates the adapter, which updateView uses whenever the list is non-empty, so
        // it must run before loadDownloads.
        setupViews();
        setListeners();
        loadDownloads();
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        // Reads the resource under the same key newInstance wrote it to.
        resModel = ((ShelfVoiceResModel) savedInstanceState.getParcelable("voiceModel"));
    }


    @Override
    public boolean onPlayerError(int commandCode, String reason) {
        // Only command code 3000 is shown to the user as a toast; every code returns false.
        if (commandCode == 3000) {
            showToast(reason);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(int minutes) {
    }

    @Override
    public void onPlayerPaused() {
    }

    @Override
    public void onAudioChanged(AudioInfo audio) {
        // The listener is added in initViews before setupViews creates the adapter, so a callback
        // can arrive while it is still null; redrawing moves the selected title to the new audio.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPositionChanged(long pts) {
    }

    @Override
    public void onPlaybackStateChanged(int value) {
    }

    @Override
    public void onPlayerStopped() {
    }

    @Override
    public void onAudioLoading() {
    }

    @Override
    public void onAudioLoaded() {
    }

    @Override
    public void onPlayerStarted() {

    }

    public void setListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadDownloads runs synchronously on this thread, so the list is already rebuilt
                // when the spinner is stopped.
                loadDownloads();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CaptchaTipDialog(getActivity(), AppHelper.appContext.getString(R.string.delete_download_all_tip))
                        .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                            @Override
                            public void commit() {
                                // Passes downloadedList itself; deleteAudios copies it and, since
                                // the copy matches the whole list, clears it instead of removing
                                // entries one at a time.
                                deleteAudios(downloadedList);
                            }
                        });
            }
        });

        dataEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDownloads();
            }
        });

        mSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses in place only. The next loadDownloads rebuilds the list in the order
                // the records are returned, so the reversal does not survive a reload.
                Collections.reverse(downloadedList);
                updateView(true);
            }
        });
    }

    @Override
    public void onPlaybackCompleted() {
    }

    /**
     * Rebuilds downloadedList on the calling thread. For example, with 3 finished records whose
     * file was deleted from storage for one of them, 2 entries are listed, 1 record is removed and
     * a single toast is shown.
     */
    private void loadDownloads() {
        downloadedList.clear();

        List<DownloadBookanVoiceModel> invalidList = new ArrayList<>();// 无效的下载记录
        List<DownloadBookanVoiceModel> successModels = DownloadRecordManager.getInstance().queryDownloads(resModel.getResourceType(), resModel.getResourceId(), false);
        for (DownloadBookanVoiceModel successModel : successModels) {
            String tag = FusionField.getTagForVoice(successModel);
            DownloadTask task = OkDownload.getInstance().getTask(tag);
            // A record counts as valid only if a task exists for its tag, that task has progress,
            // and a file exists at the progress path; the checks are ordered so that none
            // dereferences null.
            if (task != null && task.progress != null && new File(task.progress.filePath).exists()) {
                downloadedList.add(AudioInfoConverter.toAudioInfo(successModel));
            } else {
                invalidList.add(successModel);
            }
        }

        if (!invalidList.isEmpty()) {
            for (DownloadBookanVoiceModel invalidModel : invalidList) {// 移除无效的下载记录
                VoiceDownloadManager.getInstance().removeDownload(invalidModel);
            }
            invalidList.clear();
            // One toast per load, however many records were removed.
            this.showToast(AppHelper.appContext.getString(R.string.str_download_file_invalid));
        }
        updateView(true);
    }

    /**
     * Delivered on the main thread, which loadDownloads needs because it updates views; any other
     * status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDownloadEvent(EventAudioDownload download) {
        // 5: download finished
        if (download.progress.status == 5) {
            loadDownloads();
        }
    }

    /**
     * When the list is empty, emptyData picks between the empty panel (true) and the error panel
     * (false); every call in this class passes true.
     */
    private void updateView(boolean emptyData) {
        // Guards against the delete's onNext or an event arriving after the fragment has been
        // detached, when views and resources are no longer usable.
        if (!isAdded()) {
            return;
        }

        if (downloadedList.size() > 0) {
            dataEmptyLl.setVisibility(View.GONE);
            errorLl.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.VISIBLE);
            mNumTv.setText(String.format(AppHelper.appContext.getString(R.string.catalog_num), downloadedList.size() + ""));
            adapter.notifyDataSetChanged();
        } else {
            if (emptyData) {
                // Queries the same resource with the flag set to true to choose the empty text.
                // For example, 0 finished and 2 in progress shows the downloading message, and 0
                // and 0 shows the no-data message.
                List<DownloadBookanVoiceModel> downloadingList = DownloadRecordManager.getInstance().queryDownloads(resModel.getResourceType(), resModel.getResourceId(), true);
                if (downloadingList.size() > 0) {
                    dataEmptyTv.setText(AppHelper.appContext.getString(R.string.info_data_downloading));
                } else {
                    dataEmptyTv.setText(AppHelper.appContext.getString(R.string.info_data_null));
                }
                dataEmptyLl.setVisibility(View.VISIBLE);
                errorLl.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.GONE);
            } else {
                dataEmptyLl.setVisibility(View.GONE);
                errorLl.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setupViews() {
        errorImgIv.setImageResource(R.drawable.empty_download);
        dataEmptyImgIv.setImageResource(R.drawable.empty_download);
        // Builds the vertical list with its divider and binds the adapter to downloadedList.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(divider);
        adapter = new DownloadedAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initViews, so neither EventBus nor the player keeps
        // calling this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        VoicePlayer.getInstance().removeListener(this);
    }


    /**
     * Renders each AudioInfo of downloadedList as a row with its title, size, a delete icon and
     * tap-to-play.
     */
    class DownloadedAdapter extends SuperAdapter<AudioInfo> {
        public DownloadedAdapter(Context context) {
            super(context, downloadedList, R.layout.voice_item_download);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position, final AudioInfo audio) {
            LinearLayout mDownloadSecLl = holder.findViewById(R.id.ll_download_sec);
            TextView mDownloadSecTitleTv = holder.findViewById(R.id.tv_download_sec_title);
            TextView mDownloadSecSizeTv = holder.findViewById(R.id.tv_download_sec_size);
            ImageView mDownloadSecDeleteIv = holder.findViewById(R.id.iv_download_sec_delete);

            mDownloadSecTitleTv.setText(Html.fromHtml(audio.getTitle()));
            AudioInfo playingAudio = null;
            // If the player throws, playingAudio stays null and no row is marked selected.
            try {
                playingAudio = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
                e.printStackTrace();
            }
            mDownloadSecTitleTv.setSelected(audio.equals(playingAudio));
            // The size is multiplied by 1024 before formatting, so it is treated as a count of
            // 1024-byte units; for example, 2048 becomes 2,097,152 bytes.
            mDownloadSecSizeTv.setText(FileSizeFormatter.formatSizePrecise(audio.getSize() * 1024));
            mDownloadSecDeleteIv.setOnClickListener(new DeleteClickListener(this, audio));
            mDownloadSecLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the whole adapter list to the player as the playlist and starts at
                    // this row's position, captured when the row was bound.
                    VoicePlayer.getInstance().setPlaylist(getData()).start(position);
                }
            });
        }

        /**
         * Each instance remembers the AudioInfo of the row it was bound to, so a confirmed delete
         * targets that entry.
         */
        class DeleteClickListener implements View.OnClickListener {
            DownloadedAdapter adapter;
            AudioInfo audio;

            public DeleteClickListener(DownloadedAdapter adapter, AudioInfo audio) {
                this.adapter = adapter;
                this.audio = audio;
            }

            @Override
            public void onClick(View v) {
                new CaptchaTipDialog(getActivity(), AppHelper.appContext.getString(R.string.delete_download_tip))
                        .setCallback(new DeleteConfirmCallback(this));
            }

            class DeleteConfirmCallback extends CaptchaTipDialog.ConfirmCallback {
                private DeleteClickListener listener;

                public DeleteConfirmCallback(DeleteClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void commit() {
                    // Deletes only this row's audio; because the single-item copy seldom matches
                    // the whole list, onNext removes it individually.
                    deleteAudios(Collections.singletonList(listener.audio));
                }
            }
        }
    }
}
