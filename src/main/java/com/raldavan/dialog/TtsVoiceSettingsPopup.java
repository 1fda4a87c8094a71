/*
 * Popup listing TTS voice configurations for EpubReaderV2Activity, where each row can play a trial
 * clip and tapping a row selects that voice. TtsVoiceAdapter owns one MediaPlayer and a playingUrl
 * marker; its play handler starts, switches or stops clips, first asking to stop VoicePlayer or
 * the activity's own TTS when either is playing, and player callbacks clear the marker and refresh
 * rows. A selected row goes to OnTtsSelectListener and closes the popup, and closing releases the
 * player.
 */
package com.raldavan.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;
import cn.com.teldadex.tts.TTSConfig;

import com.blankj.utilcode.util.ScreenUtils;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.config.AppHelper;
import com.raldavan.voice.player.VoicePlayer;

import java.io.IOException;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

@SuppressLint("NotifyDataSetChanged")
public class TtsVoiceSettingsPopup extends PopupWindow {

    private static final String TAG = "com.raldavan.dialog.b0";

    private OnTtsSelectListener listener;

    private static class TtsVoiceAdapter extends SuperAdapter<TTSConfig> {

        /**
         * One player serves all rows, so only one trial clip plays at a time.
         */
        private final MediaPlayer mediaPlayer = new MediaPlayer();

        /**
         * URL of the clip playing or being prepared; the row whose getTryAudio equals it shows the
         * pause icon, and null means no row does.
         */
        private String playingUrl;
        private EpubReaderV2Activity activity;

        public TtsVoiceAdapter(EpubReaderV2Activity activity, List<TTSConfig> items, int layoutResId) {
            super(activity, items, layoutResId);
            this.activity = activity;
            this.mediaPlayer.reset();
            this.mediaPlayer.setOnCompletionListener(this::onPlayCompletion);
            this.mediaPlayer.setOnErrorListener(this::onPlayError);
            this.mediaPlayer.setOnPreparedListener(this::onPrepared);
        }

        private void onPlayCompletion(MediaPlayer mediaPlayer) {
            playingUrl = null;
            notifyDataSetChanged();
        }

        /**
         * Returning false makes MediaPlayer also call the completion listener, so onPlayCompletion
         * runs too and clears the marker again.
         */
        private boolean onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
            playingUrl = null;
            notifyDataSetChanged();
            return false;
        }

        /**
         * Reached after prepareAsync; playback starts only here, and the refresh shows pause on
         * the marked row.
         */
        private void onPrepared(MediaPlayer mediaPlayer) {
            this.mediaPlayer.start();
            notifyDataSetChanged();
        }

