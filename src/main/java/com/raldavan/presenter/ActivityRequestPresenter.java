/*
 * Runs RxJava 1 requests with work on the IO scheduler and results on the Android main thread, and
 * routes their events to a RequestCallback. Each request method subscribes at once and then hands
 * the Subscription to the activity held in a WeakReference, so the activity can manage it
 * alongside its other subscriptions. requestAll merges sources and reports every item.
 * requestZipped combines one item from each source through callback.convert. requestApi and
 * requestData delegate outcome classification to ApiSubscriber. A null callback is allowed
 * everywhere and simply drops the events.
 */
package com.raldavan.presenter;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.base.BaseActivity;
import com.raldavan.model.instance.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

/**
 * @Description:绑定Activity生命周期的网络请求
 */


public class ActivityRequestPresenter {

    /**
     * Stays null when the constructor gets a null activity. Subscriptions are then still created
     * but never handed to any activity.
     */
    private WeakReference<BaseActivity> activityRef = null;

    public ActivityRequestPresenter(BaseActivity activity) {
        if(activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Drops s silently if no activity was given or it has been collected, so the request keeps
     * running untracked.
     */
    public synchronized void addSubscription(Subscription s) {
        if(activityRef != null && activityRef.get() != null) {
            activityRef.get().addSubscription(s);
        }
    }

    /**
     * Every item from every source reaches onSuccess in arrival order, mixed across sources. The
     * first error from any source ends the whole merge. After the merge completes or fails, the
     * caller's list is cleared, so do not reuse it.
     */
    public void requestAll(ArrayList<Observable<?>> observables, RequestCallback<Object> callback) {

        // Subscribing starts the requests straight away. onStart is invoked during subscribe, on
        // the caller's thread, before any item arrives.
        Subscription subscription = Observable.merge(observables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        observables.clear();
                        if(callback != null)
                            callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observables.clear();
                        if(callback != null)
                            callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        if(callback != null)
                            callback.onSuccess(o);
                    }

                    @Override
                    public void onStart() {
                        if(callback != null)
                            callback.onStart();
                    }
                });

        // Runs after subscribe has already started the work. Tracking only affects later
        // unsubscription, not whether the request runs.
        addSubscription(subscription);
    }

    /**
     * zip waits for one item from each source and passes them in list order to callback.convert.
     * For example, two sources each emitting one response give a single onSuccess with convert(r1,
     * r2). The zip ends when the shortest source completes. onComplete is not forwarded, and a
     * null callback makes each zipped value null.
     */
    public <M, E> void requestZipped(ArrayList<Observable<ApiResponse<M>>> observables, RequestCallback<E> callback) {
        Subscription subscription = Observable.zip(observables, new FuncN<E>() {
            @Override
            public E call(Object... args) {
                // The args are the raw ApiResponse objects from each source, not their data
                // fields, so convert must unwrap and cast them itself.
                return callback != null ? callback.convert(args) : null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<E>() {
                    @Override
                    public void onCompleted() {
                        observables.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observables.clear();
                        if(callback != null)
                            callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(E t) {
                        if(callback != null)
                            callback.onSuccess(t);
                    }

                    @Override
                    public void onStart() {
                        if(callback != null)
                            callback.onStart();
                    }

                });

        addSubscription(subscription);

    }

    /**
     * ApiSubscriber splits outcomes: data goes to onSuccess, business errors to onFailure, request
     * errors to onError and API codes to onCodeError. onComplete is not called.
     */
    public <M> void requestApi(Observable<ApiResponse<M>> o, RequestCallback<M> callback) {

        Subscription subscription = o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<M>>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    protected void onData(ApiResponse<M> data)  {
                        if(callback != null)
                            callback.onSuccess(data.data);
                    }

                    @Override
                    protected void onBusinessError(String msg) {
                        if(callback != null)
                            callback.onFailure(msg);
                    }


                    @Override
                    protected void onRequestError(String msg) {
                        if(callback != null)
                            callback.onError(msg);
                    }

                    @Override
                    protected void onApiError(int code, String msg, ApiResponse<M> response) {
                        // The response's data is passed as the third, tip argument, so the
                        // callback can still use a payload that came with an error code.
                        if(callback != null)
                            callback.onCodeError(code, msg, response.data);
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Same routing as requestApi but over a plain M, with no ApiResponse unwrapping and no
     * onApiError override. onComplete is not forwarded.
     */
    public <M> void requestData(Observable<M> o, RequestCallback<M> callback) {

        Subscription subscription = o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<M>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    protected void onData(M m) {
                        if(callback != null)
                            callback.onSuccess(m);
                    }

                    @Override
                    protected void onBusinessError(String msg) {
                        if(callback != null)
                            callback.onFailure(msg);
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        if(callback != null)
                            callback.onError(msg);
                    }
                });

        addSubscription(subscription);

    }

    /**
     * The methods are package-private, so subclasses must live in com.raldavan.presenter. Only
     * onSuccess, onFailure and onError are required.
     */
    public static abstract class RequestCallback<M> {
        /**
         * Default used only by requestZipped. Other request methods never call it.
         */
        M convert(Object... args) {return null;}
        void onComplete() {}
        void onStart() {}
        abstract void onSuccess(M m);
        void onCodeError(int errorCode, String msg, M tip) {}
        abstract void onFailure(String msg);
        abstract void onError(String error);
    }

}
