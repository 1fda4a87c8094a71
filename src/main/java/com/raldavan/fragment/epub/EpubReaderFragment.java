/*
 * Hosts the EPUB reader. onCreate reads the arguments, then initViews binds the views and
 * initReader opens the book and binds it to the read view with settings and one
 * EpubInteractionHandler. A pull-down gesture on the read view moves the header and, once armed,
 * adds or deletes a bookmark for the visible position before animating the header back.
 * Text-to-speech runs in a bound SpeakerService that is bound lazily: text requested before
 * connection waits in pendingText, service message ids are mapped back to text, and each finished
 * utterance reads the next page. RxJava intervals drive auto-paging and a ten-minute keep-alive
 * check, both disposed on ON_DESTROY, while a CountDownTimer stops speech at the configured sleep
 * time.
 */
package com.raldavan.fragment.epub;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import androidx.annotation.Nullable;

import cn.com.teldadex.R;
import cn.com.teldadex.multilanguage.LanguageControllerImpl;
import cn.com.teldadex.multilanguage.LanguageType;
import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.epub.EpubBook;
import cn.com.teldadex.reader.epub.EpubLoader;
import cn.com.teldadex.reader.epub.model.el.NavPoint;
import cn.com.teldadex.reader.impl.SelectionMenuHandler;
import cn.com.teldadex.reader.model.LocatorEx;
import cn.com.teldadex.tts.ISpeakerListener;
import cn.com.teldadex.tts.ITTSInterface;
import cn.com.teldadex.tts.SpeakerService;
import cn.com.teldadex.tts.TTSConfig;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResReadRemark;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.activity.ReaderCatalogAndNoteFragmentV2;
import com.raldavan.activity.ReaderCatalogCallbacks;
import com.raldavan.base.AppLogger;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.config.ReadConfig;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.dialog.ListenPageDialog;
import com.raldavan.dialog.ReaderSettingPopup;
import com.raldavan.model.BookMarkLocation;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.presenter.RecordPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * EPUB 阅读页
 */
public class EpubReaderFragment extends BaseNavFragment implements ReaderCatalogAndNoteFragmentV2.ReaderListener {

