/*
 * Shows a full-screen listening panel over the EPUB reader, with the issue's cover, its title and
 * buttons for back, play/pause, next and catalog. The constructor inflates the layout and tints
 * the status bar. It then starts two Glide loads of the same cover URL, a plain cover and a
 * blurred copy used as the background, and sets the play icon from the activity's TTS state.
 * Clicks drive playback through EpubReaderV2Activity, while the PageEventListener callbacks keep
 * the play icon in step with playback events. dismiss restores the activity's base status bar
 * color.
 */
package com.raldavan.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.api.ResourceUrls;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.epub.EpubReaderFragment;
import com.raldavan.model.IssueInfo;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.fitauto.AutofitTextView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ListenPageDialog extends PopupWindow implements View.OnClickListener, EpubReaderFragment.PageEventListener {

    private static final String TAG = "v";
    private EpubReaderV2Activity activity;
    private IssueInfo issue;
    private ImageView coverView;
    private View rootView;

    public ListenPageDialog(EpubReaderV2Activity activity, IssueInfo issue) {
        super(activity);
        this.activity = activity;
        this.issue = issue;
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_listen_page, null);
        // The status bar is recolored here and reset only in dismiss, so every path that closes
        // the popup must go through dismiss.
        activity.applyStatusBarColor(Color.parseColor("#50000000"));
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // Being focusable with a non-null background lets the back key close the popup through
        // dismiss().
        this.setFocusable(true);

        this.coverView = rootView.findViewById(R.id.iv_cover);
        AutofitTextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(issue.getResourceName());
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_oper_play).setOnClickListener(this);
        rootView.findViewById(R.id.tv_oper_next).setOnClickListener(this);
        rootView.findViewById(R.id.tv_oper_catalog).setOnClickListener(this);

        loadCover();
        loadBackground();
        updatePlayButton();
    }

    // Blurred cover image used as the popup background
    private void loadBackground() {
        // Decodes the cover as a bitmap, blurs it with radius 90 and sets it as the root view's
        // background. The target only overrides onResourceReady, so the background changes only
        // when a bitmap actually arrives.
        GlideHelper.with(activity).asBitmap()
                .load(ResourceUrls.coverUrl(issue))
                .placeholder(R.drawable.temp)
                .error(R.drawable.temp)
                .transition(BitmapTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(90))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        rootView.setBackground(bitmapDrawable);
                    }
                });
    }

    private void loadCover() {
        // The local temp drawable loads as a thumbnail, so the cover view has an image before the
        // remote cover arrives.
        GlideHelper.with(activity)
                .load(ResourceUrls.coverUrl(issue))
                .thumbnail(GlideHelper.with(activity).load(R.drawable.temp))
                .into(coverView);
    }

    private void updatePlayButton() {
        // The icon follows the activity's current TTS state, so a popup opened mid-playback starts
        // with the pause icon.
        if (activity.isTtsPlaying()) {
            ((ImageView) rootView.findViewById(R.id.tv_oper_play)).setImageResource(R.drawable.player_pause);
        } else {
            ((ImageView) rootView.findViewById(R.id.tv_oper_play)).setImageResource(R.drawable.player_play);
        }
    }

    /**
     * onPlay shows the pause icon; onPause and onStop both show the play icon.
     */
    @Override
    public void onPlay() {
        Log.e(TAG, "onSpeakStart");
        ((ImageView) rootView.findViewById(R.id.tv_oper_play)).setImageResource(R.drawable.player_pause);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onSpeakStart");
        ((ImageView) rootView.findViewById(R.id.tv_oper_play)).setImageResource(R.drawable.player_play);
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onSpeakStart");
        ((ImageView) rootView.findViewById(R.id.tv_oper_play)).setImageResource(R.drawable.player_play);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the color from the activity's getBaseColor resource, undoing the tint set in
        // the constructor.
        activity.applyStatusBarColor(ContextCompat.getColor(activity, activity.getBaseColor()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            dismiss();
        } else if (id == R.id.tv_oper_next) {
            // Next stops TTS when it is playing; otherwise it only shows a short toast. Afterwards
            // the icon is set to pause if the activity still reports that it is reading.
            if (activity.isTtsPlaying()) {
                activity.stopTts();
            } else {
                ToastUtils.showShort("太快了，歇息一会吧");
            }
            if (activity.isReading())
                ((ImageView) rootView.findViewById(R.id.tv_oper_play)).setImageResource(R.drawable.player_pause);
        } else if (id == R.id.tv_oper_play) {
            // When the separate VoicePlayer is playing, the user must confirm first. On confirm,
            // VoicePlayer is stopped and hidden before TTS listening is toggled, so the two are
            // not left playing together; cancel changes nothing.
            if (VoicePlayer.getInstance().isPlaying()) {
                CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(activity, AppHelper.appContext
                        .getString(R.string.str_tip), AppHelper.appContext
                        .getString(R.string.str_tip_voice_playing), AppHelper.appContext
                        .getString(
                                R.string.btn_text_cancel), AppHelper.appContext
                        .getString(
                                R.string.btn_text_confirm));
                captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        VoicePlayer.getInstance().stopAndHide();
                        boolean playing = activity.toggleListening();
                        if (playing)
                            ((ImageView) v).setImageResource(R.drawable.player_pause);
                        else
                            ((ImageView) v).setImageResource(R.drawable.player_play);
                    }
                });
                captchaTipDialog.show();
            } else {
                // toggleListening returns the new state, which picks the icon: true gives pause,
                // false gives play.
                boolean playing = activity.toggleListening();
                if (playing)
                    ((ImageView) v).setImageResource(R.drawable.player_pause);
                else
                    ((ImageView) v).setImageResource(R.drawable.player_play);
            }
        } else if (id == R.id.tv_oper_catalog) {
            // The popup closes first, then the activity is asked to open its catalog, with null
            // passed in place of a View.
            dismiss();
            activity.onCatalogClick(null);
        }
    }
}
