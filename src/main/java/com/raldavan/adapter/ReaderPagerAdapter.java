/*
 * Shows one page image of an issue at each pager position, building a new PhotoView when the pager
 * asks for a page and clearing its image load when the pager drops it. Each page is loaded from a
 * file in the issue's cache folder if a file exists under the URL's cache key, and from the URL
 * otherwise. Double-tap handling is turned on only in landscape, and only when the reader's
 * landscape flag is set.
 */
package com.raldavan.adapter;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import androidx.annotation.NonNull;

import cn.com.teldadex.CacheRequestOptions;
import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.raldavan.api.ResourceUrls;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GlideDataCacheKey;

import java.io.File;
import java.security.MessageDigest;

import imageloader.ImageLoader;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ReaderPagerAdapter extends PagerAdapter {

    private final String tag = ReaderPagerAdapter.class.getSimpleName();

    private final IssueInfo issue;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewDoubleListener viewDoubleListener;
    private final String cacheDir;

    public ReaderPagerAdapter(IssueInfo issue, PhotoViewAttacher.OnPhotoTapListener photoTapListener, PhotoViewAttacher.OnViewDoubleListener viewDoubleListener) {
        this.issue = issue;
        this.photoTapListener = photoTapListener;
        this.viewDoubleListener = viewDoubleListener;
        // Per-issue cache folder: the magazine folder path joined directly to the issue id.
        // instantiateItem looks up downloaded page files here.
        this.cacheDir = AppHelper.getMagazineDir() + issue.getIssueId();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem. Its image request is cleared
        // through the helper before the view is taken out of the container.
        PhotoView view = (PhotoView) object;
        if (view == null) {
            return;
        }
        GlideHelper.with(AppHelper.appContext).clear(view);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return issue.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long nowTime = System.currentTimeMillis();
        PhotoView view = new PhotoView(container.getContext());
        view.setOnPhotoTapListener(photoTapListener);
        // Orientation is read from the application context, not from the container. For any
        // orientation other than landscape or portrait, neither branch runs and no double listener
        // is set.
        if (AppHelper.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (FusionField.getReaderLandFlag()) {
                view.setOnViewDoubleListener(viewDoubleListener);
            } else {
                view.setOnViewDoubleListener(null);
            }
        } else if (AppHelper.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setOnViewDoubleListener(null);
        }
        container.addView(view);

        // Zoom is turned off on every page, and on tablets taps are also disabled.
        view.setScaleable(false);
        if (AppHelper.isPad) {
            view.setTapDisable(true);
        }
        AppLog.logMessage("cast time 1 " + (System.currentTimeMillis() - nowTime));
        // Page numbers given to the URL builder start at 1, so position 0 asks for page 1.
        String bigImgUrl = ResourceUrls.pageImageUrl(issue, position + 1);

        AppLog.logError("bigImgUrl: " + bigImgUrl);
        GlideHelper.with(container.getContext()).applyDefaultRequestOptions(CacheRequestOptions.priorityOf(Priority.LOW));

        // The local file name is the cache key made from the URL, so a page downloaded under that
        // key is found here. Both branches use the same background drawable as the placeholder and
        // the error image.
        String file_key = GlideDataCacheKey.toCacheKey(bigImgUrl);
        File file = new File(cacheDir, file_key);
        if (file.exists()) {
            //本地缓存
            AppLog.logError("bigImgUrl: 下载的缓存");
            ImageLoader.getInstance().loadImage(container.getContext(),view, file, R.drawable.bg_read, R.drawable.bg_read, 2);
        } else {
            //网络缓存
            AppLog.logError("bigImgUrl: 下载的缓存没有找到");
            ImageLoader.getInstance().loadImage(container.getContext(),view, bigImgUrl, R.drawable.bg_read, R.drawable.bg_read, 2);
        }

        AppLog.logMessage("cast time 2 " + (System.currentTimeMillis() - nowTime));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 空的缓存键，不向摘要写入任何内容
     */
    public class EmptyCacheKey implements Key {

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }
}
