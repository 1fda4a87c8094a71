/*
 * Shows paged search results for audio anchors. search() resets to page 1 and calls loadPage, and
 * pulling up at the end of the list requests the next page through the same method. loadPage
 * fetches 20 rows on an IO thread and handles the reply on the main thread. There it fills the
 * anchors list, refreshes the adapter and calls updateEmptyState, which chooses between the empty
 * view and the list and turns load-more on or off. pageNo and anchors are the state both paths
 * share, and tapping a row opens the anchor's page in a web view.
 */
package com.raldavan.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AnchorInfo;
import com.raldavan.utils.SpanUtils;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索页面，有声主播搜索结果fragment
 */
public class SearchVoiceAnchorResultFragment extends BaseSearchFragment {

    @BindView(R.id.rlv_news)
    RecyclerView recyclerView;
    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;
    @BindView(R.id.search_result_textview)
    TextView emptyView;

    /**
     * Number of the last page requested. onLoadMore raises it before the request, and the error
     * handlers lower it again so that the same page is requested on the next pull.
     */
    private int pageNo = 1;
    /**
     * Every loaded row in display order. A page 1 reply replaces its contents and later pages are
     * appended, and item clicks index into it by adapter position.
     */
    private final ArrayList<AnchorInfo> anchors = new ArrayList<>();

    public static BaseSearchFragment newInstance(int searchResType) {
        SearchVoiceAnchorResultFragment fragment = new SearchVoiceAnchorResultFragment();
        Bundle args = new Bundle();
        args.putInt("searchResType", searchResType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_voice_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Load-more stays off until a first page of at least 20 rows arrives and updateEmptyState
        // turns it on; pull-to-refresh is never used here.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);
        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the request, so if page 2 fails the error handler sees
                // page == pageNo and lowers it back to 1, and the next pull asks for page 2 again.
                pageNo++;
                loadPage(pageNo);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SuperAdapter<AnchorInfo> adapter = new AnchorAdapter(getActivity(), anchors);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // The adapter was built from the anchors list, and loadPage calls
                // notifyDataSetChanged after each change to it, so the clicked position is an
                // index into anchors.
                String anchorUrl = ApiUrls.anchorUrl(String.valueOf(anchors.get(position).getId()));
                startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(anchorUrl));
            }
        });
    }

    /**
     * The callbacks capture page so that a reply can be compared with pageNo. If search() has
     * reset pageNo to 1 while page 3 was in flight, a failure of page 3 leaves pageNo alone.
     */
    private void loadPage(final int page) {
        addSubscription(RetrofitManager.getService().searchByVoiceAnchor("v3/voice/anchors",
                FusionField.getBaseInstanceID(), getKeyword(), page,
                20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AnchorInfo>>>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        hideLoading();
                        // Only a failed later page is undone. Page 1 is never decremented, so
                        // pageNo stays at least 1.
                        if (page == pageNo && page > 1) {
                            pageNo--;
                        }
                        updateEmptyState(anchors.size());
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        hideLoading();
                        if (page == pageNo && page > 1) {
                            pageNo--;
                        }
                        updateEmptyState(anchors.size());
                    }

                    @Override
                    protected void onData(ApiResponse<BasePageInfo<AnchorInfo>> data) {
                        hideLoading();
                        // A first-page reply replaces the results of the previous keyword instead
                        // of being appended to them.
                        if (page == 1) {
                            anchors.clear();
                        }

                        // When nothing was loaded and nothing came back, only the empty view is
                        // shown and the adapter is not refreshed.
                        if (data.data.getList().size() == 0 && anchors.size() == 0) {
                            updateEmptyState(0);
                            return;
                        }

                        anchors.addAll(data.data.getList());

                        updateEmptyState(anchors.size());
                        // A page shorter than the request means there are no more rows. For
                        // example, 20 rows then 7 gives a total of 27, which updateEmptyState
                        // leaves on, so this line turns load-more off.
                        if (data.data.getList().size() < 20) {
                            pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                }));
    }

    // 无结果时显示空视图，不足一页时关闭加载更多
    private void updateEmptyState(int count) {
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // The check here uses the total loaded; onData also turns load-more off when the last page
        // holds fewer than 20 rows.
        pullUpRefreshView.setLoadMoreModel(count < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        // Ends the load-more animation started by the pull, on the success path and on both error
        // paths.
        if (pullUpRefreshView.isLoading()) {
            pullUpRefreshView.closeLoadView();
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        searchResType = bundle.getInt("searchResType");
    }

    @Override
    protected void onLazyLoad() {
        // The first time this page becomes visible it asks the host activity to run its search
        // rather than calling loadPage itself.
        onVisible();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onFirstInvisible() {
    }

    @Override
    public void search(String searchContentStr) {
        super.search(searchContentStr);
        // keyword is updated before loadPage, so rows bound for this search are highlighted with
        // the new text.
        keyword = searchContentStr;
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onVisible() {
        // A detached fragment returns early. The host must be a SearchV5Activity, because any
        // other activity makes the cast throw ClassCastException.
        if (getActivity() == null) return;
        ((SearchV5Activity) getActivity()).performSearch();
    }

    /**
     * Binds one anchor row: the name and the intro with matches of keyword colored in the skin
     * color, plus the photo cropped to a circle.
     */
    private class AnchorAdapter extends SuperAdapter<AnchorInfo> {

        public AnchorAdapter(Context context, List<AnchorInfo> dataList) {
            super(context, dataList, R.layout.item_search_voice_anchor_result);
        }

        @Override
        public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, AnchorInfo item) {
            // Color.parseColor throws IllegalArgumentException if the skin color string is not in
            // a format it accepts; the same parse is repeated for the intro.
            SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getName(), keyword);

            SpannableString descriptionSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getIntro(), keyword);

            helper.setText(R.id.tv_name, titleSpan);
            helper.setText(R.id.tv_des, descriptionSpan);

            GlideHelper.with(getActivity()).load(item.getPhoto()).circleCrop().into(((ImageView) helper.findViewById(R.id.iv_cover)));

        }

    }
}
