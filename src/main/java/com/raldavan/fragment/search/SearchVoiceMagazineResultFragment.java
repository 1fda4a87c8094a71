/*
 * Shows paged voice-magazine search results in a list with pull-up load more. search resets paging
 * to page 1 and requests it; each reply, handled on the main thread, replaces (page 1) or extends
 * resultList, which the adapter reads directly, and updateViewState then switches between the
 * empty text and the list and sets load more. Pulling up advances pageIndex and requests the next
 * page, and a failed request rolls pageIndex back. Tapping a row opens a web page for the
 * magazine's referenced resource and logs the click. Becoming visible asks the hosting
 * SearchV5Activity to perform its search.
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
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.utils.SpanUtils;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchVoiceMagazineResultFragment extends BaseSearchFragment {


    @BindView(R.id.search_result_textview)
    TextView emptyView;

    @BindView(R.id.rlv_news)
    RecyclerView recyclerView;

    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;

    /**
     * One-based number of the last requested page. onLoadMore advances it before requesting, and
     * the error handlers step it back.
     */
    private int pageIndex = 1;

    /**
     * Backing list shared with MagazineResultAdapter. It is final and only cleared or appended to
     * in place, so the adapter always reads this same object.
     */
    private final ArrayList<CollectionInfo> resultList = new ArrayList<>();

    /**
     * An empty list shows the empty text and hides the list. Load more is enabled only when at
     * least 20 items (one full page) are held. For example, 13 results leave it off, while 20 or
     * 25 turn it on; onData turns it off again when the last page held fewer than 20.
     */
    private void updateViewState(int size) {
        emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        pullUpRefreshView.setLoadMoreModel(size < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        // Closes the load-more indicator that onLoadMore left showing, whether the request
        // succeeded or failed.
        if (pullUpRefreshView.isLoading()) {
            pullUpRefreshView.closeLoadView();
        }
    }

    /**
     * Stores the result type under "searchResType", the key initArguments reads back into
     * searchType.
     */
    public static BaseSearchFragment newInstance(int searchResultType) {
        SearchVoiceMagazineResultFragment fragment = new SearchVoiceMagazineResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchResType", searchResultType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests one page of 20 magazines for the current keyword from the "v3/voice/magazine" path.
     * The request runs on the IO scheduler, the callbacks run on the main thread, and the
     * subscription is handed to addSubscription.
     */
    private void loadSearchResults(final int page) {
        addSubscription(RetrofitManager.getService().searchByVoiceToCollectionInfo("v3/voice/magazine", FusionField.getBaseInstanceID(), getKeyword(), page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<CollectionInfo>>>() {
                    @Override
                    protected void onBusinessError(String s) {
                        hideLoading();
                        // Rolls back a failed load more: if page 3 fails while pageIndex is still
                        // 3, pageIndex returns to 2 and the next pull asks for page 3 again. Page
                        // 1 is never rolled back, and a late failure for an older page leaves
                        // pageIndex alone.
                        if (page > 1 && page == pageIndex) pageIndex--;
                        updateViewState(resultList.size());
                    }

                    @Override
                    protected void onRequestError(String s) {
                        hideLoading();
                        if (page > 1 && page == pageIndex) pageIndex--;
                        updateViewState(resultList.size());
                    }

                    @Override
                    protected void onData(final ApiResponse<BasePageInfo<CollectionInfo>> response) {
                        hideLoading();
                        // A first-page reply replaces the held results, so a new keyword's results
                        // never mix with the previous keyword's.
                        if (page == 1) {
                            resultList.clear();
                        }
                        // Only an empty reply with nothing held shows the empty state. An empty
                        // later page falls into the else branch, appends nothing and turns load
                        // more off.
                        if (response.data.getList().size() == 0 && resultList.size() == 0) {
                            updateViewState(0);
                            return;
                        } else {
                            resultList.addAll(response.data.getList());
                            updateViewState(resultList.size());
                            // A short page ends paging. For example, 40 held after pages of 20 and
                            // 20 keeps load more on, but a third page of 7 (47 held) turns it off
                            // here, although updateViewState had just enabled it.
                            if (response.data.getList().size() < 20) {
                                pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
                            }
                            // The whole list is redrawn because the adapter reads resultList
                            // directly and has no record of which rows were added.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                }));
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
        // Load more stays off until a first page arrives, and pull to refresh is disabled. New
        // data therefore comes only from search or from pulling up for the next page.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);
        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onRefreshing() {
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request, so the error handlers compare against
                // the new page number.
                pageIndex++;
                loadSearchResults(pageIndex);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final SuperAdapter adapter = new MagazineResultAdapter(getActivity(), resultList);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // position indexes resultList directly, the same list the adapter binds from.
                final CollectionInfo collectionInfo = resultList.get(position);
                Bundle params = new Bundle();
                // The page URL is built from the referenced resource id, while the click log below
                // reports the item's own id.
                String url = ApiUrls.magazinePastUrl(String.valueOf(collectionInfo.getRefer().getResource_id()));
                params.putString("webUrl", url);
                startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(url));
                // Any logging exception is caught and printed. The web page has already been
                // started, so a failed log does not affect navigation.
                try {
                    AliLogHelper.getInstance().logClickSearchCover(19,
                            String.valueOf(collectionInfo.getId()),
                            "0",
                            new SearchCoverRemark(keyword));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initArguments(Bundle args) {
        searchType = args.getInt("searchResType");
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load behaves exactly like becoming visible.
        onVisible();
    }

    @Override
    public void onVisible() {
        // A detached fragment has no activity to ask for a search, so nothing happens.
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

    @Override
    public void search(String query) {
        super.search(query);
        keyword = query;
        // A new query restarts at page 1, which onData treats as a replace rather than an append.
        pageIndex = 1;
        loadSearchResults(pageIndex);
    }

    /**
     * Binds each CollectionInfo to a result row. The keyword is highlighted in the skin color
     * within the name, press and intro, the cover image is loaded, and tag icons are shown
     * according to the cover tag codes.
     */
    private class MagazineResultAdapter extends SuperAdapter<CollectionInfo> {
        public MagazineResultAdapter(Context context, List<CollectionInfo> data) {
            super(context, data, R.layout.item_search_voice_magazine_result);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final CollectionInfo magazine) {
            // Color.parseColor throws IllegalArgumentException if the skin color string is not a
            // parseable color.
            SpannableString title = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), magazine.getName(), keyword);
            SpannableString pub = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), magazine.getPress(), keyword);
            SpannableString intro = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), magazine.getIntro(), keyword);
            holder.setText(R.id.tv_title, title);
            holder.setText(R.id.tv_from, pub);
            holder.setText(R.id.tv_des, intro);
            GlideHelper.with(getActivity()).load(magazine.getCover()).into((ImageView) holder.findViewById(R.id.iv_cover));
            List<String> list = magazine.getCoverTags();

            // Inside this branch every tag view is set one way or the other, so a reused holder
            // does not keep an earlier item's tags. The codes map to views out of order: "2"
            // controls item_iv_tag_4, "208" item_iv_tag_2 and "209" item_iv_tag_3.
            if (list != null) {
                if (list.contains("1")) {
                    holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                }
                if (list.contains("2")) {
                    holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
                }

                if (list.contains("208")) {
                    holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                }


                if (list.contains("209")) {
                    holder.findViewById(R.id.item_iv_tag_3).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_3).setVisibility(View.GONE);
                }
            }

        }
    }


}
