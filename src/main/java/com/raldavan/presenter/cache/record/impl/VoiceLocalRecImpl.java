/*
 * Saves and restores audio playback progress in MMKV as JSON, keyed only by an Integer as
 * record_<n>.
 */
package com.raldavan.presenter.cache.record.impl;

import androidx.annotation.Keep;

import com.raldavan.utils.GsonUtils;
import com.tencent.mmkv.MMKV;

import org.jsoup.internal.StringUtil;

import recordcache.LocalRecord;

public class VoiceLocalRecImpl implements LocalRecord<Integer, VoiceLocalRecImpl.VoiceRecordBean> {

    @Override
    public boolean save(MMKV mmkv, Integer integer, VoiceRecordBean record) {
        // Example: the integer 42 gives the key "record_42". request builds the identical key, so
        // the two methods must stay in step.
        return mmkv.encode(new StringUtil.StringJoiner("_").add("record").add(integer).complete(),record.json());
    }

    @Override
    @Keep
    public VoiceRecordBean request(MMKV mmkv, Integer integer) {
        String data = mmkv.decodeString(new StringUtil.StringJoiner("_").add("record").add(integer).complete());
        return GsonUtils.fromJsonString(data,VoiceRecordBean.class);
    }

    /**
     * Both fields go into the JSON, so a restored duration always comes paired with the audio id
     * it was saved with.
     */
    @Keep
    public static class VoiceRecordBean {
        private String audioId;
        private final long duration;//音频已播时长

        public VoiceRecordBean(String audioId, long duration) {
            this.audioId = audioId;
            this.duration = duration;
        }

        public String getAudioId() {
            return audioId;
        }

        public long getDuration() {
            return duration;
        }

        public String json(){
            return GsonUtils.toJson(this);
        }
    }
}
