/*
 * Mutable, non-parcelable settings for a paged voice listing: counts, order, limit, page count, a
 * page list, a latest-magazine flag with its tag ids, and a login flag. Most setters return this
 * so calls can be chained. The defaults are an empty page list, an empty tagIds string,
 * isMagazineLatest false and needLogin true.
 */
package com.raldavan.model.voice;

import java.util.ArrayList;
import java.util.List;

public class BookanVoicePageInfoModel
{
    /**
     * getmPages returns this same list object and setmPages replaces the reference, so edits made
     * through either are shared with the caller.
     */
    protected   List<String>         mPages     =   new ArrayList<>();
    private int count;
    private int order;
    private int limit;
    private int pageCount;
    private boolean isMagazineLatest = false;
    private String tagIds           =   "";
    private boolean needLogin = true; //是否是需要登录

    public int getCount()
    {
        return count;
    }

    /**
     * Returning this allows chains such as new
     * BookanVoicePageInfoModel().setCount(3).setLimit(20).
     */
    public BookanVoicePageInfoModel setCount(int count)
    {
        this.count = count;
        return this;
    }

    public int getOrder()
    {
        return order;
    }

    public BookanVoicePageInfoModel setOrder(int order)
    {
        this.order = order;
        return this;
    }

    public int getLimit()
    {
        return limit;
    }

    public BookanVoicePageInfoModel setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }
    public int getPageCount()
    {
        return pageCount;
    }

    public BookanVoicePageInfoModel setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
        return this;
    }

    public List<String> getmPages()
    {
        return mPages;
    }

    public BookanVoicePageInfoModel setmPages(List<String> mPages)
    {
        this.mPages = mPages;
        return this;
    }


    public boolean isMagazineLatest()
    {
        return isMagazineLatest;
    }

    public String getTagIds()
    {
        return tagIds;
    }
    /**
     * 设置是否是最新期刊
     */
    public BookanVoicePageInfoModel setMagazineLatest(boolean magazineLatest, String tagIds)
    {
        // Both values are replaced together, so a call with false still overwrites tagIds with the
        // argument.
        isMagazineLatest = magazineLatest;
        this.tagIds = tagIds;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot take part in a chain.
     */
    public void setNeedLogin(boolean needLogin)
    {
        this.needLogin = needLogin;
    }

    public boolean isNeedLogin()
    {
        return needLogin;
    }
}
