/*
 * Plays one video item passed in as a parcelable VideoDetailsModel. newInstance stores the model
 * under "detailsModel". initViews reads it back, and checkAndPlay either starts the CustomJzvdStd
 * player on the item's local download URL or shows a failure toast and closes the host activity.
 * The lifecycle overrides keep the Jzvd player in step with pause and resume.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.teldadex.R;
import cn.jzvd.Jzvd;

import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.model.VideoDetailsModel;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.CustomJzvdStd;

public class VideoPlayerFragment extends BaseLoadingFragment {

    @BindView(R.id.videoplayer)
    CustomJzvdStd jzvdStd;

    private VideoDetailsModel model;


    /**
     * Sets up the player with the URL and the item's name as title, hides the fullscreen button so
     * playback stays in this layout, then starts it.
     */
    private void startPlay() {
        jzvdStd.setUp(model.getDown_url_local(),
                model.getName(), 0);
        jzvdStd.fullscreenButton.setVisibility(View.GONE);
        jzvdStd.startVideo();
    }

    private void checkAndPlay() {
        // Only a string that StringUtils.isUrl accepts is played; anything else ends the screen
        // with a failure toast.
        if (StringUtils.isUrl(model.getDown_url_local())) {
            startPlay();
        } else {
            Context appContext = AppHelper.appContext;
            Toast.makeText(appContext, appContext.getString(R.string.str_video_play_fail), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    public static VideoPlayerFragment newInstance(VideoDetailsModel detailsModel) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("detailsModel", detailsModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            model = bundle.getParcelable("detailsModel");
            checkAndPlay();
        } else {
            Context appContext = AppHelper.appContext;
            Toast.makeText(appContext, appContext.getString(R.string.str_res_request_fail), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Jzvd.goOnPlayOnPause and Jzvd.goOnPlayOnResume are tied to onPause and onResume, so the player is told of each lifecycle
     * change.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
