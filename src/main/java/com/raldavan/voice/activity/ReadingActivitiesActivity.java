/*
 * Opens the reading-activities fragment with the audio model and an auto-play flag, copied from
 * the intent extras under the same keys.
 */
package com.raldavan.voice.activity;

import android.os.Bundle;

import com.raldavan.activity.CommonActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.voice.fragment.BookanVoiceReadingActivitiesFragment;

public class ReadingActivitiesActivity extends CommonActivity {

    private boolean autoPlay;
    private AudioInfo audioInfo;

    @Override
    public BaseFragment createContentFragment() {
        // Uses fields set by handleIntentExtras; before that call they are null and false.
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog_detail_issueinfo_moedl", audioInfo);
        bundle.putBoolean("reading_activities_auto_play", autoPlay);
        return BookanVoiceReadingActivitiesFragment.newInstance(bundle);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // A missing extra yields false, so auto-play stays off unless the caller asks for it.
        autoPlay = extras.getBoolean("reading_activities_auto_play");
        audioInfo = extras.getParcelable("catalog_detail_issueinfo_moedl");
    }

    @Override
    public String getTitleText() {
        return "";
    }
}
