/*
 * Shows the voice downloads still pending for the album in the voiceModel argument, with
 * swipe-to-refresh, delete-all, pause-all and start-all actions. loadDownloadingList reads the
 * downloading Progress records off the main thread. It keeps those whose AudioInfo, parsed from
 * progress.extra1, belongs to the album and still has a pending record, and fills downloadingList,
 * which the adapter shares by reference. Progress events arrive through EventBus on a background
 * thread, are stored in progressMap by tag, and only the tag is posted to uiHandler on the main
 * looper, which finds the matching row and redraws or removes it. initArguments must set
 * voiceModel before loadDownloadingList runs, because the filter reads its album id.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.badoo.mobile.util.WeakHandler;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.event.EventAudioDownload;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.DownloadingModel;
import com.raldavan.utils.FileSizeFormatter;
import com.raldavan.utils.GsonUtils;
import com.raldavan.voice.manager.DownloadRecordManager;
import com.raldavan.voice.manager.VoiceDownloadManager;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 正在下载
 */
public class VoiceDownloadingFragment extends BaseLoadingFragment {

    @BindView(R.id.rv_downloading) RecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView over downloadingList; it stays null until then, and uiHandler
     * checks for that before touching rows.
     */
    private DownloadingAdapter adapter;
    /**
     * Set from the "voiceModel" argument in initArguments; its album id decides which downloads
     * are listed.
     */
    ShelfVoiceResModel voiceModel;

