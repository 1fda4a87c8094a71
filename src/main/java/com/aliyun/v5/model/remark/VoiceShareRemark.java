package com.aliyun.v5.model.remark;

/**
 * A voice share: platform and shared url.
 */
public class VoiceShareRemark extends Remark {
    private int share_type;
    private String url;

    public VoiceShareRemark(int share_type, String url) {
        this.share_type = share_type;
        this.url = url;
    }
}
