/*
 * Shows a list of audio items passed in through the intent, starts playing one of them, and keeps
 * each row in step with the shared VoicePlayer and with download progress. handleIntentExtras
 * stores the passed WebPlayModel. initView builds the toolbar and adapter, registers the activity
 * as a player listener and EventBus subscriber, then calls loadData, which copies the model's list
 * into audioList, the list the adapter reads. Rows read player and download state each time they
 * bind, so player callbacks and download events only ask the adapter to redraw. onDestroy removes
 * both listeners.
 */
package com.raldavan.voice.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.event.EventAudioDownload;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.WebPlayModel;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.fragment.VoiceOperationDialog;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceListActivity extends BaseNavActivity implements PlayerListener {

    @BindView(R.id.fl_voice_list_img)
    FrameLayout mBg;

    @BindView(R.id.rv_voice_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_net_error)
    Button mRetryBtn;

    @BindView(R.id.srl_voice_list)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.ll_neterror_container)
    LinearLayout netErrorLl;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Backing list shared with the adapter through its constructor, so showAudioList edits it in
     * place and then notifies rather than replacing it.
     */
    private final List<AudioInfo> audioList = new ArrayList<>();
    private VoiceListAdapter adapter;

    /**
     * Set from the intent extras. loadData does nothing while it is null, and its info field picks
     * which audio starts playing.
     */
    private WebPlayModel voiceModel;

    /**
     * Builds the extras this activity reads back in handleIntentExtras, so the key "voice_moedl"
     * must match on both sides.
     */
    public static Bundle createArguments(WebPlayModel bean) {
        Bundle args = new Bundle();
        args.putParcelable("voice_moedl", bean);
        return args;
    }

    /**
     * Binds one AudioInfo row. The current track, play icon, download tip and progress are all
     * read at bind time from VoicePlayer and DownloadManager, so a notify call is what refreshes
     * them.
     */
    private class VoiceListAdapter extends BaseQuickAdapter<AudioInfo, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
        public VoiceListAdapter() {
            super(R.layout.item_bookan_voice_list, audioList);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AudioInfo item) {
            if (item == null) return;

            final TextView voiceTitle = helper.getView(R.id.tv_bookan_voice_title);
            TextView voiceTime = helper.getView(R.id.tv_bookan_voice_time);
            TextView voiceLenght = helper.getView(R.id.tv_bookan_voice_lenght);
            TextView voiceFrom = helper.getView(R.id.tv_bookan_voice_from);

            voiceTitle.setText(Html.fromHtml(item.getTitle()));
            voiceTime.setText(item.getUpdated_at());
            voiceLenght.setText(AppHelper.appContext.getString(R.string.str_duration_placeholder
                    , StringUtils.formatDuration(item.getDuration())));

            if (item.getExtra() == null) {
                voiceFrom.setVisibility(View.GONE);
            } else {
                voiceFrom.setVisibility(View.VISIBLE);
                voiceFrom.setText("[" + item.getExtra().getResource_name() + "]");
            }
            final ImageView playButton = helper.getView(R.id.iv_bookan_voice_play_btn);

            AudioInfo currentAudio = null;

            // If getCurrentAudio throws PlayException, it is logged and currentAudio stays null,
            // so no row is highlighted.
            try {
                currentAudio = VoicePlayer.getInstance().getCurrentAudio();
            } catch (PlayException e) {
                e.printStackTrace();
            }

            // Only the row equal to the player's current audio gets the accent title color. Its
            // icon shows pause while playing and play otherwise; every other row gets the plain
            // play icon.
            if (item.equals(currentAudio)) {
                voiceTitle.setTextColor(getResources().getColor(R.color.base_color));
                if (VoicePlayer.getInstance().isPlaying()) {
                    playButton.setImageResource(R.drawable.bookan_voice_pause_p);
                } else {
                    playButton.setImageResource(R.drawable.bookan_voice_play_p);
                }
            } else {
                voiceTitle.setTextColor(getResources().getColor(R.color.front_tip));
                playButton.setImageResource(R.drawable.bookan_voice_play);
            }

            TextView downloadTipView = helper.getView(R.id.tv_bookan_voice_download_tip);
            // Looks up the download record by the same tag that onAudioDownloadProgress matches
            // against.
            Progress progress = DownloadManager.getInstance().get(FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(item)));
            // no download record for this audio
            if (progress == null) {
                downloadTipView.setVisibility(View.GONE);
            } else {
                downloadTipView.setVisibility(View.VISIBLE);
                // Status 5 shows only the downloaded icon with empty text. Any other status shows
                // the fraction as a whole percent: for example 0.456 becomes (int) 45.6 = 45,
                // shown as "45%".
                if (progress.status == 5) {
                    //just show a icon
                    downloadTipView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.voice_downloaded), null,
                        null, null);
                    downloadTipView.setText("");
                } else {
                    downloadTipView.setText((int) (progress.fraction * 100) + "%");
                    // Clears any icon a recycled view still carries from a row with status 5.
                    downloadTipView.setCompoundDrawables(null, null, null, null);
                }
            }

            final ImageView goTextView = helper.getView(R.id.iv_bookan_voice_go_text);
            // Only rows whose refer has a nonzero article id show the link to the text page.
            if (item.getRefer().getArticle_id() != 0) {
                goTextView.setVisibility(View.VISIBLE);
            } else {
                goTextView.setVisibility(View.GONE);
            }


            goTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows at or past FusionField.preview pass 1 and earlier rows pass 0; with
                    // preview 3, position 3 (the fourth row) passes 1. A false result from
                    // checkAudioAccess stops the navigation.
                    int overPreview = helper.getLayoutPosition() >= FusionField.preview ? 1 : 0;
                    if (!checkAudioAccess(item, false, overPreview)) return;
                    Bundle args = new Bundle();
                    args.putParcelable("voice_moedl", item);
                    navigateWithBundle(MagTextActivity.class, args);
                }
            });

            helper.getView(R.id.iv_bookan_voice_oper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putParcelable("voice_moedl", item);
                    VoiceOperationDialog dialog = VoiceOperationDialog.newInstance(args);
                    dialog.show(getSupportFragmentManager(), "VoiceListOperBottomDialog");
                }
            });

            ProgressBar voiceProgress = helper.getView(R.id.pb_bookan_voice);
            // The bar's max is duration times 1000 and the current row's progress is the player's
            // current position; a duration of 90 gives a max of 90000. Other rows are reset to 0
            // because their views may be recycled from the current row.
            voiceProgress.setMax(item.getDuration() * 1000);
            if (item.equals(currentAudio)) {
                voiceProgress.setProgress((int) VoicePlayer.getInstance().getCurrentPosition());
            } else {
                voiceProgress.setProgress(0);
            }

            // Tapping the current row toggles play and pause. Tapping any other row replaces the
            // player's playlist with the adapter data and starts at that row's position, so
            // playlist index and list position must line up.
            helper.getView(R.id.ll_bookan_voice_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioInfo currentAudio = null;
                    try {
                        currentAudio = VoicePlayer.getInstance().getCurrentAudio();
                    } catch (PlayException e) {
                        e.printStackTrace();
                    }
                    if (item.equals(currentAudio)) {
                        VoicePlayer.getInstance().togglePlayback();
                    } else {
                        VoicePlayer.getInstance().setPlaylist(getData()).start(helper.getLayoutPosition());
                    }
                }
            });

        }
    }

    /**
     * Swipe refresh and load-more are switched off because the whole list comes from the intent
     * model. The retry button calls this again with the same model.
     */
    private void loadData() {
        if (voiceModel != null) {
            mSwipeRefreshLayout.setEnabled(false);
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            showAudioList(voiceModel.list);
        }

    }

    private void showAudioList(List<AudioInfo> list) {
        audioList.clear();
        if (list != null) audioList.addAll(list);
        // An empty or missing list shows the error container and hides the list.
        if (audioList == null || audioList.size() <= 0) {
            netErrorLl.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            netErrorLl.setVisibility(View.GONE);

            if (adapter != null) {
                // When the branch runs, the list is redrawn, the player gets audioList as its
                // playlist, and playback of voiceModel.info begins. voiceModel is non-null here
                // because loadData calls this only after checking it.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mRecyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                    VoicePlayer.getInstance().setPlaylist(audioList);
                    VoicePlayer.getInstance().play(voiceModel.info);
                }
            }
        }
    }

    private void showRefreshing(boolean show) {
        mSwipeRefreshLayout.setRefreshing(show);
    }

    /**
     * Rows are redrawn so the highlight and play/pause icon follow the new current audio.
     * onPlaybackStateChanged does nothing, so progress bars move only on these events or a rebind.
     */
    @Override
    public void onAudioChanged(AudioInfo info) {
        if (adapter != null) adapter.notifyDataSetChanged();

    }

    @Override
    public void onPlaybackCompleted() {}
    @Override
    public void onPlayerStopped() {}

    /**
     * Redraws so the current row's icon switches back to play.
     */
    @Override
    public void onPlayerPaused() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onAudioLoading() {}
    @Override
    public void onAudioLoaded() {}
    @Override
    public void onPlayerStarted() {}
    @Override
    public void onPlaybackStateChanged(int position) {}


    /**
     * Each position tick redraws every row, which is how the current row's progress bar advances.
     */
    @Override
    public void onPositionChanged(long progress) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPlayerError(int command, String data) {
        // Command 3000 shows data as a toast and other commands are ignored. False is returned in
        // every case.
        switch (command) {
            case 3000:
                Toast.makeText(VoiceListActivity.this, data, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(int minutes) { }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_list;
    }

    @Override
    protected void initView() {
        // initToolbar must run before setAdapter because it creates the adapter. loadData then
        // needs that adapter for its load-more module.
        EventBus.getDefault().register(this);
        initToolbar();
        setupRetryButton();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Turning off change animations stops a cross-fade on every row rebind caused by the
        // frequent notifyDataSetChanged calls.
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        VoicePlayer.getInstance().addListener(this);
        loadData();
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Reads the model stored by createArguments. A missing key leaves voiceModel null, and
        // loadData then does nothing.
        voiceModel = extras.getParcelable("voice_moedl");
    }

    public void setupRetryButton() {
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }


    /**
     * Runs on the main thread. It finds the first row whose download tag matches the event's tag,
     * ignoring case, and redraws only that row; indexOf returns the first equal item, so among
     * equal duplicates only the first is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDownloadProgress(EventAudioDownload even) {
        if (adapter == null) {
            return;
        }
        List<AudioInfo> infoList = adapter.getData();
        for (AudioInfo info : infoList) {
            String downloadTag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(info));
            if (downloadTag.equalsIgnoreCase(even.progress.tag)) {
                adapter.notifyItemChanged(infoList.indexOf(info));
                break;
            }

        }
    }

    public void initToolbar() {
        mToolbar.setTitle(AppHelper.appContext.getString(R.string.str_free_listen));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_svg);
        adapter = new VoiceListAdapter();

        // Loads bg_sxt as a center-cropped bitmap and sets it as the header background, using the
        // same drawable as placeholder and error image.
        GlideHelper.with(this)
                .asBitmap()
                .load(R.drawable.bg_sxt)
                .placeholder(R.drawable.bg_sxt)
                .error(R.drawable.bg_sxt)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable background = new BitmapDrawable(resource);
                        mBg.setBackground(background);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared player before teardown so callbacks no longer
        // reach its adapter. The EventBus subscription is dropped after super.onDestroy.
        VoicePlayer.getInstance().removeListener(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation arrow arrives as android.R.id.home and acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
