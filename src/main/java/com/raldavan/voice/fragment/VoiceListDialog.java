/*
 * Shows the player's current playlist in a dialog, with an optional horizontal bar of page numbers
 * that loads other pages of the same album from the server. setupRecyclerView seeds audioList and
 * pageInfo from VoicePlayer; loadPage refills audioList in place and refreshes both adapters. On
 * every bind, the audio rows ask VoicePlayer which audio is current to mark the playing row, so
 * player callbacks and EventBus download events only need to trigger rebinds. The dialog registers
 * as a player listener and EventBus subscriber in onCreate and unregisters both in onDestroy.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.event.EventAudioDownload;
import com.raldavan.event.EventPlayerShare;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.activity.MagTextActivity;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioInfoConverter;
import com.raldavan.widget.BaseDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoiceListDialog extends BaseDialog implements PlayerListener {

    private AudioListAdapter audioAdapter;
    private PageNumberAdapter pageAdapter;
    /**
     * The list is owned by this dialog and shared with AudioListAdapter, which is why it is
     * cleared and refilled rather than replaced. It is also handed to the player when a row is
     * tapped.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    /**
     * This is the first playlist item and serves as the album reference: loadPage reads its album
     * id and writes album details into its extra, and loaded items copy cover and names from it.
     */
    private AudioInfo currentAudio;
    /**
     * Holds the player's page model by reference, and stays null when the page bar is not shown.
     * In that case loadPage returns without doing anything.
     */
    private BookanVoicePageInfoModel pageInfo;
    /**
     * Zero-based index of the page the page bar scrolls to on setup.
     */
    private int currentPage;

    /**
     * A full rebind lets the playing row swap its pause icon for the play icon.
     */
    @Override
    public void onPlayerPaused() {
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one audio item to a row holding its title, date, duration, source, download state,
     * progress bar and action buttons.
     */
    private class AudioListAdapter extends SuperAdapter<AudioInfo> {

        public AudioListAdapter(Context context, List<AudioInfo> items) {
            super(context, items, R.layout.item_bookan_voice_list);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position, final AudioInfo audio) {
            final TextView audioTitle = holder.findViewById(R.id.tv_bookan_voice_title);
            final TextView audioTime = holder.findViewById(R.id.tv_bookan_voice_time);
            final TextView tvAudioDuration = holder.findViewById(R.id.tv_bookan_voice_lenght);
            TextView tvAudioFrom = holder.findViewById(R.id.tv_bookan_voice_from);
            // Titles may contain HTML markup, so they are rendered through Html.fromHtml.
            audioTitle.setText(Html.fromHtml(audio.getTitle()));
            audioTime.setText(audio.getUpdated_at());
            tvAudioDuration.setText(AppHelper.appContext.getString(R.string.str_duration_placeholder, StringUtils.formatDuration(audio.getDuration())));
            if (audio.getExtra() != null && !TextUtils.isEmpty(audio.getExtra().getResource_name())) {
                tvAudioFrom.setVisibility(View.VISIBLE);
                tvAudioFrom.setText("[" + audio.getExtra().getResource_name() + "]");
            } else {
                tvAudioFrom.setVisibility(View.GONE);
            }
            final ImageView buttonPlay = holder.findViewById(R.id.iv_bookan_voice_play_btn);
            // A PlayException leaves audioPlay null, so no row is highlighted in that case.
            AudioInfo audioPlay = null;
            try {
                audioPlay = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
                e.printStackTrace();
            }
            // Rows are matched to the playing audio by id rather than by object identity. The
            // matched row gets the accent colour and an icon that follows the player's playing
            // state.
            if (audioPlay != null && audio.getId() == audioPlay.getId()) {
                audioTitle.setTextColor(getResources().getColor(R.color.base_color));
                if (VoicePlayer.getInstance().isPlaying()) {
                    buttonPlay.setImageResource(R.drawable.bookan_voice_pause_p);
                } else {
                    buttonPlay.setImageResource(R.drawable.bookan_voice_play_p);
                }
            } else {
                audioTitle.setTextColor(getResources().getColor(R.color.front_tip));
                buttonPlay.setImageResource(R.drawable.bookan_voice_play);
            }

            TextView tvDownloadTip = holder.findViewById(R.id.tv_bookan_voice_download_tip);
            // The download record is looked up by the tag built from this audio's download model;
            // a null result means no download record exists, and the tip is hidden.
            Progress progress = DownloadManager.getInstance().get(FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(audio)));
            if (progress == null) {
                tvDownloadTip.setVisibility(View.GONE);
            } else {
                tvDownloadTip.setVisibility(View.VISIBLE);
                if (progress.status == Progress.FINISH) {
                    // A finished download shows the downloaded icon with empty text.
                    tvDownloadTip.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.voice_downloaded), null, null, null);
                    tvDownloadTip.setText("");
                } else {
                    // Any other status shows the fraction as a truncated whole percent, so a
                    // fraction of 0.456 shows "45%". The icon is removed because the row view may
                    // be recycled from a finished one.
                    tvDownloadTip.setText((int) (progress.fraction * 100.0F) + "%");
                    tvDownloadTip.setCompoundDrawables(null, null, null, null);
                }
            }

            ImageView imageButton = holder.findViewById(R.id.iv_bookan_voice_go_text);
            // The go-to-text button is shown only when the referenced article id is nonzero.
            if (audio.getRefer().getArticle_id() != 0) {
                imageButton.setVisibility(View.VISIBLE);
            } else {
                imageButton.setVisibility(View.GONE);
            }
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is compared with the preview limit for the album type
                    // (magazine or other), so with a limit of 3, only positions 0 to 2 pass 0 to
                    // checkAudioAccess. Opening the text page is abandoned when checkAudioAccess
                    // returns false.
                    boolean canListen = false;
                    if (audio.getAlbum_type() == Constants.AlbumType.Magazine.getIndex()) {
                        canListen = position < FusionField.preview_magazine;
                    } else {
                        canListen = position < FusionField.preview;
                    }
                    if (!((BaseActivity) getActivity()).checkAudioAccess(audio, false, canListen ? 0 : 1)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("voice_moedl", audio);
                    VoiceListDialog.this.startActivitySafely(MagTextActivity.class, bundle);
                }
            });

            ImageView imageOper = holder.findViewById(R.id.iv_bookan_voice_oper);
            // The operations button is hidden for the NewsTop and Reading album types.
            if (audio.getAlbum_type() == Constants.AlbumType.NewsTop.getIndex() || audio.getAlbum_type() == Constants.AlbumType.Reading.getIndex()) {
                imageOper.setVisibility(View.GONE);
            } else {
                imageOper.setVisibility(View.VISIBLE);
            }
            imageOper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("voice_moedl", audio);
                    VoiceOperationDialog.newInstance(bundle).show(getChildFragmentManager(), "VoiceListOperBottomDialog");
                }
            });
            final ProgressBar audioBar = holder.findViewById(R.id.pb_bookan_voice);
            // The bar's maximum is the duration times 1000, so 90 gives 90000. Only the playing
            // row takes the player's current position; other rows are reset to 0 because row views
            // are recycled.
            audioBar.setMax(audio.getDuration() * 1000);
            if (audioPlay != null && audio.getId() == audioPlay.getId()) {
                audioBar.setProgress((int) VoicePlayer.getInstance().getCurrentPosition());
            } else {
                audioBar.setProgress(0);
            }
            holder.findViewById(R.id.ll_bookan_voice_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets this page's list and page info before anything else happens,
                    // so start(position) indexes into the list shown here, including a page
                    // fetched by loadPage. Tapping the playing row toggles playback; tapping any
                    // other row starts that position.
                    VoicePlayer.getInstance().setPlaylistWithPage(audioList, pageInfo);

                    AudioInfo audioPlay = null;
                    try {
                        audioPlay = VoicePlayer.getInstance().getCurrentAudio();
                    } catch (PlayException e) {
                        e.printStackTrace();
                    }
                    if (audioPlay != null && audio.getId() == audioPlay.getId()) {
                        VoicePlayer.getInstance().togglePlayback();
                    } else {
                        VoicePlayer.getInstance().start(position);
                    }
                }
            });

        }
    }

    /**
     * Lists the page labels taken from pageInfo.getmPages() and loads the page that is tapped.
     */
    private class PageNumberAdapter extends SuperAdapter<String> {

        public PageNumberAdapter(Context context, List<String> items) {
            this(context, items, R.layout.item_string_simple);
        }


        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position, String item) {
            TextView tv = holder.findViewById(R.id.text);
            tv.setText(item);
            // pageInfo's limit holds the 1-based current page (loadPage sets it from
            // current_page), so the row at limit - 1 gets the selected background. With a limit of
            // 2, row 1 is highlighted.
            if (pageInfo.getLimit() - 1 == position) {
                tv.setBackgroundResource(R.drawable.btn_round_shape_gray_20_select);
            } else {
                tv.setBackgroundResource(R.drawable.btn_round_shape_gray_20_normal);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are 0-based while page numbers are 1-based, so row 0 requests page
                    // 1.
                    loadPage(position + 1);
                }
            });
        }

        private PageNumberAdapter(Context context, List<String> items, int layoutResId) {
            super(context, items, layoutResId);
        }
    }

    /**
     * Fetches one page of 20 audio items for the current album and replaces the list shown. The
     * player is not told about the new page until a row is tapped.
     */
    public void loadPage(int page) {
        if (currentAudio == null || pageInfo == null) {
            return;
        }
        Observable<ApiResponse<BasePageInfo<AudioInfo>>> observable = null;
        // The latest-magazine list is requested by tag ids in a single call. Other albums first
        // fetch the album info and then chain the units request through flatMap.
        if (pageInfo.isMagazineLatest()) {
            observable = RetrofitManager.getService()
                    .getLatestMagazineVoices("voice/magazine/latest/units", FusionField.getBaseInstanceID(), pageInfo.getTagIds(), page, 20);
        } else {
            // fetch the album info first to fill in cover and names, then load the page of units
            observable = RetrofitManager.getService()
                    .getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), currentAudio.getExtra().getAlbum_id())
                    .flatMap(new Func1<ApiResponse<CollectionInfo>, Observable<ApiResponse<BasePageInfo<AudioInfo>>>>() {
                        @Override
                        public Observable<ApiResponse<BasePageInfo<AudioInfo>>> call(ApiResponse<CollectionInfo> collectionApiResponse) {
                            // Album details are copied only when code is 0 and data is present.
                            // Either way, the units request still follows.
                            if (collectionApiResponse.code == 0 && collectionApiResponse.data != null) {
                                currentAudio.getExtra().setCover(collectionApiResponse.data.getCover());
                                // For magazines, the album name becomes the issue name and the
                                // source name comes from the album's extra. For other types, the
                                // album name itself becomes the source name.
                                if (Constants.AlbumType.Magazine.getIndex() == collectionApiResponse.data.getAlbum_type()) {
                                    currentAudio.getExtra().setIssue_name(collectionApiResponse.data.getName());
                                    currentAudio.getExtra().setResource_name(collectionApiResponse.data.getExtra().getResource_name());
                                } else {
                                    currentAudio.getExtra().setResource_name(collectionApiResponse.data.getName());
                                }
                            }
                            return RetrofitManager.getService()
                                            .getCollectionAudioList("voice/album/units", FusionField.getBaseInstanceID(), currentAudio.getExtra().getAlbum_id(), page, 20);
                        }
                    });
        }

        ((BaseActivity) getActivity()).addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {


                    @Override
                    protected void onBusinessError(String msg) {
                        VoiceListDialog.this.showToast(msg);
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        VoiceListDialog.this.showToast(msg);
                    }

                    // Each fetched item gets the album id, cover and source name from
                    // currentAudio, plus the issue name when currentAudio is a magazine. The list
                    // is then refilled in place so the adapter's list stays the same object.
                    @Override
                    protected void onData(ApiResponse<BasePageInfo<AudioInfo>> data) {
                        Iterator<AudioInfo> iterator = data.data.getList().iterator();
                        List<AudioInfo> audioModels = new ArrayList<>();
                        while (iterator.hasNext()) {
                            AudioInfo audioInfo = iterator.next();
                            audioInfo.getExtra().setAlbum_id(currentAudio.getExtra().getAlbum_id());
                            audioInfo.getExtra().setCover(currentAudio.getExtra().getCover());
                            audioInfo.getExtra().setResource_name(currentAudio.getExtra().getResource_name());

                            if (Constants.AlbumType.Magazine.getIndex() == currentAudio.getAlbum_type()) {
                                audioInfo.getExtra().setIssue_name(currentAudio.getExtra().getIssue_name());
                            } else {
                                audioInfo.getExtra().setResource_name(currentAudio.getExtra().getResource_name());
                            }
                            audioModels.add(audioInfo);
                        }
                        audioList.clear();
                        audioList.addAll(audioModels);
                        // The response's current page is stored in limit, which PageNumberAdapter
                        // reads to choose the highlighted page. The total and last page go into
                        // count and pageCount.
                        pageInfo.setCount(data.data.getTotal());
                        pageInfo.setLimit(data.data.getCurrent_page());
                        pageInfo.setPageCount(data.data.getLast_page());
                        pageInfo.setOrder(data.data.getOrder());

                        // Both adapters are refreshed: one shows the new rows, the other moves the
                        // page highlight.
                        audioAdapter.notifyDataSetChanged();
                        pageAdapter.notifyDataSetChanged();
                    }
                }));


    }

    /**
     * Builds the audio list from the player's playlist, and adds the page bar only when paging
     * applies.
     */
    @Override
    public void setupRecyclerView() {
        //set adapter and divider
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        List<AudioInfo> playList = VoicePlayer.getInstance().getPlaylist();
        // When the playlist is empty, this returns before any adapter is created, so audioAdapter
        // stays null; the null checks in the player and download callbacks rely on that.
        if (playList.isEmpty()) {
            return;
        }
        currentAudio = playList.get(0);
        BookanVoicePageInfoModel pageInfoModel =  VoicePlayer.getInstance().getPageInfoOrEmpty();
        // The page bar appears only when the first item is not NewsTop and the player's page model
        // has a nonzero count. Otherwise pageInfo stays null and loadPage does nothing.
        if ( currentAudio.getAlbum_type() != Constants.AlbumType.NewsTop.getIndex() && pageInfoModel.getCount()!= 0 ) {
            pageInfo = pageInfoModel;

            pageRecyclerView.setVisibility(View.VISIBLE);

            pageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            pageAdapter = new PageNumberAdapter(getActivity(), pageInfo.getmPages());
            pageRecyclerView.setAdapter(pageAdapter);

            // scroll the page bar to the current page (limit holds the 1-based current page)
            currentPage = pageInfo.getLimit() - 1;
            // For example, a limit of 3 scrolls to position 2.
            pageRecyclerView.smoothScrollToPosition(currentPage);
        }
        audioList.clear();
        // The rows are a copy of the player's playlist in this dialog's own list.
        audioList.addAll(VoicePlayer.getInstance().getPlaylist());
        audioAdapter = new AudioListAdapter(getActivity(), audioList);
        recyclerView.setAdapter(audioAdapter);

    }

    /**
     * Tapping outside the content or on the close view both dismiss the dialog, and the extra view
     * is made visible.
     */
    @Override
    public void bindListeners() {
        titleView.setText(AppHelper.appContext.getString(R.string.list));
        extraView.setVisibility(View.VISIBLE);
        closeView.setText(AppHelper.appContext.getString(R.string.app_close));
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceListDialog.this.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceListDialog.this.dismiss();
            }
        });
    }

    /**
     * Only the first row whose download tag matches the event's tag, ignoring case, is rebound.
     * The loop stops at that match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDownload(EventAudioDownload download) {
        if (audioAdapter != null) {
            List<AudioInfo> audioInfoList = audioAdapter.getData();
            for (AudioInfo audioInfo : audioInfoList) {
                if (FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(audioInfo)).equalsIgnoreCase(download.progress.tag)) {
                    audioAdapter.notifyItemChanged(audioInfoList.indexOf(audioInfo));
                    break;
                }
            }
        }
    }


    /**
     * A share event from the player closes this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerShare(EventPlayerShare share) {
        dismiss();
    }


    /**
     * Only code 3000 shows its message as a toast. The result is false for every code.
     */
    @Override
    public boolean onPlayerError(int code, String msg) {
        switch (code) {
            case 3000:
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                break;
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
    public void onPlaybackCompleted() {

    }

    /**
     * A full rebind moves the highlight and icons to the new audio.
     */
    @Override
    public void onAudioChanged(AudioInfo audioInfo) {
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerStopped() {

    }

    /**
     * The listeners registered here are removed in onDestroy, so player and EventBus callbacks
     * reach the dialog only between those two calls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        VoicePlayer.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VoicePlayer.getInstance().removeListener(this);
    }

    @Override
    public void onPlayerStarted() {

    }

    /**
     * Every position update rebinds all rows so the playing row's progress bar advances.
     */
    @Override
    public void onPositionChanged(long position) {
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAudioLoading() {

    }

    @Override
    public void onAudioLoaded() {

    }
}
