// Stand-in for OkServer 2 (com.lzy.net:okserver), which no registry serves. Downloads run on OkHttp
// in the OkServer thread pool (task.XExecutor) and report to their listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Told of one download task's events on the main thread. A task keeps one listener per tag, so
 * registering another with the same tag replaces it.
 */
public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** The task was queued. */
    public abstract void onStart(Progress progress);

    /** The bytes or the status changed. */
    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
