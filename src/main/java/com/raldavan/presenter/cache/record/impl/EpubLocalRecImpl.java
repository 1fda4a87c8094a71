/*
 * Persists and restores an EPUB reading position for each issue in MMKV. Both methods build the
 * same key from the issue's resource type, resource id and issue id plus a trailing 3. A save
 * followed by a request for an equal IssueInfo therefore reads back the same chapter and sentence
 * ids, stored as JSON through GsonUtils.
 */
package com.raldavan.presenter.cache.record.impl;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

import com.raldavan.utils.GsonUtils;
import com.raldavan.model.IssueInfo;
import com.tencent.mmkv.MMKV;

import org.jsoup.internal.StringUtil;

import recordcache.LocalRecord;

public class EpubLocalRecImpl implements LocalRecord<IssueInfo, EpubLocalRecImpl.EpubRecordBean> {
    @Override
    @Nullable
    public EpubRecordBean request(MMKV mmkv, IssueInfo obj) {
        // Key example: type 2, resource 10 and issue 7 give "record_2_10_7_3". The trailing number
        // keeps this key apart from the image (1) and paper (2) records of the same issue.
        String data = mmkv.decodeString(new StringUtil.StringJoiner("_").add("record").add(obj.getResourceType()).add(obj.getResourceId()).add(obj.getIssueId()).add(3).complete());
       return GsonUtils.fromJsonString(data,EpubRecordBean.class);
    }

    @Override
    public boolean save(MMKV mmkv, IssueInfo obj, EpubRecordBean record) {
        return mmkv.encode(new StringUtil.StringJoiner("_").add("record").add(obj.getResourceType()).add(obj.getResourceId()).add(obj.getIssueId()).add(3).complete(),record.json());
    }

    @Keep
    public static class EpubRecordBean {
        private final String chapterId;//当前章节id
        private final String sentenceId;//阅读到的句子id

        public EpubRecordBean(String chapterId, String sentenceId) {
            this.chapterId = chapterId;
            this.sentenceId = sentenceId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getSentenceId() {
            return sentenceId;
        }

        public String json(){
            return GsonUtils.toJson(this);
        }
    }
}