    private static final String TAG = "com.raldavan.fragment.epub.k";
    IssueInfo issueInfo;
    ScrollEpubReadView readView;
    private ViewGroup contentLayout;
    private TextView markHintView;
    TextView titleView;
    ImageView markIcon;
    /**
     * A Handler built without a looper uses the constructing thread's looper.
     * EpubInteractionHandler also posts UI work through it.
     */
    final Handler mainHandler = new Handler();
    // The one delayed TTS restart; each trigger removes the pending one before posting it again.
    final Runnable restartTtsRunnable = () -> {
        // Skips the restart if the fragment has been detached while the two-second delay ran.
        if (isAdded()) {
            restartTts();
        }
    };
    /**
     * Flattened table of contents built on the first getTocNodes call that finds an opened book,
     * then reused.
     */
    private final ArrayList<EPubTocNode> tocNodes = new ArrayList<>();
    private String filePath;
    /**
     * Read from the "trials" argument and passed to the reader as its maximum page width.
     */
    private int trials;
    private EpubBook epubDocument;
    /**
     * Null until the service connects, and null again after a disconnect or onDestroy, so every
     * use checks it first.
     */
    private ITTSInterface ttsService;
    /**
     * Text asked for before the service connected. onServiceConnected queues it once and clears
     * it.
     */
    private String pendingText;
    /**
     * Set only when bindService returns true, so onDestroy unbinds only a connection that was
     * made.
     */
    private boolean ttsBound;
    /**
     * Maps each id returned by addText to the text reported in onSpeakStart. It is cleared
     * whenever the queue is cleared, speech stops or the service disconnects, so stale ids map to
     * nothing.
     */
    private Map<String, String> utteranceTextMap = new HashMap<>();
    private final ServiceConnection ttsConnection = new ServiceConnection() {
        // On connect the service is configured with instance and user ids and the saved TTS
        // config, then any pending text is queued before start, so it is the first thing spoken,
        // and the keep-alive check begins.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ttsService = ITTSInterface.Stub.asInterface(service);
            try {
                TTSConfig config = FusionField.getReadConfig().getTtsConfig();
                ttsService.config(String.valueOf(FusionField.getBaseInstanceID()), String.valueOf(FusionField.getUserId()), config);
                if (!TextUtils.isEmpty(pendingText)) {
                    String msgId = ttsService.addText(pendingText);
                    utteranceTextMap.put(msgId, pendingText);
                    pendingText = null;
                }
                ttsService.start(speakerListener);
                startKeepAlive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ttsService = null;
            pendingText = null;
            utteranceTextMap.clear();
            cancelKeepAlive();
            Log.e(TAG, "onServiceDisconnected");
        }
    };
    private Disposable keepAliveDisposable;
    /**
     * Binder stub given to the service's start(). Each callback only forwards to ttsCallback.
     */
    private final ISpeakerListener speakerListener = new ISpeakerListener.Stub() {

        @Override
        public void onSpeakEnd(String utterance) {
            AppLogger.getInstance().logToConsole("onSpeakEnd:" + utterance);
            if (ttsCallback != null) {
                ttsCallback.onCompleted();
            }
        }

        @Override
        public void onSpeakError(String utterance) {
            if (ttsCallback != null) {
                ttsCallback.onError("播放异常，请检查网络服务");
            }
        }

        @Override
        public void onSpeakStart(String utterance) {
            AppLogger.getInstance().logToConsole("onSpeakStart:" + utterance);
            if (ttsCallback != null) {
                ttsCallback.onStart(utteranceTextMap.get(utterance));
            }
        }
    };
    /**
     * Pull-down gesture from the read view. onPushStart sets the initial hint, each move passes
     * its offset to onPullProgress, and lifting the finger calls onPullRelease.
     */
    private final ScrollEpubReadView.OnPullRefreshListener pullRefreshListener = new ScrollEpubReadView.OnPullRefreshListener() {

        @Override
        public void onPressUp() {
            Log.e(TAG, "onPressUp");
            onPullRelease();
        }

        @Override
        public void onPushRefresh(int off) {
            Log.e(TAG, "onPushRefresh" + off);
            onPullProgress(off);
        }

        @Override
        public void onPushStart() {
            Log.e(TAG, "onPushStart");
            if (isBookmarked) {
                markHintView.setText(AppHelper.appContext.getString(R.string.str_mark_del_pull_down));
            } else {
                markHintView.setText(AppHelper.appContext.getString(R.string.str_mark_add_pull_down));
            }
        }
    };
    /**
     * Drives the listen popup's play state. onCompleted immediately asks for the current page text
     * again, which keeps reading going page after page until speech is stopped.
     */
    private final TtsCallbacks.TtsListener ttsCallback = new TtsCallbacks.TtsListener() {


        @Override
        public void onError(String msg) {
            if (ttsPopup != null && ttsPopup.isShowing()) {
                ttsPopup.onPause();
            }
            ToastUtils.showShort(msg);
            stopSpeaking();
        }

        @Override
        public void onStart(String txt) {
            //播放器状态
            if (ttsPopup != null && ttsPopup.isShowing()) {
                ttsPopup.onPlay();
            }
        }

        @Override
        public void onCompleted() {
            // 当前页播放完毕
            Log.e(TAG, "play voice completed");
            if (ttsPopup != null && ttsPopup.isShowing()) {
                ttsPopup.onStop();
            }
            playTextFromPage();
        }
    };
    private CountDownTimer sleepTimer;
    /**
     * Handles changes from the reader settings popup.
     */
    private final ReaderSettingPopup.OnSettingChangeListener settingsListener = new ReaderSettingPopup.OnSettingChangeListener() {
        @Override
        public void onTtsConfigChanged(TTSConfig config) {
            Log.e(TAG, "onVoiceTypeChange" + config.toString());
            try {
                if (ttsService != null) {
                    ttsService.config(String.valueOf(FusionField.getBaseInstanceID()), String.valueOf(FusionField.getUserId()), config);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (isSpeaking()) {
                readView.clearTtsHighlight();
                clearTtsQueue();
                mainHandler.removeCallbacks(restartTtsRunnable);
                mainHandler.postDelayed(restartTtsRunnable, 2000);
            }
        }

        @Override
        public void onFontSizeChanged(int progress) {
            Log.e(TAG, "onFontSizeChange" + progress);
            if (readView != null) {
                readView.setTextSizePercent(progress);
            }
            // The chosen font size is logged as a read event only when issue info is present.
            if (issueInfo != null) {
                ResReadRemark resReadRemark = new ResReadRemark(FusionField.getOrgId(), FusionField.getUserId(),
                        "", "", progress, 0, 0);
                AliLogHelper.getInstance().logRead(issueInfo.getResourceType(), issueInfo.getResourceId(),
                        issueInfo.getIssueId(), "0", 3, resReadRemark);
            }
        }

        @Override
        public void onBgStyleChanged(Pair<Integer, Integer> type) {
            Log.e(TAG, "onBgFontChange" + type.toString());
            applyReadBackground(type);
        }

        @Override
        public void onPageIntervalChanged(boolean isStart, int second) {
            Log.e(TAG, "onAutoPageChange" + second);
            if (isStart) {
                startAutoPage(second);
            } else {
                cancelAutoPage();
            }
        }

        @Override
        public void onTtsClockChanged(boolean isTiming, int minutes) {
            Log.e(TAG, "onTTSClock" + isTiming + "----" + minutes);
            if (isTiming) {
                cancelKeepAlive();
                startSleepTimer(minutes * 60 * 1000L);
            } else {
                startKeepAlive();
                cancelSleepTimer();
            }
        }
    };
    /**
     * Written by EpubInteractionHandler from the view's bookmark callback and read to choose
     * between adding and deleting on release.
     */
    boolean isBookmarked;
    /**
     * Upper bound for how far the content layout follows the finger during a pull.
     */
    private float maxHeaderOffset;
    /**
     * Resting translation for the hint and the mark icon, and their target when the header
     * animates back.
     */
    private float hiddenHeaderOffset;
    /**
     * True only once the hint has been pulled fully into view, translationY reaching 0. Release
     * acts only while it is set.
     */
    private boolean pullRefreshArmed;
    /**
     * Created once by createRenderCallback and reused, so the view always reports to the same
     * handler.
     */
    private SelectionMenuHandler renderCallback;
    ReaderListener readerListener;
    private ListenPageDialog ttsPopup;
    private Disposable autoPageDisposable;

    private void cancelAutoPage() {
        if (autoPageDisposable != null && !autoPageDisposable.isDisposed()) {
            autoPageDisposable.dispose();
            autoPageDisposable = null;
        }
    }

    /**
     * Any running auto-page timer is replaced, so only one runs. The first turn comes after one
     * full period, for example 30 gives turns at 30s, 60s and so on, on the main thread until
     * ON_DESTROY.
     */
    private void startAutoPage(int pageInterval) {
        cancelAutoPage();
        autoPageDisposable = Observable.interval(pageInterval, pageInterval, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, androidx.lifecycle.Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> onAutoPageTick(aLong));
    }

    /**
     * The pair's first value is used as a background resource and its second as a colour resource,
     * for both the read view and the title.
     */
    private void applyReadBackground(Pair<Integer, Integer> pair) {
        if (readView != null) {
            readView.setBackgroundResource(pair.first);
            readView.setTextColor(ResourcesCompat.getColor(getResources(), pair.second, null));
        }
        if (titleView != null) {
            titleView.setBackgroundResource(pair.first);
            titleView.setTextColor(ResourcesCompat.getColor(getResources(), pair.second, null));
        }
    }

    /**
     * Cancels but keeps the reference, and startSleepTimer drops it before making a new timer.
     */
    private void cancelSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    /**
     * Any earlier timer is cancelled first, and a time of 0 leaves no timer running. Ticks every
     * second do nothing, and only onFinish acts, by stopping speech.
     */
    private void startSleepTimer(long time) {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        if (time == 0L) {
            return;
        }
        sleepTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                cancelSleepTimer();
                stopSpeaking();
            }
        };
        sleepTimer.start();
    }

