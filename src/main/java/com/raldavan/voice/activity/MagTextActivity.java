/*
 * Shows MagTextFragment for the audio model passed in the intent, forwarding it under the same
 * extra key.
 */
package com.raldavan.voice.activity;

import android.os.Bundle;

import com.raldavan.activity.CommonActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.voice.fragment.MagTextFragment;

public class MagTextActivity extends CommonActivity {
    private AudioInfo audioInfo;
    @Override
    public BaseFragment createContentFragment() {
        // Reads audioInfo, so the fragment gets a null model unless handleIntentExtras has already
        // stored one.
        Bundle bundle = new Bundle();
        bundle.putParcelable("voice_moedl",audioInfo);
        return MagTextFragment.newInstance(bundle);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        audioInfo = extras.getParcelable("voice_moedl");
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }
}
