package com.aliyun.v5.model.remark;

/**
 * Listening by TTS: action, seconds, count, provider (1 baidu, 2 xf, 3 ms) and voice.
 */
public class TtsRemark extends Remark {
    private int action;
    private int duration;
    private int count;
    private int provider;
    private String per;

    public TtsRemark(int action, int duration, int count, int provider, String per) {
        this.action = action;
        this.duration = duration;
        this.count = count;
        this.provider = provider;
        this.per = per;
    }
}
