/*
 * Hosts the magazine audio details fragment and passes it the audio model, the issue-track flag
 * and the scan flag read from the intent. It also wires a share icon to the fragment. Activity
 * results and teardown are forwarded to the Umeng share API so its share flows can complete and
 * release.
 */
package com.raldavan.voice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.raldavan.activity.CommonActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.GsonUtils;
import com.raldavan.voice.fragment.BookanVoiceMagazineDetailsFragment;
import com.umeng.socialize.UMShareAPI;

public class MagazineInfoActivity extends CommonActivity{

    private AudioInfo audioInfo;
    private boolean fromScan;
    private BookanVoiceMagazineDetailsFragment detailsFragment;
    /**
     * Builds launch extras. It sets no is_issue_track value, so handleIntentExtras falls back to
     * true for callers that use it.
     */
    public static Bundle createBundle(AudioInfo audioInfo,boolean isFromScan) {
        Bundle extra=new Bundle();
        extra.putParcelable("catalog_detail_issueinfo_moedl",audioInfo);
        extra.putBoolean("isFromScan",isFromScan);
        return extra;
    }
    /**
     * 是否是期刊音频
     */
    private boolean issueTrack;

    @Override
    public BaseFragment createContentFragment() {

        setRightIcon(R.drawable.share_icon);
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog_detail_issueinfo_moedl",audioInfo);
        bundle.putBoolean("is_issue_track",issueTrack);
        bundle.putBoolean("isFromScan",fromScan);
        // Kept so onRightClicked can reach the same fragment instance shown on screen.
        detailsFragment=BookanVoiceMagazineDetailsFragment.newInstance(bundle);
        return detailsFragment;
    }
    private String jsonInfo;
    @Override
    protected void handleIntentExtras(Bundle extras) {
        audioInfo=extras.getParcelable("catalog_detail_issueinfo_moedl");
        fromScan=extras.getBoolean("isFromScan");
        // Defaults to true when the extra is absent, treating the audio as an issue track.
        issueTrack = extras.getBoolean("is_issue_track", true);
        try {
            jsonInfo = extras.getString("json_AudioInfo");
            // A non-empty JSON extra overrides the parcelable model. If parsing throws, the
            // assignment never happens and the parcelable value stays.
            if (!TextUtils.isEmpty(jsonInfo)) {
                audioInfo = GsonUtils.fromJsonString(jsonInfo, AudioInfo.class);
            }
        } catch (JsonIOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitleText() {
        return "";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK receive the results of share screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onRightClicked() {
        if(detailsFragment!=null){
            detailsFragment.onNavReset();
        }
    }
}