    @BindView(R.id.ll_neterror_container) LinearLayout errorLl;
    @BindView(R.id.btn_net_error)  Button errorBtn;
    @BindView(R.id.iv_empty)  ImageView errorImgIv;
    @BindView(R.id.ll_dataempty_container) LinearLayout dataEmptyLl;
    @BindView(R.id.btn_data_empty) Button dataEmptyBtn;
    @BindView(R.id.iv_data_empty)  ImageView dataEmptyImgIv;
    // 底部操作
    @BindView(R.id.ll_downloading_bottom) LinearLayout bottomOperLl;
    @BindView(R.id.srl_downloading) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_download_delete) TextView deleteTv;
    @BindView(R.id.tv_download_pause) TextView pauseTv;
    @BindView(R.id.tv_download_start) TextView startTv;
    /**
     * Backing list for the adapter: the adapter holds this same instance, so every change here
     * must be followed by a notify call on adapter. The Rx subscribers and uiHandler change it on
     * the main thread.
     */
    private final List<DownloadingModel> downloadingList = new ArrayList<>();
    /**
     * Stores voiceModel under the key "voiceModel", the same key initArguments reads back.
     */
    public static VoiceDownloadingFragment newInstance(ShelfVoiceResModel voiceModel) {
        VoiceDownloadingFragment voiceDownloadingFragment = new VoiceDownloadingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("voiceModel", voiceModel);
        voiceDownloadingFragment.setArguments(bundle);
        return voiceDownloadingFragment;
    }

    /**
     * Rebuilds downloadingList for the current album. The database read and filtering run on a
     * computation thread, and results are delivered on the main thread. onStart clears the list
     * first, so a failed load leaves it empty.
     */
    private void loadDownloadingList() {
        Observable.fromCallable(new Callable<List<Progress>>() {
                    @Override
                    public List<Progress> call() throws Exception {
                        return DownloadManager.getInstance().getDownloading();
                    }
                })
                .map(new Func1<List<Progress>, List<DownloadingModel>>() {
                    @Override
                    public List<DownloadingModel> call(List<Progress> progressList) {
                        // A local list that shadows the field, so the shared list is not touched
                        // from the computation thread.
                        List<DownloadingModel> downloadingList = new ArrayList<>();
                        int album_id = voiceModel.getAlbumId();
                        for (Progress progress : progressList) {
                            // extra1 holds the AudioInfo as a JSON string; records that fail to
                            // parse or have no extra are skipped.
                            AudioInfo audioInfo = GsonUtils.fromJsonString((String) progress.extra1, AudioInfo.class);
                            if (null != audioInfo && null != audioInfo.getExtra()) {
                                // A record is kept only if it belongs to this album and the record
                                // manager still counts it as pending.
                                if (album_id == audioInfo.getExtra().getAlbum_id() && DownloadRecordManager.getInstance().hasPendingDownload(audioInfo)) {
                                    DownloadingModel downloadingModel = new DownloadingModel();
                                    downloadingModel.voiceModel = audioInfo;
                                    downloadingModel.progress = progress;
                                    downloadingList.add(downloadingModel);
                                }
                            }
                        }
                        return downloadingList;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownloadingModel>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows the single onNext, so loading is hidden after the
                        // right panel has been chosen.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // The list is still empty from onStart here, so passing false shows the
                        // error panel.
                        updateEmptyState(false);
                    }

                    @Override
                    public void onStart() {
                        // onStart runs on the subscribing thread before any work starts, so old
                        // rows are dropped while loading is shown.
                        downloadingList.clear();
                        showLoading();
                    }

                    @Override
                    public void onNext(List<DownloadingModel> list) {
                        downloadingList.addAll(list);
                        // fromCallable emits exactly once; this picks the empty panel or the list
                        // and refreshes the adapter.
                        updateEmptyState(true);
                    }
                });
    }


    /**
     * Chooses among three views by list size. An empty list with success shows the empty-data
     * panel, and an empty list without success shows the error panel. A non-empty list shows the
     * rows and the bottom bar and refreshes every row; success matters only when the list is
     * empty.
     */
    private void updateEmptyState(boolean success) {
        if (downloadingList.size() <= 0) {
            if (success) {
                dataEmptyLl.setVisibility(View.VISIBLE);
                errorLl.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                bottomOperLl.setVisibility(View.GONE);
            } else {
                dataEmptyLl.setVisibility(View.GONE);
                errorLl.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                bottomOperLl.setVisibility(View.GONE);
            }
        } else {
            dataEmptyLl.setVisibility(View.GONE);
            errorLl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            bottomOperLl.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Applies one progress event to one row. position is read before any removal. Status 5 removes
     * the row; any other status redraws it with the model as payload. The panel choice matches
     * updateEmptyState, so removing the last row switches to the empty panel. Example: with three
     * rows and a status-5 event for index 1, the row is removed, notifyItemRemoved(1) fires, two
     * rows remain and the list stays visible.
     */
    private void updateItemState(boolean success, DownloadingModel downloadingModel, int progressState) {
        int position = downloadingList.lastIndexOf(downloadingModel);
        if (progressState == 5) {
            downloadingList.remove(downloadingModel);
            adapter.notifyItemRemoved(position);
        }
        if (downloadingList.size() <= 0) {
            if (success) {
                dataEmptyLl.setVisibility(View.VISIBLE);
                errorLl.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                bottomOperLl.setVisibility(View.GONE);
            } else {
                dataEmptyLl.setVisibility(View.GONE);
                errorLl.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                bottomOperLl.setVisibility(View.GONE);
            }
        } else {
            dataEmptyLl.setVisibility(View.GONE);
            errorLl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            bottomOperLl.setVisibility(View.VISIBLE);
            if (progressState != 5) {
                adapter.notifyItemChanged(position, downloadingModel);
            }
        }
    }

    /**
     * After confirmation, removes every download in a snapshot of downloadingList on an io thread,
     * with loading shown while it runs. It then clears the list on the main thread and shows the
     * empty panel.
     */
    private void showDeleteAllConfirm() {
        new CaptchaTipDialog(getActivity(), AppHelper.appContext.getString(R.string.delete_download_all_tip))
                .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        // The snapshot is taken on the main thread, so the io loop iterates a copy
                        // rather than the shared list.
                        final List<DownloadingModel> tempList = new ArrayList<>(downloadingList);
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .doOnNext(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // Entries whose progress.status is not 2 are removed first, and
                                        // those with 2 go in a second pass. Keep this order if the
                                        // loop is changed.
                                        for (DownloadingModel downloadingModel : tempList) {
                                            if (downloadingModel.progress.status != 2) {
                                                VoiceDownloadManager.getInstance().removeDownload(AudioInfoConverter.toDownloadModel(downloadingModel.voiceModel));
                                            }
                                        }
                                        for (DownloadingModel downloadingModel : tempList) {
                                            if (downloadingModel.progress.status == 2) {
                                                VoiceDownloadManager.getInstance().removeDownload(AudioInfoConverter.toDownloadModel(downloadingModel.voiceModel));
                                            }
                                        }
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        showLoading();
                                    }
                                })
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        hideLoading();
                                        // The list is cleared in one step once all removals
                                        // return, rather than row by row from progress events.
                                        downloadingList.clear();
                                        updateEmptyState(true);
                                    }
                                });
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_downloading;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setupRecyclerView();
        setListeners();
        // Must follow setupRecyclerView, because updateEmptyState calls the adapter.
        loadDownloadingList();
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // The key matches newInstance; the album filter in loadDownloadingList dereferences this
        // value.
        voiceModel = arguments.getParcelable("voiceModel");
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
     * Wires the refresh, bottom-bar and panel buttons; the bound views must already be set.
     */
    public void setListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloadingList();
                // The pull indicator is cleared at once, because loadDownloadingList shows its own
                // loading state.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // 删除
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteAllConfirm();
            }
        });
        // 一键 暂停
        pauseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A snapshot, so the io thread iterates a copy of the rows.
                final List<DownloadingModel> tempList = new ArrayList<>(downloadingList);
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // Same two-pass order as delete-all: progress.status other than 2
                                // first, then 2. The list is not changed here; updateEmptyState
                                // only redraws the rows.
                                for (DownloadingModel downloadingModel : tempList) {
                                    if (downloadingModel.progress.status != 2) {
                                        VoiceDownloadManager.getInstance().pauseDownload(downloadingModel.voiceModel);
                                    }
                                }
                                for (DownloadingModel downloadingModel : tempList) {
                                    if (downloadingModel.progress.status == 2) {
                                        VoiceDownloadManager.getInstance().pauseDownload(downloadingModel.voiceModel);
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoading();
                            }
                        })
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                hideLoading();
                                updateEmptyState(true);
                            }
                        });
            }
        });

        // 一键 开始
        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike pause-all, the copy starts empty and is filled in doOnSubscribe. That
                // runs on the subscribing main thread before subscribeOn hands the work to io, so
                // the restart loop sees every row.
                final List<DownloadingModel> tempList = new ArrayList<>();
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                for (final DownloadingModel downloadingModel : tempList) {
                                    VoiceDownloadManager.getInstance().restartDownload(downloadingModel.voiceModel);
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                tempList.addAll(downloadingList);
                                showLoading();
                            }
                        })
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                hideLoading();
                                updateEmptyState(true);
                            }
                        });
            }
        });

        dataEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-data button leaves the screen.
                getActivity().onBackPressed();
            }
        });

        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error button retries the same load.
                loadDownloadingList();
            }
        });

    }

    /**
     * 下载进度回调
     */
    @Subscribe(sticky = true,
            threadMode = ThreadMode.BACKGROUND)
    public void onAudioDownloaded(EventAudioDownload eventAudioDownload) {
        // Runs on an EventBus background thread. The Progress is stored in progressMap under its
        // tag, and only the tag travels in the Message, so the handler reads the newest Progress
        // for that tag. If two events for one tag arrive before the handler runs, both messages
        // apply the second Progress.
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("ok_audio_tag", eventAudioDownload.progress.tag);
        progressMap.put(eventAudioDownload.progress.tag, eventAudioDownload.progress);
        msg.setData(data);
        uiHandler.sendMessage(msg);
    }

    /**
     * Handler on the main looper. It looks up the Progress by tag and finds the first row whose
     * voice tag, from FusionField.getTagForVoice on the converted model, matches ignoring case. It
     * stores the Progress on that row and calls updateItemState. It returns false if the message,
     * adapter or Progress is missing or if no row matches.
     */
    private final WeakHandler uiHandler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null == msg || null == msg.getData()) {
                return false;
            }
            Bundle data = msg.getData();
            String okAudioTag = data.getString("ok_audio_tag", "");
            final Progress progress = progressMap.get(okAudioTag);
            if (adapter == null || progress == null) return false;
            for (DownloadingModel downloadingModel : downloadingList) {
                if (progress.tag.equalsIgnoreCase(FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(downloadingModel.voiceModel)))) {
                    downloadingModel.progress = progress;
                    VoiceDownloadingFragment.this.updateItemState(true, downloadingModel, progress.status);
                    // Returns at the first match: updateItemState may have removed this row, and
                    // continuing the for-each over the changed list would fail.
                    return true;
                }
            }
            return false;
        }
    });
    /**
     * Synchronized because the EventBus thread writes while the main thread reads; entries are
     * replaced by tag and are never removed here.
     */
    private final Map<String, Progress> progressMap = Collections.synchronizedMap(new HashMap<String, Progress>());

    /**
     * Binds one row per DownloadingModel. The state icon and click action both depend on
     * progress.status.
     */
    private class DownloadingAdapter extends SuperAdapter<DownloadingModel> {

        /**
         * Keeps the list it is given, so rows reflect downloadingList directly.
         */
        public DownloadingAdapter(Context context, List<DownloadingModel> listData) {
            super(context, listData, R.layout.voice_item_downloading);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final DownloadingModel item) {
            TextView titleTv = holder.findViewById(R.id.tv_downloading_title);
            TextView sizeTv = holder.findViewById(R.id.tv_downloading_size);
            TextView precentTv = holder.findViewById(R.id.tv_downloading_precent);
            ProgressBar mProgressBar = holder.findViewById(R.id.pb_downloading);
            final ImageView stateIv = holder.findViewById(R.id.iv_downloading_resume_pause);
            titleTv.setText(Html.fromHtml(item.voiceModel.getTitle()));
            sizeTv.setText(FileSizeFormatter.formatSizePrecise(item.voiceModel.getSize() * 1024));
            // Integer percentage from byte counts: currentSize 512000 of totalSize 2048000 gives
            // 51200000 / 2048000 = 25, shown as 25%.
            precentTv.setText((int) (item.progress.currentSize * 100 / item.progress.totalSize) + "%");
            mProgressBar.setProgress((int) (item.progress.currentSize * 100 / item.progress.totalSize));

            // Statuses 1 and 2 show the pause icon; 4 and every other value show the play icon.
            switch (item.progress.status) {
                case 4:
                    stateIv.setImageDrawable(VoiceDownloadingFragment.this.getResources().getDrawable(R.drawable.bookan_voice_play));
                    break;
                default:
                    stateIv.setImageDrawable(VoiceDownloadingFragment.this.getResources().getDrawable(R.drawable.bookan_voice_play));
                    break;
                case 2:
                case 1:
                    stateIv.setImageDrawable(VoiceDownloadingFragment.this.getResources().getDrawable(R.drawable.bookan_voice_pause));
                    break;
            }
            stateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is read at click time, not bind time, so a row updated by uiHandler
                    // since binding acts on its newest progress. Status 1 or 2 pauses, 0 or 3
                    // restarts, 4 starts, and other values do nothing. The icon changes at once
                    // for pause and restart, while status 4 waits for a later bind.
                    switch (item.progress.status) {
                        case 2:
                        case 1:
                            VoiceDownloadManager.getInstance().pauseDownload(item.voiceModel);
                            stateIv.setImageDrawable( VoiceDownloadingFragment.this.getResources().getDrawable(R.drawable.bookan_voice_play));
                            break;
                        case 3:
                        case 0:
                            VoiceDownloadManager.getInstance().restartDownload(item.voiceModel);
                            stateIv.setImageDrawable( VoiceDownloadingFragment.this.getResources().getDrawable(R.drawable.bookan_voice_pause));
                            break;
                        case 4:
                            VoiceDownloadManager.getInstance().startDownload(item.voiceModel);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * 初始化 recyclerview
     */
    public void setupRecyclerView() {
        // Both panels use the same image.
        errorImgIv.setImageResource(R.drawable.empty_download);
        dataEmptyImgIv.setImageResource(R.drawable.empty_download);
        adapter = new DownloadingAdapter(getActivity(), downloadingList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus keeps delivering progress events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
