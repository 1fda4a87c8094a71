/*
 * Shows one audio item's text page: it ties the play button and seek bar to the shared VoicePlayer
 * singleton, loads the article text into a WebView, and opens the source issue in a reader when
 * its row is tapped. initArguments reads the AudioInfo first. initViews then registers this
 * fragment as a player listener, turns continuous play off and fills the views, and onDestroy
 * undoes the listener and the flag. Player callbacks arrive for whatever audio is playing, so the
 * seek-bar and play-button updates check isCurrentAudio first, keeping another track's events off
 * this page. Both network requests run on the io scheduler and deliver their results on the main
 * thread.
 */
package com.raldavan.voice.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.raldavan.activity.CommonActivity;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.activity.MagazineReaderActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.ArticleLinkModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MagTextFragment extends BaseLoadingFragment implements PlayerListener {
	@BindView(R.id.iv_bookan_voice_playbtn)
	ImageView mPlayBtn;
	@BindView(R.id.sb_voice_text)
	SeekBar mSeekBar;
	/**
	 * The item this page shows, set in initArguments; when it is null, updateView fills nothing.
	 */
	private AudioInfo audioInfo;
	@BindView(R.id.tv_voice_play_time)
	TextView mPlayedTime;
	@BindView(R.id.tv_voice_play_totaltime)
	TextView mTotalTime;
	@BindView(R.id.tv_bookan_voice_text)
	TextView mTextTv;
	@BindView(R.id.tv_bookan_voice_text_web)
	WebView mTextWeb;

	@BindView(R.id.tv_bookan_voice_from)
	TextView mFromTv;
	@BindView(R.id.item_issue_rl)
	RelativeLayout mIssueRl;
	@BindView(R.id.item_year_cover)
	ImageView mCoverIv;
	@BindView(R.id.item_year_context)
	TextView mResourceNameTv;
	@BindView(R.id.item_year_issuename)
	TextView mIssueNameTv;

	/**
	 * The bundle must carry the AudioInfo under the key "voice_moedl", which initArguments reads.
	 */
	public static MagTextFragment newInstance(Bundle bundle) {
		MagTextFragment audio = new MagTextFragment();
		audio.setArguments(bundle);
		return audio;
	}

	/**
	 * 是否是当前播放的声音
	 */
	private boolean isCurrentAudio() {
		// A PlayException from the player is swallowed and counts as "not current", so listener
		// callbacks simply skip their update.
		try {
			if (audioInfo != null && audioInfo.equals(VoicePlayer.getInstance().getCurrentAudio())) {
				return true;
			}
		} catch (PlayException e) {
		}
		return false;
	}

	@Override
	public void onPositionChanged(long time) {
		// time goes straight into the progress and the label, so it must be in the same unit as
		// the duration that updateView sets as the bar's max.
		if (!isCurrentAudio()) return;
		mSeekBar.setProgress((int) time);
		mPlayedTime.setText(StringUtils.formatDuration((int) time));
	}

	@Override
	public void onPlayerPaused() {
		updatePlayButton();
	}

	@Override
	public void onAudioLoading() {
		if (!isCurrentAudio()) return;
		// The spinning loading icon stays until updatePlayButton clears it on a later loaded,
		// started, paused, stopped, completed or error callback.
		mPlayBtn.setImageResource(R.drawable.loading_cir);
		Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.loading_round);
		mPlayBtn.startAnimation(animation);

	}

	private void updatePlayButton() {
		if (!isCurrentAudio()) return;
		// The loading animation is cleared before the icon is swapped so the play or pause icon
		// does not keep rotating.
		mPlayBtn.clearAnimation();
		if (VoicePlayer.getInstance().isPlaying()) {
			mPlayBtn.setImageResource(R.drawable.btn_listener_pause);
		} else {
			mPlayBtn.setImageResource(R.drawable.btn_listener_play);
		}
	}

	@Override
	public void onPlayerStopped() {
		updatePlayButton();
	}

	@Override
	public void onPlaybackCompleted() {
		updatePlayButton();
	}

	@Override
	public void onPlayerStarted() {
		updatePlayButton();
	}

	@Override
	public void onAudioLoaded() {
		updatePlayButton();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mag_text;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViews() {
		// Run before addListener so that, if this item is already the player's current audio, the
		// button shows its real state at once.
		updatePlayButton();
		setListeners();
		VoicePlayer.getInstance().addListener(this);
		// Continuous play stays off while this page is open; onDestroy sets it back to true.
		VoicePlayer.getInstance().setContinuePlaying(false);
		updateView();

	}

	@Override
	protected void initArguments(Bundle arguments) {
		// The key is spelled "voice_moedl" and must match the key the caller uses when building
		// the bundle.
		audioInfo = ((AudioInfo) arguments.getParcelable("voice_moedl"));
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
	public boolean onPlayerError(int cmd, String message) {
		updatePlayButton();
		// Every error refreshes the button, but the message is shown as a toast only when cmd is
		// 3000; the method returns false.
		if (cmd == 3000) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * The seek bar starts at the player's saved position for this item, so a duration of 300 with
	 * 120 saved gives a max of 300 and a progress of 120, and both labels are formatted from those
	 * numbers.
	 */
	public void updateView() {
		if (audioInfo != null) {
			((CommonActivity) getActivity()).setToolbarTitle(audioInfo.getTitle());
			final int totalTime = audioInfo.getDuration();
			final int playedTime = VoicePlayer.getSavedPositionSeconds(audioInfo);
			mSeekBar.setMax(totalTime);
			mSeekBar.setProgress(playedTime);
			mTotalTime.setText(StringUtils.formatDuration(totalTime));
			mPlayedTime.setText(StringUtils.formatDuration(playedTime));
			final int articleId = audioInfo.getRefer().getArticle_id();
			// The plain text view is hidden and the article text is shown only in the WebView; the
			// request is registered with the hosting activity through addSubscription.
			mTextTv.setVisibility(View.GONE);
			((BaseActivity) getActivity()).addSubscription(RetrofitManager.getService().getArticleContent("resource/articleContentV2", FusionField.getBaseInstanceID(), 1, articleId).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<ArticleLinkModel>>() {
						@Override
						protected void onBusinessError(String responseString) {
							showToast(AppHelper.appContext.getString(R.string.str_res_request_fail));
						}

						@Override
						protected void onRequestError(String errorMsg) {
							showToast(errorMsg);
						}

						@Override
						protected void onData(ApiResponse<ArticleLinkModel> result) {
							final String html = result.data.getTextUrl();
							// Only a value that passes StringUtils.isUrl is loaded; anything else
							// gives the generic request-failure toast.
							if (StringUtils.isUrl(html)) {
								mTextWeb.loadUrl(html);
							} else {
								showToast(AppHelper.appContext.getString(R.string.str_res_request_fail));
							}
						}
					})
			);
			if (audioInfo != null) {
				// Both the source label and the resource name come from the extra's resource_name.
				mFromTv.setText(AppHelper.appContext.getString(R.string.str_source_placeholder, audioInfo.getExtra().getResource_name()));
				GlideHelper.with(AppHelper.appContext).load(audioInfo.getExtra().getCover()).placeholder(R.drawable.bookan_voice).into(mCoverIv);

				mResourceNameTv.setText(audioInfo.getExtra().getResource_name());
				// A tap fetches the issue info by resource type and issue id; the loading dialog
				// shown here is dismissed in each of the three callbacks.
				mIssueRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((CommonActivity) getActivity()).showDefaultLoading();
						RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(), audioInfo.getRefer().getResource_type(), String.valueOf(audioInfo.getRefer().getIssue_id()), 1).subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<List<IssueInfo>>>() {
									@Override
									protected void onBusinessError(String responseString) {
										((CommonActivity) getActivity()).dismissLoadingDialog();
									}

									@Override
									protected void onRequestError(String errorMsg) {
										((CommonActivity) getActivity()).dismissLoadingDialog();

									}

									@Override
									protected void onData(ApiResponse<List<IssueInfo>> result) {
										((CommonActivity) getActivity()).dismissLoadingDialog();
										// An empty list shows the failure toast and opens nothing;
										// otherwise only the first entry is used.
										if (result.data.isEmpty()) {
											showToast(AppHelper.appContext.getString(R.string.str_res_request_fail));
											return;
										}
										// An issue with HTML opens in the EPUB reader; any other
										// issue opens in the magazine reader.
										if (ResourceUrls.hasHtml(result.data.get(0))) {
											startActivityWithBundle(EpubReaderV2Activity.class,
													EpubReaderV2Activity.buildArgs(result.data.get(0)));
										} else {
											startActivityWithBundle(MagazineReaderActivity.class,
													MagazineReaderActivity.createBundle(result.data.get(0)));
										}
										//埋点 查看原文
										try {
											ClickResRemark remark = new ClickResRemark(audioInfo.getAlbum_type());
											AliLogHelper.getInstance().logClickCover(LogIds.VId.vid_read, 19, String.valueOf(audioInfo.getExtra().getAlbum_id()), String.valueOf(audioInfo.getId()), remark);
										} catch (Exception e) {
											e.printStackTrace();

										}
									}
								});
					}
				});
			}
		}
	}

	@Override
	public void onPlaybackStateChanged(int current) {

	}


	public void setListeners() {
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AudioInfo audio = null;
				try {
					audio = VoicePlayer.getInstance().getCurrentAudio();
				} catch (PlayException e) {
					e.printStackTrace();
				}
				// A tap toggles playback when this item is already current; otherwise it starts
				// this item with continuation off. If getCurrentAudio throws, audio stays null and
				// the item is started fresh.
				if (audioInfo.equals(audio)) {
					VoicePlayer.getInstance().togglePlayback();
				} else {
					VoicePlayer.getInstance().playWithContinue(audioInfo, false);
				}
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The label is updated at once rather than waiting for the next onPositionChanged.
				mPlayedTime.setText(StringUtils.formatDuration(seekBar.getProgress()));
				// Progress is multiplied by 1000 for seekTo, so dropping the thumb at 90 seeks to
				// 90000.
				VoicePlayer.getInstance().seekTo(seekBar.getProgress() * 1000);
			}
		});
	}

	@Override
	public void onBufferingUpdate(int minute) {

	}

	@Override
	public void onAudioChanged(AudioInfo audioInfo) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field can already be null if the view bindings were cleared before this point.
		if (mTextWeb != null) {
			mTextWeb.destroy();
		}
		// Removing the listener stops the singleton from calling into this destroyed fragment.
		VoicePlayer.getInstance().removeListener(this);
		VoicePlayer.getInstance().setContinuePlaying(true);
	}

}
