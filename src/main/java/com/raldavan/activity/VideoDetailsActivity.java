/*
 * Shows a video's details. newArguments stores a serializable VideoModel under "videoModel", and
 * handleIntentExtras reads it back after running the base handling. createContentFragment passes
 * the model to VideoDetailsFragment. The title is the video name, shortened when long, or a fixed
 * string when the model or name is missing.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.teldadex.R;

import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.VideoDetailsFragment;
import com.raldavan.model.VideoModel;

public class VideoDetailsActivity extends CommonActivity {
    private VideoModel video;

    public static Bundle newArguments(VideoModel video) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoModel", video);
        return bundle;
    }

    @Override
    public BaseFragment createContentFragment() {
        return VideoDetailsFragment.newInstance(video);
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        super.handleIntentExtras(bundle);
        video = (VideoModel) bundle.getSerializable("videoModel");
    }

    @Override
    public String getTitleText() {
        if (video != null && !TextUtils.isEmpty(video.getName())) {
            String title = video.getName();
            // Names of 16 or more chars become their first 14 plus "...". For example, a 20-char
            // name shows as 17 chars, while a 15-char name is unchanged.
            if (title.length() >= 16) {
                title = title.substring(0, 14) + "...";
            }
            return title;
        }
        return AppHelper.appContext.getString(R.string.bookstore_type_video_details);
    }


}
