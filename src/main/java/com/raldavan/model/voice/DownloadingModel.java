package com.raldavan.model.voice;

import com.lzy.okgo.model.Progress;

import java.io.Serializable;

/**
 * 正在下载的音频
 */
public class DownloadingModel implements Serializable {

    // 音频信息
    public AudioInfo voiceModel;
    // 下载的信息
    public Progress progress;

}
