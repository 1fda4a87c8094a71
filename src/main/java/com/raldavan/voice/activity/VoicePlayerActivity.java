/*
 * Full-screen audio player screen that mirrors the shared VoicePlayer singleton. initView wires
 * the buttons to player commands and registers the activity as a PlayerListener. From then on the
 * player's callbacks drive the seek bar, time labels, cover images and a rotating-cover animation.
 * The cover, disc and radio-text positions are computed once, after the first layout pass, from
 * the gap between the nav bar and the action row. Subscribe toggles shelf membership through
 * ShelfPresenter, and the right nav icon opens a detail screen chosen by album type. onDestroy
 * removes the listener and cancels any pending album-info request.
 */
package com.raldavan.voice.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.SubscribeRemark;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.DetailActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.ScreenUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.fragment.SleepTimerDialog;
import com.raldavan.voice.fragment.VoiceListDialog;
import com.raldavan.voice.fragment.VoiceSpeedDialog;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioShareHelper;
import com.raldavan.widget.PlayerSeekBar;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;

import jp.wasabeef.glide.transformations.BlurTransformation;

import network.NetworkUtils2;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements PlayerListener so VoicePlayer can push playback events to this screen. The
 * registration made in initView is paired with removeListener in onDestroy.
 */
public class VoicePlayerActivity extends BaseNavActivity implements PlayerListener {

    /**
     * Root frame whose background is replaced by the blurred cover bitmap in
     * loadBlurredBackground.
     */
    @BindView(R.id.fl_player_rootview)
    FrameLayout mRootView;
    /**
     * Circular cover that rotates while playing. Its size and margins are set in
     * initCoverAnimation, not in the layout file.
     */
    @BindView(R.id.iv_player_cover)
    ImageView issueCover;
    /**
     * Disc image drawn behind the cover, sized to four fifths of the available square against the
     * cover's half.
     */
    @BindView(R.id.iv_player_cover_bg)
    ImageView issueCoverBg;
    @BindView(R.id.tv_player_radio_issuename)
    TextView radioNameTv;
    @BindView(R.id.tv_source_radio_from)
    TextView radioFromTv;
    @BindView(R.id.ll_player_action)
    LinearLayout actionLl;
    /**
     * Progress and max are in seconds: max is the track duration and a finished drag calls seekTo
     * with progress * 1000.
     */
    @BindView(R.id.sb_player)
    PlayerSeekBar playSb;
    @BindView(R.id.tv_player_share)
    TextView actionShareTv;
    @BindView(R.id.tv_player_subscribe)
    TextView actionSubricbeTv;
    @BindView(R.id.tv_player_clock)
    TextView actionClockTv;
    @BindView(R.id.tv_player_voice_speed)
    TextView actionVoiceSpeedTv;
    @BindView(R.id.tv_player_catalog)
    TextView actionCatalogTv;
    @BindView(R.id.tv_oper_play)
    ImageView operPlayIv;
    @BindView(R.id.tv_oper_pre_15)
    ImageView operPre15Iv;
    @BindView(R.id.tv_oper_pre)
    ImageView operPreIv;
    @BindView(R.id.tv_oper_next)
    ImageView operNextIv;
    @BindView(R.id.tv_oper_next_15)
    ImageView operNext15Iv;

    @BindView(R.id.tv_player_played_time)
    TextView timePlayedTv;
    @BindView(R.id.tv_player_total_time)
    TextView timeTotleTv;

