/*
 * Stores the last page read for an issue in MMKV as JSON, under the key
 * record_<type>_<resourceId>_<issueId>_1. request must rebuild exactly the key that save wrote, so
 * both methods join the same fields in the same order.
 */
package com.raldavan.presenter.cache.record.impl;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

import com.raldavan.utils.GsonUtils;
import com.raldavan.model.IssueInfo;
import com.tencent.mmkv.MMKV;

import org.jsoup.internal.StringUtil;

import recordcache.LocalRecord;

public class ImgLocalRecImpl implements LocalRecord<IssueInfo, ImgLocalRecImpl.ImgRecordBean> {
    @Override
    @Nullable
    public ImgRecordBean request(MMKV mmkv, IssueInfo obj) {
        // The result is declared nullable, so callers must cope with an issue that has no stored
        // page.
        String data = mmkv.decodeString(new StringUtil.StringJoiner("_").add("record").add(obj.getResourceType()).add(obj.getResourceId()).add(obj.getIssueId()).add(1).complete());
        return GsonUtils.fromJsonString(data,ImgRecordBean.class);
    }

    @Override
    public boolean save(MMKV mmkv, IssueInfo obj, ImgRecordBean record) {
       // Returns MMKV's success flag for the write. The int is always serialized, so page 0 is
       // stored like any other page.
       return mmkv.encode(new StringUtil.StringJoiner("_").add("record").add(obj.getResourceType()).add(obj.getResourceId()).add(obj.getIssueId()).add(1).complete(),record.json());
    }

    @Keep
    public static class ImgRecordBean {
        private final int page;//阅读到的页码

        public ImgRecordBean(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public String json(){
            return GsonUtils.toJson(this);
        }
    }
}
