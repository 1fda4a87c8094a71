package com.aliyun.v5.model.remark;

/**
 * A TTS engine request.
 */
public class TtsApiRemark extends Remark {
}
