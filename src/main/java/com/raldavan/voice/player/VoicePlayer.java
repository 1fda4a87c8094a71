/*
 * Runs audio as one shared player: it owns the playlist, current item and paging model, hands real
 * playback to a bound PlayService, and relays events to PlayerListener instances. Playing an item
 * sets it current and applies the preview login rule. It then calls the service, or, when unbound,
 * binds on a one-thread executor that waits on a lock condition until the connection callback
 * signals. The service calls back through the IPlayerBase.Listener methods; onPrepared calls
 * start(), which restores the saved position, polls position every 500 ms and logs analytics.
 * onCompletion may call next(), which walks the list and then loads the adjacent page. init must
 * run before getInstance.
 */
package com.raldavan.voice.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.com.teldadex.R;

import com.aliyun.TaskReadTimeManager;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.VoicePlayerRemark;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.event.EventPlayerMenuState;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.voice.manager.PlayerRecordManager;
import com.raldavan.voice.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import rx.Subscriber;
import rx.Subscription;

/**
 * Wraps the Application context so it can register receivers and bind the service itself. It is
 * also the listener that PlayService calls back, set in onServiceConnected.
 */
public class VoicePlayer extends ContextWrapper implements PlayerControl, com.jcodeing.kmedia.IPlayerBase.Listener {

    /**
     * Plain list iterated on every event. addListener keeps it free of duplicates.
     */
    private final ArrayList<PlayerListener> listeners;
    /**
     * A copy-on-write list, so iterating it never throws ConcurrentModificationException while it
     * is changed. setPlaylistWithPage refills this same object rather than replacing it.
     */
    private final List<AudioInfo> playlist;
    private final TaskReadTimeManager readTimeManager;
    private final AudioStreamReceiver noisyReceiver;
    private final AudioManager audioManager;
    /**
     * startTimeMillis and elapsedSeconds form the analytics timing window. reportState measures
     * elapsed time from startTimeMillis, then resets both after every report.
     */
    public long startTimeMillis;
    public int elapsedSeconds;
    private AudioInfo currentAudio;
    /**
     * When true, onCompletion advances with next(). Each playWithContinue call overwrites it, and
     * setContinuePlaying sets it directly.
     */
    private boolean continuePlaying;
    /**
     * Read only by reportState, which uses it to decide whether a skip or seek restarts the timing
     * window.
     */
    private PlayState playState;
    private int lastAction;
    /**
     * Paging state for the current playlist. It is null after setPlaylist; loadVoicePage updates
     * it in place and switchPage reads it.
     */
    private BookanVoicePageInfoModel pageInfo;
    private Subscription progressSubscription;
    private static VoicePlayer instance;

    /**
     * Registers the noisy-audio receiver at construction; release() unregisters it. Auto-advance
     * starts on and the state starts at idle.
     */
    private VoicePlayer(Context base) {
        super(base);
        playlist = new CopyOnWriteArrayList<>();
        listeners = new ArrayList<>();
        continuePlaying = true;
        playState = PlayState.idle;
        noisyReceiver = new AudioStreamReceiver();
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        audioManager = (AudioManager) AppHelper.appContext.getSystemService(AUDIO_SERVICE);
        readTimeManager = new TaskReadTimeManager();
    }

    /**
     * The key is "<converted album type>_<album id>_<audio id>", the same key used by
     * savePlayPosition, start() and onCompletion. Radio items always return 0. The result is
     * clamped to the duration: 95,500 ms saved against a 90-second item gives min(90, 95) = 90.
     */
    public static int getSavedPositionSeconds(AudioInfo audio) {
        if (Constants.AlbumType.Radio.getIndex() == audio.getAlbum_type()) {
            return 0;
        }
        long savedMillis = FusionField.getPlayingMils(
                FusionField.albumTypeConverter(audio.getAlbum_type()) + "_"
                        + audio.getExtra().getAlbum_id() + "_"
                        + audio.getId());
        return Math.min(
                audio.getDuration(),
                (int) savedMillis / 1000
        );
    }

