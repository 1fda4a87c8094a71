/*
 * Lists voice albums matching the search keyword, one page at a time. search resets page to 1 and
 * calls loadData, a load-more pull raises page and calls it again, and the main-thread callbacks
 * write into mData, which the adapter renders. updateViewState switches between the empty text and
 * the list and sets load-more from the total count, and onData may then turn load-more off after a
 * short page. Tapping a row opens the album's detail screen and logs the click.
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
import com.aliyun.v5.model.remark.SearchCoverRemark;
import com.raldavan.activity.DetailActivity;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.utils.SpanUtils;
import com.raldavan.widget.PaddedDividerDecoration;
import com.raldavan.api.ApiSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Voice album search results, fetched 20 per page. Load-more is enabled only while at least 20
 * albums are listed and the last page came back full.
 */
public class SearchVoiceAlbumResultFragment extends BaseSearchFragment {
    @BindView(R.id.search_result_textview)
    TextView emptyView;

    @BindView(R.id.rlv_news)
    RecyclerView recyclerView;

    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;


    /**
     * Last page requested, starting at 1; the error callbacks lower it after a failed load-more.
     */
    private int page = 1;
    /**
     * Shared with AlbumResultAdapter, so the click listener can index it by layout position and
     * loadData can refill it before notifyDataSetChanged.
     */
    private final ArrayList<CollectionInfo> mData = new ArrayList<>();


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
        // Load-more starts off and is enabled by updateViewState once 20 or more albums are
        // listed; pull-to-refresh is disabled.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);

        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Raised before the request; a failure rolls it back so the next pull retries the
                // same page.
                page++;
                loadData(page);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }

            @Override
            public void onRefreshing() {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AlbumResultAdapter adapter = new AlbumResultAdapter(getActivity(), mData);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(adapter);

        // layoutPosition is used directly as an index into mData, which works because the adapter
        // is built over mData and no header rows are added here.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewType, int layoutPosition) {
                startActivityWithBundle(DetailActivity.class, DetailActivity.voiceBundle(mData.get(layoutPosition)));
                // Logged after the detail screen is started; an exception from logging is caught
                // so it cannot affect the navigation.
                try {
                    AliLogHelper.getInstance().logClickSearchCover(19, String.valueOf(mData.get(layoutPosition).getId()), "0", new SearchCoverRemark(keyword));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void initArguments(Bundle args) {
        // Only the resource type is read; newInstance writes no search type for this fragment.
        searchResType = args.getInt("searchResType");

    }

    @Override
    protected void onLazyLoad() {
        onVisible();
    }

    @Override
    public void onVisible() {
        // Skips the search when detached; otherwise the host must be SearchV5Activity or the cast
        // throws.
        if (getActivity() == null) {
            return;
        }
        ((SearchV5Activity) getActivity()).performSearch();
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onFirstInvisible() {

    }

    /**
     * 更新一下输入法搜索内容
     */
    @Override
    public void search(String keyword) {
        super.search(keyword);
        this.keyword = keyword;

        // Page 1 makes onData clear the previous results first.
        page = 1;
        loadData(page);


    }

    public static BaseSearchFragment newInstance(int searchResType) {

        SearchVoiceAlbumResultFragment f = new SearchVoiceAlbumResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchResType", searchResType);
        f.setArguments(bundle);
        return f;
    }


    private void loadData(final int page) {

        // Always asks for 20 items, the same size onData compares against to detect the last page.
        addSubscription(RetrofitManager.getService().searchByVoiceToCollectionInfo("v3/voice/album",
                FusionField.getBaseInstanceID(),
                getKeyword(),
                page,
                20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<CollectionInfo>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void onBusinessError(String reason) {
                        hideLoading();
                        // Rolls back only if no newer search has reset page: a failed page 4
                        // returns the field to 3, so the next pull retries 4.
                        if (page > 1 && SearchVoiceAlbumResultFragment.this.page == page) {
                            SearchVoiceAlbumResultFragment.this.page = page - 1;
                        }
                        // Recomputed from the current total, so with 20 or more rows listed
                        // load-more is enabled again for a retry, and an empty list shows the
                        // empty text.
                        updateViewState(mData.size());
                    }

                    @Override
                    protected void onRequestError(String message) {
                        hideLoading();
                        if (page > 1 && SearchVoiceAlbumResultFragment.this.page == page) {
                            SearchVoiceAlbumResultFragment.this.page = page - 1;
                        }
                        updateViewState(mData.size());
                    }

                    @Override
                    protected void onData(ApiResponse<BasePageInfo<CollectionInfo>> response) {
                        hideLoading();
                        // The request's own page decides whether to replace or append.
                        if (page == 1) {
                            mData.clear();
                        }

                        // An empty response on an empty list shows the empty view; an empty later
                        // page falls through, adds nothing and turns load-more off below.
                        if (response.data.getList().size() == 0 &&
                                mData.size() == 0) {
                            updateViewState(0);
                            return;
                        }
                        mData.addAll(response.data.getList());


                        // Set from the total first and then overridden for a short page: pages of
                        // 20, 20 and 13 give 53 rows, which would enable load-more, but the 13
                        // turns it off.
                        updateViewState(mData.size());
                        if (response.data.getList().size() < 20) {
                            pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    // fewer than one page of results disables load more
    private void updateViewState(int size) {
        emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        // The threshold uses the total, not the last page. 20 + 7 = 27 passes this check, while a
        // first page of 13 turns it off.
        pullUpRefreshView.setLoadMoreModel(size < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        if (pullUpRefreshView.isLoading()) {
            pullUpRefreshView.closeLoadView();
        }

    }

    private class AlbumResultAdapter extends SuperAdapter<CollectionInfo> {

        public AlbumResultAdapter(Context context, List<CollectionInfo> items) {
            super(context, items, R.layout.item_search_voice_album_result);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CollectionInfo entrity) {

            // Name and intro are both highlighted in the skin color, which must parse with
            // Color.parseColor or binding throws.
            SpannableString nameSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()),
                    entrity.getName(),
                    keyword);

            SpannableString introSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()),
                    entrity.getIntro(),
                    keyword);

            holder.setText(R.id.tv_title, nameSpan);
            holder.setText(R.id.tv_des, introSpan);


            ImageView imageView = holder.findViewById(R.id.iv_cover);

            // The cover loads with the activity context, with no size override or placeholder.
            GlideHelper.with(getActivity()).load(entrity.getCover()).into(imageView);

        }
    }
}
