/*
 * Plays an ad sequence before the home screen. onCreate reads the ad pages and media from the
 * intent and downloads any files not yet cached in the ad directory; once every download has
 * ended, the handler shows the pages in a pager. Each page runs a countdown timer whose end
 * advances pageIndex and posts message 1, which turns the pager or leaves once the pages run out;
 * the skip button posts message 2. Audio tied to the page, or to page id 0 for all pages, plays
 * and replays according to its play model. finishAndGoHome opens the home activity, waiting until
 * the activity is resumed.
 */
package com.raldavan.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.request.RequestOptions;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.download.DownloadTask;
import com.raldavan.download.ProgressResponseBody;
import com.raldavan.model.ADV2;
import com.raldavan.model.ADV2Media;
import com.raldavan.model.ADV2Page;
import com.raldavan.model.IssueInfo;
import com.raldavan.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告页：预加载图片与音频后轮播展示，结束或跳过后进入首页
 */
public class AdV2Activity extends BaseNavActivity {
	@BindView(R.id.vp_viewpager) ViewPager viewPager;

	/**
	 * URLs to preload in order: page image links first, then media links, with blank links left
	 * out.
	 */
	List<String> mediaUrls = new ArrayList<>();
	/**
	 * Media chosen by playCurrentMedia and read by the completion listener to decide on replays;
	 * once set, it is never reset to null.
	 */
	ADV2Media currentMedia = null;

	TextView skipButton;

	AdPagerAdapter adapter;

	/**
	 * resumed mirrors onResume/onPause, and finishPending records a finishAndGoHome request made
	 * while paused so that onResume can carry it out.
	 */
	private boolean resumed;
	private boolean finishPending;

	private ADV2 adData;

	private MediaPlayer mediaPlayer;

	private boolean fixedMediaSet;

	private CountDownTimer countDownTimer;

	private final String logTag = AdV2Activity.class.getSimpleName();

	/**
	 * Cache directory keyed by FusionField.getORGID(). A URL's file here is named after the text
	 * following its last '/', and the same name is derived during preload, playback and page
	 * display.
	 */
	private final String adDir = AppHelper.getAdDir() + FusionField.getORGID() + File.separator;

	/**
	 * Index of the shown page, set by page swipes and by the timer's onFinish; it can reach
	 * pages.size(), which message 1 treats as the end.
	 */
	private int pageIndex = 0;
	private final ArrayList<ADV2Page> pages = new ArrayList<>();
	private final ArrayList<ADV2Media> medias = new ArrayList<>();
	private IssueInfo issueInfo;

	/**
	 * Number of times each media has started playing, compared against its play model to stop
	 * replays.
	 */
	private final HashMap<ADV2Media, Integer> playCounts = new HashMap<>();
	/**
	 * Counts preloads still outstanding; it is atomic so that decrements from download callbacks
	 * and from the loop itself stay consistent.
	 */
	private final AtomicInteger pendingPreloads = new AtomicInteger();
	private MediaPlayer.OnCompletionListener completionListener;

	/**
	 * Runs the view-changing steps on the handler's thread. Message 0 ends loading and shows the
	 * ads, 1 moves to pageIndex or leaves when it is past the last page, and 2 cancels the timer
	 * and leaves.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback() {

		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0: // preload finished
					dismissLoadingDialog();
					showAds();
					break;
				case 1: // show next page
					if (pageIndex >= pages.size()) {
						finishAndGoHome();
					} else {
						viewPager.setCurrentItem(pageIndex, false);
						startPageTimer(pageIndex);
					}
					break;
				case 2: // skip
					if (countDownTimer != null) countDownTimer.cancel();
					finishAndGoHome();
					break;
			}
			return false;
		}
	});

	/**
	 * Page images are queued first, then media links; blank links are skipped. Message 0 ends the
	 * loading state once every URL's file is cached, downloaded or has failed.
	 */
	private void preloadAssets(final ArrayList<ADV2Page> pages, final ArrayList<ADV2Media> medias) {
		// Example: three page links and one media link give a count of 4. If two of those files
		// are already cached, the loop drops the count to 2, and the two downloads, whether they
		// finish or fail, bring it to 0 and post message 0 once.
		if (pages != null && pages.size() > 0) {
			for (ADV2Page page : pages) {
				if (!StringUtils.isBlank(page.getLink())) {
					mediaUrls.add(page.getLink());
				}
			}
			for (ADV2Media media : medias) {
				if (!StringUtils.isBlank(media.getLink())) {
					mediaUrls.add(media.getLink());
				}
			}
			// The count is set before any download starts, so a download that finishes early
			// cannot reach zero while URLs are still being queued.
			pendingPreloads.set(mediaUrls.size());
			for (int i = 0; i < mediaUrls.size(); i++) {
				// The file name is the URL text after the last '/', or the whole URL when it has
				// none.
				String mediaName = mediaUrls.get(i).substring(mediaUrls.get(i).lastIndexOf('/') + 1);
				final File file = new File(adDir + mediaName);
				if (!file.exists()) {
					new DownloadTask(mediaUrls.get(i), file, new ProgressResponseBody.ProgressListener() {
						@Override public void onStart(long contentLength) {

						}

						@Override public void onProgress(long progress, boolean done) {
							if (done) {
								onPreloadDone();
							}
						}

						@Override public void onError(Exception e) {
							// A failed download deletes any partial file, so the existence checks
							// in playback and display skip it. It still counts as finished, so
							// loading can end.
							file.delete();
							onPreloadDone();
						}
					}).start(0L);
				} else {
					onPreloadDone();
				}
			}
		}
	}