    /**
     * Endless rotation of issueCover, created in initCoverAnimation and only started or cancelled
     * through setPlayState.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Pending album-info request started from onRightClicked, kept so onDestroy can unsubscribe
     * it.
     */
    private Subscription detailSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_player;
    }

    /**
     * Extras are ignored; everything shown is read from VoicePlayer's current audio.
     */
    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    protected boolean isContentUnderStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarTextDark() {
        return false;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    /**
     * Nav icons are tinted white on a transparent bar so they stay visible over the blurred
     * background. Registering with VoicePlayer comes last, after rotationAnimator exists, because
     * every play-state callback goes through setPlayState, which dereferences it.
     */
    @Override
    protected void initView() {
        setLeftIconTint(R.color.white);
        setRightIconTint(R.color.white);
        setNavBackgroundColor(R.color.transparent);
        setRightIcon(R.drawable.player_detail);
        initCoverAnimation();
        initListeners();
        VoicePlayer.getInstance().addListener(this);
    }

    /**
     * All controls act on the VoicePlayer singleton directly. The three settings dialogs are each
     * shown with a fixed fragment tag.
     */
    public void initListeners() {
        actionShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentAudio can either return null, which shows a share error, or throw
                // PlayException, whose message is toasted.
                try {
                    AudioInfo info = VoicePlayer.getInstance().getCurrentAudio();
                    if(info == null) {
                        showMessage(AppHelper.appContext.getString(R.string.str_share_error));
                    }
                    else {
                        new AudioShareHelper(info, VoicePlayerActivity.this, info.getId()).share();
                    }
                } catch (PlayException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        actionSubricbeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AudioInfo info = VoicePlayer.getInstance().getCurrentAudio();
                    handleSubscribe(info);
                } catch (PlayException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        actionClockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SleepTimerDialog().show(getSupportFragmentManager(), "playerclocksetting");
            }
        });
        actionVoiceSpeedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VoiceSpeedDialog().show(getSupportFragmentManager(), "playerspeedsetting");
            }
        });
        actionCatalogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VoiceListDialog().show(getSupportFragmentManager(), "voicelist");
            }
        });

        // Only releasing the thumb acts, so dragging never seeks. Intermediate progress just moves
        // the thumb.
        playSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label is set at once instead of waiting for onPositionChanged. Example:
                // releasing at 90 sets the label to formatDuration(90), calls seekTo(90000) and
                // saves 90 as the record position.
                timePlayedTv.setText(StringUtils.formatDuration(seekBar.getProgress()));
                VoicePlayer.getInstance().seekTo(seekBar.getProgress() * 1000);
                try {
                    // Persists the new position for the current audio. A PlayException here is
                    // only printed, so the seek itself still stands.
                    new RecordPresenter(VoicePlayerActivity.this).saveVoiceRecord(
                            VoicePlayer.getInstance().getCurrentAudio(), seekBar.getProgress());
                } catch (PlayException e) {
                    e.printStackTrace();
                }
            }
        });

        operPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayer.getInstance().togglePlayback();
            }
        });

        // rewind and fastForward step the position by an amount defined inside VoicePlayer; this
        // screen only forwards the clicks.
        operPre15Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayer.getInstance().rewind();
            }
        });
        operPreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayer.getInstance().previous();
            }
        });
        operNextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayer.getInstance().next();
            }
        });
        operNext15Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayer.getInstance().fastForward();
            }
        });
    }

    public void initCoverAnimation() {
        // Sizes depend on navRoot.getBottom and actionLl.getTop, which are only meaningful after
        // layout. The listener removes itself first, so the sizing runs exactly once.
        issueCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                issueCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Example with nav bottom 200, action top 1400 and screen width 1080: length 1200,
                // diff 1080, cover 540 with left margin 270 and top margin (1200-540)/2+200 = 530.
                // The disc is 864 with left margin 108 and top margin 368.
                int top = navRoot.getBottom();
                int controlTop = actionLl.getTop();
                int length = Math.abs(controlTop - top);
                // Capping at the screen width keeps both squares inside the screen horizontally as
                // well as within the vertical gap.
                int diff = Math.min(length, AppHelper.getScreenWidth(VoicePlayerActivity.this));
                int coverSize = diff/2;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)issueCover.getLayoutParams();
                layoutParams.width = coverSize;
                layoutParams.height = coverSize;
                layoutParams.setMargins((AppHelper.getScreenWidth(VoicePlayerActivity.this)-coverSize)/2, (length-coverSize)/2 + top, 0, 0);
                issueCover.setLayoutParams(layoutParams);

                int coverbgSize = diff*4/5;
                layoutParams = (FrameLayout.LayoutParams)issueCoverBg.getLayoutParams();
                layoutParams.width = coverbgSize;
                layoutParams.height = coverbgSize;
                int coverbgLeft = (AppHelper.getScreenWidth(VoicePlayerActivity.this)-coverbgSize)/2;
                int coverbgTop = (length-coverbgSize)/2 + top;
                layoutParams.setMargins(coverbgLeft, coverbgTop, 0, 0);
                issueCoverBg.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams marginParams = (FrameLayout.LayoutParams)radioNameTv.getLayoutParams();
                marginParams.setMargins(0, ScreenUtils.dp2px(VoicePlayerActivity.this, 10) + coverbgTop + coverbgSize, 0, 0);
                radioNameTv.setLayoutParams(marginParams);

                marginParams = (FrameLayout.LayoutParams)radioFromTv.getLayoutParams();
                marginParams.setMargins(0, coverbgTop + coverbgSize + ScreenUtils.dp2px(VoicePlayerActivity.this, 35), 0, 0);
                radioFromTv.setLayoutParams(marginParams);

                // Gives the cover an oval outline matching its circle-cropped image, sized from
                // the view's current width and height.
                ViewOutlineProvider mViewOutlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                };
                issueCover.setOutlineProvider(mViewOutlineProvider);
            }
        });

        // One full turn every 36 seconds at constant speed. A repeat count of -1 is
        // ValueAnimator.INFINITE. The animator is built here but not started.
        rotationAnimator = ObjectAnimator.ofFloat(issueCover, "rotation", 0, 360);
        rotationAnimator.setDuration(36000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(-1);
    }

    /**
     * Checks run in order: login, then connectivity, then the current collected state, which
     * decides between removing and adding. Only one presenter call is made per click.
     */
    private void handleSubscribe(final AudioInfo audioInfo) {
        if (FusionField.hasNoLogin(this, AppHelper.appContext.getString(R.string.no_login)) == true) return;
        if (NetworkUtils2.isConnected(this) == true) {
            if (FusionField.isCollected(audioInfo) == true) {
                // Removes just this audio from the shelf. The loading dialog opened in onStart is
                // dismissed in every terminal callback.
                new ShelfPresenter(this).deleteShelfItems(1
                        , Collections.singletonList(audioInfo), new ShelfPresenter.ShelfCallback() {
                            @Override
                            public void onStart() {
                                showDefaultLoading();
                            }

                            @Override
                            public void onSuccess() {
                                dismissLoadingDialog();
                                // updateSubscribeText re-reads FusionField.isCollected, so the
                                // label follows whatever state the presenter left behind.
                                updateSubscribeText(audioInfo);

                                // Analytics are wrapped separately so that an exception while
                                // building the remark, such as from missing refer or extra data,
                                // cannot undo the already updated label.
                                try {
                                    SubscribeRemark remark = new SubscribeRemark(
                                            audioInfo.getRefer().getResource_type(),
                                            audioInfo.getRefer().getResource_id(),
                                            audioInfo.getRefer().getIssue_id(),
                                            audioInfo.getAnnouncer_type(), 1,
                                            audioInfo.getAlbum_type());
                                    // The first argument is false here and true in the add branch;
                                    // the remaining data is identical.
                                    AliLogHelper.getInstance().logVoiceSubscribe(false, audioInfo.getExtra().getAlbum_id(), remark);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                dismissLoadingDialog();
                                showMessage(msg);
                            }

                            @Override
                            public void onException(String msg) {
                                dismissLoadingDialog();
                                showMessage(msg);
                            }
                        });
            } else {
                // The add branch passes the converted album type plus resource and album ids as
                // strings. With no onStart override, this branch shows no loading dialog.
                new ShelfPresenter(this).addBrowseRecord(1
                        , FusionField.albumTypeConverter(audioInfo.getAlbum_type())
                        , audioInfo.getRefer().getResource_id() + ""
                        , audioInfo.getExtra().getAlbum_id() + ""
                        , 0
                        , new ShelfPresenter.ShelfCallback() {
                            @Override
                            public void onSuccess() {
                                updateSubscribeText(audioInfo);
                                try {
                                    SubscribeRemark remark = new SubscribeRemark(
                                            audioInfo.getRefer().getResource_type(),
                                            audioInfo.getRefer().getResource_id(),
                                            audioInfo.getRefer().getIssue_id(),
                                            audioInfo.getAnnouncer_type(), 1,
                                            audioInfo.getAlbum_type());
                                    AliLogHelper.getInstance().logVoiceSubscribe(true, audioInfo.getExtra().getAlbum_id(), remark);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                showMessage(msg);
                            }

                            @Override
                            public void onException(String msg) {
                                showMessage(msg);
                            }
                        });
            }
        } else {
            showMessage(AppHelper.appContext.getString(R.string.net_error));
        }
    }

    @Override
    public boolean onPlayerError(int code, String msg) {
        AppLog.logError("onError" + msg);
        Toast.makeText(VoicePlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        AppLog.logError("onStateChanged" + state);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        AppLog.logError("onBufferingUpdate" + percent);
    }

    /**
     * On completion the button returns to the play icon and the cover stops rotating.
     */
    @Override
    public void onPlaybackCompleted() {
        AppLog.logError("onCompletion");
        setPlayState(false);
    }

    @Override
    public void onAudioChanged(final AudioInfo info) {
        // When the playback state reads 2, the seek bar enters its loading state before the new
        // track's values are applied.
        if (VoicePlayer.getInstance().getPlaybackState() == 2) {
            onAudioLoading();
        }
        if (info != null) {
            AppLog.logError("onChange" + GsonUtils.toJson(info));
            int duration = info.getDuration();
            // The saved position, in seconds, seeds the bar. Example: duration 600 and saved 90
            // give max 600, progress 90 and the two formatted labels.
            int playedValue = VoicePlayer.getSavedPositionSeconds(info);

            String title = info.getTitle();
            // A null or empty title becomes "" before HTML parsing, so markup is stripped and the
            // nav title is never built from null.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            String nameStr = Html.fromHtml(title).toString();
            setTitleTextColor(nameStr, R.color.white);

            playSb.setMax(duration);
            playSb.setProgress(playedValue);
            timeTotleTv.setText(StringUtils.formatDuration(duration));
            timePlayedTv.setText(StringUtils.formatDuration(playedValue));
            setPlayState(VoicePlayer.getInstance().isPlaying());
            loadCover();
            loadCoverBackground();
            // Views are refreshed in a fixed order, images first, then album-type visibility and
            // the subscribe label, all from the same current audio.
            loadBlurredBackground();
            updateAlbumTypeViews();
            updateSubscribeText(info);
        }
        else {
            // With no info only the images are refreshed. Each loader reads the current audio
            // itself and falls back to bundled drawables on PlayException.
            loadCover();
            loadCoverBackground();
            loadBlurredBackground();
        }
    }

    @Override
    public void onPositionChanged(long position) {
        // Position is in seconds, the same unit as the max set from getDuration.
        playSb.setProgress((int) position);
        timePlayedTv.setText(StringUtils.formatDuration((int) position));
    }

    @Override
    public void onPlayerStopped() {
        AppLog.logError("onPlayerStop");
    }

    @Override
    public void onPlayerPaused() {
        AppLog.logError("onPlayerPause");
        setPlayState(false);
    }

    @Override
    public void onPlayerStarted() {
        AppLog.logError("onPlayerStart");
        // Playing also clears the seek bar's loading state set in onAudioLoading.
        setPlayState(true);
        if(playSb != null) {
            playSb.setLoading(false);
        }
    }

    @Override
    public void onAudioLoading() {
        AppLog.logError("onLoading");
        // The loading flag on the seek bar is set here and cleared by either onAudioLoaded or
        // onPlayerStarted, whichever comes first.
        if(playSb != null) {
            playSb.setLoading(true);
        }
    }

    @Override
    public void onAudioLoaded() {
        AppLog.logError("onLoaded");
        if(playSb != null) {
            playSb.setLoading(false);
        }
    }

    /**
     * 更新订阅文字
     */
    private void updateSubscribeText(AudioInfo audio) {
        // The label reflects the collected state at call time, so it must be called again after
        // any shelf change.
        if (FusionField.isCollected(audio) == true) {
            actionSubricbeTv.setText(getResources().getString(R.string.collected_1));
        } else {
            actionSubricbeTv.setText(getResources().getString(R.string.collect_1));
        }
    }

    /**
     * The current cover is blurred with radius 90 and set as the root background when ready;
     * player_bg fills in while loading and on error.
     */
    private void loadBlurredBackground() {
        try {
            AudioInfo currentAudio = VoicePlayer.getInstance().getCurrentAudio();
            GlideHelper.with(VoicePlayerActivity.this).asBitmap()
                    .load(currentAudio.getExtra().getCover())
                    .placeholder(R.drawable.player_bg)
                    .error(R.drawable.player_bg)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .transform(new BlurTransformation(90))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                            mRootView.setBackground(bitmapDrawable);
                        }
                    });
        } catch (PlayException e) {
            // Without a current audio the bundled background is blurred the same way, so the root
            // always receives a background.
            e.printStackTrace();

            GlideHelper.with(VoicePlayerActivity.this).asBitmap()
                    .load(R.drawable.player_bg)
                    .placeholder(R.drawable.player_bg)
                    .error(R.drawable.player_bg)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .transform(new BlurTransformation(90))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                            mRootView.setBackground(bitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Circle-cropped cover with a circle-cropped player_cover thumbnail shown until the real image
     * arrives.
     */
    private void loadCover() {
        try {
            AudioInfo currentAudio = VoicePlayer.getInstance().getCurrentAudio();
            GlideHelper.with(VoicePlayerActivity.this)
                    .load(currentAudio.getExtra().getCover())
                    .thumbnail(GlideHelper.with(VoicePlayerActivity.this).load(R.drawable.player_cover).circleCrop())
                    .circleCrop()
                    .into(issueCover);
        } catch (PlayException e) {
            e.printStackTrace();
            // Fallback when there is no current audio: the bundled cover in the same circular
            // crop.
            GlideHelper.with(VoicePlayerActivity.this)
                    .load(R.drawable.player_cover)
                    .thumbnail(GlideHelper.with(VoicePlayerActivity.this).load(R.drawable.player_cover).circleCrop())
                    .circleCrop().into(issueCover);
        }
    }

    /**
     * The disc image is fixed and does not depend on the audio, so the same resource serves as
     * placeholder and error image.
     */
    private void loadCoverBackground() {
        GlideHelper.with(VoicePlayerActivity.this)
                .load(R.drawable.play_page_disc2)
                .placeholder(R.drawable.play_page_disc2)
                .error(R.drawable.play_page_disc2)
                .into(issueCoverBg);
    }

    /**
     * Starting only when not already running keeps repeated "playing" events from restarting the
     * turn at 0 degrees. In that case the pause icon is also left as it is.
     */
    private void setPlayState(boolean isPlaying) {
        if (isPlaying == true) {
            if (rotationAnimator.isRunning() == false) {
                operPlayIv.setImageResource(R.drawable.player_pause);
                rotationAnimator.start();
            }
        } else {
            // cancel stops the animation at its current angle; the next start runs again from 0.
            operPlayIv.setImageResource(R.drawable.player_play);
            rotationAnimator.cancel();
        }
    }

    private void updateAlbumTypeViews() {
        try {
            // A null audio leaves every visibility as it was last set.
            AudioInfo audioInfo = VoicePlayer.getInstance().getCurrentAudio();
            if(audioInfo == null) {
                return;
            }
            // Types 3 and 6 hide sharing and subscribing. Type 4 shows the source line. Type 5
            // hides the action row and the skip and seek buttons, and shows the radio texts
            // instead. Other types keep the default visibility restored below.
            actionLl.setVisibility(View.VISIBLE);
            // Everything is reset to its default first, because the activity lives across track
            // changes and a previous album type may have hidden views.
            operPre15Iv.setVisibility(View.VISIBLE);
            operPreIv.setVisibility(View.VISIBLE);
            operNext15Iv.setVisibility(View.VISIBLE);
            operNextIv.setVisibility(View.VISIBLE);
            actionShareTv.setVisibility(View.VISIBLE);
            actionSubricbeTv.setVisibility(View.VISIBLE);
            radioNameTv.setVisibility(View.GONE);
            radioFromTv.setVisibility(View.GONE);
            findViewById(R.id.tv_source_from).setVisibility(View.GONE);
            switch (audioInfo.getAlbum_type()) {
                case 3:
                case 6:
                    actionShareTv.setVisibility(View.GONE);
                    actionSubricbeTv.setVisibility(View.GONE);
                    break;
                case 4:
                    ((TextView)findViewById(R.id.tv_source_from)).setText(AppHelper.appContext.getString(R.string.str_content_by, audioInfo.getExtra().getSource_title()));
                    findViewById(R.id.tv_source_from).setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // INVISIBLE rather than GONE keeps these views' space, so the neighbouring
                    // controls and the computed positions do not shift.
                    actionLl.setVisibility(View.INVISIBLE);
                    operPre15Iv.setVisibility(View.INVISIBLE);
                    operPreIv.setVisibility(View.INVISIBLE);
                    operNext15Iv.setVisibility(View.INVISIBLE);
                    operNextIv.setVisibility(View.INVISIBLE);
                    radioNameTv.setVisibility(View.VISIBLE);
                    radioFromTv.setVisibility(View.VISIBLE);
                    radioNameTv.setText(audioInfo.getTitle());
                    radioFromTv.setText(audioInfo.getExtra().getSource_title());
                    break;
            }
        } catch (PlayException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so share flows started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops player callbacks from touching this activity's views while it
        // tears down. Unsubscribing keeps onData from navigating after destruction.
        VoicePlayer.getInstance().removeListener(this);
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Without a current audio the screen closes. Otherwise the album type picks the target. Radio
     * opens a web page for the audio id. Reading, NewsTop and Magazine navigate at once. Book and
     * Album first fetch collection info. Other types do nothing.
     */
    @Override
    public void onRightClicked() {
        try {
            AudioInfo currentAudio = VoicePlayer.getInstance().getCurrentAudio();
            if (currentAudio == null) {
                finish();
                return;
            }

            Bundle bundle = new Bundle();
            if (Constants.AlbumType.Radio.getIndex() == currentAudio.getAlbum_type()) {
                Bundle bundle_radio = DefaultWebViewActivity.buildArgs(ApiUrls.radioUrl(String.valueOf(VoicePlayer.getInstance().getCurrentAudio().getId())));
                navigateWithBundle(DefaultWebViewActivity.class, bundle_radio);
            } else if (Constants.AlbumType.Reading.getIndex() == currentAudio.getAlbum_type()) {
                bundle.putParcelable("catalog_detail_issueinfo_moedl", VoicePlayer.getInstance().getCurrentAudio());
                navigateWithBundle(ReadingActivitiesActivity.class, bundle);
            } else if (Constants.AlbumType.NewsTop.getIndex() == currentAudio.getAlbum_type()) {
                navigateWithBundle(VoiceResActivity.class
                        , VoiceResActivity.buildArgs(new LibraryListModel(16))
                );
            } else if (Constants.AlbumType.Magazine.getIndex() == currentAudio.getAlbum_type()) {
                bundle.putParcelable("catalog_detail_issueinfo_moedl", currentAudio);
                navigateWithBundle(MagazineInfoActivity.class, bundle);
            } else if (Constants.AlbumType.Book.getIndex() == currentAudio.getAlbum_type()
                    || Constants.AlbumType.Album.getIndex() == currentAudio.getAlbum_type()) {
                bundle.putParcelable("catalog_detail_issueinfo_moedl", currentAudio);

                // The request runs on the io scheduler and reports on the main thread, since every
                // callback shows a message or navigates. Only onData opens DetailActivity, with a
                // bundle built from the returned collection.
                detailSubscription = RetrofitManager.getService().getCollectionInfo("voice/album/info",
                        FusionField.getBaseInstanceID(), currentAudio.getExtra().getAlbum_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<CollectionInfo>>() {
                            @Override
                            protected void onBusinessError(String message) {
                                showMessage(message);
                            }

                            @Override
                            protected void onRequestError(String message) {
                                showMessage(message);
                            }

                            @Override
                            protected void onData(ApiResponse<CollectionInfo> data) {
                                navigateWithBundle(DetailActivity.class, DetailActivity.voiceBundle(data.data));
                            }
                        });
            }
        } catch (PlayException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
