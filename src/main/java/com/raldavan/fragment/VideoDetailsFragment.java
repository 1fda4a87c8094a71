/*
 * Shows one video collection, passed in as a serialized VideoModel, with its cover, title and
 * subject above a list of its items fetched from the network. initViews reads the model from the
 * arguments, setupViews fills the header and attaches the adapter, and then loadDetails requests
 * the items. A successful response refills the shared details list, and onDataLoaded updates the
 * count and the list. Any failure goes to showLoadError, whose retry action calls loadDetails
 * again. Tapping an item's play button opens VideoPlayActivity for that item.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.activity.VideoPlayActivity;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.model.BaseResponse;
import com.raldavan.model.VideoDetailsModel;
import com.raldavan.model.VideoModel;
import com.raldavan.widget.MarqueeSuperTextView;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Subscriber;

import imageloader.ImageLoader;
import network.NetworkUtils2;

public class VideoDetailsFragment extends BaseLoadingFragment {

    @BindView(R.id.base_shelf_takeview)
    RelativeLayout mErrorLayout;
    @BindView(R.id.base_shelf_error_container)
    LinearLayout mErrorContainer;

    @BindView(R.id.srl_video_details)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_video_list)
    RecyclerView mVidelListView;

    @BindView(R.id.iv_cover)
    ImageView mImageView;
    @BindView(R.id.tv_title)
    MarqueeSuperTextView mTitleView;
    @BindView(R.id.tv_count)
    TextView mCountView;
    @BindView(R.id.tv_subject)
    TextView mSubjectView;


    /**
     * Read from the arguments in initViews; setupViews, loadDetails and the retry handler all rely
     * on it being set.
     */
    private VideoModel videoModel;
    /**
     * Final, and only ever cleared and refilled, never reassigned, so the list handed to the
     * adapter in setupViews remains the one that onNext fills.
     */
    private final List<VideoDetailsModel> details = new ArrayList<>();
    private VideoDetailsAdapter adapter;

    private void setupViews() {
        ImageLoader.getInstance().loadImage(getActivity(), mImageView, videoModel.getCover(), R.drawable.temp, R.drawable.temp, 0);
        mTitleView.setText(videoModel.getName());
        mSubjectView.setText(videoModel.getSubject());
        // Placeholder text until onDataLoaded writes the real count.
        mCountView.setText("...");
        adapter = new VideoDetailsAdapter(getActivity(), details, R.layout.item_video_details);
        mVidelListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mVidelListView.setAdapter(adapter);
    }

    private void loadDetails(String id) {
        // Shows the refresh spinner while the request runs; onDataLoaded and showLoadError both
        // turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        // The request runs on the io scheduler and results come back on the main thread, so the
        // callbacks below can touch views; the fixed arguments are passed as they stand, and the
        // subscription is handed to the base class through addSubscription.
        addSubscription(RetrofitManager.getService()
                .getVideoDetailsList("ThirdResource.xuekeMagazineIssueList", "22740", id, 1, 1000)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<List<VideoDetailsModel>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadError();
                    }

                    @Override
                    public void onNext(BaseResponse<List<VideoDetailsModel>> result) {
                        // A response that arrives but reports failure is treated the same as a
                        // transport error.
                        if(!result.isSuccess()){
                            showLoadError();
                            return;
                        }
                        // Replaces rather than appends, so a repeated load, for example from the
                        // retry button, does not duplicate rows.
                        details.clear();
                        details.addAll(result.data);
                        onDataLoaded();
                    }
                }));
    }

    /**
     * The key "videoModel" must match the one initViews reads back.
     */
    public static VideoDetailsFragment newInstance(VideoModel videoModel) {
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoModel", videoModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onDataLoaded() {
        mSwipeRefreshLayout.setRefreshing(false);
        if(mCountView != null){
            // The count is formatted from the str_total_placeholder resource with the number of
            // rows, so 12 loaded items fill the placeholder with 12.
            mCountView.setText(AppHelper.appContext.getString(R.string.str_total_placeholder, details.size()));
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reveals both the error container and its enclosing layout, which is also this fragment's
     * loading target view, then shows the error text with a retry action.
     */
    private void showLoadError() {
        mSwipeRefreshLayout.setRefreshing(false);
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // showErrorWithText is only called while the fragment is attached to its activity.
        if (isAdded()) {
            showErrorWithText(AppHelper.appContext.getString(R.string.load_data_fail_msg), (v) -> {
                // Retry is refused with a toast while offline; otherwise the same collection id is
                // requested again.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    String s = AppHelper.appContext.getString(R.string.networking_unconnected);
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadDetails(videoModel.getId());
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_details;
    }

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    @Override
    protected void initViews() {
        // Pull-to-refresh is turned off; the layout is used only for its spinner, which is driven
        // through setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);
        Bundle bundle = getArguments();
        if(bundle != null){
            videoModel = (VideoModel) bundle.getSerializable("videoModel");
        }
        // Without arguments or a model there is nothing to show, so a failure toast is posted on
        // the application context and the host activity is closed.
        if(bundle != null && videoModel != null){
            setupViews();
            loadDetails(videoModel.getId());
        }else{
            String msg = AppHelper.appContext.getString(R.string.str_res_request_fail);
            Toast.makeText(AppHelper.appContext, msg, Toast.LENGTH_SHORT).show();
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
     * Binds each row's name and gives its play button a listener that opens VideoPlayActivity with
     * arguments built from that row's model.
     */
    private class VideoDetailsAdapter extends SuperAdapter<VideoDetailsModel> {

        public VideoDetailsAdapter(Context context, List<VideoDetailsModel> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final VideoDetailsModel model) {
            TextView tv = holder.findViewById(R.id.tv_details_name);
            tv.setText(model.getName());
            View bt = holder.findViewById(R.id.bt_video_play);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityWithBundle(VideoPlayActivity.class, VideoPlayActivity.newArguments(model));
                }
            });
        }
    }
}