	/**
	 * Only the call that brings the count to exactly zero posts message 0, so the ads are shown
	 * once.
	 */
	private void onPreloadDone() {
		if (pendingPreloads.decrementAndGet() == 0) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Prepares the skip button for pageIndex before preloading. A zero duration shows the plain
	 * skip text, otherwise the text carries the seconds, and modal pages ("1") hide the button.
	 * The last two characters of the trimmed text get a colour span.
	 */
	private void bindSkipButton() {
		skipButton = (TextView) findViewById(R.id.item_ad_jump);
		int duration = pages.get(pageIndex).getDuration();
		skipButton.setText(duration == 0 ? AppHelper.appContext.getString(R.string.str_ignore) : AppHelper.appContext.getString(R.string.str_ad_ignore, duration));
		SpannableString sp = new SpannableString(skipButton.getText().toString());
		sp.setSpan(new ForegroundColorSpan(0xffffff00), skipButton.getText().toString().trim().length() - 2, skipButton.getText().toString().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		skipButton.setText(sp);
		if (pages.get(pageIndex) != null && "1".equals(pages.get(pageIndex).getModal())) {
			skipButton.setVisibility(View.GONE);
		} else {
			skipButton.setVisibility(View.VISIBLE);
		}
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Reuses one player and resets it before each new source. When there is just one media and it
	 * is still playing, the call returns so the sound carries on across page changes. prepare runs
	 * synchronously, and an IO failure is only logged, leaving the player silent.
	 */
	private void playAudio(String filePath) {
		if (StringUtils.isBlank(filePath)) {
			return;
		}
		if (mediaPlayer != null) {
			if (medias.size() == 1 && mediaPlayer.isPlaying()) return;//唯一的音频正在播放时不重新播放
			mediaPlayer.reset();
		} else {
			// A player made here, after releasePlayer, gets the same completion listener as the
			// one from onCreate, so replays still work.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(completionListener);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A media with page id 0 wins and ends the search, applying to every page; otherwise the last
	 * media whose page id matches the current page is chosen. With no match, currentMedia keeps
	 * whatever it held before.
	 */
	private void playCurrentMedia() {
		if (medias.size() > 0) {
			for (ADV2Media adv2Media : medias) {
				if (adv2Media.getPageId() == 0) {
					currentMedia = adv2Media;
					fixedMediaSet = true;
					break;
				}
				if (adv2Media.getPageId() == pages.get(pageIndex).getPageId()) {
					currentMedia = adv2Media;
				}
			}
			if (currentMedia == null) {
				return;
			}
			// Counts this start so the completion listener knows how many plays have happened.
			Integer integer = playCounts.get(currentMedia);
			if (integer == null) {
				playCounts.put(currentMedia, 1);
			} else {
				integer += 1;
				playCounts.put(currentMedia, integer);
			}
			String mediaName = currentMedia.getLink().substring(currentMedia.getLink().lastIndexOf('/') + 1);
			File file = new File(adDir + mediaName);
			if (file.exists()) {
				playAudio(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Waits 200 ms after attaching the adapter before starting the audio and the first page's
	 * timer.
	 */
	private void showAds() {
		adapter = new AdPagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		weakHandler.postDelayed(new Runnable() {
			@Override public void run() {
				playCurrentMedia();
				startPageTimer(pageIndex);
			}
		}, 200);
	}

	/**
	 * Replaces any running timer so only one page countdown is active. The parameter shadows the
	 * field, while onFinish advances the field.
	 */
	private void startPageTimer(int pageIndex) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		skipButton.setVisibility("1".equals(pages.get(pageIndex).getModal()) ? View.GONE : View.VISIBLE);
		int duration = pages.get(pageIndex).getDuration();
		final boolean untimed = duration == 0;
		if (untimed) {
			skipButton.setText(AppHelper.appContext.getString(R.string.str_ignore));
			// A zero duration keeps the page until it is skipped or swiped. 214748 seconds times
			// 1000 is 214748000 ms, which is within int range, whereas Integer.MAX_VALUE times
			// 1000 would overflow.
			duration = Integer.MAX_VALUE / 10000;//防止溢出
		}
		// Example: a 5-second page builds a 5000 ms timer ticking each second. Each tick rewrites
		// the skip label with the seconds left, and the finish moves to the next page through
		// message 1.
		countDownTimer = new CountDownTimer(duration * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				if (!untimed) updateCountdown((int) millisUntilFinished / 1000);
			}

			public void onFinish() {
				AdV2Activity.this.pageIndex += 1;
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Nulls the field after release so that a later playAudio builds a new player instead of
	 * touching a released one.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override protected boolean isTransitionEnabled() {
		return true;
	}


	@Override protected void initView() {

	}

	@Override protected void handleIntentExtras(Bundle bundle) {

	}

	/**
	 * Uses the same text and colour span as bindSkipButton, filled with the remaining seconds.
	 */
	public void updateCountdown(int mLeftSeconds) {
		skipButton.setText(AppHelper.appContext.getString(R.string.str_ad_ignore, mLeftSeconds));
		SpannableString sp = new SpannableString(skipButton.getText().toString());
		sp.setSpan(new ForegroundColorSpan(0xffffff00), skipButton.getText().toString().trim().length() - 2, skipButton.getText().toString().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		skipButton.setText(sp);
	}

	@Override protected boolean isStatusBarSpaceHidden() {
		return true;
	}

	@Override protected boolean isContentUnderStatusBar() {
		return true;
	}

	/**
	 * Empty, so a back press does not leave the ad screen; exits go through the timer, the skip
	 * button or an ad link.
	 */
	@Override public void onBackPressed() {

	}

	/**
	 * viewPager is used right after super.onCreate, so its binding must be in place by then.
	 * Missing or empty pages skip straight to home. pages and medias are filled before
	 * bindSkipButton reads page 0 and before preloading starts.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager.setPageTransformer(true, new ScalePageTransformer());
		File file = new File(adDir);
		if (!file.exists()) file.mkdirs();
		if (getIntent() == null) return;
		adData = getIntent().getParcelableExtra("addatamodel");
		issueInfo = getIntent().getParcelableExtra("scanIssue");//二维码有过来的对应的IssueInfo实体
		if (adData == null || adData.getPages() == null || adData.getPages().size() == 0) {
			finishAndGoHome();
			return;
		}
		pages.clear();
		medias.clear();
		pages.addAll(adData.getPages());
		medias.addAll(adData.getMedias());
		bindSkipButton();
		showDefaultLoading();
		preloadAssets(pages, medias);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int state) {

			}

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override public void onPageSelected(int position) {
				AdV2Activity.this.pageIndex = position;
				playCurrentMedia();
			}
		});
		// The listener is stored in completionListener so players created later in playAudio share
		// it.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
			@Override public void onCompletion(MediaPlayer mediaPlayer) {
				// Replays the current media while its play model is 0 (no limit) or greater than
				// the plays so far. Example: with play model 3, the first start counts 1; the
				// completions at 1 and 2 each raise the count and replay, and the completion at 3
				// stops, giving three plays.
				Integer integer = playCounts.get(currentMedia);
				if (integer == null || integer == 0) {
					integer = 1;
				}
				if (currentMedia != null && ((currentMedia.getPlayModel() == 0) || (currentMedia.getPlayModel() > integer))) {
					playCounts.put(currentMedia, integer + 1);
					String mediaName = currentMedia.getLink().substring(currentMedia.getLink().lastIndexOf('/') + 1);
					File file = new File(adDir + mediaName);
					if (file.exists()) {
						playAudio(file.getAbsolutePath());
					}
				}
			}
		});
	}

	/**
	 * Cancels the timer so onFinish cannot post message 1 after the activity is gone, then frees
	 * the player.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) countDownTimer.cancel();
		releasePlayer();
	}

	/**
	 * Returns false without calling the base class, so its default key handling, including back,
	 * is bypassed.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override protected void onResume() {
		super.onResume();
		resumed = true;
		if (finishPending) finishAndGoHome();
	}

	/**
	 * Removes the loading dialog whenever the activity stops, for example after opening the home
	 * screen or an ad link.
	 */
	@Override protected void onStop() {
		dismissLoadingDialog();
		super.onStop();
	}

	/**
	 * Navigates only while resumed; otherwise finishPending makes the next onResume repeat the
	 * call. The scanned issue from the intent is passed on to the home activity.
	 */
	private void finishAndGoHome() {
		if (resumed) {
			navigateWithBundle(HomeActivity.class, HomeActivity.buildArguments(issueInfo));
			finish();
		} else {
			finishPending = true;
		}
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_ad;
	}

	@Override protected View getSnackbarAnchor() {
		return null;
	}

	@Override protected BaseActivity.TransitionType getTransitionType() {
		return BaseActivity.TransitionType.LEFT;
	}

	/**
	 * Shrinks and fades pages as they move off-centre. Example: at position 0.1 the scale is
	 * max(0.85, 0.9) = 0.9 and the alpha is 0.5 + (0.05/0.15)×0.5 ≈ 0.67; from |position| 0.15
	 * onward the scale stays at 0.85 and the alpha at 0.5. Pages more than one page away are made
	 * invisible.
	 */
	public class ScalePageTransformer implements ViewPager.PageTransformer {
		private final float minScale;
		private final float minAlpha;

		public ScalePageTransformer() {
			this.minScale = 0.85f;
			this.minAlpha = 0.5f;
		}

		@Override
		public void transformPage(View v, float position) {
			int w = v.getWidth();
			int h = v.getHeight();

			if (position < -1) {
				v.setAlpha(0);
				v.setTranslationX(0);
			} else if (position <= 1) {
				float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
				float vertMargin = h * (1 - scaleFactor) / 2;
				float horzMargin = w * (1 - scaleFactor) / 2;

				// Shifts pages back toward the centre to offset the gap that scaling leaves, in
				// opposite directions on each side.
				if (position < 0) {
					v.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					v.setTranslationX(-horzMargin + vertMargin / 2);
				}

				v.setScaleX(scaleFactor);
				v.setScaleY(scaleFactor);

				// fade relative to scale
				v.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));

			} else {
				v.setAlpha(0);
				v.setTranslationX(0);
			}
		}
	}

	/**
	 * Each page view loads the cached image named after the page link, sized to the screen with
	 * fitCenter. The view itself serves as the key object, which isViewFromObject compares by
	 * identity.
	 */
	private class AdPagerAdapter extends PagerAdapter {

		private final List<ADV2Page> pages;
		private final LayoutInflater inflater;

		AdPagerAdapter(Context context, List<ADV2Page> pages) {
			inflater = LayoutInflater.from(context);
			this.pages = pages;
		}

		@Override public int getCount() {
			return pages.size();
		}

		@Override public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override public Object instantiateItem(ViewGroup container, final int position) {

			View imageLayout = inflater.inflate(R.layout.item_ad, container, false);
			ImageView imageView = imageLayout.findViewById(R.id.item_ad_iv);
			container.addView(imageLayout);
			String mediaName = pages.get(position).getLink().substring(pages.get(position).getLink().lastIndexOf('/') + 1);
			final File file = new File(adDir + mediaName);
			RequestOptions requestOptions = new RequestOptions().fitCenter().override(AppHelper.getScreenWidth(container.getContext()), AppHelper.getScreenHeight(container.getContext()));
			GlideHelper.with(AppHelper.appContext).load(file).apply(requestOptions).into(imageView);
			// Tapping opens the page's jump URL in an outside viewer when one is set. Audio is
			// released only when that start succeeds, and when no app can handle the URL the
			// failure is only logged.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					ADV2Page adv2Page = pages.get(position);
					if (adv2Page != null) {
						if(!TextUtils.isEmpty(adv2Page.getJumpUrl())){//有了跳转URL才让跳转，否则无效
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(adv2Page.getJumpUrl());
							intent.setData(content_url);
							try {
								startActivity(intent);
								releasePlayer();
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			return imageLayout;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
