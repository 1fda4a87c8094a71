/*
 * Runs per-issue background downloads of three kinds of content, keyed by the issue id parsed to
 * an int: page images, paper article content with its embedded images, and epub files. Each start
 * method stores a task in a SparseArray and a 0/1 paused flag in a SparseIntArray. Image and paper
 * tasks loop on their own threads and block on a lock while paused; epub tasks hand the transfer
 * to OkDownload. Every task reports progress as a Message (arg1 percent, arg2 error flag, what
 * kind, obj issue) to a main-looper handler. The handler records the progress in the download
 * database and forwards it to the one registered ProgressCallback.
 */
package com.raldavan.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.model.Article;
import com.raldavan.model.Category;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.FileUtils2;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.StringUtils;

import cn.com.teldadex.GlideHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

import rx.schedulers.Schedulers;

/**
 * 文件下载任务管理器
 */

public class DownloadManager {

    public final static String IS_FROM_DOWNLOAD_KEY = "isFromDownload";
    /**
     * Message.what codes tell the UI handler which task map to search: 1 image, 2 paper, 3 epub.
     */
    private static final int WHAT_IMAGE = 1;
    private static final int WHAT_PAPER = 2;
    private static final long DEFAULT_DELAY = 0;
    private static final long DEFAULT_TIMEOUT = 0;
    private static final int WHAT_EPUB = 3;
    private static final int WHAT_EXTRA = 4;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DownloadManager instance;
    /**
     * Registered tasks by issue id; the is...Downloading queries only test whether an entry is
     * present, so a paused task still counts as downloading.
     */
    private final SparseArray<ImageDownloadTask> imageTasks = new SparseArray<>();
    private final SparseArray<PaperDownloadTask> paperTasks = new SparseArray<>();
    private final SparseArray<EpubDownloadTask> epubTasks = new SparseArray<>();
    /**
     * Per-issue flag, 1 paused and 0 running; ids with no entry read as 0, so they report not
     * paused.
     */
    private final SparseIntArray imageStates = new SparseIntArray();
    private final SparseIntArray paperStates = new SparseIntArray();
    private final SparseIntArray epubStates = new SparseIntArray();
    /**
     * Single listener, replaced by setCallback and nulled by clearCallback; it is only read inside
     * uiHandler on the main thread.
     */
    private ProgressCallback callback;

    private DownloadManager() {
    }

