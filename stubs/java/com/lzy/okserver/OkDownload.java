// Stand-in for OkServer 2 (com.lzy.net:okserver), which no registry serves. Downloads run on OkHttp
// in the OkServer thread pool (task.XExecutor) and report to their listeners on the main thread.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The registry of download tasks by tag, and the pool that runs them (three at a time). */
public class OkDownload {

    private static final OkDownload instance = new OkDownload();

    private final String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator;
    private final XExecutor threadPool = new XExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return instance;
    }

    /** The task under tag, created for the request when there is none yet. */
    public static synchronized DownloadTask request(String tag, GetRequest<File> request) {
        DownloadTask task = instance.taskMap.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            instance.taskMap.put(tag, task);
        }
        return task;
    }

    /**
     * Rebuilds the tasks of saved downloads that have no task yet. Downloads that were queued or
     * running when the app stopped are marked paused.
     */
    public static synchronized List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = instance.taskMap.get(progress.tag);
            if (task == null) {
                if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                    progress.status = Progress.PAUSE;
                    DownloadManager.getInstance().replace(progress);
                }
                task = new DownloadTask(progress);
                instance.taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /** Queued tasks are paused first, so none of them starts while the running ones stop. */
    public void pauseAll() {
        for (DownloadTask task : taskMap.values()) {
            if (task.progress.status == Progress.WAITING) {
                task.pause();
            }
        }
        for (DownloadTask task : taskMap.values()) {
            task.pause();
        }
    }

    public String getFolder() {
        return folder;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }
}
