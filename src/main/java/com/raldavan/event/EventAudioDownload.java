/*
 * Plain holder whose public Progress field is assigned and read directly.
 */
package com.raldavan.event;

import com.lzy.okgo.model.Progress;

/**
 * desc   : 音频下载进度event
 */
public class EventAudioDownload {
    public Progress progress;
}
