/*
 * Runs a one-second tick on the Android main thread and turns it into two listener callbacks.
 * onTimer fires each time the wall-clock time since observerTime passes another multiple of
 * observerDuration, and onNext fires once every 60 ticks. timer sets the period and base time,
 * resets the counters through unsubscribe, and subscribes anew. updateObserverTime moves the base
 * without restarting, and release stops the ticks.
 */
package com.aliyun;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimerHelper {

    private Observable<Long> longObservable;
    private Subscription subscribe;
    /**
     * Period in milliseconds, converted from seconds by timer.
     */
    private int observerDuration;
    private long observerTime;
    /**
     * The multiple of the period that must be reached for the next onTimer. unsubscribe and
     * updateObserverTime reset it to 1.
     */
    private volatile int triggerCount = 1;
    private final TimerListener timerListener;
    /**
     * Ticks since the last onNext, starting at 1.
     */
    private volatile int count = 1;

    public TimerHelper(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    private Observable<Long> getObservable() {
        // Created once. Each subscribe starts its own timer, and observeOn puts the listener calls
        // on the main thread.
        if (null == longObservable) {
            longObservable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return longObservable;
    }

    private Subscriber<Long> getSubscriber() {
        return new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                count++;
                // Example: with a 60 s period and a base 150 s ago, the first tick fires onTimer
                // (150000 >= 60000) and triggerCount becomes 2. The next tick fires again (>=
                // 120000), and then nothing fires until 180 s have passed.
                if ((System.currentTimeMillis() - observerTime) >= observerDuration * triggerCount) {
                    triggerCount++;
                    if (timerListener != null) {
                        timerListener.onTimer();
                    }
                }
                // count goes from 2 to 61 over 60 ticks. At 61 it wraps to 1 and onNext fires, so
                // roughly once a minute.
                if (count > 60) {
                    count = 1;
                    if (timerListener != null) {
                        timerListener.onNext();
                    }
                }

            }
        };
    }

    public void release() {
        unsubscribe();
        subscribe = null;
    }

    /**
     * Uses a 60-second period.
     */
    public TimerHelper timer(long observerTime) {
        return timer(60, observerTime);
    }

    public void unsubscribe() {
        if (null != subscribe && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Resetting here means the next timer call starts counting from scratch.
        triggerCount = 1;
        count = 1;
    }

    public void updateObserverTime(long observerTime) {
        // The next onTimer is due one full period after the new base. The onNext tick count keeps
        // running.
        triggerCount = 1;
        this.observerTime = observerTime;
    }

    public TimerHelper timer(int observerDuration, long observerTime) {
        this.observerDuration = observerDuration * 1000;
        this.observerTime = observerTime;
        // The fields are set before the old subscription is cut and the counters reset, so the new
        // subscriber uses the new period from its first tick.
        unsubscribe();
        subscribe = getObservable().subscribe(getSubscriber());
        return this;
    }

    /**
     * Both callbacks are empty by default, so a listener overrides only the ones it needs.
     */
    public static abstract class TimerListener {
        public void onTimer() {

        }

        public void onNext() {

        }

    }
}