    private void cancelKeepAlive() {
        if (keepAliveDisposable != null && !keepAliveDisposable.isDisposed()) {
            keepAliveDisposable.dispose();
            keepAliveDisposable = null;
        }
    }

    /**
     * Replaces any earlier check with one that fires every ten minutes, first after ten minutes,
     * on the main thread until ON_DESTROY.
     */
    private void startKeepAlive() {
        cancelKeepAlive();
        keepAliveDisposable = Observable.interval(10L, 10L, TimeUnit.MINUTES)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, androidx.lifecycle.Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> onSleepTimerTick(aLong));
    }

    /**
     * The handler keeps the readView it is given at construction, so this must run after readView
     * has been found in initViews.
     */
    private ReaderBridge.RenderCallback createRenderCallback() {
        if (renderCallback == null) {
            renderCallback = new EpubInteractionHandler(this, readView);
        }
        return renderCallback;
    }

    /**
     * The items value is stored under "trials" and read back in onCreate.
     */
    public static EpubReaderFragment newInstance(IssueInfo issueInfo, String filePath, int items) {
        Bundle args = new Bundle();
        args.putParcelable("issueInfo", issueInfo);
        args.putString("filePath", filePath);
        args.putInt("trials", items);
        EpubReaderFragment fragment = new EpubReaderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void onAutoPageTick(Long aLong) throws Exception {
        Log.e(TAG, "autoPage");
        autoScrollPage(true);
    }

    /**
     * Keep-alive tick: stops the checks and pauses speech, then prepares a non-cancelable dialog.
     * Confirming restarts the checks and resumes speech. Declining restarts the checks and opens
     * the settings popup.
     */
    private void onSleepTimerTick(Long aLong) throws Exception {
        cancelKeepAlive();
        pauseTts();
        CaptchaTipDialog dialog = new CaptchaTipDialog(getActivity(), "", AppHelper.appContext.getString(R.string.str_tip_sleep),
                AppHelper.appContext.getString(R.string.str_enable_timer), AppHelper.appContext.getString(R.string.str_ignore_timer));
        dialog.setCancelable(false);
        dialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
            @Override
            public void commit() {
                startKeepAlive();
                resumeTts();
            }

            @Override
            public void dismiss() {
                startKeepAlive();
                showSettingsPopup();
            }
        });
    }

    private void notifyReaderLocator(Locator locator) {
        if (locator != null && readerListener != null) {
            readerListener.onLocatorChanged(locator);
        }
    }


    /**
     * Queues the text of the locator that follows the one just queued, so speech continues without
     * a gap. The new id is mapped to textToSpeak, so onStart reports the text that was originally
     * passed to speakText.
     */
    private void speakLocatorText(String textToSpeak, Locator locator) {
        String txt = locator.getText().getSelf().getText();
        Log.e(TAG, "预播放：" + txt);
        if (!TextUtils.isEmpty(txt)) {
            try {
                String msgId = ttsService.addText(txt);
                utteranceTextMap.put(msgId, textToSpeak);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Without a bound service nothing happens. Otherwise the text is queued and started, then the
     * next locator's text is pre-queued through fetchLocator(true, ...).
     */
    private void speakText(String text) {
        if (ttsService == null) {
            return;
        }
        try {
            String msgId = ttsService.addText(text);
            utteranceTextMap.put(msgId, text);
            ttsService.start(speakerListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (ttsService != null) {
            readView.fetchLocator(true, locator -> speakLocatorText(text, locator));
        }
    }

    /**
     * Reads the locator's own text and hands it to playText, which deals with empty text and
     * binding.
     */
    private void speakFromLocator(boolean clear, Locator locator) {
        String text = locator.getText().getSelf().getText();
        Log.e(TAG, "正在播放：" + text);
        playText(text, clear);
    }


    /**
     * The bookmark is deleted by its extra id. On failure the header returns with the icon left in
     * place, while success removes the bookmark from the view and hides the icon as well.
     */
    private void deleteBookmark(LocatorEx visibleLocator) {
        new RecordPresenter().deleteNote(visibleLocator.getExId(), new RecordPresenter.ResultCallback<Object>() {
            @Override
            public void onError(String error) {
                showToast(AppHelper.appContext.getString(R.string.str_del_fail) + error);
                animateHeaderBack(true);
            }

            @Override
            public void onFailure(String message) {
                showToast(AppHelper.appContext.getString(R.string.str_del_fail) + message);
                animateHeaderBack(true);
            }

            @Override
            public void onEmpty() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_del_success), Toast.LENGTH_SHORT).show();
                }
                onLocatorSelected(visibleLocator);
                animateHeaderBack(false);
            }
        });
    }

    /**
     * The bookmark location is built from the chapter href and sentence id, and the sentence text
     * is stored alongside it. Success adds the returned bookmark to the view and keeps the icon
     * shown. Failures and any exception thrown while building the request hide it again.
     */
    private void addBookmark(Locator visibleLocator) {
        try {
            String uri = BookMarkLocation.Builder.getBuilder()
                    .withChapterId(visibleLocator.getHref())
                    .withSentenceId(visibleLocator.getText().getSelf().getSentenceId())
                    .build()
                    .toString();
            new RecordPresenter().addNote(issueInfo.getResourceType(), issueInfo.getResourceId(),
                    issueInfo.getIssueId(), 3, 2,
                    visibleLocator.getTitle(), visibleLocator.getText().getSelf().getText(), "", uri,
                    new RecordPresenter.ResultCallback<BookNoteModel>() {
                        @Override
                        public void onError(String error) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_mark_add_fail) + error, Toast.LENGTH_SHORT).show();
                            }
                            animateHeaderBack(false);
                        }

                        @Override
                        public void onFailure(String message) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_mark_add_fail) + message, Toast.LENGTH_SHORT).show();
                            }
                            animateHeaderBack(false);
                        }

                        @Override
                        public void onSuccess(BookNoteModel data) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_mark_add_success), Toast.LENGTH_SHORT).show();
                            }
                            readView.addBookmarkLocator(NoteDecorationHelper.toLocatorEx(data));
                            animateHeaderBack(true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            animateHeaderBack(false);
        }
    }


    /**
     * Empty text only toasts. With a service bound, stop=true clears the queue and waits one
     * second before speaking, otherwise speech is posted with no delay. Without a service the text
     * becomes pendingText and the service is bound, and onServiceConnected speaks it.
     */
    private void playText(final String text, boolean stop) {
        if (!TextUtils.isEmpty(text)) {
            if (ttsService != null) {
                pendingText = null;
                if (stop) {
                    clearTtsQueue();
                }
                mainHandler.postDelayed(() -> speakText(text), stop ? 1000 : 0);
            } else {
                pendingText = text;
                Intent intent = new Intent(getContext(), SpeakerService.class);
                if (getActivity() != null) {
                    if (getActivity().bindService(intent, ttsConnection, Context.BIND_AUTO_CREATE)) {
                        ttsBound = true;
                    }
                }
            }
        } else {
            ToastUtils.showShort("没有可以播放的内容");
        }
    }

    private void onPullProgress(int off) {
        // While the hint is still above its resting point, each offset moves the content, hint and
        // icon. For example a hint at -40 with an offset of 15 moves to -25, and an offset of 50
        // clamps at 0, and the gesture stays disarmed. Once the hint reaches 0, further moves arm
        // the release and show the add or delete text.
        if (markHintView.getTranslationY() < 0) {
            contentLayout.setTranslationY(Math.min(contentLayout.getTranslationY() + off, maxHeaderOffset));
            float translationY = markHintView.getTranslationY() + off;
            markHintView.setTranslationY(translationY > 0 ? 0 : translationY);
            if (markIcon.getTranslationY() < 0) {
                float iconTranslationY = markIcon.getTranslationY() + off;
                markIcon.setTranslationY(iconTranslationY > 0 ? 0 : iconTranslationY);
            }
            pullRefreshArmed = false;
        } else {
            pullRefreshArmed = true;
            if (isBookmarked) {
                markHintView.setText(AppHelper.appContext.getString(R.string.str_mark_del));
                markIcon.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_mark_second)));
            } else {
                markHintView.setText(AppHelper.appContext.getString(R.string.str_mark_add));
            }
        }
    }

    private void onPullRelease() {
        // Leaves the view alone if the fragment lost its activity between gesture and release.
        if (getActivity() == null || isDetached()) {
            return;
        }
        // An unarmed release only animates back, keeping the icon when the page is bookmarked.
        if (!pullRefreshArmed) {
            animateHeaderBack(isBookmarked);
            return;
        }
        // Disarmed before the request starts, so a second release cannot send it twice. Deleting
        // uses the visible locator with its id, and adding uses the current locator.
        pullRefreshArmed = false;
        if (isBookmarked) {
            markHintView.setText(AppHelper.appContext.getString(R.string.str_note_delete_ing));
            readView.getVisibleLocator(this::deleteBookmark);
        } else {
            markHintView.setText(AppHelper.appContext.getString(R.string.str_mark_adding));
            readView.queryCurrentLocator(this::addBookmark);
        }
    }

    private void animateHeaderBack(boolean check) {
        // After a 500 ms delay, the content returns to 0 and the hint to the hidden offset over
        // 500 ms. With check false the icon is hidden too. When the animation ends, the icon's
        // tint resets to the primary colour if the fragment is still attached.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentLayout, "translationY", 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(markHintView, "translationY", hiddenHeaderOffset);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(markIcon, "translationY", hiddenHeaderOffset);
        AnimatorSet animatorSet = new AnimatorSet();
        if (!check) {
            animatorSet.playTogether(animator3);
        }
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() != null && !isDetached()) {
                    markIcon.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_mark_primary)));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setStartDelay(500L);
        animatorSet.start();
    }


    /**
     * Settings come from the saved read config, with the font variant chosen by the effective
     * language. Pull-to-bookmark is enabled only when bookmarks are shown and the login type is a
     * personal login. Saved auto-paging and sleep-clock values are restored, and onLoaded fires
     * last. Any exception is printed and skips the rest, including onLoaded.
     */
    private void initReader() {
        try {
            ReadConfig readConfig = FusionField.getReadConfig();
            epubDocument = EpubLoader.open(filePath);
            ReaderBridge.ReaderSettings settings = new ReaderBridge.ReaderSettings.Builder()
                    .setMaxPageWidth(trials)
                    .setTextColor(ResourcesCompat.getColor(getResources(), readConfig.getReadBgFontColor().second, null))
                    .setTextSizePercent(readConfig.getFontSize())
                    .setHorizontalMargin(0)
                    .setPageGutter((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                    .setColumnCount(1)
                    .setFontVariant(LanguageControllerImpl.getInstance().getEffectiveLanguage() == LanguageType.SIMPLE ? "simplified" : "traditional")
                    .build();
            readView.bindBookWithSettings(epubDocument, settings, createRenderCallback());
            readView.setOffscreenPageLimit(1);
            readView.setPushRefreshEnable(FusionField.isShowBookMark() && FusionField.loginType == FusionField.LOGINTYPE_PERSON);
            readView.setOnPullRefresh(pullRefreshListener);
            Log.e("TAG", "epub render=>" + WebSettings.getDefaultUserAgent(getContext()));
            applyReadBackground(readConfig.getReadBgFontColor());
            if (readConfig.getPageInterval() > 0) {
                startAutoPage(readConfig.getPageInterval());
            }
            if (readConfig.getTtsClock() > 0) {
                startSleepTimer(readConfig.getTtsClock() * 60 * 1000L);
            }
            if (readerListener != null) {
                readerListener.onLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignored once the fragment has lost its activity. Otherwise the given bookmark locators are
     * highlighted in the view.
     */
    public void syncBookmarks(List<LocatorEx> data) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        System.out.println("syncBookMark" + GsonUtils.toJson(data));
        readView.highlightLocators(data);
    }

    /**
     * Also cancels the keep-alive check and clears the highlight, and it needs readView to be set
     * even when no service is bound.
     */
    public void stopSpeaking() {
        cancelKeepAlive();
        if (ttsService != null) {
            try {
                ttsService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            utteranceTextMap.clear();
        }
        readView.clearTtsHighlight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_epub_reader_v2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public void highlightDecorations(ArrayList<Decoration> decorations) {
        if (readView != null) {
            readView.setDecorations("highlight", decorations);
        }
    }

    public void scrollToPosition(int chapter) {
        if (readView != null) {
            readView.goToPage(chapter);
        }
    }

    public void pauseTts() {
        if (ttsService != null) {
            try {
                ttsService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeTts() {
        if (ttsService != null) {
            try {
                ttsService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void autoScrollPage(boolean next) {
        if (readView != null) {
            if (next) {
                readView.goToNextPage();
            } else {
                readView.goToPreviousPage();
            }
        }
    }

    public void addDecoration(Decoration decoration) {
        if (readView != null) {
            readView.updateDecoration("highlight", decoration);
        }
    }


    @Override
    protected void initViews() {
        // Dimensions and views are read before initReader, which needs readView, and header
        // animations need both offsets.
        maxHeaderOffset = getResources().getDimension(R.dimen.space_50);
        hiddenHeaderOffset = getResources().getDimension(R.dimen.space_50_lose);
        titleView = rootView.findViewById(R.id.tv_reader_title);
        contentLayout = rootView.findViewById(R.id.rl_content);
        readView = rootView.findViewById(R.id.readView);
        markHintView = rootView.findViewById(R.id.tv_reader_head);
        markIcon = rootView.findViewById(R.id.iv_mark);
        initReader();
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
     * Drops queued speech in the service together with its id-to-text entries.
     */
    public synchronized void clearTtsQueue() {
        if (ttsService != null) {
            try {
                ttsService.clearQueue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            utteranceTextMap.clear();
        }
    }

    public ArrayList<EPubTocNode> getTocNodes() {
        // Each top-level nav point is followed by its children from getChildren. An empty list is
        // returned while no book is open, and a book with no nav points is rebuilt on every call.
        if (!tocNodes.isEmpty()) {
            return tocNodes;
        } else {
            if (epubDocument != null) {
                List<NavPoint> contents = epubDocument.getNavPoints();
                tocNodes.clear();
                for (NavPoint content : contents) {
                    EPubTocNode epubTocNode = new EPubTocNode(content);
                    tocNodes.add(epubTocNode);
                    List<EPubTocNode> children = epubTocNode.getChildren();
                    if (children != null && !children.isEmpty()) {
                        tocNodes.addAll(children);
                    }
                }
                return tocNodes;
            }
        }
        return tocNodes;
    }

    @Override
    public void onPageIndexChanged(int position) {
        ReaderCatalogCallbacks.onPositionSelected(this, position);
    }

    /**
     * A remote failure counts as not speaking, as does having no service bound.
     */
    public boolean isSpeaking() {
        if (ttsService != null) {
            try {
                return ttsService.isRunning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isTtsPlaying() {
        if (ttsService != null) {
            try {
                return ttsService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onLocatorSelected(LocatorEx locator) {
        if (readView == null) {
            return;
        }
        readView.removeBookmarkLocator(locator);
    }

    @Override
    public void onUrlOpened(String id) {
        readView.removeDecoration("highlight", id);
    }

    @Override
    public void onLocatorJump(LocatorEx locator) {
        navigateTo(locator.getLocator());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_ADD_NOTE) {
            if (data != null) {
                Decoration decoration = data.getParcelableExtra("decoration");
                ArrayList<Decoration> decorations = new ArrayList<>();
                decorations.add(decoration);
                highlightDecorations(decorations);
            }
        } else if (requestCode == REQUEST_EDIT_NOTE) {
            if (data != null) {
                Decoration decoration = data.getParcelableExtra("decoration");
                addDecoration(decoration);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        assert args != null;
        issueInfo = args.getParcelable("issueInfo");
        filePath = args.getString("filePath");
        trials = args.getInt("trials");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Speech is stopped before unbinding, while the service is still bound. Unbinding happens
        // only if a binding was made.
        stopSpeaking();
        if (getActivity() != null) {
            if (ttsBound) {
                getActivity().unbindService(ttsConnection);
                ttsBound = false;
            }
        }
        // The sleep timer is cancelled and the service reference and pending text are dropped
        // after unbinding.
        cancelSleepTimer();
        ttsService = null;
        pendingText = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (readView != null) {
            readView.queryCurrentLocator(this::notifyReaderLocator);
        }
    }

    @Override
    public void onPageJump(int page) {
        ReaderCatalogCallbacks.onTabSelected(this, page);
    }

    public void playTextFromPage() {
        speakCurrentPage(false);
    }

    /**
     * fetchLocator(false, ...) gives the locator whose text is spoken. clear decides whether the
     * queue is flushed and speech delayed by a second.
     */
    public void speakCurrentPage(boolean clear) {
        if (readView == null) {
            return;
        }
        readView.fetchLocator(false, locator -> speakFromLocator(clear, locator));
    }

    @Override
    public void onTocNodeSelected(EPubTocNode node) {
        if (readView == null) {
            return;
        }
        readView.navigateToToc(node.getOrigin());
    }

    public void navigateTo(Locator locator) {
        if (readView != null) {
            readView.navigateTo(locator, false);
        }
    }

    @Override
    public void onNoteSelected(BookNoteModel bookNoteModel) {
        ReaderCatalogCallbacks.onNoteSelected(this, bookNoteModel);
    }

    public void setReaderListener(ReaderListener readerListener) {
        this.readerListener = readerListener;
    }

    @Override
    public void onDecorationSelected(Decoration decoration) {
        navigateTo(decoration.getLocator());
    }

    /**
     * The host activity must be an EpubReaderV2Activity. Setting changes come back through
     * settingsListener.
     */
    public void showSettingsPopup() {
        ReaderSettingPopup popupWindow = new ReaderSettingPopup((EpubReaderV2Activity) getActivity());
        popupWindow.setListener(settingsListener);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Kept in ttsPopup so the TTS callbacks can update its play, pause and stop state while it is
     * showing.
     */
    public void showTtsPopup() {
        ttsPopup = new ListenPageDialog((EpubReaderV2Activity) getActivity(), issueInfo);
        ttsPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Used by restartTtsRunnable: restarts the keep-alive check and reads from the current page
     * again without clearing the queue.
     */
    public synchronized void restartTts() {
        startKeepAlive();
        playTextFromPage();
    }

    /**
     * Host callbacks: onReady for centre taps, onPageShown after resizes, onLoaded at the end of
     * initReader, and onLocatorChanged when the fragment pauses.
     */
    public interface ReaderListener {
        void onReady();

        void onPageShown();

        void onLoaded();

        void onLocatorChanged(Locator locator);
    }

    public interface PageEventListener {

        void onPause();

        void onStop();

        void onPlay();
    }

    /**
     * Request codes EpubInteractionHandler uses to launch the note editor, matched in
     * onActivityResult.
     */
    public static final int REQUEST_ADD_NOTE = 1000;
    public static final int REQUEST_EDIT_NOTE = 1001;
}
