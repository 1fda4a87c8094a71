/*
 * Shows a paged, pull-to-refresh list of followed anchors for one shelf type, where each row opens
 * in a web view or can be removed by unfollowing. Refresh and load-more gestures change the shared
 * page counter and call loadData, which asks ShelfPresenter for that page. The presenter callback
 * fills the shared anchors list, switches between the list and the error or empty views, and
 * reports to loadCallback. loadCallback then ends the refresh or load-more animation, steps the
 * page back on failure and switches load-more off when a load-more page comes back empty.
 */
package com.raldavan.fragment.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.HomeActivity;
import com.raldavan.api.ApiUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.event.EventTask;
import com.raldavan.model.voice.AnchorInfo;
import com.raldavan.presenter.ShelfPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;

public class VoiceAnchorFollowFragment extends BaseShelfFragment {

    private AnchorAdapter adapter;
    /**
     * Backing list shared with the adapter: loadData appends to it, unfollowAnchor removes from
     * it, and each change is followed by notifyDataSetChanged.
     */
    private final List<AnchorInfo> anchors = new ArrayList<>();
    @BindView(R.id.rlv_voice_shelf)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_shelf_error_container)
    LinearLayout mErrorContainer;
    @BindView(R.id.base_shelf_takeview)
    RelativeLayout mErrorLayout;
    @BindView(R.id.easy_refresh)
    EasyRefreshLayout mEasyRefreshLayout;
    /**
     * One-based page counter: onLoadMore raises it before requesting, onRefreshing resets it to 1,
     * and onFail steps it back without going below 1.
     */
    private int page = 1;
    /**
     * Read from the arguments in initViews, and 0 when the fragment has no arguments.
     */
    private int shelfType;

    /**
     * Stores shelfType under the same key that initViews reads, so a non-zero type reaches the
     * fragment only through these arguments.
     */
    public static BaseNavFragment newInstance(int shelfType) {
        Bundle args = new Bundle();
        args.putInt("shelfType", shelfType);
        BaseNavFragment fragment = new VoiceAnchorFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_shelf_voice_layout;
    }

    @Override
    protected void initViews() {
        shelfType = getArguments() != null ? getArguments().getInt("shelfType") : 0;
        initRecyclerView();
        // Both gestures go through loadData with loadCallback, which is what ends the animation
        // each gesture starts.
        mEasyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.e(className, "onLoadMore");
                // Raised before the request, so if it fails, onFail steps it back and the next
                // load-more asks for the same page again.
                page++;
                loadData(shelfType, loadCallback);
            }

            @Override
            public void onRefreshing() {
                Log.e(className, "onRefreshing");
                page = 1;
                loadData(shelfType, loadCallback);
                // Turns load-more back on, because onSuccess switches it off after an empty
                // load-more page.
                mEasyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(decoration);
        adapter = new AnchorAdapter(getActivity(), anchors);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        if (getParentFragment() != null) {
            ((BaseNavFragment) getParentFragment()).hideNav();
        }
        // The refresh runs through onRefreshing above, so the first visible load always starts
        // from page 1.
        mEasyRefreshLayout.autoRefresh();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {
        // Does nothing unless the host is a HomeActivity showing its first tab; the cast needs the
        // host to be a HomeActivity.
        if (getActivity() == null || ((HomeActivity) getActivity()).getSelectedTabPosition() != 0) {
            return;
        }
        if (getParentFragment() != null) {
            ((BaseNavFragment) getParentFragment()).hideNav();
        }
    }

    @Override
    protected void loadData(int shelfType, LoadCallback callback) {
        if (callback != null) {
            callback.onPrepare();
        }

        // A new presenter is built for each request from the host activity, which must be a
        // BaseActivity for the cast to succeed.
        ShelfPresenter shelfPresenter = new ShelfPresenter((BaseActivity) getActivity());
        shelfPresenter.loadFollowedAnchors(shelfType, 98, page, new ShelfPresenter.ShelfCallback<List<AnchorInfo>>() {
            @Override
            public void onStart() {
                // A first-page request empties the list before the results arrive, so a refresh
                // replaces the old rows instead of adding to them.
                if (page == 1) {
                    anchors.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            private void showErrorState() {
                mRecyclerView.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.VISIBLE);
                String errorMsg;
                // Logged-out users get the login prompt instead of the generic failure text,
                // matching what onErrorRetryClick does on click.
                if (FusionField.loginType == FusionField.LOGINTYPE_OUT) {
                    errorMsg = AppHelper.appContext.getString(R.string.goto_login);
                } else {
                    errorMsg = AppHelper.appContext.getString(R.string.common_data_fail_msg);
                }
                showErrorWithText(errorMsg, v -> onErrorRetryClick(v));
            }

            // Failure and exception are handled the same way: the error state is shown, then
            // onFail resets the page counter and ends the animation.
            @Override
            public void onFailure(String message) {
                showErrorState();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onException(String message) {
                showErrorState();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onData(List<AnchorInfo> list) {
                // Results are always appended; the reset for page 1 happens earlier, in onStart.
                anchors.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // The check is on the whole list, not this page, so an empty second page returned
                // after ten rows keeps those ten rows visible.
                if (anchors.size() > 0) {
                    mErrorContainer.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mErrorContainer.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    // A click on the empty state posts an EventTask with the str_home_store string
                    // instead of reloading.
                    showErrorWithText(AppHelper.appContext.getString(R.string.common_empty_msg), v ->
                            EventBus.getDefault().post(new EventTask(AppHelper.appContext.getString(R.string.str_home_store))));
                }
                if (callback != null) {
                    // Only this page's emptiness is passed on, which is what tells loadCallback to
                    // stop load-more.
                    callback.onSuccess(list.isEmpty());
                }
            }
        });
    }

    private void unfollowAnchor(final AnchorInfo anchor) {
        ShelfPresenter shelfPresenter = new ShelfPresenter((BaseActivity) getActivity());
        // Only this one anchor is sent, and failures show the server message as a toast while the
        // row stays in the list.
        shelfPresenter.deleteShelfItems(3, Collections.singletonList(anchor),
                new ShelfPresenter.ShelfCallback<Object>() {
                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onException(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess() {
                        // The row is removed locally only after the server reports success.
                        anchors.remove(anchor);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the list in the same way as onLazyLoad.
        if (requestCode == 1) {
            mEasyRefreshLayout.autoRefresh();
        }
    }

    private void onErrorRetryClick(View v) {
        // When logged out, the click posts an EventTask with the str_myself string instead of
        // retrying; otherwise it starts a fresh refresh from page 1.
        if (FusionField.loginType == FusionField.LOGINTYPE_OUT) {
            EventBus.getDefault().post(new EventTask(AppHelper.appContext.getString(R.string.str_myself)));
        } else {
            mEasyRefreshLayout.autoRefresh();
        }
    }

    private class AnchorAdapter extends SuperAdapter<AnchorInfo> {

        public AnchorAdapter(Context context, List<AnchorInfo> items) {
            super(context, items, R.layout.item_anchor);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, AnchorInfo item) {
            ImageView imageView = holder.findViewById(R.id.iv_anchor_picture);
            TextView nameView = holder.findViewById(R.id.tv_anchor_name);
            TextView descView = holder.findViewById(R.id.tv_anchor_description);
            ImageView deleteView = holder.findViewById(R.id.iv_anchor_delete);

            // The photo is cropped to a circle, with the same drawable shown while loading and on
            // error.
            GlideHelper.with(getActivity()).load(item.getPhoto())
                    .placeholder(R.drawable.icon_about_us)
                    .error(R.drawable.icon_about_us)
                    .circleCrop()
                    .into(imageView);
            nameView.setText(item.getName());
            descView.setText(item.getIntro());
            // Listeners are set again on every bind, so a recycled row always acts on the item it
            // currently shows.
            deleteView.setOnClickListener(v -> onDeleteClick(item, v));
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onDeleteClick(AnchorInfo anchor, View view) {
            unfollowAnchor(anchor);
        }

        private void onItemClick(AnchorInfo anchor, View view) {
            // The numeric id is turned into a string and passed to ApiUrls to build the page
            // opened in DefaultWebViewActivity.
            String link = ApiUrls.anchorUrl(String.valueOf(anchor.getId()));
            startActivityWithBundle(DefaultWebViewActivity.class,
                    DefaultWebViewActivity.buildArgs(link));
        }
    }

    /**
     * Shared by refresh and load-more, and tells them apart by isLoading(), which this code treats
     * as the load-more case.
     */
    private LoadCallback loadCallback = new LoadCallback() {

        @Override
        public void onPrepare() {
            Log.e(className, "onPrepare");
        }

        @Override
        public void onFail() {
            Log.e(className, "onFail");
            // After a failed load-more from page 2 to 3 the counter is back at 2; after a failed
            // refresh it stays at 1.
            page = Math.max(1, page - 1);
            if (mEasyRefreshLayout.isLoading()) {
                mEasyRefreshLayout.loadMoreFail();
            } else {
                mEasyRefreshLayout.refreshComplete();
            }
        }

        @Override
        public void onSuccess(boolean isEmpty) {
            Log.e(className, "onSuccess");
            if (mEasyRefreshLayout.isLoading()) {
                // An empty load-more page is taken as the end of the list, so load-more is closed
                // and switched off until the next refresh turns it back on.
                if (isEmpty) {
                    mEasyRefreshLayout.loadNothing();
                    // 重置为非加载更多模式
                    mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                    // Load-more is switched off first, and completeRefresh runs one second later
                    // through a Handler on the calling thread's looper.
                    new Handler().postDelayed(() -> completeRefresh(), 1000);
                } else {
                    mEasyRefreshLayout.loadMoreComplete();
                }
            } else {
                // Refresh results are handled the same way whether the page is empty or not,
                // because onData has already chosen the empty view.
                mEasyRefreshLayout.refreshComplete();
            }
        }

        // Runs one second after load-more was switched off, to close the load view that
        // loadNothing left showing.
        private void completeRefresh() {
            mEasyRefreshLayout.closeLoadView();
        }
    };

}