        /**
         * Four cases: a clip is playing (stop it; the same row toggles off, another row switches
         * clips), VoicePlayer is playing or the activity's TTS is playing (confirm, stop that,
         * then start the clip), or nothing plays (start at once). Only iv_play calls this, and it
         * is hidden when getTryAudio is empty, so the tapped row has a URL.
         */
        private void onItemPlayClick(TTSConfig config, View v) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    // Example: row A plays and A is tapped again: playback stops, the marker
                    // becomes null and A shows play. Tapping row B instead moves the marker to B
                    // at once, so B shows pause while its clip prepares.
                    if (config.getTryAudio().equals(playingUrl)) {
                        playingUrl = null;
                    } else {
                        playingUrl = config.getTryAudio();
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(config.getTryAudio());
                        mediaPlayer.prepareAsync();
                    }
                    notifyDataSetChanged();
                } else if (VoicePlayer.getInstance().isPlaying()) {
                    CaptchaTipDialog dialog = new CaptchaTipDialog(activity,
                            AppHelper.appContext.getString(R.string.str_tip),
                            AppHelper.appContext.getString(R.string.str_tip_voice_playing),
                            AppHelper.appContext.getString(R.string.btn_text_cancel),
                            AppHelper.appContext.getString(R.string.btn_text_confirm)
                    );
                    dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            // Stops VoicePlayer before the trial starts so the two sounds do not
                            // overlap.
                            VoicePlayer.getInstance().stopAndHide();
                            playingUrl = config.getTryAudio();
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(config.getTryAudio());
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                                playingUrl = null;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialog.show();
                } else if (activity.isTtsPlaying()) {
                    CaptchaTipDialog dialog = new CaptchaTipDialog(activity,
                            AppHelper.appContext.getString(R.string.str_tip),
                            AppHelper.appContext.getString(R.string.str_tip_tts_playing),
                            AppHelper.appContext.getString(R.string.btn_text_cancel),
                            AppHelper.appContext.getString(R.string.btn_text_confirm)
                    );
                    dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                        @Override
                        public void commit() {
                            // The marker is set before preparing, but rows refresh only in
                            // onPrepared or on error.
                            activity.toggleListening();
                            try {
                                playingUrl = config.getTryAudio();
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(config.getTryAudio());
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                                playingUrl = null;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // No refresh here: the pause icon appears once onPrepared calls
                    // notifyDataSetChanged.
                    playingUrl = config.getTryAudio();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(config.getTryAudio());
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
                playingUrl = null;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, TTSConfig config) {
            // Label example: perName "P", langName "L", genderName "G" and style "S" give
            // "P【L-G-S】"; an empty style leaves out its part: "P【L-G】".
            if (!TextUtils.isEmpty(config.getStyle()))
                holder.setText(R.id.text, config.getPerName() + "【" + config.getLangName() +
                        "-" + config.getGenderName() + "-" + config.getStyle() + "】");
            else
                holder.setText(R.id.text, config.getPerName() + "【" + config.getLangName() +
                        "-" + config.getGenderName() + "】");

            if (TextUtils.isEmpty(config.getTryAudio())) {
                holder.setVisibility(R.id.iv_play, View.GONE);
            } else {
                holder.setVisibility(R.id.iv_play, View.VISIBLE);
                if (config.getTryAudio().equals(playingUrl)) {
                    holder.setImageResource(R.id.iv_play, R.drawable.player_pause);
                } else {
                    holder.setImageResource(R.id.iv_play, R.drawable.player_play);
                }
            }
            // The icon has its own listener, so tapping it plays a clip without selecting the
            // voice.
            holder.setOnClickListener(R.id.iv_play, v -> {
                onItemPlayClick(config, v);
            });
        }

        /**
         * A released player cannot be used again; the popup calls this from dismiss.
         */
        public void releasePlayer() {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }

    }

    private final TtsVoiceAdapter adapter;

    private EpubReaderV2Activity activity;

    private List<TTSConfig> ttsList;

    private EpubReaderV2Activity getActivity() {
        return activity;
    }

    public TtsVoiceSettingsPopup(EpubReaderV2Activity activity, List<TTSConfig> ttsList) {
        super(activity);
        this.activity = activity;
        this.ttsList = ttsList;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tts_list_settings, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is 70% of ScreenUtils.getScreenHeight(), truncated: 2000 gives 1400.
        setHeight((int) (ScreenUtils.getScreenHeight() * 0.7));
        setAnimationStyle(R.style.PopupAnimation);
        // Transparent background (color 0); with outside-touchable and focusable set, outside taps
        // and the back key close the popup through the dismiss override below.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        RecyclerView lvSettingList = view.findViewById(R.id.lv_tts_list);

        lvSettingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TtsVoiceAdapter(getActivity(), this.ttsList, R.layout.item_vol);
        adapter.setOnItemClickListener(this::onItemClick);
        lvSettingList.setAdapter(adapter);
    }

    /**
     * The item goes to the listener before dismiss, so the listener runs while the popup is still
     * showing.
     */
    private void onItemClick(View v, int itemViewType, int position) {

        if (listener != null) {
            listener.onSelect(adapter.getItem(position));
        }
        dismiss();
    }

    public void setOnTtsSelectListener(OnTtsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Every close releases the adapter's MediaPlayer and stops any trial clip; the adapter is
        // built only in the constructor, so a dismissed popup no longer has a working player.
        super.dismiss();
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }

    public interface OnTtsSelectListener {
        public void onSelect(TTSConfig texListCallback);
    }
}
