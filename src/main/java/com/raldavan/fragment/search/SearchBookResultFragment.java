/*
 * Shows one paged list of search results for the keyword, resource type and search type the
 * fragment was created with. search resets page to 1 and calls loadData, and each load-more pull
 * raises page and calls it again. Responses arrive on the main thread, where onData fills mData,
 * the list the adapter renders, and showEmpty switches between the empty text and the list.
 * BookResultAdapter uses searchType and searchResType to choose which text each row highlights,
 * and its click handler chooses the reader or detail screen to open.
 */
package com.raldavan.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.activity.MagazineReaderActivity;
import com.raldavan.activity.PaperReaderSimpleActivity;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.db.ReadPositionDao;
import com.raldavan.model.BaseResponse;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.ReadPositionRecord;
import com.raldavan.model.SearchV3Model;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.SpanUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import network.NetworkUtils2;

public class SearchBookResultFragment extends BaseSearchFragment {

    @BindView(R.id.search_result_textview)
    TextView emptyView;

    @BindView(R.id.rlv_book_result)
    RecyclerView recyclerView;

    @BindView(R.id.erl_refresh)
    EasyRefreshLayout pullUpRefreshView;


    /**
     * Cover size in pixels, set once in initViews and passed to Glide's override in onBind so each
     * cover is decoded at this size.
     */
    private int imgWidth;

    private int imgHeight;

    /**
     * Last page requested, starting at 1; raised before a load-more request and lowered again by
     * the error callbacks if that request fails.
     */
    private int page = 1;

