package com.raldavan.voice.manager;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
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

/**
 * Wraps OkDownload tasks. Each audio maps to one task through the tag built from its download
 * model.
 */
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
     * The database rows for the file are removed before the task, so the record is gone even when
     * no task exists.
     */
    public void removeDownload(DownloadBookanVoiceModel model) {
        if (model == null) {
            return;
        }
        DownloadRecordManager.getInstance().deleteByFile(model);

        final DownloadTask task = OkDownload.getInstance().d(FusionField.getTagForVoice(model));
        if (task != null) {
            task.remove(true);
        }
    }

    /**
     * Reuses an existing task for the tag, or creates one with the audio folder and the audio
     * serialised as JSON. A progress-0 record is saved after starting.
     */
    public void startDownload(AudioInfo voice) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(voice));
        DownloadTask task = OkDownload.getInstance().d(tag);
        if (task == null) {
            final n3.b_2<File> request = OkGo.h(voice.getFile());
            if (request != null) {
                AppLog.logError("download_url: " + voice.getFile());
                task = OkDownload.request(tag, request).g(FusionField.getDownloadAudioFolder(voice)).c(GsonUtils.toJson2(voice)).u();
            }
        }
        task.h();
        task.q(new VoiceDownloadListener(voice));
        task.t();
        DownloadRecordManager.getInstance().saveProgress(voice, 0);
    }

    /**
     * Acts only when a task already exists for the tag; nothing is created here.
     */
    public void restartDownload(AudioInfo model) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(model));
        DownloadTask task = OkDownload.getInstance().d(tag);
        if (task != null) {
            task.x(tag);
            task.q(new VoiceDownloadListener(model));
            task.v();
        }
    }

    /**
     * Every call saves progress 0, replacing any row for the same file. Re-adding a finished
     * download therefore resets its stored progress.
     */
    public void addDownload(AudioInfo audio) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(audio));
        DownloadTask task = OkDownload.getInstance().d(tag);
        if (task == null) {
            final n3.b_2<File> request = OkGo.h(audio.getFile());
            Log.e("TAG", "download_url: " + audio.getFile());
            task = OkDownload.request(tag, request).g(FusionField.getDownloadAudioFolder(audio)).c(GsonUtils.toJson2(audio)).u();
        }
        task.h();
        // A new listener is created on every call.
        task.q(new VoiceDownloadListener(audio));
        task.v();
        DownloadRecordManager.getInstance().saveProgress(audio, 0);

        List<Integer> mediaIds = new ArrayList<>();
        mediaIds.add(audio.getId());
        JSONArray array = new JSONArray(mediaIds);
    }

    public void pauseDownload(AudioInfo voice) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(voice));
        DownloadTask task = OkDownload.getInstance().d(tag);
        if (task != null) {
            task.h();
        }
    }

    /**
     * True whenever a task exists for the tag, whatever state it is in.
     */
    public boolean isDownloading(AudioInfo voice) {
        final String tag = FusionField.getTagForVoice(AudioInfoConverter.toDownloadModel(voice));

        final DownloadTask task = OkDownload.getInstance().d(tag);
        return task != null;
    }

    /**
     * Only c and onFinish forward anything.
     */
    private class VoiceDownloadListener extends DownloadListener {

        private final AudioInfo audioInfo;

        public VoiceDownloadListener(AudioInfo audio) {
            super("audio_downlaod");
            this.audioInfo = audio;

        }

        @Override
        public void a(Progress progress) {

        }

        @Override
        public void b(Progress progress) {

        }

        @Override
        public void c(Progress progress) {
            EventAudioDownload audioDownload = new EventAudioDownload();
            audioDownload.progress = progress;
            EventBus.getDefault().o(audioDownload);
        }

        @Override
        public void e(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Progress 100 is stored before the event is posted, so subscribers that query
            // completed downloads already find this one.
            DownloadRecordManager.getInstance().saveProgress(audioInfo, 100);
            EventAudioDownload audioDownload = new EventAudioDownload();
            audioDownload.progress = progress;
            EventBus.getDefault().o(audioDownload);
        }
    }
}
