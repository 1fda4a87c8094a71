/*
 * Runs a keyword search for voice radio items and shows the results as a paged list. A call to
 * search(keyword) resets to page 1 and calls loadRadios; each load-more from the refresh layout
 * moves pageNum forward and loads the next page. Every response is merged into radioList, which
 * the adapter reads directly, and updateEmptyState chooses between the list and the empty text. A
 * failed request on a later page moves pageNum back so the next load-more asks for the same page
 * again. When the fragment becomes visible it calls the hosting SearchV5Activity's performSearch.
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
import com.raldavan.model.voice.RadioModel;
import com.raldavan.utils.SpanUtils;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchVoiceRadioResultFragment extends BaseSearchFragment {
    /**
     * The one list shared by the adapter and the click listener. Page 1 replaces its contents and
     * later pages append to it, so adapter positions index straight into it.
     */
    private final ArrayList<RadioModel> radioList = new ArrayList<>();
    @BindView(R.id.search_result_textview)
    TextView emptyView;
    @BindView(R.id.rlv_news)
    RecyclerView recyclerView;
    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;
    /**
     * The number of the page most recently requested. It is at least 1 after every callback,
     * because only pages above 1 are ever rolled back.
     */
    private int pageNum = 1;

    /**
     * Shows the empty text when count is 0 and the list otherwise. Load-more is offered only when
     * count is at least 20, the page size. For example, 17 results turn it off and 40 keep it on.
     * Count is the total held in radioList, not the size of the last page; onData also turns
     * load-more off when the last page held fewer than 20.
     */
    private void updateEmptyState(int count) {
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        pullUpRefreshView.setLoadMoreModel(count < 20 ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        if (pullUpRefreshView.isLoading()) {
            pullUpRefreshView.closeLoadView();
        }
    }

    /**
     * The search type is stored in the arguments under "searchResType", and initArguments reads it
     * back into searchResType.
     */
    public static BaseSearchFragment newInstance(int searchResType) {
        SearchVoiceRadioResultFragment fragment = new SearchVoiceRadioResultFragment();
        Bundle args = new Bundle();
        args.putInt("searchResType", searchResType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for 20 items per page, the same size updateEmptyState and onData test against. The
     * request runs on the io scheduler and the callbacks run on the main thread, so they can touch
     * views.
     */
    private void loadRadios(final int page) {
        addSubscription(RetrofitManager.getService().searchByVoiceRadio("v3/voice/radio", FusionField.getBaseInstanceID(), getKeyword(), page, 20).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<RadioModel>>>() {

                    @Override
                    protected void onBusinessError(String errorMsg) {
                        hideLoading();
                        // The page is rolled back only if this page is still the latest one
                        // requested. For example, if pageNum is 3 and page 3 fails, pageNum
                        // becomes 2 and the next load-more asks for 3 again. A stale failure from
                        // before search reset pageNum to 1 changes nothing.
                        if (page > 1 && page == pageNum) {
                            pageNum--;
                        }
                        // Passes the current total, so results already shown from earlier pages
                        // stay visible after a later page fails.
                        updateEmptyState(radioList.size());
                    }

                    @Override
                    protected void onRequestError(String e) {
                        hideLoading();
                        if (page > 1 && page == pageNum) {
                            pageNum--;
                        }
                        updateEmptyState(radioList.size());
                    }

                    @Override
                    protected void onData(ApiResponse<BasePageInfo<RadioModel>> data) {
                        hideLoading();
                        // A first page means a new search, so old results are dropped before the
                        // new ones are added.
                        if (page == 1) {
                            radioList.clear();
                        }
                        // Nothing came back and nothing is held, so only the empty text is shown
                        // and no items are added.
                        if (data.data.getList().size() == 0 && radioList.size() == 0) {
                            updateEmptyState(0);
                            return;
                        }
                        radioList.addAll(data.data.getList());
                        updateEmptyState(radioList.size());
                        // A short page means there are no more pages, even when the total is
                        // large. For example, pages of 20, 20 and 5 give 45 items, which keeps
                        // load-more on in updateEmptyState, and this check then turns it off.
                        if (data.data.getList().size() < 20) {
                            pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
                        }
                        // The adapter wraps radioList itself, so a full refresh is enough to show
                        // the merged list.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        // onStart runs when the subscription begins, before the response arrives,
                        // so the loading view appears for every page.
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
        // Load-more stays off until a first page fills all 20 slots. Pull-to-refresh is disabled,
        // which is why onRefreshing is empty.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);
        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {

            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request. The error callbacks move it back
                // if this page fails.
                pageNum++;
                loadRadios(pageNum);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SuperAdapter radioAdapter = new RadioAdapter(getActivity(), radioList);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(radioAdapter);
        radioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // The position indexes radioList directly. The item's id is turned into a radio
                // URL, which opens in the web view activity.
                String url = ApiUrls.radioUrl(String.valueOf(radioList.get(position).getId()));
                startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(url));
            }
        });

    }

    @Override
    protected void initArguments(Bundle bundle) {
        // Restores the value newInstance stored.
        searchResType = bundle.getInt("searchResType");
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load behaves the same as becoming visible.
        onVisible();
    }

    @Override
    public void onVisible() {
        // A fragment that is not attached has no activity, so nothing happens. Otherwise the host
        // is cast to SearchV5Activity, which it must be.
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
    public void search(String keyword) {
        super.search(keyword);
        // The keyword is kept for both the request and the highlighting in RadioAdapter.
        this.keyword = keyword;
        // A new search always starts again from page 1, which also makes onData clear the old
        // results.
        pageNum = 1;
        loadRadios(pageNum);
    }

    /**
     * Binds one result row. The name, station name and intro each have the current keyword
     * highlighted in the skin color, and the icon is loaded into the cover image with Glide.
     */
    private class RadioAdapter extends SuperAdapter<RadioModel> {

        public RadioAdapter(Context context, List<RadioModel> data) {
            super(context, data, R.layout.item_search_voice_radio_result);
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, RadioModel item) {
            // The keyword is read when the row is bound, so rows bound after a new search show the
            // new keyword.
            SpannableString title = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getName(), keyword);
            SpannableString form = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getRadio().getName(), keyword);
            SpannableString des = SpanUtils.highlightPattern(Color.parseColor(FusionField.getSkinColor()), item.getIntro(), keyword);
            viewHolder.setText(R.id.tv_title, title);
            viewHolder.setText(R.id.tv_form, form);
            viewHolder.setText(R.id.tv_radio_des, des);
            GlideHelper.with(getActivity())
                    .load(item.getIcon())
                    .into((ImageView) viewHolder.findViewById(R.id.iv_cover));
        }
    }
}
