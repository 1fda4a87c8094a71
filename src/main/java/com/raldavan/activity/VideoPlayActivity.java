/*
 * Plays a video. newArguments stores a Parcelable VideoDetailsModel under "detailsModel", and
 * handleIntentExtras reads it into details. createContentFragment hands the model to
 * VideoPlayerFragment. The title follows the same rule as the details screen: the name, shortened
 * when long, or a fixed string when absent.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.teldadex.R;

import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.VideoPlayerFragment;
import com.raldavan.model.VideoDetailsModel;

public class VideoPlayActivity extends CommonActivity {
    private VideoDetailsModel details;

    public static Bundle newArguments(VideoDetailsModel details) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("detailsModel", details);
        return bundle;
    }

    @Override
    public BaseFragment createContentFragment() {
        return VideoPlayerFragment.newInstance(details);
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // The superclass handleIntentExtras is not called here, so any extras handling in the base
        // class is skipped.
        details = bundle.getParcelable("detailsModel");
    }

    @Override
    public String getTitleText() {
        if (details != null && !TextUtils.isEmpty(details.getName())) {
            String title = details.getName();
            // At 16 chars or more, the name keeps 14 chars plus "...", so an 18-char name becomes
            // 17 chars.
            if (title.length() >= 16) {
                title = title.substring(0, 14) + "...";
            }
            return title;
        }
        return AppHelper.appContext.getString(R.string.bookstore_type_video_details);
    }

}
