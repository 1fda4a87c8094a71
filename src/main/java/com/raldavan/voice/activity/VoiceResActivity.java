/*
 * Hosts one voice-library screen and picks its content fragment and title from the numeric type of
 * a LibraryListModel passed in the intent extras. Callers build the extras with buildArgs or
 * buildArgsWithAudio. handleIntentExtras reads them back into fields, and createContentFragment
 * and getTitleText then switch on libraryModel's type.
 */
package com.raldavan.voice.activity;

import android.os.Bundle;

import cn.com.teldadex.R;

import com.raldavan.activity.CommonActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.voice.fragment.BookanVoiceMagazineNativeFragment;
import com.raldavan.voice.fragment.PlaceholderFragment;
import com.raldavan.voice.fragment.VoiceNewsFragment;
import com.raldavan.voice.fragment.VoiceWebFragment;

public class VoiceResActivity extends CommonActivity {
    /**
     * Key shared by both argument builders and handleIntentExtras. The audio entry uses the
     * literal "audioInfo" in the same places, so those strings must stay in step.
     */
    private static final String LIBRARY_MODEL_KEY = "libraryModel";

    private LibraryListModel libraryModel;
    private AudioInfo audioInfo;

    /**
     * Leaves out the audio entry, so handleIntentExtras later reads audioInfo as null.
     */
    public static Bundle buildArgs(LibraryListModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIBRARY_MODEL_KEY, model);
        return bundle;
    }

    public static Bundle buildArgsWithAudio(LibraryListModel model, AudioInfo audioInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIBRARY_MODEL_KEY, model);
        bundle.putParcelable("audioInfo", audioInfo);
        return bundle;
    }

    @Override
    public BaseFragment createContentFragment() {
        // libraryModel must be set from the extras first, or getType throws NullPointerException.
        // Types 15, 17, 18, 19 and 24 share the web fragment, which is not given audioInfo; only
        // 12 and 16 pass it on. For example, type 24 gives VoiceWebFragment, while type 20 falls
        // through to the placeholder.
        int type = libraryModel.getType();

        switch (type) {
            case 12: //杂志
                return BookanVoiceMagazineNativeFragment.newInstance(libraryModel, audioInfo);
            case 15: //电台
            case 17: //阅读
            case 18: //专辑
            case 19: //主播
                return VoiceWebFragment.newInstance(libraryModel);
            case 16: //新闻
                return VoiceNewsFragment.newInstanceWithAudio(libraryModel,audioInfo);
            case 24: //书籍
                return VoiceWebFragment.newInstance(libraryModel);
            default:
                return PlaceholderFragment.newInstance();
        }
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Either value comes back null when its key is absent; audioInfo is null whenever
        // buildArgs was used.
        libraryModel = extras.getParcelable(LIBRARY_MODEL_KEY);
        audioInfo = extras.getParcelable("audioInfo");
    }

    @Override
    public String getTitleText() {
        // Covers the same types that createContentFragment handles explicitly. Any other type,
        // which gets the placeholder fragment, gets an empty title.
        int type = libraryModel.getType();
        String strTitle;
        switch (type) {
            case 15: //电台
                strTitle = AppHelper.appContext.getString(R.string.str_voice_radio);
                break;
            case 12: //杂志
                strTitle = AppHelper.appContext.getString(R.string.str_voice_magazine);
                break;
            case 17: //阅读
                strTitle = AppHelper.appContext.getString(R.string.str_voice_reading);
                break;
            case 24: //书籍
                strTitle = AppHelper.appContext.getString(R.string.str_voice_book);
                break;
            case 18: //专辑
                strTitle = AppHelper.appContext.getString(R.string.str_voice_album);
                break;
            case 19: //主播
                strTitle = AppHelper.appContext.getString(R.string.str_voice_anchor);
                break;
            case 16: //新闻
                strTitle = AppHelper.appContext.getString(R.string.str_voice_news);
                break;
            default:
                strTitle = "";
                break;

        }
        return strTitle;
    }

}
