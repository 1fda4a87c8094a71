/*
 * Keeps the article last read within a paper issue, saving it to MMKV as JSON and reading it back
 * under the same key. The key is record_<type>_<resourceId>_<issueId>_2, which differs from the
 * EPUB and image records only in the trailing number.
 */
package com.raldavan.presenter.cache.record.impl;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

import com.raldavan.utils.GsonUtils;
import com.raldavan.model.IssueInfo;
import com.tencent.mmkv.MMKV;

import org.jsoup.internal.StringUtil;

import recordcache.LocalRecord;

public class PaperLocalRecImpl implements LocalRecord<IssueInfo, PaperLocalRecImpl.PaperRecordBean> {
    @Override
    @Nullable
    public PaperRecordBean request(MMKV mmkv, IssueInfo obj) {
        String data = mmkv.decodeString(new StringUtil.StringJoiner("_").add("record").add(obj.getResourceType()).add(obj.getResourceId()).add(obj.getIssueId()).add(2).complete());
        return GsonUtils.fromJsonString(data,PaperRecordBean.class);
    }

    @Override
    public boolean save(MMKV mmkv, IssueInfo obj, PaperRecordBean record) {
        // Returns MMKV's success flag for the write, with the bean serialized whole.
        return mmkv.encode(new StringUtil.StringJoiner("_").add("record").add(obj.getResourceType()).add(obj.getResourceId()).add(obj.getIssueId()).add(2).complete(),record.json());
    }

    @Keep
    public static class PaperRecordBean {
        private final String articleId;//阅读到的文章id

        public PaperRecordBean(String articleId) {
            this.articleId = articleId;
        }

        public String getArticleId() {
            return articleId;
        }

        public String json(){
            return GsonUtils.toJson(this);
        }
    }
}
