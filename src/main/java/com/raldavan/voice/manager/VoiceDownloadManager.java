/*
 * Drives audio downloads with OkGo and OkDownload. Tasks are keyed by the tag
 * FusionField.getTagForVoice builds from the converted download model, and DownloadRecordManager
 * keeps the download table in step. addDownload and startDownload create a saved task when none
 * exists for the tag, attach a listener, run it and record progress 0. pauseDownload and
 * restartDownload act only on an existing task, and removeDownload also deletes the records.
 * isDownloading reports whether OkDownload knows a task for the item, whatever its state. Progress
 * is forwarded as EventAudioDownload on the default EventBus, and completion writes progress 100.
 */
package com.raldavan.voice.manager;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.raldavan.config.FusionField;
import com.raldavan.event.EventAudioDownload;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.DownloadBookanVoiceModel;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class VoiceDownloadManager {

    private static volatile VoiceDownloadManager instance = null;

    private VoiceDownloadManager() {

    }

    public static VoiceDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VoiceDownloadManager.class) {
                if (instance == null) {
                    instance = new VoiceDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Database rows for the file go first, then the OkDownload task. The true argument asks
     * OkDownload to delete the downloaded file as well.
     */
    public void removeDownload(DownloadBookanVoiceModel model) {
        if (model == null) {
            return;
        }
        DownloadRecordManager.getInstance().deleteByFile(model);

        final DownloadTask task = OkDownload.getInstance().getTask(FusionField.getTagForVoice(model));
        if (task != null) {
            task.remove(true);
        }
    }

    public void startDownload(AudioInfo voice) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(voice));
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task == null) {
            // The task is saved so OkDownload can find it again by the same tag, and extra1 keeps
            // the item as JSON.
            final GetRequest<File> request = OkGo.get(voice.getFile());
            if (request != null) {
                AppLog.logError("download_url: " + voice.getFile());
                task = OkDownload.request(tag, request).folder(FusionField.getDownloadAudioFolder(voice)).extra1(GsonUtils.toJson(voice)).save();
            }
        }
        // The order is pause, then register, then restart: any running transfer stops, the new
        // listener is attached, and restart begins the download again instead of resuming.
        task.pause();
        task.register(new VoiceDownloadListener(voice));
        task.restart();
        // The progress 0 row is what hasPendingDownload later finds by file.
        DownloadRecordManager.getInstance().saveProgress(voice, 0);
    }

    /**
     * Does nothing when no task exists for the tag. start resumes from the stored progress, unlike
     * restart in startDownload.
     */
    public void restartDownload(AudioInfo model) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(model));
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task != null) {
            task.unRegister(tag);
            task.register(new VoiceDownloadListener(model));
            task.start();
        }
    }

    public void addDownload(AudioInfo audio) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(audio));
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task == null) {
            final GetRequest<File> request = OkGo.get(audio.getFile());
            Log.e("TAG", "download_url: " + audio.getFile());
            task = OkDownload.request(tag, request).folder(FusionField.getDownloadAudioFolder(audio)).extra1(GsonUtils.toJson(audio)).save();
        }
        // Same steps as startDownload, but start continues an existing task from where it stopped.
        task.pause();
        task.register(new VoiceDownloadListener(audio));
        task.start();
        DownloadRecordManager.getInstance().saveProgress(audio, 0);

        List<Integer> mediaIds = new ArrayList<>();
        mediaIds.add(audio.getId());
        JSONArray array = new JSONArray(mediaIds);
    }

    public void pauseDownload(AudioInfo voice) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(voice));
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * True for any known task, whether it is running, paused, finished or failed.
     */
    public boolean isDownloading(AudioInfo voice) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(voice));

        final DownloadTask task = OkDownload.getInstance().getTask(tag);
        return task != null;
    }

    /**
     * Only onProgress and onFinish forward anything.
     */
    private class VoiceDownloadListener extends DownloadListener {

        /**
         * Captured so onFinish can write the progress 100 row for this item.
         */
        private final AudioInfo audioInfo;

        public VoiceDownloadListener(AudioInfo audio) {
            super("audio_downlaod");
            this.audioInfo = audio;

        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onRemove(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Each tick posts a new event carrying OkDownload's Progress object for subscribers to
            // read.
            EventAudioDownload audioDownload = new EventAudioDownload();
            audioDownload.progress = progress;
            EventBus.getDefault().post(audioDownload);
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // saveProgress runs its transaction synchronously here, so the 100 row exists before
            // the event is posted.
            DownloadRecordManager.getInstance().saveProgress(audioInfo, 100);
            EventAudioDownload audioDownload = new EventAudioDownload();
            audioDownload.progress = progress;
            EventBus.getDefault().post(audioDownload);
        }
    }
}
