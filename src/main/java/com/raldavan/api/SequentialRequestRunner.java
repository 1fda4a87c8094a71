/*
 * Runs groups of Rx requests group after group on one background thread and reports each result to
 * the caller's callback at the same group and position. A group with several requests starts them
 * all on the io scheduler and blocks the runner thread until each has reported before moving on. A
 * one-request group is started without waiting. After the loop the runner waits for every group,
 * posts onFinish to the main thread and releases its state, so an instance runs only once.
 */
package com.raldavan.api;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.raldavan.model.instance.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SequentialRequestRunner<M extends ApiResponse<?>> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by group index in insertion order; callbackGroups and singleTaskFlags use the same
     * indices.
     */
    private SparseArray<List<Observable<M>>> syncTasks = new SparseArray<>();
    private SparseArray<List<ResultCallback<M>>> callbackGroups = new SparseArray<>();
    private ArrayList<Boolean> singleTaskFlags = new ArrayList<>();
    /**
     * A single thread, so the whole run, including its blocking waits, stays off the caller's
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Each of the three outcomes counts the latch down, which is what lets the waiting runner
     * thread proceed; no observeOn is applied, so callbacks run on the thread that delivers the
     * result.
     */
    private void startIoRequest(Observable<M> observable, CountDownLatch latch, IndexedCallback callback) {
        observable.subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<M>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        notifyError(callback, msg);
                        latch.countDown();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        notifyError(callback, msg);
                        latch.countDown();
                    }

                    @Override
                    protected void onData(M obj) {
                        notifySuccess(callback, obj);
                        latch.countDown();
                    }
                });
    }


    private void notifyError(ResultCallback<M> callback, String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    private void notifySuccess(ResultCallback<M> callback, M object) {
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    /**
     * Nulls the collections and shuts the executor down, so a later addTaskGroup throws and the
     * instance cannot be reused.
     */
    private void release() {
        syncTasks.clear();
        syncTasks = null;
        singleTaskFlags.clear();
        singleTaskFlags = null;
        callbackGroups.clear();
        callbackGroups = null;
        executor.shutdown();
    }

    /**
     * Same body as startIoRequest; used for one-request groups, whose latch is the run-wide one
     * rather than a per-group latch.
     */
    private void startComputationRequest(Observable<M> observable, CountDownLatch latch, IndexedCallback callback) {
        observable.subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<M>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        notifyError(callback, msg);
                        latch.countDown();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        notifyError(callback, msg);
                        latch.countDown();
                    }

                    @Override
                    protected void onData(M obj) {
                        notifySuccess(callback, obj);
                        latch.countDown();
                    }
                });
    }

    /**
     * Add every group before start(), because the run sizes its latch from singleTaskFlags once.
     * Each callback entry must be non-null, since IndexedCallback calls it without a check.
     */
    public SequentialRequestRunner addTaskGroup(List<ResultCallback<M>> callbacks, List<Observable<M>> tasks) {
        if (syncTasks == null || singleTaskFlags == null) {
            throw new NullPointerException("please init again!");
        }
        if (callbacks.size() != tasks.size()) {
            throw new IllegalArgumentException("callback's size not equal syncTasks's size");
        }
        if (callbacks.size() == 0) {
            throw new IllegalArgumentException("callback's size is 0");
        }
        // Using the current size as the key appends at the next index, so the third group added
        // gets index 2.
        callbackGroups.put(callbackGroups.size(), callbacks);
        syncTasks.put(syncTasks.size(), tasks);
        singleTaskFlags.add(tasks.size() == 1);
        return this;
    }

    public void start() {
        startWithListener(null);
    }

    public void startWithListener(final RunListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // One count per group: a one-request group counts down from its callback, and
                    // a larger group counts down below after its own latch opens.
                    CountDownLatch latch = new CountDownLatch(singleTaskFlags.size());
                    for (int i = 0; i < singleTaskFlags.size(); i++) {
                        if (singleTaskFlags.get(i)) {
                            // 只需要启动一次
                            startComputationRequest(syncTasks.get(i).get(0), latch, new IndexedCallback(i));
                        } else {
                            // 启动多次，需要等待完成后，再运行下一步其它请求
                            List<Observable<M>> tasks = syncTasks.get(i);
                            CountDownLatch parallelLatch = new CountDownLatch(tasks.size());
                            for (int j = 0; j < tasks.size(); j++) {
                                startIoRequest(tasks.get(j), parallelLatch, new IndexedCallback(i, j));
                            }
                            try {
                                // Blocks until every request in this group has reported, so the
                                // next group's requests start only afterwards.
                                parallelLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            latch.countDown();
                        }
                    }
                    // Waits for one-request groups that may still be in flight.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    // onFinish is posted to the main thread, and release then runs on the runner
                    // thread without waiting for it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                }
                release();
            }
        });
    }

    public interface ResultCallback<T> {
        void onSuccess(T object);

        void onError(String msg);
    }

    public static abstract class RunListener {
        public void onStart() {
        }

        public abstract void onFinish();
    }

    private class IndexedCallback implements ResultCallback<M> {
        private final int groupIndex;
        private final int position;

        public IndexedCallback(int groupIndex) {
            this(groupIndex, 0);
        }

        @Override
        public void onSuccess(M object) {
            // Looks up the callback registered at the group and position captured when the request
            // started, so each result reaches the callback added at the same index as its request.
            callbackGroups.get(groupIndex).get(position).onSuccess(object);
        }

        @Override
        public void onError(String msg) {
            callbackGroups.get(groupIndex).get(position).onError(msg);
        }

        public IndexedCallback(int groupIndex, int position) {
            this.groupIndex = groupIndex;
            this.position = position;
        }
    }
}