    /**
     * Fetches an issue's catalog once per account and stores it as JSON; for organization user
     * "7", user "12" and issue "305" the key is "7_12_305_catalogInfo", so accounts never share an
     * entry.
     */
    private void cacheCatalogInfo(IssueInfo item) {
        //cache Catelog Info
        final String catalogCacheKey = "{username}_{issueid}_catalogInfo".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{issueid}", item.getIssueId());
        // A non-blank cached value means the catalog was already stored, so no request is made.
        String cacheContent = CacheManager.get(AppHelper.appContext).getAsString(catalogCacheKey);
        if (!StringUtils.isBlank(cacheContent))
            return;
        // Both the request and its result run on io threads; the two error callbacks do nothing,
        // so a failed fetch leaves no entry and the next startImageDownload for the issue tries
        // again.
        RetrofitManager.getService().getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(), item.getResourceType(), item.getIssueId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                    @Override
                    protected void onBusinessError(String errorMsg) {

                    }

                    @Override
                    protected void onRequestError(String msg) {

                    }

                    @Override
                    protected void onData(ApiResponse<List<Category>> response) {
                        // Only a non-empty list is stored, so an empty answer also leaves the key
                        // blank for a later retry.
                        if (response != null && response.data != null && response.data.size() > 0)
                            CacheManager.get(AppHelper.appContext).put(catalogCacheKey, GsonUtils.toJson(response.data), 315360000);
                    }
                });
    }

    /**
     * For each article object in arr, reads its "imgs" array and fetches every "url" through
     * GlideHelper one at a time, blocking on each Future, so callers must be off the main thread.
     */
    private void cacheImages(JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            JSONArray imgArray = arr.optJSONObject(i).optJSONArray("imgs");
            for (int j = 0; j < imgArray.length(); j++) {
                String image_url = imgArray.optJSONObject(j).optString("url");

                Future target = GlideHelper.with(AppHelper.appContext).load(image_url).downloadOnly(
                        Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    // get() blocks until this image is fetched or fails; a failure is printed and
                    // the loop goes on with the next url.
                    File cacheFile = (File) target.get();
                    AppLog.logMessage("paper img cache path = " + cacheFile.getPath());
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pauses every epub transfer but leaves epubStates unchanged, so isEpubPaused keeps its
     * earlier answer; the image and paper variants below behave the same.
     */
    public void pauseAllEpub() {
        int size = epubTasks.size();
        EpubDownloadTask task;
        for (int i = 0; i < size; ++i) {
            task = epubTasks.valueAt(i);
            if (task != null)
                task.pause();
        }
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void pauseAllImages() {
        int size = imageTasks.size();
        ImageDownloadTask task;
        for (int i = 0; i < size; ++i) {
            task = imageTasks.valueAt(i);
            if (task != null) task.pause();
        }
    }

    public void pauseAllPapers() {
        int size = paperTasks.size();
        PaperDownloadTask task;
        for (int i = 0; i < size; ++i) {
            task = paperTasks.valueAt(i);
            if (task != null) task.pause();
        }
    }


    /**
     * run() executes on the caller's thread rather than a new Thread; it only finds or creates the
     * OkDownload task and starts it. put overwrites any earlier entry for the same id.
     */
    public void startEpubDownload(final IssueInfo item) {
        EpubDownloadTask task = new EpubDownloadTask(item);
        epubTasks.put(StringUtils.toInt(item.getIssueId()), task);
        task.run();
        epubStates.put(StringUtils.toInt(item.getIssueId()), 0);
    }

    /**
     * A null or empty list logs an error and returns without storing any task or state.
     */
    public void startImageDownload(List<String> paths, IssueInfo item, int startIndex) {
        if (paths == null || paths.size() == 0) {
            AppLog.logError("downloadImage error = %s", "list is null");
            return;
        }
        // startIndex is a percentage here; ImageDownloadTask.run turns it into a url index.
        ImageDownloadTask task = new ImageDownloadTask(paths, item, startIndex);
        // The task is registered before its thread starts, so isImageDownloading is true at once.
        imageTasks.put(StringUtils.toInt(item.getIssueId()), task);
        new Thread(task).start();
        imageStates.put(StringUtils.toInt(item.getIssueId()), 0);
        // Catalog caching starts in parallel with the image thread and does not wait for it.
        cacheCatalogInfo(item);
    }


    /**
     * startIndex here is the index of the first category to fetch, not a percentage.
     */
    public void startPaperDownload(List<Category> categories, IssueInfo issue, int startIndex) {
        if (categories == null || categories.size() == 0) {
            AppLog.logError("downloadPaper error = %s", "list is null");
            return;
        }
        PaperDownloadTask task = new PaperDownloadTask(categories, issue, startIndex);
        // Integer.valueOf throws NumberFormatException for a non-numeric issue id before the task
        // is stored or started.
        paperTasks.put(Integer.valueOf(issue.getIssueId()), task);

        new Thread(task).start();
        paperStates.put(Integer.valueOf(issue.getIssueId()), 0);
    }

    /**
     * Only pauses the OkDownload transfer; the transfer stays known to OkDownload under its tag,
     * so a later startEpubDownload finds it and starts it again.
     */
    public void cancelEpubDownload(int issueId) {
        EpubDownloadTask task = epubTasks.get(issueId);
        if (task != null) {
            task.pause();
        }
        epubTasks.remove(issueId);
        epubStates.delete(issueId);
    }

    /**
     * Ids without a task are ignored and keep whatever state they had.
     */
    public void resumeEpub(int issueId) {
        EpubDownloadTask task = epubTasks.get(issueId);
        if (task != null) {
            task.resume();
            epubStates.put(issueId, 0);
        }

    }

    public void pauseEpub(int issueId) {
        EpubDownloadTask task = epubTasks.get(issueId);
        if (task != null) {
            task.pause();
            epubStates.put(issueId, 1);
        }
    }

    /**
     * Sets the task's cancelled flag and wakes a paused thread; the image in progress still
     * finishes, and the loop stops at its next check. The map entries go away at once, so
     * isImageDownloading turns false before the thread ends.
     */
    public void cancelImageDownload(int issueId) {
        ImageDownloadTask task = imageTasks.get(issueId);
        if (task != null) {
            task.cancel();
        }
        imageTasks.remove(issueId);
        imageStates.delete(issueId);
    }

    /**
     * An image task is removed only by cancelImageDownload, so a task whose loop has finished
     * still reports true.
     */
    public boolean isImageDownloading(int id) {

        return imageTasks.get(id) != null;
    }

    public boolean isEpubDownloading(int id) {
        return epubTasks.get(id) != null;
    }

    public boolean isEpubPaused(int id) {
        return epubStates.get(id, 0) == 1;
    }

    public boolean isPaperDownloading(int id) {
        return paperTasks.get(id) != null;
    }

    public boolean isPaperPaused(int id) {
        return paperStates.get(id, 0) == 1;
    }

    /**
     * SparseIntArray.get without a default returns 0 for a missing id, the same as the
     * two-argument calls above.
     */
    public boolean isImagePaused(int id) {
        return imageStates.get(id) == 1;
    }

    /**
     * Stops the loop at its next check, but responses already requested on io threads still
     * arrive. For those the handler finds no task and skips the database write, yet it still calls
     * the callback.
     */
    public void cancelPaperDownload(int issueId) {
        PaperDownloadTask task = paperTasks.get(issueId);
        if (task != null) {
            task.cancel();
        }
        paperTasks.remove(issueId);
        paperStates.delete(issueId);
    }

    public void resumePaper(int issueId) {
        PaperDownloadTask task = paperTasks.get(issueId);
        if (task != null) {
            task.resume();
            paperStates.put(issueId, 0);
        }
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * The paper task's error callbacks also call this from io threads, so the loop blocks before
     * the category after the failed one.
     */
    public void pausePaper(int issueId) {
        PaperDownloadTask task = paperTasks.get(issueId);
        if (task != null) {
            task.pause();
            paperStates.put(issueId, 1);
        }
    }

    /**
     * ImageDownloadTask calls this itself after a failure that is not "Not Found".
     */
    public void pauseImage(int issueId) {
        ImageDownloadTask task = imageTasks.get(issueId);
        if (task != null) {
            task.pause();
            imageStates.put(issueId, 1);
        }

    }

    public void resumeImage(int issueId) {
        ImageDownloadTask task = imageTasks.get(issueId);
        if (task != null) {
            task.resume();
            imageStates.put(issueId, 0);
        }

    }

    /**
     * Pauses every OkDownload transfer, epub ones included, without touching epubStates.
     */
    public void stopDownloadServer() {
        OkDownload.getInstance().pauseAll();
    }

    /**
     * Handles every progress message on the main looper, so database writes and callback calls
     * happen on the UI thread. A message without an issue is rejected with false, and an unknown
     * what leaves readType "image" with no task.
     */
    private final WeakHandler uiHandler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int progress = msg.arg1;
            int isError = msg.arg2;
            int what = msg.what;
            IssueInfo item = (IssueInfo) msg.obj;
            if (item == null)
                return false;
            Object task = null;
            String readType = "image";
            if (what == WHAT_IMAGE) {
                task = imageTasks.get(StringUtils.toInt(item.getIssueId()));
                readType = "image";
            } else if (what == WHAT_PAPER) {
                task = paperTasks.get(StringUtils.toInt(item.getIssueId()));
                readType = "paper";
            } else if (what == WHAT_EPUB) {
                task = epubTasks.get(StringUtils.toInt(item.getIssueId()));
                readType = "epub";
            } else {
                task = null;
            }
            DownloadItemModel downloadItemModel = new DownloadItemModel();
            downloadItemModel.setItem(item);
            downloadItemModel.setProgress(progress);
            downloadItemModel.setReadType(readType);
            AppLog.logError("progress: " + progress);
            // The database is only written while the task is still registered and loginType equals
            // LOGINTYPE_PERSON. The row is deleted and saved again, so one row per issue and type
            // holds the latest progress.
            if (task != null && FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
                DownloadDbManager.getInstance().deleteDownload(item, readType);
                DownloadDbManager.getInstance().saveDownload(GsonUtils.toJson(item), progress, item, readType);
            }
            // The callback runs whether or not a task was found, so progress from a cancelled
            // download still reaches the UI.
            if (callback != null)
                callback.onProgress(isError, progress, item, readType);
            return true;
        }
    });

    /**
     * Walks the categories from startIndex on its own thread. A cached category is counted at
     * once; otherwise an async request is fired and the loop moves on without waiting. Answers
     * therefore overlap and may finish out of order, and doneCount tallies the stored ones for
     * progress.
     */
    private class PaperDownloadTask implements Runnable {
        private final int startIndex;
        private List<Category> categories = new ArrayList<Category>();
        private final IssueInfo issue;
        /**
         * Set only by cancel() and checked at the top of each loop iteration.
         */
        private boolean cancelled;
        private final int baseIndex = 0;
        // Categories stored so far; answers arrive on io threads in any order.
        private final java.util.concurrent.atomic.AtomicInteger doneCount = new java.util.concurrent.atomic.AtomicInteger();
        private final Object lock = new Object();
        private boolean paused = false;

        PaperDownloadTask(List<Category> categories, IssueInfo issue, int startIndex) {
            this.categories = categories;
            this.issue = issue;
            this.cancelled = false;
            this.startIndex = startIndex;
        }


        /**
         * notifyAll wakes a thread blocked in waitIfPaused; that thread still handles the category
         * it was waiting on, and the next iteration breaks out.
         */
        void cancel() {
            synchronized (lock) {
                cancelled = true;// 保证可见性
                lock.notifyAll();
            }
        }


        /**
         * Waits at most once: any notifyAll from resume or cancel, or an interrupt (printed and
         * swallowed), lets the loop continue.
         */
        void waitIfPaused() {
            synchronized (lock) {
                if (paused) {
                    try {
                        lock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        void resume() {
            synchronized (lock) {
                paused = false;
                try {
                    lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The 100 ms sleep holds the lock, so pause, resume and cancel on other threads can block
         * for up to that long.
         */
        void sleepBriefly() {
            synchronized (lock) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only sets the flag; the worker blocks at its next waitIfPaused, after the current
         * category.
         */
        void pause() {
            synchronized (lock) {
                paused = true;
            }
        }

        @Override
        public void run() {
            // Categories before startIndex are skipped, so a resumed run starts where the earlier
            // one stopped.
            for (int i = startIndex; i < categories.size(); i++) {
                //从i开始，i代表第几篇文章
                final int index = i;
                //停止下载
                if (cancelled) {
                    break;
                }
                //暂停下载，阻塞
                waitIfPaused();
                //睡眠100毫秒
                sleepBriefly();
                // Per-account key for one category's articles; onData stores fetched content under
                // the same key, so a second run reuses it.
                final String articlecontentkey = "{username}_{articleid}_aritclecontent".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                        .replace("{articleid}", categories.get(i).getCategory());
                String cacheContent = CacheManager.get(new File(AppHelper.getPaperDir())).getAsString(articlecontentkey);
                if (!StringUtils.isBlank(cacheContent)) {
                    JSONArray arr = null;
                    try {
                        arr = new JSONArray(cacheContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (arr != null && arr.length() > 0) {
                        cacheImages(arr);
                    }
                    // Appends the category id as one line to "<fileDir><issueId>.txt", the
                    // per-issue list of stored categories.
                    FileUtils2.appendLine(AppHelper.getFileDir() + issue.getIssueId() + ".txt", categories.get(i).getCategory());
                    //通知Ui 当前进度
                    Message msg = Message.obtain();
                    // Progress counts the categories stored so far: start 0 with 3 of 8 stored
                    // gives 3.0 / 8 * 100 = 37.5, cast down to 37.
                    msg.arg1 = (int) ((startIndex + doneCount.incrementAndGet()) * 100.0 / categories.size());
                    msg.arg2 = 0;
                    msg.obj = issue;
                    msg.what = WHAT_PAPER;
                    uiHandler.sendMessage(msg);
                    continue;
                }
                // subscribeOn(io) with no observeOn, so the callbacks and the blocking image
                // fetches in onData run on io threads, not on this loop.
                RetrofitManager.getService().getPageContent("resource/pageContent", FusionField.getBaseInstanceID(), 2, categories.get(i).getCategory())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ApiSubscriber<ApiResponse<List<Article>>>() {
                            @Override
                            protected void onBusinessError(String errorMsg) {
                                //通知Ui 当前进度及错误情况
                                Message msg = Message.obtain();
                                // On failure the category is not counted, so 2 of 8 stored
                                // reports 25.
                                msg.arg1 = (int) ((startIndex + doneCount.get()) * 100.0 / categories.size());
                                // arg2 = 1 marks the message as an error for the callback.
                                msg.arg2 = 1;
                                msg.obj = issue;
                                msg.what = WHAT_PAPER;
                                uiHandler.sendMessage(msg);
                                // Pausing blocks the loop before the next category until
                                // resumePaper; the failed category has already been passed and is
                                // not fetched again in this run.
                                pausePaper(Integer.parseInt(issue.getIssueId()));
                            }

                            @Override
                            protected void onRequestError(String msg) {
                                //通知Ui 当前进度及错误情况
                                Message msg1 = Message.obtain();
                                msg1.arg1 = (int) ((startIndex + doneCount.get()) * 100.0 / categories.size());
                                msg1.arg2 = 1;
                                msg1.obj = issue;
                                msg1.what = WHAT_PAPER;
                                uiHandler.sendMessage(msg1);
                                pausePaper(Integer.parseInt(issue.getIssueId()));
                            }

                            @Override
                            protected void onData(ApiResponse<List<Article>> response) {
                                // A null or empty answer stores nothing, posts no message and does
                                // not count the category.
                                if (response != null && response.data != null && response.data.size() > 0) {
                                    try {
                                        String articleContent = GsonUtils.toJson(response.data);
                                        CacheManager.get(new File(AppHelper.getPaperDir())).put(articlecontentkey, articleContent, 315360000);
                                        JSONArray arr = new JSONArray(articleContent);
                                        if (arr != null && arr.length() > 0) {
                                            cacheImages(arr);
                                        }
                                        //cache paper cover picture
                                        String paperImageUrl = ResourceUrls.paperPageUrl(issue, 1);
                                        Future target = GlideHelper.with(AppHelper.appContext).load(paperImageUrl).downloadOnly(
                                                Integer.MIN_VALUE, Integer.MIN_VALUE);
                                        try {
                                            File cacheFile = (File) target.get();
                                            AppLog.logMessage("paper cover cache path = " + cacheFile.getPath());
                                        } catch (InterruptedException | ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                        FileUtils2.appendLine(AppHelper.getFileDir() + issue.getIssueId() + ".txt", categories.get(index).getCategory());
                                        //通知Ui 当前进度
                                        Message msg = Message.obtain();
                                        // Counted progress includes the skipped prefix: start 4 of
                                        // 8 with 2 new ones stored gives (4 + 2) * 100.0 / 8 = 75.
                                        msg.arg1 = (int) ((startIndex + doneCount.incrementAndGet()) * 100.0 / categories.size());
                                        Log.e("TAG", "报纸进度" + msg.arg1);
                                        msg.arg2 = 0;
                                        msg.obj = issue;
                                        msg.what = WHAT_PAPER;
                                        uiHandler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
            }


        }

    }

    /**
     * Wraps the OkDownload task found under FusionField's tag for the issue; pause and resume do
     * nothing until run has set task.
     */
    private class EpubDownloadTask implements Runnable {

        private final IssueInfo issue;
        DownloadTask task;

        EpubDownloadTask(IssueInfo issue) {
            this.issue = issue;
        }


        void resume() {
            if (task != null) {
                task.start();
            }
        }

        void pause() {
            if (task != null) {
                task.pause();
            }
        }


        /**
         * Reuses an OkDownload task already known under the tag, pausing it first. Otherwise it
         * creates and saves one for the resolved epub url, folder and file name, then registers
         * the progress listener and starts it.
         */
        @Override
        public void run() {
            String epubTag = FusionField.getTagForEpub(issue);
            task = OkDownload.getInstance().getTask(epubTag);
            pause();
            if (task == null) {
                String epubFolder = FusionField.computeEpubFolder(issue);
                String epubName = FusionField.computeEpubName(issue);
                task = OkDownload.request(epubTag, OkGo.get(RetrofitManager.resolve(ResourceUrls.epubUrl(issue))))
                        .folder(epubFolder)
                        .fileName(epubName)
                        .save();
                AppLog.logError("audio_name_epub: " + epubName);
            }
            task.register(new EpubProgressListener(issue));
            task.start();
        }
    }

    /**
     * Downloads the image urls one by one on its own thread at original size. Each file is moved
     * from Glide's cache into "<magazineDir><issueId>", and its path is appended to the matching
     * .txt list.
     */
    private class ImageDownloadTask implements Runnable {

        private final int startIndex;
        private List<String> urls = new ArrayList<>();
        private final IssueInfo issue;
        private boolean cancelled;
        private final Object lock = new Object();
        private boolean paused = false;

        ImageDownloadTask(List<String> urls, IssueInfo issue, int startIndex) {
            this.urls = urls;
            this.issue = issue;
            this.cancelled = false;
            this.startIndex = startIndex;
        }

        private void waitIfPaused() {
            synchronized (lock) {
                if (paused) {
                    try {
                        lock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void sleepBriefly() {
            synchronized (lock) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        void cancel() {
            synchronized (lock) {
                cancelled = true;// 保证可见性
                lock.notifyAll();
            }
        }


        void resume() {
            synchronized (lock) {
                paused = false;
                try {
                    lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        void pause() {
            synchronized (lock) {
                paused = true;
            }
        }


        @Override
        public void run() {
            // Converts the percentage to a url index: 40 urls at 50 gives 40 * 50 / 100f - 1 =
            // 19.0; at 0 the result is -1, so it starts at 0.
            float size = ((urls.size() * startIndex) / 100f) - 1;
            String start = "0.0";
            if (size < 0) {
                start = Float.toString(0);
            } else {
                start = Float.toString(size);
            }
            // Keeps the whole part before the decimal point: 30 urls at 25 give 6.5, so "6.5"
            // becomes 6.
            start = start.substring(0, start.indexOf('.'));
            int begin = Integer.parseInt(start);
            for (int i = begin; i < urls.size(); i++) {//urls为所有图片的url，i为urls里的第几张图片
                if (cancelled) {
                    break;
                }
                waitIfPaused();
                sleepBriefly();
                try {
                    // Integer.MIN_VALUE is Glide's original-size marker, and get() blocks until
                    // the file is fetched or fails.
                    File cacheFile = Glide.with(AppHelper.appContext).load(urls.get(i)).downloadOnly(
                            Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    String imageName = cacheFile.getName();
                    String imageFolder = AppHelper.getMagazineDir() + issue.getIssueId();
                    File destinyFile = new File(imageFolder, imageName);
                    if (!destinyFile.getParentFile().exists()) {
                        destinyFile.getParentFile().mkdirs();
                    }

                    // Moves the cached file into the issue folder under the same name; its
                    // absolute path is then appended as one line to "<folder>.txt".
                    cacheFile.renameTo(destinyFile);
                    FileUtils2.appendLine(imageFolder + ".txt", destinyFile.getAbsolutePath());
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    // Progress counts the failing image as passed: index 9 of 40 gives 10 / 40 *
                    // 100 = 25.
                    msg.arg1 = (int) ((i + 1.0) / urls.size() * 100.0);
                    msg.obj = issue;
                    msg.what = WHAT_IMAGE;
                    // A message containing "Not Found" skips the image with arg2 0 and continues.
                    // Any other error, or one with no message, posts arg2 1, marks the issue
                    // paused and ends this thread, leaving the task registered.
                    if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("Not Found")) {
                        msg.arg2 = 1;
                        uiHandler.sendMessage(msg);
                        DownloadManager.getInstance().pauseImage(Integer.parseInt(issue.getIssueId()));
                        return;
                    } else {
                        msg.arg2 = 0;
                        // Execution then falls through, so the same percentage is posted again
                        // below.
                        uiHandler.sendMessage(msg);
                    }
                }
                //通知Ui 当前进度
                Message msg = Message.obtain();
                // Percent of all urls, not of those since begin, so a resumed run continues from
                // its earlier percentage.
                msg.arg1 = (int) ((i + 1.0) / urls.size() * 100.0);
                msg.arg2 = 0;
                msg.obj = issue;
                msg.what = WHAT_IMAGE;
                uiHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Called on the main thread; isError is 1 for failures and 0 otherwise, and readType is
     * "image", "paper" or "epub".
     */
    public interface ProgressCallback {

        void onProgress(int isError, int progress, IssueInfo issue, String readType);

    }

    /**
     * Turns OkDownload progress into WHAT_EPUB messages; start, error and remove events post
     * nothing.
     */
    private class EpubProgressListener extends DownloadListener {

        private final IssueInfo issue;

        public EpubProgressListener(IssueInfo issue) {
            super("epubdownload");
            this.issue = issue;
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onRemove(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            //通知Ui 当前进度
            Message msg1 = Message.obtain();
            // Long arithmetic before the cast: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
            // 12,000,000 = 25.
            msg1.arg1 = (int) ((progress.currentSize * 100) / progress.totalSize);
            msg1.arg2 = 0;
            msg1.obj = issue;
            msg1.what = WHAT_EPUB;
            uiHandler.sendMessage(msg1);
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // No final message is posted here; the last reported percentage comes from onProgress.
            FusionField.deleteOkgoEpubTag(issue);

        }
    }
}