    /**
     * Handed to BookResultAdapter in initViews, so loadData changes this list in place and then
     * calls notifyDataSetChanged. Every item added here has non-null issue info, which onBind
     * relies on.
     */
    private final List<SearchV3Model> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_search_book_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {

        // cover width is 1/4.5 of the screen, height keeps a 1.38 ratio
        imgWidth = (int) (AppHelper.getScreenWidth(AppHelper.appContext) / (9 / 2f));
        // On a 1080 px wide screen this gives 240 px wide and 331 px tall, the cast dropping the
        // .2 of 331.2.
        imgHeight = (int) (imgWidth * 1.38f);

        // Load-more starts off until showEmpty(false) enables it after a non-empty result;
        // pull-to-refresh is disabled, so onRefreshing does nothing.
        pullUpRefreshView.setLoadMoreModel(LoadModel.NONE);
        pullUpRefreshView.setEnablePullToRefresh(false);

        pullUpRefreshView.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, the error callbacks lower it
                // so the next pull asks for the same page again.
                page++;
                loadData(page);
                AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_search);
            }

            @Override
            public void onRefreshing() {
            }
        });

        // Receives mData, which loadData later fills before calling notifyDataSetChanged.
        BookResultAdapter bookResultAdapter = new BookResultAdapter(getActivity(), mData, R.layout.item_search_v3_result_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1)));
        recyclerView.setAdapter(bookResultAdapter);

    }

    @Override
    protected void initArguments(Bundle args) {
        // Keys must match those written by newInstance; a missing key reads as 0.
        searchResType = args.getInt("searchResType");
        searchType = args.getInt("searchType");
    }

    @Override
    protected void onLazyLoad() {
        onVisible();
    }

    @Override
    public void onVisible() {
        // getActivity is null once the fragment is detached, so the search is skipped then;
        // otherwise the host must be SearchV5Activity or the cast throws ClassCastException.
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
        // Starting again at page 1 makes onData clear the previous keyword's results before adding
        // the new ones.
        page = 1;
        loadData(page);

    }

    public static BaseSearchFragment newInstance(int searchResType, int searchType) {

        SearchBookResultFragment f = new SearchBookResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchResType", searchResType);
        bundle.putInt("searchType", searchType);
        f.setArguments(bundle);
        return f;
    }

    private void loadData(final int page) {
        AppLog.logError("当前resourceType=" + searchResType + ",searchType=" + searchType);
        // Asks for 20 items per page for the current keyword on the io scheduler; the callbacks
        // run on the main thread because they touch views.
        addSubscription(RetrofitManager.getService().getSearchV3List("searchByType", searchResType, searchType, getKeyword(), FusionField.getBaseInstanceID(), page,
                20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResponse<List<SearchV3Model>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void onBusinessError(String reason) {
                        hideLoading();
                        // page is the value this request was made for, and the rollback applies
                        // only if the field still holds it: if page 3 fails the field goes back to
                        // 2 and the next pull retries 3, but if search has since reset the field
                        // to 1 it is left alone. Page 1 is never lowered.
                        if (page > 1 && SearchBookResultFragment.this.page == page) {
                            SearchBookResultFragment.this.page = page - 1;
                        }
                        // With nothing listed the empty text is shown; otherwise the list stays
                        // and only the load-more spinner is closed.
                        if (mData.size() == 0) {
                            showEmpty(true);
                        } else if (pullUpRefreshView.isLoading()) {
                            pullUpRefreshView.closeLoadView();
                        }
                    }

                    @Override
                    protected void onRequestError(String message) {
                        hideLoading();
                        // Same rollback and view handling as onBusinessError, for a request that
                        // failed rather than one the server rejected.
                        if (page > 1 && SearchBookResultFragment.this.page == page) {
                            SearchBookResultFragment.this.page = page - 1;
                        }
                        if (mData.size() == 0) {
                            showEmpty(true);
                        } else if (pullUpRefreshView.isLoading()) {
                            pullUpRefreshView.closeLoadView();
                        }
                    }

                    @Override
                    protected void onData(BaseResponse<List<SearchV3Model>> response) {
                        hideLoading();
                        // Decided by the request's own page, so a first-page response replaces the
                        // list while later pages append.
                        if (page == 1) {
                            mData.clear();
                        }

                        // Only an empty response on an empty list shows the empty view; an empty
                        // later page adds nothing and leaves the list as it was.
                        if (response.data.size() == 0 && mData.size() == 0) {
                            showEmpty(true);
                            return;
                        }
                        for (SearchV3Model datum : response.data) {
                            // Items without issue info are dropped, so a page may add fewer than
                            // 20 rows; onBind and the click handler read issue info from every
                            // kept item.
                            if (datum.getIssueInfo() != null) {
                                mData.add(datum);
                            }
                        }

                        // Shows the list and leaves load-more enabled, so another pull asks for
                        // the next page even after a short one.
                        showEmpty(false);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Sets the empty text and the list to opposite visibility, sets load-more to match, and closes
     * a running load-more spinner so it doesn't stay open.
     */
    private void showEmpty(boolean isEmptyData) {
        emptyView.setVisibility(isEmptyData ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmptyData ? View.GONE : View.VISIBLE);
        pullUpRefreshView.setLoadMoreModel(isEmptyData ? LoadModel.NONE : LoadModel.COMMON_MODEL);
        if (pullUpRefreshView.isLoading()) {
            pullUpRefreshView.closeLoadView();
        }
    }

    /**
     * Binds each SearchV3Model to one row: cover, tag badges, highlighted text and a click that
     * opens a reader or the detail screen.
     */
    private class BookResultAdapter extends SuperAdapter<SearchV3Model> {

        public BookResultAdapter(Context context, List<SearchV3Model> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int viewType, final int layoutPosition, final SearchV3Model model) {

            final ImageView coverImg = holder.findViewById(R.id.iv_cover);
            // Uses the application context and decodes at imgWidth by imgHeight; the same
            // placeholder is shown while loading and on failure.
            GlideHelper.with(getActivity().getApplicationContext())
                    .load(ResourceUrls.coverUrl(model.getIssueInfo()))
                    .placeholder(R.drawable.temp_search)
                    .error(R.drawable.temp_search)
                    .override(imgWidth, imgHeight)
                    .into(coverImg);

            // Must be a string Color.parseColor accepts, such as #RRGGBB, or each highlight call
            // below throws IllegalArgumentException.
            String skinColor = FusionField.getSkinColor();
            String resourceName = model.getResourceName();
            String title = model.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Strips HTML markup so only plain text is highlighted and shown.
                title = Html.fromHtml(title).toString();
            }
            // each cover tag toggles its badge view
            List<String> coverTags = model.getIssueInfo().getCoverTags();
            // Each badge is set visible or gone on every bind because row views are recycled;
            // without the else branches, badges from an earlier item would stay. Tag "2" shows
            // item_iv_tag_4, "208" shows tag_2 and "209" shows tag_3, so the view ids don't follow
            // the tag values.
            if (!coverTags.isEmpty()) {
                if (coverTags.contains("1")) {
                    holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                }
                if (coverTags.contains("2")) {
                    holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
                }
                if (coverTags.contains("208")) {
                    holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                }
                if (coverTags.contains("209")) {
                    holder.findViewById(R.id.item_iv_tag_3).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.item_iv_tag_3).setVisibility(View.GONE);
                }
            } else {
                holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                holder.findViewById(R.id.item_iv_tag_3).setVisibility(View.GONE);
                holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
            }

            // Defaults for the category and description lines; a non-empty context from the result
            // can replace one of them below.
            String category = model.getIssueInfo().getOwner();
            String describe = model.getIssueInfo().getText();
            String fromText = "";

            // For searchResType 1 or 2 the issue name is appended after the formatted resource
            // name; other types show the resource name alone.
            if (searchResType == 1 || searchResType == 2) {
                fromText = AppHelper.appContext.getString(R.string.str_from_placeholder, model.getResourceName())
                        + model.getIssueInfo().getIssueName();

            } else {
                fromText = AppHelper.appContext.getString(R.string.str_from_placeholder, model.getResourceName());

            }
            // For searchType 1 or 4 the provenance line is hidden and fromText is cleared, so no
            // span is built for it below.
            if (searchType == 1 || searchType == 4) {
                holder.findViewById(R.id.tv_provenance).setVisibility(View.GONE);
                fromText = "";
            } else {
                holder.findViewById(R.id.tv_provenance).setVisibility(View.VISIBLE);
            }


            SpannableString nameSpan = null;
            // searchType 2 or 3 highlights the HTML-stripped title and every other type highlights
            // the resource name; an empty source leaves nameSpan null.
            if (searchType == 2 || searchType == 3) {

                if (!TextUtils.isEmpty(title)) {
                    nameSpan = SpanUtils.highlightPattern(Color.parseColor(skinColor), title, keyword);
                }
            } else {
                if (!TextUtils.isEmpty(resourceName)) {
                    nameSpan = SpanUtils.highlightPattern(Color.parseColor(skinColor), resourceName, keyword);
                }

            }


            String context = model.getContext();
            if (!TextUtils.isEmpty(context)) {

                // The matched context replaces the description for searchType 3 and the category
                // for searchType 4; other types ignore it.
                if (searchType == 3) {
                    describe = context.trim();
                } else if (searchType == 4) {
                    category = context.trim();
                }
            }

            // Visibility is decided after the context override, so a type-4 result that has only
            // context still shows its category line.
            if (TextUtils.isEmpty(category)) {
                holder.findViewById(R.id.tv_category).setVisibility(View.GONE);
            } else {
                holder.findViewById(R.id.tv_category).setVisibility(View.VISIBLE);
            }

            SpannableString categorySpan = null;
            if (!TextUtils.isEmpty(category)) {
                categorySpan = SpanUtils.highlightPattern(Color.parseColor(skinColor), category, keyword);
            }


            SpannableString describeSpan = null;
            if (!TextUtils.isEmpty(describe)) {
                describeSpan = SpanUtils.highlightPattern(Color.parseColor(skinColor), describe, keyword);
            }

            SpannableString fromTextSpan = null;

            if (!TextUtils.isEmpty(fromText)) {
                fromTextSpan = SpanUtils.highlightPattern(Color.parseColor(skinColor), fromText, keyword);
            }

            // Any of these spans can still be null here when its source text was empty.
            holder.setText(R.id.tv_name, nameSpan);
            holder.setText(R.id.tv_category, categorySpan);
            holder.setText(R.id.tv_describe, describeSpan);
            holder.setText(R.id.tv_provenance, fromTextSpan);

            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    // Checked first, so nothing is logged or opened while offline.
                    if (!NetworkUtils2.isConnected(getActivity())) {
                        showToast(AppHelper.appContext.getString(R.string.networking_unconnected));
                        return;
                    }

                    IssueInfo issueInfo = model.getIssueInfo();
                    // loadData keeps only items that have issue info, so this guard only backs up
                    // that filter.
                    if (issueInfo == null) {
                        Toast.makeText(AppHelper.appContext, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Logging failures are caught and printed so they cannot stop the screen from
                    // opening.
                    try {
                        AliLogHelper.getInstance().logClickSearchCover(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), new SearchCoverRemark(keyword));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // 点击具体期
                    if (model.getResourceType() == 2) {
                        // An item whose resource type is 2 goes straight to the paper reader,
                        // whatever the search type.
                        startActivityWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createArguments(model.getIssueInfo()));
                    } else {
                        // searchType 2, 3 and 4 open a reader on the issue; any other search type
                        // opens the detail screen in the else branch.
                        if (searchType == 2 || searchType == 3 || searchType == 4) {


                            //点击具体期
                            if (ResourceUrls.hasHtml(issueInfo)) {
                                Bundle bundle = EpubReaderV2Activity.buildScanArgs(issueInfo, false, false);
                                startActivityWithBundle(EpubReaderV2Activity.class, bundle);
                            } else {
                                ReadPositionRecord readPositionRecord = new ReadPositionRecord();
                                readPositionRecord.issueid = issueInfo.getIssueId();
                                // The page is the parsed pageInfo plus the issue's start page, so
                                // pageInfo "5" with start 2 gives 7.
                                readPositionRecord.page = StringUtils.toInt(model.getPageInfo()) + issueInfo.getStart();
                                // Any stored position for this issue is deleted before the new one
                                // is saved, so the saved record is the one from this result.
                                ReadPositionDao.getInstance().deleteReadPosition(readPositionRecord.issueid);
                                ReadPositionDao.getInstance().saveReadPosition(readPositionRecord);
                                startActivityWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createScanBundle(issueInfo, false, false));
                            }

                        } else {
                            startActivityWithBundle(DetailActivity.class, DetailActivity.issueBundle(model.getIssueInfo()));
                        }
                    }
                }
            });
        }
    }

}
