/*
 * A thread pool that tells listeners on the main thread when each task ends and when the pool has
 * run out of work. beforeExecute and afterExecute keep a count of running tasks. afterExecute
 * posts every per-task listener with the finished Runnable, and when the count drops to zero with
 * an empty queue it posts every idle listener. Both listener lists are created on first add and
 * are copy-on-write, so a listener added or removed during iteration does not disturb the loop in
 * progress.
 */
package com.lzy.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class XExecutor extends ThreadPoolExecutor {

    /**
     * Every listener is invoked through this handler, so callbacks run on the main thread rather
     * than on the worker that finished the task.
     */
    private Handler innerHandler = new Handler(Looper.getMainLooper());

    private volatile List<OnAllTaskEndListener> allTaskEndListeners;               //线程池空闲时的监听事件
    private volatile List<OnTaskEndListener> taskEndListeners;//看一个线程是否执行完毕的监听回调器
    /**
     * Tasks that have passed beforeExecute but not yet finished afterExecute.
     */
    private final AtomicInteger runningTasks = new AtomicInteger();

    public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        if (allTaskEndListeners == null) {
            allTaskEndListeners = new CopyOnWriteArrayList<>();
        }
        allTaskEndListeners.add(listener);
    }

    public void addOnTaskEndListener(OnTaskEndListener listener){
        if (taskEndListeners == null) {
            taskEndListeners = new CopyOnWriteArrayList<>();
        }
        taskEndListeners.add(listener);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        runningTasks.incrementAndGet();
    }

    /**
     * ThreadPoolExecutor calls this on the worker thread after every task, even one that threw; t
     * then holds the error, which is not passed on to listeners.
     */
    @Override
    protected void afterExecute(final Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Listeners get the Runnable the pool ran; for work handed in through submit() that is the
        // FutureTask wrapping the caller's task.
        if (taskEndListeners != null && taskEndListeners.size() > 0) {
            for (final OnTaskEndListener listener : taskEndListeners) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskEnd(r);
                    }
                });
            }
        }
        // Each running task is counted once, so the worker that brings the count to zero with an
        // empty queue finished the last task.
        if (runningTasks.decrementAndGet() == 0 && getQueue().size() == 0) {
            if (allTaskEndListeners != null && allTaskEndListeners.size() > 0) {
                for (final OnAllTaskEndListener idleListener : allTaskEndListeners) {
                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            idleListener.onAllTaskEnd();
                        }
                    });
                }
            }
        }
    }

    /** 移除某个空闲监听 */
    public void removeOnAllTaskEndListener(OnAllTaskEndListener idleListener) {
        // Before the first add the list is still null, so there is nothing to remove.
        if (allTaskEndListeners != null) {
            allTaskEndListeners.remove(idleListener);
        }
    }

    public void removeOnTaskEndListener(OnTaskEndListener afterExecuteListener){
        if (taskEndListeners != null) {
            taskEndListeners.remove(afterExecuteListener);
        }
    }

    public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /** 线程池空闲的回调监听 */
    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    /**
     * Called once per finished task, after onTaskEnd callbacks for earlier tasks that were already
     * posted.
     */
    public interface OnTaskEndListener {
        void onTaskEnd(Runnable r);
    }
}
