/*
 * Every 60 seconds while subscribed, reads the current VoicePlayer state, sends a play record
 * through AliLogHelper, and then resets the player's start time and elapsed seconds. Each
 * 60-second period is therefore measured from the last report. logV4Voice cancels any running
 * subscription, creates the interval once and subscribes a new subscriber to it. unSubscribe stops
 * the reports.
 */
package com.aliyun;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.VoicePlayerRemark;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.VoicePlayer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class TaskReadTimeManager {
    /**
     * Handle for the running report timer. It is replaced on each logV4Voice call and cancelled by
     * unSubscribe.
     */
    private Subscription logSubscribe;

    /**
     * Built once and kept. An interval is cold, so each subscription gets its own 60-second
     * countdown.
     */
    private Observable<Long> logObservable;

    /**
     * A fresh subscriber is needed per call, because an RxJava subscriber stays unsubscribed once
     * cancelled and cannot be reused.
     */
    private Subscriber<Long> getVoiceSubscriber() {

        return new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                try {
                    // The radio flag is 1 when the player's album type equals the Radio index,
                    // otherwise 0.
                    VoicePlayerRemark voicePlayerRemark = new VoicePlayerRemark(FusionField.getOrgId(), FusionField.getUserId(),
                            1, 60, String.valueOf(VoicePlayer.getInstance().getPlaybackSpeed()),
                            VoicePlayer.getInstance().getResourceType(), VoicePlayer.getInstance().getResourceId(),
                            VoicePlayer.getInstance().getIssueId(), VoicePlayer.getInstance().getArticleId(),
                            VoicePlayer.getInstance().getAnnouncerType(), Constants.AlbumType.Radio.getIndex() == VoicePlayer.getInstance().getAlbumType() ? 1 : 0,
                            VoicePlayer.getInstance().getAlbumType()
                    );
                    // Through logVoicePlayer, the audio id ends up in the record's issueId,
                    // getVoiceIdOrZero in detailId, and the extra album id in resourceId.
                    AliLogHelper.getInstance().logVoicePlayer(LogIds.VId.vid_voice, VoicePlayer.getInstance().getAudioId(), VoicePlayer.getInstance().getVoiceIdOrZero(), VoicePlayer.getInstance().getExtraAlbumId(), voicePlayerRemark);
                } catch (PlayException e) {
                    e.printStackTrace();
                }
                // This runs even when PlayException was caught, so a failed report still starts a
                // new period.
                VoicePlayer.getInstance().startTimeMillis = System.currentTimeMillis();
                VoicePlayer.getInstance().elapsedSeconds = 0;

            }
        };
    }

    private Observable<Long> taskReadObservable() {

        // Emits its first value after 60 s, then one every 60 s.
        return Observable.interval(60,60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io());
    }

    public void logV4Voice() {
        // Cancelling first keeps at most one timer from this manager running.
        unSubscribe();
        if (logObservable == null) {
            synchronized (this) {
                if (logObservable == null) {
                    logObservable = taskReadObservable();
                }
            }
        }
        // Each call restarts the 60-second countdown from now.
        logSubscribe = logObservable
                .subscribe(getVoiceSubscriber());

    }

    public void unSubscribe() {
        // Does nothing when the timer was never started or is already stopped.
        if (null != logSubscribe && !logSubscribe.isUnsubscribed()) {
            logSubscribe.unsubscribe();
        }
    }
}
