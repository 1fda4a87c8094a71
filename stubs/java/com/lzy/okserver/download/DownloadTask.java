// Stand-in for OkServer 2 (com.lzy.net:okserver), which no registry serves. Downloads run on OkHttp
// in the OkServer thread pool (task.XExecutor) and report to their listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to folder/fileName. A paused or failed download resumes from the bytes
 * already in the file (HTTP Range). The progress is saved in the download table on every status
 * change and is sent to the listeners at most every 300 ms while bytes arrive.
 */
public class DownloadTask implements Runnable {

    private static final long REFRESH_INTERVAL = 300;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** Counts runs, so a run that was paused and started again stops writing. */
    private volatile int runId;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Saves the progress in the download table. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /**
     * Queues the download unless it is queued or running already. A finished download whose file
     * is still there is only reported finished again.
     */
    public synchronized void start() {
        // Unlike OkServer, whose start throws IllegalStateException when the task was not saved
        // before being started, this stub needs no earlier save() call: it saves the progress
        // itself below and queues the task.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            postOnFinish(new File(progress.filePath));
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        postOnStart();
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Deletes what was downloaded and downloads again from the start. */
    public synchronized void restart() {
        pause();
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        save();
        start();
    }

    /** A queued download leaves the queue; a running one stops after its current chunk. */
    public synchronized void pause() {
        if (progress.status == Progress.WAITING) {
            OkDownload.getInstance().getThreadPool().remove(this);
        } else if (progress.status != Progress.LOADING) {
            return;
        }
        runId++;
        progress.status = Progress.PAUSE;
        save();
        postOnProgress();
    }

    /** Removes the task and its saved progress; the file stays. */
    public void remove() {
        remove(false);
    }

    public synchronized DownloadTask remove(boolean isDeleteFile) {
        pause();
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        progress.status = Progress.NONE;
        postOnRemove();
        return this;
    }

    @Override
    public void run() {
        final int myRun;
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            myRun = ++runId;
            progress.status = Progress.LOADING;
        }
        postOnProgress();
        try {
            download(myRun);
        } catch (Exception e) {
            synchronized (this) {
                if (myRun != runId) {
                    return;
                }
                progress.status = Progress.ERROR;
                progress.exception = e;
                save();
            }
            postOnError();
        }
    }

    private void download(int myRun) throws IOException {
        HttpUrl url = HttpUrl.get(progress.url);
        // The name comes only from the URL's last path segment, while OkServer first takes it from
        // the response's Content-Disposition header.
        if (progress.fileName == null || progress.fileName.isEmpty()) {
            List<String> segments = url.pathSegments();
            String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            progress.fileName = last.isEmpty() ? "nofilename" : last;
        }
        File dir = new File(progress.folder);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        long start = file.exists() ? file.length() : 0;

        Request.Builder builder = new Request.Builder().url(url).get();
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (response.code() == 416 && start > 0) {
                // The file already holds every byte the server has.
                finish(myRun, file, start);
                return;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + progress.url);
            }
            if (start > 0 && response.code() != 206) {
                // The server ignored the range and sends the whole file again.
                start = 0;
            }
            long length = body.contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            long lastRefresh = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (myRun != runId) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    progress.currentSize += len;
                    if (progress.totalSize > 0) {
                        progress.fraction = (float) progress.currentSize / progress.totalSize;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastRefresh >= REFRESH_INTERVAL) {
                        lastRefresh = now;
                        postOnProgress();
                    }
                }
            }
            finish(myRun, file, progress.currentSize);
        }
    }

    private void finish(int myRun, File file, long size) {
        synchronized (this) {
            if (myRun != runId) {
                return;
            }
            progress.currentSize = size;
            progress.totalSize = size;
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            save();
        }
        postOnProgress();
        postOnFinish(file);
    }

    // ---------------- main-thread delivery ----------------

    private List<DownloadListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    private void post(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }

    private void postOnStart() {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : snapshot()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void postOnProgress() {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : snapshot()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void postOnError() {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : snapshot()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
    }

    private void postOnFinish(final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : snapshot()) {
                    listener.onFinish(file, progress);
                }
            }
        });
    }

    private void postOnRemove() {
        final List<DownloadListener> removed = snapshot();
        synchronized (listeners) {
            listeners.clear();
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : removed) {
                    listener.onRemove(progress);
                }
            }
        });
    }
}
