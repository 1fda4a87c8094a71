package com.lzy.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that reports each finished task, and the moment no task is left, to listeners,
 * always on the main thread.
 */
public class d_2 extends ThreadPoolExecutor {

    /**
     * Bound to the main looper so listener callbacks never run on the worker thread that finished
     * the task.
     */
    private Handler a = new Handler(Looper.getMainLooper());

    private List<c_2> c;               //线程池空闲时的监听事件
    private List<d_3> b;//看一个线程是否执行完毕的监听回调器

    public d_2(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    /**
     * The list is created on first registration; registering the same listener twice notifies it
     * twice.
     */
    public void a(c_2 listener) {
        if (c == null) {
            c = new ArrayList<>();
        }
        c.add(listener);
    }

    public void b(d_3 listener){
        if (b == null) {
            b = new ArrayList<>();
        }
        b.add(listener);
    }

    /**
     * Runs on the worker thread that executed r, so callbacks are posted to the main thread
     * instead of being called here.
     */
    @Override
    protected void afterExecute(final Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (b != null && b.size() > 0) {
            for (final d_3 listener : b) {
                a.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(r);
                    }
                });
            }
        }
        // The worker calling afterExecute is still counted as active, so one active thread with an
        // empty queue means this was the last task.
        if (getActiveCount() == 1 && getQueue().size() == 0) {
            if (c != null && c.size() > 0) {
                for (final c_2 idleListener : c) {
                    a.post(new Runnable() {
                        @Override
                        public void run() {
                            idleListener.a();
                        }
                    });
                }
            }
        }
    }

    /** 移除某个空闲监听 */
    public void c(c_2 idleListener) {
        c.remove(idleListener);
    }

    public void d(d_3 afterExecuteListener){
        b.remove(afterExecuteListener);
    }

    public d_2(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public d_2(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public d_2(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /** 线程池空闲的回调监听 */
    public interface c_2 {
        void a();
    }

    public interface d_3 {
        void a(Runnable r);
    }
}
