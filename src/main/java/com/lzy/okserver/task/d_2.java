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

    private volatile List<c_2> c;               //线程池空闲时的监听事件
    private volatile List<d_3> b;//看一个线程是否执行完毕的监听回调器
    private final AtomicInteger runningTasks = new AtomicInteger();

    public d_2(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    /**
     * The list is created on first registration; registering the same listener twice notifies it
     * twice.
     */
    public void a(c_2 listener) {
        if (c == null) {
            c = new CopyOnWriteArrayList<>();
        }
        c.add(listener);
    }

    public void b(d_3 listener){
        if (b == null) {
            b = new CopyOnWriteArrayList<>();
        }
        b.add(listener);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        runningTasks.incrementAndGet();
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
        // Each running task is counted once, so the worker that brings the count to zero with an
        // empty queue finished the last task.
        if (runningTasks.decrementAndGet() == 0 && getQueue().size() == 0) {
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
        if (c != null) {
            c.remove(idleListener);
        }
    }

    public void d(d_3 afterExecuteListener){
        if (b != null) {
            b.remove(afterExecuteListener);
        }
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
