/*
 * Shows paged search results for audio books and follows the same flow as the anchor results.
 * search() resets to page 1, a pull at the end of the list requests the next page, and loadPage
 * fetches 20 rows off the main thread and merges them into the books list on it. updateEmptyState
 * chooses between the empty view and the list and sets load-more from the total loaded.
 * BookAdapter draws each row with the keyword highlighted and with tag icons chosen from the cover
 * tags, and a tap opens the detail screen and logs the click.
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
import com.raldavan.api.ApiSubscriber;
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

/**
 * 搜索页面，有声图书搜索结果fragment
 */
public class SearchVoiceBookResultFragment extends BaseSearchFragment {

    @BindView(R.id.rlv_news)
    RecyclerView recyclerView;
    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;
    @BindView(R.id.search_result_textview)
    TextView emptyView;

    /**
     * Number of the last page requested. It is raised before a load-more request and lowered when
     * that request fails, so a failed page is requested again on the next pull.
     */
    private int pageNo = 1;
    /**
     * Every loaded book in display order. Page 1 replaces its contents and later pages are
     * appended, and item clicks read from it by position.
     */
    private final ArrayList<CollectionInfo> books = new ArrayList<>();

    public static BaseSearchFragment newInstance(int searchResType) {
        SearchVoiceBookResultFragment fragment = new SearchVoiceBookResultFragment();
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
        // Load-more starts off; the first reply with at least 20 rows turns it on through
        // updateEmptyState. Pull-to-refresh is never enabled.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);
        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
            }

            @Override
            public void onLoadMore() {
                // For example, with pageNo at 2 a pull sets it to 3 and requests page 3. If that
                // fails, the handler returns pageNo to 2.
                pageNo++;
                loadPage(pageNo);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SuperAdapter<CollectionInfo> adapter = new BookAdapter(getActivity(), books);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // The detail screen is started first and the click is logged afterwards inside
                // try/catch, so a logging failure is only printed and does not undo the
                // navigation.
                startActivityWithBundle(DetailActivity.class, DetailActivity.voiceBundle(books.get(position)));
                try {
                    AliLogHelper.getInstance().logClickSearchCover(19, String.valueOf(books.get(position).getId()), "0", new SearchCoverRemark(keyword));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * page is captured by every callback. Comparing it with pageNo lets a reply from an older
     * request be told apart from one for the current page.
     */
    private void loadPage(final int page) {
        addSubscription(RetrofitManager.getService().searchByVoiceToCollectionInfo("v3/voice/book",
                FusionField.getBaseInstanceID(), getKeyword(), page,
                20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<CollectionInfo>>>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        hideLoading();
                        // The roll-back applies only when this request is still the latest one and
                        // is past page 1. A stale failure after search() has reset pageNo to 1
                        // changes nothing.
                        if (page > 1 && page == pageNo) pageNo--;
                        updateEmptyState(books.size());
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        hideLoading();
                        if (page > 1 && page == pageNo) pageNo--;
                        updateEmptyState(books.size());
                    }

                    @Override
                    protected void onData(ApiResponse<BasePageInfo<CollectionInfo>> data) {
                        hideLoading();
                        // A first-page reply starts the list over, dropping rows from an earlier
                        // keyword.
                        if (page == 1) {
                            books.clear();
                        }

                        // An empty reply with nothing loaded shows the empty view and returns
                        // before the adapter is notified.
                        if (data.data.getList().size() == 0 && books.size() == 0) {
                            updateEmptyState(0);
                            return;
                        }

                        books.addAll(data.data.getList());

                        updateEmptyState(books.size());
                        // Runs after updateEmptyState, so a short last page wins over the
                        // total-based setting; for example, 40 rows then 12 ends at 52 rows with
                        // load-more off.
                        if (data.data.getList().size() < 20) pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        // Shows loading as soon as the request is subscribed; onData and both
                        // error handlers hide it again.
                        showLoading();
                    }

                }));
    }

    // 无结果时显示空视图，不足一页时关闭加载更多
    private void updateEmptyState(int count) {
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // The check uses the total loaded, not the size of the last page. For example, 20 rows and
        // then 5 gives 25, so onData turns load-more off for a short page.
        pullUpRefreshView.setLoadMoreModel(count < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        // Closes the load-more spinner on every reply path, including errors.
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
        // The first visible moment hands control to the host activity's search instead of loading
        // here.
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
        // keyword is stored before the request, so this search's rows are bound with the new
        // highlight text.
        keyword = searchContentStr;
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onVisible() {
        // Returns when the fragment is detached. Otherwise the host must be a SearchV5Activity, or
        // the cast throws ClassCastException.
        if (getActivity() == null) return;
        ((SearchV5Activity) getActivity()).performSearch();
    }

    /**
     * Binds a book row: the title, press, author and intro each have keyword matches colored in
     * the skin color, then the cover image and the tag icons are set.
     */
    private class BookAdapter extends SuperAdapter<CollectionInfo> {

        public BookAdapter(Context context, List<CollectionInfo> dataList) {
            super(context, dataList, R.layout.item_search_voice_book_result);
        }

        @Override
        public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, CollectionInfo item) {
            SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getName(), keyword);
            SpannableString pressSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getPress(), keyword);
            // getExtra() is dereferenced directly, so it must not return null for any listed book.
            SpannableString authorSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getExtra().getAuthor(), keyword);
            SpannableString descriptionSpan = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getIntro(), keyword);

            helper.setText(R.id.tv_title, titleSpan);
            helper.setText(R.id.tv_from, pressSpan);
            helper.setText(R.id.tv_author, authorSpan);
            helper.setText(R.id.tv_des, descriptionSpan);

            // The cover is loaded without the circle crop used for anchor photos.
            GlideHelper.with(getActivity()).load(item.getCover()).into(((ImageView) helper.findViewById(R.id.iv_cover)));

            // getCoverTags() is dereferenced directly, so it must not be null. With an empty list,
            // all four tag views are hidden.
            List<String> tagSearchList = item.getCoverTags();
            // Each tag view is set to visible or gone on every bind because recycled rows keep the
            // visibility of the row they showed before. The pairs are: "1" shows item_iv_tag_1,
            // "2" shows item_iv_tag_4, "208" shows item_iv_tag_2 and "209" shows item_iv_tag_3.
            // Other values are ignored.
            if (!tagSearchList.isEmpty()) {
                if (tagSearchList.contains("1")) {
                    helper.findViewById(R.id.item_iv_tag_1).setVisibility(View.VISIBLE);
                } else {
                    helper.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                }
                if (tagSearchList.contains("2")) {
                    helper.findViewById(R.id.item_iv_tag_4).setVisibility(View.VISIBLE);
                } else {
                    helper.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
                }
                if (tagSearchList.contains("208")) {
                    helper.findViewById(R.id.item_iv_tag_2).setVisibility(View.VISIBLE);
                } else {
                    helper.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                }
                if (tagSearchList.contains("209")) {
                    helper.findViewById(R.id.item_iv_tag_3).setVisibility(View.VISIBLE);
                } else {
                    helper.findViewById(R.id.item_iv_tag_3).setVisibility(View.GONE);
                }
            } else {
                helper.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                helper.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                helper.findViewById(R.id.item_iv_tag_3).setVisibility(View.GONE);
                helper.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
            }
        }

    }
}