    /**
     * Double-checked creation. Later calls return the existing instance and ignore their argument.
     */
    public static VoicePlayer init(Application application) {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer(application);
                }
            }

        }
        return instance;
    }

    private enum PlayState {
        start, pause, complete, idle, error
    }

    /**
     * One worker thread, so queued bind-and-play tasks run one after another in submission order.
     */
    private static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    private final static ReentrantLock bindLock = new ReentrantLock();
    private static final Condition bindCondition = bindLock.newCondition();
    /**
     * Blocks the calling executor thread until signalBound runs, unless the bound flag is already
     * set. An interrupt is printed, and the method then returns anyway.
     */
    private static void awaitBinding() {
        bindLock.lock();
        try {
            if (!serviceBound) {
                bindCondition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            bindLock.unlock();
        }
    }
    /**
     * Wakes one waiter. It is called on connect, on disconnect and on unbind, so a waiting
     * playTask does not stay blocked.
     */
    private static void signalBound() {
        bindLock.lock();
        try {
            bindCondition.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bindLock.unlock();
        }
    }
    /**
     * Static, so the bound service and its flag are shared by the executor thread and the main
     * thread.
     */
    private static PlayService playService;
    private static boolean serviceBound = false;
    /**
     * Android delivers these callbacks on the main thread. The player is registered as service
     * listener before the waiter is released, so callbacks from the play call that follows reach
     * this object.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for a binder returned in this same process.
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();
            serviceBound = true;
            playService.setPlayerListener(VoicePlayer.this);
            signalBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            playService = null;
            signalBound();
        }
    };
    /**
     * Runs on singleExecutor: bind, wait for the connection, then play the current audio. If the
     * wait ends without a service, for example after a disconnect, getPlayService throws. The
     * error is then posted to mainHandler so that listeners are called on its thread rather than
     * the executor's.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            try {
                bindPlayService();
                awaitBinding();
                getPlayService().play(getCurrentAudio());
            } catch (final PlayException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PlayerListener listener : listeners) {
                            listener.onPlayerError(e.getErrorCode(), e.getMsg());
                        }
                    }
                });
            }
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service when needed. The connection arrives later through
     * serviceConnection.
     */
    private void bindPlayService() {
        final Intent intent = new Intent(getApplicationContext(), PlayService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 播放上一页或者下一页
     */
    private void switchPage(boolean isNext) throws PlayException {
        if (pageInfo == null || pageInfo.getCount() == 0) {
            if (isNext) {
                // Marks completion only when nothing is playing, so reaching the end while audio
                // still plays leaves the state as it is.
                if (!isPlaying()) {
                    playState = PlayState.complete;
                }
                Toast.makeText(this, AppHelper.appContext.getString(R.string.str_voice_last), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, AppHelper.appContext.getString(R.string.str_voice_first), Toast.LENGTH_SHORT).show();
            }
        } else {
            int currentPage = pageInfo.getLimit();
            int lastPage = pageInfo.getPageCount();
            if (isNext) {
                if (currentPage + 1 > lastPage) {
                    if (!isPlaying()) {
                        playState = PlayState.complete;
                    }
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_voice_last), Toast.LENGTH_SHORT).show();
                } else {
                    loadVoicePage(true, currentPage + 1);//load下一页，并且结合Play做自动播放下一首
                }
            } else {
                if (currentPage - 1 <= 0) {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_voice_first), Toast.LENGTH_SHORT).show();
                } else {
                    loadVoicePage(false, currentPage - 1);
                }
            }
        }
    }

    /**
     * 记录历史记录
     */
    private void reportListen() {
        try {
            if (FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                new ShelfPresenter().addBrowseRecord(
                        2,
                        FusionField.albumTypeConverter(getAlbumType()),
                        getResourceId() + "",
                        getAlbumId() + "",
                        getAudioIdForApi(),
                        null
                );
            }
        } catch (PlayException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws if init has not run yet.
     */
    public static VoicePlayer getInstance() {
        if (instance == null) {
            throw new NullPointerException("please call init() before it");
        }
        return instance;
    }

    /**
     * An unbound service is reported with the empty-playlist code and message, so listeners see
     * the same error as a missing current audio.
     */
    private PlayService getPlayService() throws PlayException {
        if (playService == null) {
            throw new PlayException(
                    PlayException.ERROR_EMPTY_PLAYLIST,
                    AppHelper.appContext.getString(R.string.str_voice_list_empty)
            );
        }
        return playService;
    }

    /**
     * 动作：1开始 2上一首 3下一首 4暂停 5快进 6快退
     */
    private void reportState(int action) {
        try {
            if (action != LogIds.PlayMode.pause && action != LogIds.PlayMode.next && action != LogIds.PlayMode.previous) {
                if (readTimeManager != null) {
                    readTimeManager.logV4Voice();
                }
            } else {
                if (readTimeManager != null) {
                    readTimeManager.unSubscribe();
                }
            }
            // Start always opens a new window. Skips and seeks open one only when coming from
            // pause, complete or error, so idle time is not counted. For example, a start at t
            // followed by a pause at t+65,400 ms reports 65 seconds.
            if (action == LogIds.PlayMode.start) {
                startTimeMillis = System.currentTimeMillis();
            } else if (action == LogIds.PlayMode.next
                    || action == LogIds.PlayMode.previous
                    || action == LogIds.PlayMode.go_15
                    || action == LogIds.PlayMode.back_15) {
                if (playState == PlayState.pause ||
                        playState == PlayState.complete ||
                        playState == PlayState.error) {
                    startTimeMillis = System.currentTimeMillis();
                }
            }
            //数据上报
            if (startTimeMillis == 0L) {
                elapsedSeconds = 0;
            } else {
                elapsedSeconds = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
            }

            VoicePlayerRemark remark = new VoicePlayerRemark(FusionField.getOrgId(), FusionField.getUserId(),
                    action, elapsedSeconds, String.valueOf(getPlaybackSpeed()),
                    getResourceType(), getResourceId(), getIssueId(), getArticleId(),
                    getAnnouncerType(), (Constants.AlbumType.Radio.getIndex() == getAlbumType() ? 1 : 0), getAlbumType());
            AliLogHelper.getInstance().logVoicePlayer(LogIds.VId.vid_voice, getAudioId(), getVoiceIdOrZero(), getExtraAlbumId(), remark);
        }catch (Exception e){
            e.printStackTrace();
        }
        //每次上报之后需要还原
        startTimeMillis = System.currentTimeMillis();
        elapsedSeconds = 0;
    }

    /**
     * position is in milliseconds, under the same key that getSavedPositionSeconds and start()
     * read.
     */
    public static void savePlayPosition(AudioInfo audio, long position) {
        FusionField.setPlayingMils(FusionField.albumTypeConverter(audio.getAlbum_type()) + "_"
                + audio.getExtra().getAlbum_id() + "_" + audio.getId(), position);
    }

    /**
     * Cancels first, so at most one poll runs. Radio items get no poll. A missing current audio is
     * printed and the poll still starts. Each tick on the main thread rounds the position up to
     * whole seconds for listeners (12,001 ms gives 13) and saves the raw milliseconds.
     */
    private void startProgressUpdates() {
        cancelProgressUpdates();
        try {
            if (Constants.AlbumType.Radio.getIndex() == getCurrentAudio().getAlbum_type()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressSubscription = rx.Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        long curPos = getCurrentPosition();
                        long second = (long) Math.ceil(curPos / (double) 1000);
                        for (PlayerListener listener : listeners) {
                            listener.onPositionChanged(second);
                        }
                        try {
                            savePlayPosition(getCurrentAudio(), curPos);
                        } catch (PlayException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Does nothing when no poll is active, so callers invoke it freely before starting or
     * stopping.
     */
    private void cancelProgressUpdates() {
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
        }
    }

    /**
     * Allows playback unless loginType is 2 and the page model requires login. In that case
     * magazines are allowed only below preview_magazine and books or albums only below preview,
     * both only on page 1 (limit <= 1). Any other case shows the login prompt and returns false.
     * With preview 3 on page 1, index 2 plays and index 3 prompts; other album types always play.
     */
    private boolean checkPlayPermission(AudioInfo audio, int index) throws PlayException {
        if (FusionField.loginType != 2 || !getPageInfoOrEmpty().isNeedLogin()) {
            return true;
        }
        //试读期可以听试读章节
        if (audio.getAlbum_type() == Constants.AlbumType.Magazine.getIndex()) {
            if (index < FusionField.preview_magazine && getPageInfoOrEmpty().getLimit() <= 1) {
                return true;
            } else {
                FusionField.hasNoLogin(AppHelper.mNowActivityContext, AppHelper.appContext.getString(R.string.no_login));
                return false;
            }
        } else if (audio.getAlbum_type() == Constants.AlbumType.Book.getIndex() ||
                audio.getAlbum_type() == Constants.AlbumType.Album.getIndex()) {
            if (index < FusionField.preview && getPageInfoOrEmpty().getLimit() <= 1) {
                return true;
            } else {
                FusionField.hasNoLogin(AppHelper.mNowActivityContext, AppHelper.appContext.getString(R.string.no_login));
                return false;
            }
        }

        return true;
    }

    public void setContinuePlaying(boolean isContinue) {
        continuePlaying = isContinue;
    }

    /**
     * This accessor and the others down to getIssueId read the current audio, and throw
     * PlayException when none is set.
     */
    public int getAlbumId() throws PlayException {
        return getCurrentAudio().getExtra().getAlbum_id();
    }

    public int getAlbumType() throws PlayException {
        return getCurrentAudio().getAlbum_type();
    }

    public int getAnnouncerType() throws PlayException {
        return getCurrentAudio().getAnnouncer_type();
    }

    public int getArticleId() throws PlayException {
        return getCurrentAudio().getRefer().getArticle_id();
    }

    /**
     * 当前音频ID，电台返回0
     */
    public int getVoiceIdOrZero() throws PlayException {
        if (getAlbumType() == Constants.AlbumType.Radio.getIndex()) {
            return 0;
        }
        return getCurrentAudio().getId();
    }

    public int getAudioId() throws PlayException {
        return getCurrentAudio().getId();
    }

    public int getExtraAlbumId() throws PlayException {
        return getCurrentAudio().getExtra().getAlbum_id();
    }

    public int getAudioIdForApi() throws PlayException {
        return getCurrentAudio().getId();
    }

    public int getIssueId() throws PlayException {
        return getCurrentAudio().getRefer().getIssue_id();
    }

    /**
     * Returns the live list, so changes callers make to it alter the player's playlist.
     */
    public List<AudioInfo> getPlaylist() {
        return playlist;
    }

    /**
     * When pageInfo is null, each call returns a fresh empty model, so changes made to it are not
     * kept.
     */
    public BookanVoicePageInfoModel getPageInfoOrEmpty() {
        return pageInfo == null ? new BookanVoicePageInfoModel() : pageInfo;
    }

    public AudioInfo getCurrentAudio() throws PlayException {
        if (currentAudio == null) {
            throw new PlayException(
                    PlayException.ERROR_EMPTY_PLAYLIST,
                    AppHelper.appContext.getString(R.string.str_voice_list_empty)
            );
        }
        return currentAudio;
    }

    public int getResourceId() throws PlayException {
        return getCurrentAudio().getRefer().getResource_id();
    }

    public int getResourceType() throws PlayException {
        return getCurrentAudio().getRefer().getResource_type();
    }

    @Override
    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public boolean isServiceBound() {
        return serviceBound;
    }

    @Override
    public void onStateChanged(int playbackState) {
        for (PlayerListener listener : listeners) {
            listener.onPlaybackStateChanged(playbackState);
        }
    }

    public int getRadioFlag() throws PlayException {
        return (getCurrentAudio().getAlbum_type() == Constants.AlbumType.Radio.getIndex() ? 1 : 0);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.e("TAG", "onBufferingUpdate" + percent);
        for (PlayerListener listener : listeners) {
            listener.onBufferingUpdate(percent);
        }
    }

    /**
     * 加载语音列表
     */
    public void loadVoicePage(final boolean isNext, int page) throws PlayException {
        rx.Observable<ApiResponse<BasePageInfo<AudioInfo>>> voiceSub;
        final BookanVoicePageInfoModel requestPageInfo = pageInfo;
        if (pageInfo.isMagazineLatest()) {
            voiceSub = RetrofitManager
                    .getService()
                    .getLatestMagazineVoices(
                            "voice/magazine/latest/units",
                            FusionField.getBaseInstanceID(),
                            pageInfo.getTagIds(),
                            page,
                            20
                    ).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            voiceSub = RetrofitManager
                    .getService()
                    .getCollectionAudioList(
                            "voice/album/units",
                            FusionField.getBaseInstanceID(),
                            getAlbumId(),
                            page,
                            20
                    ).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }

        voiceSub.subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {

            @Override
            protected void onBusinessError(String errorMessage) {
                Toast.makeText(AppHelper.appContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onRequestError(String responseMsg) {
                Toast.makeText(AppHelper.appContext, responseMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onData(ApiResponse<BasePageInfo<AudioInfo>> data) {
                if (pageInfo != requestPageInfo) {
                    return;
                }
                try {
                    // Current_page is written into limit, which switchPage and checkPlayPermission
                    // read back as the page number.
                    pageInfo.setCount(data.data.getTotal());
                    pageInfo.setLimit(data.data.getCurrent_page());
                    pageInfo.setPageCount(data.data.getLast_page());
                    pageInfo.setOrder(data.data.getOrder());
                    Iterator<AudioInfo> it = data.data.getList().iterator();
                    List<AudioInfo> audioLists = new ArrayList<>();
                    while (it.hasNext()) {
                        AudioInfo audio = it.next();
                        // Each new item takes the current item's album id, cover and resource name
                        // (plus issue name for magazines), so later key building and display match
                        // the current album.
                        audio.getExtra().setAlbum_id(getCurrentAudio().getExtra().getAlbum_id());
                        audio.getExtra().setCover(getCurrentAudio().getExtra().getCover());
                        audio.getExtra().setResource_name(getCurrentAudio().getExtra().getResource_name());
                        if (Constants.AlbumType.Magazine.getIndex() == getCurrentAudio().getAlbum_type()) {
                            audio.getExtra().setIssue_name(getCurrentAudio().getExtra().getIssue_name());
                        }
                        audioLists.add(audio);
                    }
                    // Replaces the playlist and saves the records before starting, so start()
                    // resolves the index against the new page.
                    setPlaylistWithPage(audioLists, pageInfo);
                    if (isNext) {
                        start(0);
                    } else {
                        start(getPlaylist().size() - 1);
                    }
                } catch (PlayException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void play(AudioInfo model) {
        playWithContinue(model, true);
    }

    /**
     * Clears the saved position key for the finished item and updates the notification before
     * deciding whether to advance. Listeners hear onPlaybackCompleted after next() has already
     * begun the following item.
     */
    @Override
    public int onCompletion() {
        cancelProgressUpdates();
        Log.e("TAG", "onCompletion");
        try {
            FusionField.removePlayingMils(FusionField.albumTypeConverter(getCurrentAudio().getAlbum_type()) + "_"
                    + getCurrentAudio().getExtra().getAlbum_id() + "_" + getCurrentAudio().getId());
        } catch (PlayException e) {
            e.printStackTrace();
        }
        NotificationHelper.getInstance(getApplicationContext()).updatePlayState(false);
        // Auto-advance happens only when continuePlaying is set; listeners get onPlaybackCompleted
        // either way.
        if (continuePlaying) {
            getInstance().next();
        }

        for (PlayerListener listener : listeners) {
            listener.onPlaybackCompleted();
        }
        return 0;
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unregistering a receiver that is not registered throws, and that is caught here; playback is
     * then paused and the service unbound.
     */
    public void release() {
        try {
            unregisterReceiver(noisyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopAndHide();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    /**
     * Pauses and stops the poll, then seeds the playlist with the model only if the list is empty.
     * The permission check returns quietly on refusal, because it has already shown the prompt.
     * Listeners get onAudioLoading, then onAudioChanged. Playback goes straight to the bound
     * service, or is queued on the executor.
     */
    @Override
    public void playWithContinue(AudioInfo model, boolean continuous) {
        continuePlaying = continuous;
        if (isPlaying()) {
            pause();
        }
        cancelProgressUpdates();
        if (getPlaylist().isEmpty()) {
            playlist.add(model);
        }
        try {
            if (!checkPlayPermission(model, playlist.indexOf(model))) {
                return;
            }

            setCurrentAudio(model);
            for (PlayerListener listener : listeners) {
                listener.onAudioLoading();
            }
            NotificationHelper.getInstance(getApplicationContext()).loadCover(getInstance().getCurrentAudio());
            for (PlayerListener listener : listeners) {
                listener.onAudioChanged(getCurrentAudio());
            }
            // When unbound, playTask binds and plays on the executor thread, so this call returns
            // before playback begins.
            if (serviceBound) {
                getPlayService().play(getCurrentAudio());
            } else {
                singleExecutor.execute(playTask);
            }
            reportListen();
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    /**
     * Reports before seeking. The target is the current position plus 15,000 ms, handed to the
     * service as is.
     */
    @Override
    public void fastForward() {
        try {
            lastAction = LogIds.PlayMode.go_15;
            reportState(LogIds.PlayMode.go_15);
            getPlayService().seekTo(getCurrentPosition() + 15000L);
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops a pending pause timer and any queued error posts.
     */
    public void stopAndHide() {
        pause();
        unbindPlayService();
        mainHandler.removeCallbacksAndMessages(null);
        try {
            com.dk.floatingview.FloatingView.get().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return getPlayService().getPosition();
        } catch (PlayException e) {
            return 0;
        }
    }

    /**
     * Returns 1 when no service is bound.
     */
    @Override
    public int getPlaybackState() {
        try {
            return getPlayService().getPlaybackState();
        } catch (PlayException e) {
            return 1;
        }
    }

    /**
     * An index outside the list throws inside get. It is caught and reported with the
     * empty-playlist code and the exception's own message.
     */
    @Override
    public void playAt(int index, boolean continuous) {
        try {
            playWithContinue(getPlaylist().get(index), continuous);
        } catch (Exception e) {
            e.printStackTrace();
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(PlayException.ERROR_EMPTY_PLAYLIST, e.getMessage());
            }
        }

    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * initializes this class. It carries both the playTask error posts and the pause timer.
     */
    private static final Handler mainHandler = new Handler();

    /**
     * After adding, it sends onAudioChanged to every listener, not only the new one, with null
     * when nothing is current.
     */
    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        try {
            for (PlayerListener listenerTmp : listeners) {
                listenerTmp.onAudioChanged(getCurrentAudio());
            }
        } catch (PlayException e) {
            for (PlayerListener listenerTmp : listeners) {
                listenerTmp.onAudioChanged(null);
            }
        }
    }

    /**
     * Sets the speed on the service only. Each start() then applies the value stored under
     * "player_speed".
     */
    @Override
    public void setSpeed(float speed) {
        try {
            getPlayService().setSpeed(speed);
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return getPlayService().isPlaying();
        } catch (PlayException e) {
            return false;
        }
    }

    @Override
    public void onSeekComplete() {

    }

    /**
     * Radio items, or no current audio, always give 1.0. Otherwise it returns the stored speed, or
     * 1.0 when none is stored.
     */
    @Override
    public float getPlaybackSpeed() {
        try {
            if (getCurrentAudio().getAlbum_type() == Constants.AlbumType.Radio.getIndex()) {
                return 1.0f;
            }
        } catch (PlayException e) {
            return 1.0f;
        }
        return KeyValueStore.getFloatOrDefault("player_speed", 1.0f);
    }

    /**
     * Clears pageInfo, so next and previous at the list ends only show a toast.
     */
    public VoicePlayer setPlaylist(List<AudioInfo> infoList) {
        return setPlaylistWithPage(infoList, null);
    }

    /**
     * Refills the same list object and leaves the current audio unchanged. Passing null pageInfo
     * turns off page loading.
     */
    public VoicePlayer setPlaylistWithPage(List<AudioInfo> infoList, BookanVoicePageInfoModel pageInfo) {
        playlist.clear();
        playlist.addAll(infoList);
        this.pageInfo = pageInfo;
        PlayerRecordManager.getInstance().saveRecords(infoList, pageInfo);
        return this;
    }

    /**
     * Reports before seeking. Near the start of an item the target (position minus 15,000 ms) can
     * be negative, and it is handed to the service as is.
     */
    @Override
    public void rewind() {
        try {
            lastAction = LogIds.PlayMode.back_15;
            reportState(LogIds.PlayMode.back_15);
            getPlayService().seekTo(getCurrentPosition() - 15000L);
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    /**
     * Every call first clears all pending work on mainHandler, including an earlier timer. A delay
     * of 900 pauses after 900,000 ms.
     */
    @Override
    public void setPauseTimer(final int delay) {
        mainHandler.removeCallbacksAndMessages(null);
        if (delay <= 0) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pause();
            }
        }, delay * 1000);
    }

    /**
     * Also stores the time as the saved position, so the next start() resumes from it.
     */
    @Override
    public void seekTo(long time) {
        try {
            getPlayService().seekTo(time);
            savePlayPosition(getCurrentAudio(), time);
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    @Override
    public void start(int index) {
        playAt(index, true);
    }

    /**
     * When the current item is not in the list, indexOf gives -1, so nextIndex is 0 and the first
     * item plays. With 5 items and the current one at index 4, nextIndex 5 is not below the size,
     * so the next page is requested.
     */
    @Override
    public void next() {
        try {
            lastAction = LogIds.PlayMode.next;
            reportState(LogIds.PlayMode.next);
            int nextIndex = getPlaylist().indexOf(getCurrentAudio()) + 1;
            if (getPlaylist().size() > nextIndex) {
                start(nextIndex);
            } else {
                switchPage(true);
            }
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    public void setCurrentAudio(AudioInfo currentAudio) {
        this.currentAudio = currentAudio;
    }

    /**
     * Mirrors pause for the UI (listeners paused, notification off, menu state 2), stops read-time
     * tracking, then reports the code. When no exception is given, a generic message is used.
     */
    @Override
    public boolean onError(int what, int extra, Exception e) {
        playState = PlayState.error;
        cancelProgressUpdates();
        for (PlayerListener listener : listeners) {
            listener.onPlayerPaused();
        }
        NotificationHelper.getInstance(getApplicationContext()).updatePlayState(false);
        if (readTimeManager != null) {
            readTimeManager.unSubscribe();
        }
        EventPlayerMenuState eventPlayerMenuState = new EventPlayerMenuState();
        eventPlayerMenuState.playerState = 2;
        org.greenrobot.eventbus.EventBus.getDefault().post(eventPlayerMenuState);

        for (PlayerListener listener : listeners) {
            listener.onPlayerError(
                    what, e == null ? AppHelper.appContext.getString(R.string.str_voice_play_error) : e.getMessage()
            );
        }
        return false;
    }

    /**
     * Once bound, start() seeks to the saved position before playing.
     */
    @Override
    public void onPrepared() {
        for (PlayerListener listener : listeners) {
            listener.onAudioLoaded();
        }
        start();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, float sarDen) {

    }

    /**
     * The poll stops before the service call, and the state changes only after the service pauses.
     * The record stores seconds rounded up, so 61,200 ms is saved as 62.
     */
    @Override
    public void pause() {
        cancelProgressUpdates();
        try {
            getPlayService().pause();
            playState = PlayState.pause;
            for (PlayerListener listener : listeners) {
                listener.onPlayerPaused();
            }
            NotificationHelper.getInstance(getApplicationContext()).updatePlayState(false);

            EventPlayerMenuState eventPlayerMenuState = new EventPlayerMenuState();
            eventPlayerMenuState.playerState = 2;
            org.greenrobot.eventbus.EventBus.getDefault().post(eventPlayerMenuState);

            lastAction = LogIds.PlayMode.pause;
            reportState(LogIds.PlayMode.pause);
            //记录暂停的地方
            new RecordPresenter().saveVoiceRecord(getCurrentAudio(), (long) Math.ceil(getCurrentPosition() / 1000.0));
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    /**
     * From index 0, or when the current item is not in the list, the index drops below 0 and the
     * previous page is requested.
     */
    @Override
    public void previous() {
        try {
            lastAction = LogIds.PlayMode.previous;
            reportState(LogIds.PlayMode.previous);
            int nextIndex = getPlaylist().indexOf(getCurrentAudio()) - 1;
            if (nextIndex >= 0) {
                start(nextIndex);
            } else {
                switchPage(false);
            }
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

    /**
     * Does nothing unless bound. Signalling wakes a waiting playTask, which then finds no service
     * and reports an error.
     */
    public void unbindPlayService() {
        if (serviceConnection != null && serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            playService = null;
            signalBound();
        }
    }

    /**
     * When unbound, this goes through play(), which binds; onPrepared then calls start() again
     * with the service bound. A bound service that is not yet prepared only shows a loading toast.
     */
    @Override
    public void start() {
        try {
            if (!serviceBound) {
                play(getCurrentAudio());
            } else {
                if (!getPlayService().isPrepared()) {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.loading_epub), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Constants.AlbumType.Radio.getIndex() != getCurrentAudio().getAlbum_type()) {
                    // With a 300-second item and 295,000 ms saved, 300,000 - 295,000 = 5,000 <=
                    // 10,000, so playback restarts at 0. Radio items skip the seek.
                    long position = FusionField.getPlayingMils(
                            FusionField.albumTypeConverter(getCurrentAudio().getAlbum_type()) + "_"
                                    + getCurrentAudio().getExtra().getAlbum_id() + "_"
                                    + getCurrentAudio().getId());
                    //如果剩10s钟就播放完毕进入下一首，那么下次进入从头开始播
                    if (getCurrentAudio().getDuration() * 1000 - position <= 10000) {
                        position = 0;
                    }
                    seekTo(position);
                }
                // The poll starts before the service, and speed is re-applied after every start.
                // The start report then opens a new timing window.
                startProgressUpdates();
                getPlayService().start();
                playState = PlayState.start;
                getPlayService().setSpeed(getPlaybackSpeed());

                for (PlayerListener listener : listeners) {
                    listener.onPlayerStarted();
                }
                NotificationHelper.getInstance(getApplicationContext()).updatePlayState(true);
                EventPlayerMenuState eventPlayerMenuState = new EventPlayerMenuState();
                eventPlayerMenuState.playerState = 1;
                org.greenrobot.eventbus.EventBus.getDefault().post(eventPlayerMenuState);

                lastAction = LogIds.PlayMode.start;
                reportState(LogIds.PlayMode.start);
            }
        } catch (PlayException e) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerError(e.getErrorCode(), e.getMsg());
            }
        }
    }

}
