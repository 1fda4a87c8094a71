/*
 * Builds a combined search page: it asks every library enabled in FusionField for hits on the
 * keyword and shows one header row per resource type, each holding a nested list of that type's
 * hits. searchAllLibraries fires all requests on the io scheduler and merges them. onNext stores
 * each non-empty response in resultsByType under a resource-type key and adds a matching
 * SearchResultModel header to resultModels. SearchTypeAdapter draws the headers, and
 * bindSubResults gives each one a SearchItemAdapter whose layout, binding and click target depend
 * on that key. initViews must run before search() does anything, and a VoicePlayer listener
 * redraws the rows so voice news play icons follow the player.
 */
package com.raldavan.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.SearchCoverRemark;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.DetailActivity;
import com.raldavan.activity.PaperReaderSimpleActivity;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.BaseResponse;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.SearchV3Model;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.SearchResultModel;
import com.raldavan.model.voice.AnchorInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.RadioModel;
import com.raldavan.utils.SpanUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.player.PlayException;
import com.raldavan.voice.player.PlayerListener;
import com.raldavan.voice.player.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import network.NetworkUtils2;

public class SearchAllFragment extends BaseSearchFragment {

    /**
     * Cover size for magazine, paper and book hits. It is computed once in initViews and passed to
     * Glide's override, so each cover is decoded at the size shown.
     */
    private int coverWidth;
    private int coverHeight;

    @BindView(R.id.search_result_textview)
    TextView emptyView;
    @BindView(R.id.rlv_all)
    RecyclerView recyclerView;

    /**
     * Hit lists by resource type, filled in onNext and read by SearchTypeAdapter.onBind. Each put
     * here is made together with a header in resultModels that carries the same type as its
     * resourceType.
     */
    private final SparseArray<List<Object>> resultsByType = new SparseArray<>();
    /**
     * Header rows in display order. This same list object is handed to SearchTypeAdapter, so it is
     * cleared and refilled in place, never replaced.
     */
    private final ArrayList<SearchResultModel> resultModels = new ArrayList<>();
    /**
     * Gate for search(). It is false until initViews has attached the adapter, false again while a
     * search runs, and true once the search completes or fails. Calls to search() made while it is
     * false are dropped, so a keyword sent during a running search is not queued.
     */
    private boolean dataLoaded = false;

    public static BaseSearchFragment newInstance() {
        return new SearchAllFragment();
    }

    /**
     * The null check lets this be called before initViews has attached an adapter, for example
     * from a player callback.
     */
    private void notifyAdapterChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Example: a 1080 px wide screen gives 1080 / 4.5 = 240 px wide and 240 × 1.38 = 331.2,
        // truncated to 331 px high.
        coverWidth = (int) (AppHelper.getScreenWidth(AppHelper.appContext) / 4.5f);
        coverHeight = (int) (coverWidth * 1.38f);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps resultModels itself, so later changes to that list only need
        // notifyDataSetChanged.
        SearchTypeAdapter adapter = new SearchTypeAdapter(getActivity(), resultModels);
        recyclerView.setAdapter(adapter);
        // Opens the gate in search(). Before this point the adapter that searchAllLibraries
        // refreshes does not exist yet.
        dataLoaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener calls in onVisible and onFirstInvisible, so the player
        // singleton keeps no listener that refers to this fragment's views after it is destroyed.
        VoicePlayer.getInstance().removeListener(playerListener);
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load behaves the same as becoming visible: it registers the listener and
        // asks the host activity to search.
        onVisible();
    }

    @Override
    public void onVisible() {
        // Without a host there is nothing to register for or to cast to SearchV5Activity, so
        // nothing happens.
        if (getActivity() == null) {
            return;
        }
        VoicePlayer.getInstance().addListener(playerListener);
        ((SearchV5Activity) getActivity()).performSearch();
    }

    /**
     * Only start, pause and completion change which drawable a voice news row should show. Each of
     * them redraws the whole list so SearchItemAdapter re-reads VoicePlayer state. The other
     * callbacks do nothing.
     */
    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPositionChanged(long l) {

        }

        @Override
        public void onPlayerStopped() {

        }

        @Override
        public void onPlaybackStateChanged(int cent) {

        }

        @Override
        public void onAudioChanged(AudioInfo audioInfo) {

        }

        @Override
        public boolean onPlayerError(int i, String s) {
            return false;
        }

        @Override
        public void onPlayerStarted() {
            notifyAdapterChanged();
        }

        @Override
        public void onPlayerPaused() {
            notifyAdapterChanged();
        }

        @Override
        public void onPlaybackCompleted() {
            notifyAdapterChanged();
        }

        @Override
        public void onAudioLoading() {

        }

        @Override
        public void onAudioLoaded() {

        }

        @Override
        public void onBufferingUpdate(int i) {

        }
    };

    @Override
    protected void onInvisible() {
        // Stops row refreshes while the fragment is hidden. onVisible registers the listener
        // again.
        VoicePlayer.getInstance().removeListener(playerListener);
    }

    @Override
    public void onFirstInvisible() {
        // The listener is also registered on the first invisible state, and onInvisible or
        // onDestroy removes it later.
        VoicePlayer.getInstance().addListener(playerListener);
    }

    @Override
    public void search(String keyword) {
        // Returns without storing the keyword before initViews has run or while another search is
        // running.
        if (!dataLoaded) {
            return;
        }
        super.search(keyword);
        // The field is set before any request starts, so highlighting in SearchItemAdapter uses
        // the new term.
        this.keyword = keyword;
        searchAllLibraries();
    }

    private void searchAllLibraries() {
        // Holds one request per library whose FusionField flag is on. Each request is subscribed
        // on io, so merge runs them at the same time. If no flag is on, the list is empty, merge
        // completes at once and the empty view is shown.
        final ArrayList<Observable<?>> observableList = new ArrayList<>();
        // 杂志馆
        if (FusionField.showMagazineLibrary()) {
            observableList.add(RetrofitManager.getService().getSearchV3List("searchByType", 1, 1, getKeyword(), FusionField.getBaseInstanceID(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 报纸馆
        if (FusionField.showPaperLibrary()) {
            observableList.add(RetrofitManager.getService().getSearchV3List("searchByType", 2, 1, getKeyword(), FusionField.getBaseInstanceID(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 书籍馆
        if (FusionField.showBookLibrary()) {
            observableList.add(RetrofitManager.getService().getSearchV3List("searchByType", 3, 1, getKeyword(), FusionField.getBaseInstanceID(), 1, 3).subscribeOn(Schedulers.io()));
        }

        // 声音新闻馆
        if (FusionField.showVoiceNewsLibrary()) {
            observableList.add(RetrofitManager.getService().searchByVoiceToAudioInfo("v3/voice/toutiao", FusionField.getBaseInstanceID(), getKeyword(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 声音杂志馆
        if (FusionField.showVoiceMagazineLibrary()) {
            observableList.add(RetrofitManager.getService().searchByVoiceToCollectionInfo("v3/voice/magazine", FusionField.getBaseInstanceID(), getKeyword(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 声音图书馆
        if (FusionField.showVoiceBookLibrary()) {
            observableList.add(RetrofitManager.getService().searchByVoiceToCollectionInfo("v3/voice/book", FusionField.getBaseInstanceID(), getKeyword(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 专辑
        if (FusionField.showVoiceAlbumLibrary()) {
            observableList.add(RetrofitManager.getService().searchByVoiceToCollectionInfo("v3/voice/album", FusionField.getBaseInstanceID(), getKeyword(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 播主
        if (FusionField.showVoiceAnchorLibrary()) {
            observableList.add(RetrofitManager.getService().searchByVoiceAnchor("v3/voice/anchors", FusionField.getBaseInstanceID(), getKeyword(), 1, 3).subscribeOn(Schedulers.io()));
        }
        // 电台
        if (FusionField.showVoiceRadioLibrary()) {
            observableList.add(RetrofitManager.getService().searchByVoiceRadio("v3/voice/radio", FusionField.getBaseInstanceID(), getKeyword(), 1, 3).subscribeOn(Schedulers.io()));
        }

        // Results are handled in the order responses arrive, not the order requests were added. As
        // is usual for RxJava merge, the first error from any request ends the whole stream.
        // Headers already received stay on screen, and later responses are dropped.
        addSubscription(Observable.merge(observableList)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.e("TAG", "SearchAllFragment doOnSubscribe");
                        // Closing the gate here makes search() ignore new keywords until
                        // onCompleted or onError opens it again.
                        dataLoaded = false;
                        // Both collections are cleared together so headers and hit lists stay in
                        // step. The adapter is told at once so old results disappear before new
                        // ones arrive.
                        resultsByType.clear();
                        resultModels.clear();
                        notifyAdapterChanged();
                    }
                })
                // Each request already runs on io, so the merge subscribes on the calling (main)
                // thread and doOnSubscribe clears the lists there.
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {

                    @Override
                    public void onStart() {
                        Log.e("TAG", "SearchAllFragment onStart");
                        // Subscriber.onStart runs on the subscribing thread before any result, so
                        // loading shows for the whole search.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("TAG", "SearchAllFragment onCompleted");
                        hideLoading();
                        // Headers are counted only after every request has finished. A count of
                        // zero shows emptyView and hides the list.
                        updateEmptyView(resultModels.size());
                        dataLoaded = true;
                        // onNext never notifies the adapter, so this single refresh at the end is
                        // what draws every header it added.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "SearchAllFragment onError" + e.getMessage());
                        hideLoading();
                        // The error path ends like completion. Headers from requests that answered
                        // first are still shown, and the gate opens again.
                        updateEmptyView(resultModels.size());
                        dataLoaded = true;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object o) {
                        Log.e("TAG", "SearchAllFragment onNext" + o.toString());
                        // Each emission is one response of unknown shape. It is sorted by the
                        // class of the response, then of its data, then of the first list element.
                        // A null or empty list, or one whose first element is not an expected
                        // model, adds nothing, so that library gets no header.
                        List<?> list;
                        if (o instanceof BaseResponse) {
                            ApiResponse fusionResponse = (BaseResponse) o;
                            if (fusionResponse.data instanceof List) {
                                list = (List<?>) fusionResponse.data;
                                if (list == null || list.size() == 0) {
                                    return;
                                }
                                if (!(list.get(0) instanceof SearchV3Model)) {
                                    return;
                                }
                                // The first hit's resourceType becomes the key for the whole list
                                // and the type of its header.
                                int resourceType = ((SearchV3Model) list.get(0)).getResourceType();
                                resultsByType.put(resourceType, (List<Object>) list);
                                // Inserting at index 0 puts the latest response on top. For
                                // example, if magazines arrive and then papers, papers are shown
                                // above magazines.
                                resultModels.add(0, new SearchResultModel(resourceType, fusionResponse.getTotalNum()));
                            }
                        } else if (o instanceof ApiResponse) {
                            ApiResponse fusionResponse = (ApiResponse) o;
                            // Paged payloads carry their hits in getList() and the total for the
                            // header in getTotal().
                            if (fusionResponse.data instanceof BasePageInfo) {
                                list = ((BasePageInfo) fusionResponse.data).getList();
                                if (list == null || list.size() == 0) {
                                    return;
                                }
                                if (list.get(0) instanceof AudioInfo) {
                                    // The key is FusionField.albumTypeConverter applied to the
                                    // first item's album type. It must match a case in
                                    // SearchTypeAdapter and SearchItemAdapter for the row to get a
                                    // label, a layout and a binding.
                                    resultsByType.put(FusionField.albumTypeConverter(((AudioInfo) list.get(0)).getAlbum_type()), (List<Object>) list);
                                    resultModels.add(0, new SearchResultModel(FusionField.albumTypeConverter(((AudioInfo) list.get(0)).getAlbum_type()), ((BasePageInfo) fusionResponse.data).getTotal()));

                                }
                                if (list.get(0) instanceof CollectionInfo) {
                                    resultsByType.put(FusionField.albumTypeConverter(((CollectionInfo) list.get(0)).getAlbum_type()), (List<Object>) list);
                                    resultModels.add(0, new SearchResultModel(FusionField.albumTypeConverter(((CollectionInfo) list.get(0)).getAlbum_type()), ((BasePageInfo) fusionResponse.data).getTotal()));
                                }
                                // Anchor and radio hits get the fixed keys 19 and 15. These are
                                // the values both adapters switch on for those models.
                                if (list.get(0) instanceof AnchorInfo) {
                                    resultsByType.put(19, (List<Object>) list);
                                    // Anchors are appended rather than prepended, so they stay
                                    // below every header that arrives later. For example, the
                                    // arrival order news, anchors, magazines yields magazines,
                                    // news, anchors.
                                    resultModels.add(resultModels.size(), new SearchResultModel(19, ((BasePageInfo) fusionResponse.data).getTotal()));
                                }
                                if (list.get(0) instanceof RadioModel) {
                                    resultsByType.put(15, (List<Object>) list);
                                    resultModels.add(0, new SearchResultModel(15, ((BasePageInfo) fusionResponse.data).getTotal()));
                                }
                            } else if (fusionResponse.data instanceof List) {
                                // A list payload in this branch is handled like the BaseResponse
                                // branch above: the first SearchV3Model gives the key, and
                                // getTotalNum gives the total.
                                fusionResponse = (BaseResponse) o;
                                list = (List<?>) fusionResponse.data;
                                if (list == null || list.size() == 0) {
                                    return;
                                }
                                if (!(list.get(0) instanceof SearchV3Model)) {
                                    return;
                                }
                                int resourceType = ((SearchV3Model) list.get(0)).getResourceType();
                                resultsByType.put(resourceType, (List<Object>) list);
                                resultModels.add(0, new SearchResultModel(resourceType, fusionResponse.getTotalNum()));
                            }
                        }
                    }
                }));
    }

    /**
     * Stream callbacks can arrive after the fragment has left its activity, and the guard returns
     * early then. Otherwise exactly one of emptyView and recyclerView ends up visible.
     */
    private void updateEmptyView(int total) {
        if (!isAdded() || isDetached()) {
            return;
        }
        emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Outer adapter with one row per resource type. Each row has a label, a tappable total and a
     * nested list taken from resultsByType.
     */
    public class SearchTypeAdapter extends SuperAdapter<SearchResultModel> {

        public SearchTypeAdapter(Context context, List<SearchResultModel> items) {
            super(context, items, R.layout.item_search_all_frame);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final SearchResultModel model) {
            // A type outside the switch keeps the empty label, so its row shows no name and a
            // total built with an empty name.
            String resName = "";
            switch (model.getResourceType()) {
                case 1: // 杂志馆
                    resName = AppHelper.appContext.getString(R.string.bookstore_type_magazine);
                    break;
                case 2: // 报纸馆
                    resName = AppHelper.appContext.getString(R.string.bookstore_type_paper);
                    break;
                case 3: // 书籍馆
                    resName = AppHelper.appContext.getString(R.string.bookstore_type_book);
                    break;
                case 15: // 电台
                    resName = AppHelper.appContext.getString(R.string.str_shelf_voice_radio);
                    break;
                case 16: // 声音新闻馆
                    resName = AppHelper.appContext.getString(R.string.str_shelf_voice_news);
                    break;
                case 8: // 声音杂志馆
                case 9: // 声音杂志馆
                    resName = AppHelper.appContext.getString(R.string.str_shelf_voice_magazine);
                    break;
                case 10: // 声音图书馆
                case 5: // 声音书籍
                    resName = AppHelper.appContext.getString(R.string.str_shelf_voice_book);
                    break;
                case 99: // 专辑
                    resName = AppHelper.appContext.getString(R.string.str_shelf_voice_album);
                    break;
                case 19: // 播主
                    resName = AppHelper.appContext.getString(R.string.str_shelf_voice_anchor);
                    break;
            }
            holder.setText(R.id.tv_res_type, resName);
            // The total text uses the server's total, not the size of the nested list.
            holder.setText(R.id.tv_res_total, AppHelper.appContext.getString(R.string.str_res_total_placeholder, resName, model.getTotal()));
            holder.setOnClickListener(R.id.tv_res_total, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the total asks the host to switch to the tab for this resource type.
                    // This needs a SearchV5Activity host.
                    SearchV5Activity activity = (SearchV5Activity) getActivity();
                    activity.selectTabByType(model.getResourceType());
                }
            });
            RecyclerView recyclerView = holder.findViewById(R.id.rlv_search_result_sub);
            // The nested list is rebuilt on every bind, because a recycled row view may still hold
            // a list of another type.
            bindSubResults(recyclerView, model.getResourceType(), resultsByType.get(model.getResourceType()));
        }
    }

    /**
     * Called on every outer bind, so it resets the nested view completely. Scroll listeners are
     * cleared first; otherwise a recycled view would gain one more pause and resume listener on
     * each bind.
     */
    private void bindSubResults(RecyclerView recyclerView, int type, List<Object> results) {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pause image loading while the list is dragged or settling, resume once idle
                if (1 == newState || 2 == newState) {
                    GlideHelper.with(SearchAllFragment.this).pauseRequests();
                } else if (newState == 0) {
                    GlideHelper.with(SearchAllFragment.this).resumeRequests();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the list object stored in resultsByType, plus the type that selects
        // the layout and binding for every item in it.
        recyclerView.setAdapter(new SearchItemAdapter(getActivity(), results, type));
    }

    /**
     * Inner adapter for the hits of one resource type. No layout is given to super, so row layouts
     * come from offerMultiItemViewType, and all rows share one view type.
     */
    private class SearchItemAdapter extends SuperAdapter<Object> {
        private final Context context;
        /**
         * Resource type of the whole list. It is the view type of every item and also decides
         * which model class onBind casts each item to.
         */
        private final int viewType;

        public SearchItemAdapter(Context context, List<Object> items, int viewType) {
            super(context, items, null);
            this.context = context;
            this.viewType = viewType;
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final Object model) {
            // The viewType parameter shadows the field but always carries the same value, because
            // getItemViewType returns the field. Types 1, 2 and 3, labelled magazine, paper and
            // book in SearchTypeAdapter, share the SearchV3Model binding below.
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                SearchV3Model info = (SearchV3Model) model;

                ImageView imageView = holder.findViewById(R.id.iv_cover);
                // Uses the application context and scales the cover to coverWidth by coverHeight.
                // The same drawable serves as placeholder and as error image.
                GlideHelper.with(getActivity().getApplicationContext())
                        .load(ResourceUrls.coverUrl(info.getIssueInfo()))
                        .placeholder(R.drawable.temp_search)
                        .error(R.drawable.temp_search)
                        .override(coverWidth, coverHeight)
                        .into(imageView);

                String color = FusionField.getSkinColor();
                String title = info.getResourceName();
                String displayTitle = info.getTitle();
                if (!TextUtils.isEmpty(displayTitle)) {
                    // The title is parsed as HTML and turned back into plain text, so no markup is
                    // shown and highlighting runs on the visible text.
                    displayTitle = Html.fromHtml(displayTitle).toString();
                }
                // Each tag id turns on one badge: "1" shows tag_1, "2" tag_4, "208" tag_2 and
                // "209" tag_3. Every badge is set in both branches because a recycled row keeps
                // the previous item's visibility.
                List<String> tags = info.getIssueInfo().getCoverTags();
                if (!tags.isEmpty()) {
                    if (tags.contains("1")) {
                        holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.VISIBLE);
                    } else {
                        holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                    }
                    if (tags.contains("2")) {
                        holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.VISIBLE);
                    } else {
                        holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
                    }
                    if (tags.contains("208")) {
                        holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.VISIBLE);
                    } else {
                        holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                    }
                    if (tags.contains("209")) {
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
                String describe = info.getIssueInfo().getOwner();
                String brief = info.getIssueInfo().getText();
                String from = "";
                // searchResType and searchType come from BaseSearchFragment. A searchResType of 1
                // or 2 appends the issue name to the source line.
                if (searchResType == 1 || searchResType == 2) {
                    from = AppHelper.appContext.getString(R.string.str_from_placeholder, info.getResourceName()) + info.getIssueInfo().getIssueName();
                } else {
                    from = AppHelper.appContext.getString(R.string.str_from_placeholder, info.getResourceName());
                }
                // For searchType 1 or 4 the source line is hidden and cleared, so no span is built
                // for it.
                if (searchType == 1 || searchType == 4) {
                    holder.findViewById(R.id.tv_provenance).setVisibility(View.GONE);
                    from = "";
                } else {
                    holder.findViewById(R.id.tv_provenance).setVisibility(View.VISIBLE);
                }
                SpannableString titleSpan = null;
                SpannableString fromSpan = null;
                SpannableString describeSpan = null;
                SpannableString briefSpan = null;
                // For searchType 2 or 3 the cleaned display title is highlighted; otherwise the
                // resource name is. An empty choice leaves titleSpan null.
                if (searchType == 2 || searchType == 3) {
                    if (!TextUtils.isEmpty(displayTitle)) {
                        titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), displayTitle, keyword);
                    }
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), title, keyword);
                    }
                }
                // The hit's matched context replaces the brief for searchType 3 and the owner line
                // for searchType 4. For example, with searchType 4 and a context of "  abc ", the
                // category line shows "abc".
                String context = info.getContext();
                if (!TextUtils.isEmpty(context)) {
                    if (searchType == 3) {
                        brief = context.trim();
                    } else if (searchType == 4) {
                        describe = context.trim();
                    }
                }

                // The category view is hidden when describe is empty after that replacement.
                if (TextUtils.isEmpty(describe)) {
                    holder.findViewById(R.id.tv_category).setVisibility(View.GONE);
                } else {
                    holder.findViewById(R.id.tv_category).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(describe)) {
                    describeSpan = SpanUtils.highlightPattern(Color.parseColor(color), describe, keyword);
                }
                if (!TextUtils.isEmpty(brief)) {
                    briefSpan = SpanUtils.highlightPattern(Color.parseColor(color), brief, keyword);
                }
                if (!TextUtils.isEmpty(from)) {
                    fromSpan = SpanUtils.highlightPattern(Color.parseColor(color), from, keyword);
                }
                // All four views are written on every bind, null spans included, so no text is
                // left over from a recycled row.
                holder.setText(R.id.tv_name, titleSpan);
                holder.setText(R.id.tv_category, describeSpan);
                holder.setText(R.id.tv_describe, briefSpan);
                holder.setText(R.id.tv_provenance, fromSpan);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no connection the tap only shows a toast; logging and navigation
                        // are skipped.
                        if (!NetworkUtils2.isConnected(getActivity())) {
                            showToast(AppHelper.appContext.getString(R.string.networking_unconnected));
                            return;
                        }
                        // A failure while logging is caught so it never stops the item from
                        // opening.
                        try {
                            IssueInfo info = ((SearchV3Model) model).getIssueInfo();
                            if (info != null) {
                                AliLogHelper.getInstance().logClickSearchCover(info.getResourceType(), info.getResourceId(), info.getIssueId(), new SearchCoverRemark(keyword));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Resource type 2 opens the paper reader. Every other type opens the
                        // detail screen with the issue bundle.
                        if (((SearchV3Model) model).getResourceType() == 2) {
                            startActivityWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity
                                    .createArguments(((SearchV3Model) model).getIssueInfo()));
                        } else {
                            startActivityWithBundle(DetailActivity.class, DetailActivity.issueBundle(((SearchV3Model) model).getIssueInfo()));
                        }
                    }
                });
            } else {
                // Each voice branch casts items to the model its type expects: CollectionInfo for
                // 5, 10, 8, 9 and 99, RadioModel for 15, AnchorInfo for 19 and AudioInfo for 16. A
                // type with no branch leaves its rows unbound.
                if (viewType == 5 || viewType == 10) {
                    // 声音书籍
                    final CollectionInfo info = (CollectionInfo) model;

                    final String color = FusionField.getSkinColor();
                    // Title, press, author and intro are each highlighted in the skin colour,
                    // which Color.parseColor reads from the FusionField string.
                    SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getName(), keyword);
                    SpannableString fromSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getPress(), keyword);
                    SpannableString authorSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getExtra().getAuthor(), keyword);
                    SpannableString introSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getIntro(), keyword);
                    holder.setText(R.id.tv_title, titleSpan);
                    holder.setText(R.id.tv_from, fromSpan);
                    holder.setText(R.id.tv_author, authorSpan);
                    holder.setText(R.id.tv_des, introSpan);
                    GlideHelper.with(getActivity())
                            .load(info.getCover())
                            .into((ImageView) holder.findViewById(R.id.iv_cover));

                    // Badges are handled as in the print branch, including hiding all four when
                    // there are no tags.
                    List<String> tags = info.getCoverTags();
                    if (!tags.isEmpty()) {
                        if (tags.contains("1")) {
                            holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.VISIBLE);
                        } else {
                            holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                        }
                        if (tags.contains("2")) {
                            holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.VISIBLE);
                        } else {
                            holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
                        }
                        if (tags.contains("208")) {
                            holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.VISIBLE);
                        } else {
                            holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                        }
                        if (tags.contains("209")) {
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

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation runs before logging, so a logging failure, caught below,
                            // cannot stop it.
                            startActivityWithBundle(DetailActivity.class, DetailActivity.voiceBundle(info));
                            try {
                                AliLogHelper.getInstance().logClickSearchCover(19, String.valueOf(info.getId()), "0", new SearchCoverRemark(keyword));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (viewType == 8 || viewType == 9) {
                    // 声音杂志
                    final CollectionInfo info = (CollectionInfo) model;

                    final String color = FusionField.getSkinColor();
                    SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getName(), keyword);
                    SpannableString fromSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getPress(), keyword);
                    SpannableString introSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getIntro(), keyword);
                    holder.setText(R.id.tv_title, titleSpan);
                    holder.setText(R.id.tv_from, fromSpan);
                    holder.setText(R.id.tv_des, introSpan);
                    GlideHelper.with(getActivity())
                            .load(info.getCover())
                            .into((ImageView) holder.findViewById(R.id.iv_cover));

                    List<String> tags = info.getCoverTags();
                    if (!tags.isEmpty()) {
                        if (tags.contains("1")) {
                            holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.VISIBLE);
                        } else {
                            holder.findViewById(R.id.item_iv_tag_1).setVisibility(View.GONE);
                        }
                        if (tags.contains("2")) {
                            holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.VISIBLE);
                        } else {
                            holder.findViewById(R.id.item_iv_tag_4).setVisibility(View.GONE);
                        }
                        if (tags.contains("208")) {
                            holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.VISIBLE);
                        } else {
                            holder.findViewById(R.id.item_iv_tag_2).setVisibility(View.GONE);
                        }
                        if (tags.contains("209")) {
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

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseBundle bundle = new Bundle();
                            // The web page address is built from the collection's referenced
                            // resource id and opened in the web view screen.
                            String webUrl = ApiUrls.magazinePastUrl(String.valueOf(info.getRefer().getResource_id()));
                            bundle.putString("webUrl", webUrl);
                            startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(webUrl));
                            try {
                                AliLogHelper.getInstance().logClickSearchCover(19, String.valueOf(info.getId()), "0", new SearchCoverRemark(keyword));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (viewType == 99) {
                    // 专辑
                    final CollectionInfo info = (CollectionInfo) model;
                    final String color = FusionField.getSkinColor();
                    SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getName(), keyword);
                    SpannableString introSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getIntro(), keyword);
                    holder.setText(R.id.tv_title, titleSpan);
                    holder.setText(R.id.tv_des, introSpan);
                    GlideHelper.with(getActivity())
                            .load(info.getCover())
                            .into((ImageView) holder.findViewById(R.id.iv_cover));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityWithBundle(DetailActivity.class, DetailActivity.voiceBundle(info));
                            try {
                                // Album taps log the album id from the item's extra data, not the
                                // collection id that the book and magazine branches log.
                                AliLogHelper.getInstance().logClickSearchCover(19, String.valueOf(info.getExtra().getAlbum_id()), "0", new SearchCoverRemark(keyword));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (viewType == 15) {
                    // 电台
                    final RadioModel info = (RadioModel) model;
                    final String color = FusionField.getSkinColor();
                    SpannableString nameSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getName(), keyword);
                    // The parent radio's name fills the source field, and a tap opens a web page
                    // for this item's id.
                    SpannableString fromSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getRadio().getName(), keyword);
                    SpannableString introSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getIntro(), keyword);
                    holder.setText(R.id.tv_title, nameSpan);
                    holder.setText(R.id.tv_form, fromSpan);
                    holder.setText(R.id.tv_radio_des, introSpan);
                    GlideHelper.with(getActivity())
                            .load(info.getIcon())
                            .into((ImageView) holder.findViewById(R.id.iv_cover));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String webUrl = ApiUrls.radioUrl(String.valueOf(info.getId()));
                            startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(webUrl));
                        }
                    });
                } else if (viewType == 19) {
                    // 播主
                    final AnchorInfo info = (AnchorInfo) model;
                    // circleCrop draws the anchor photo as a circle. A tap opens the anchor's web
                    // page.
                    GlideHelper.with(getActivity())
                            .load(info.getPhoto())
                            .circleCrop()
                            .into((ImageView) holder.findViewById(R.id.iv_cover));
                    final String color = FusionField.getSkinColor();
                    SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getName(), keyword);
                    SpannableString introSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getIntro(), keyword);
                    holder.setText(R.id.tv_name, titleSpan);
                    holder.setText(R.id.tv_des, introSpan);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String webUrl = ApiUrls.anchorUrl(String.valueOf(info.getId()));
                            startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(webUrl));
                        }
                    });
                } else if (viewType == 16) {
                    // 声音新闻
                    final AudioInfo info = (AudioInfo) model;
                    final String color = FusionField.getSkinColor();
                    SpannableString titleSpan = SpanUtils.highlightPattern(Color.parseColor(color), info.getTitle(), keyword);
                    holder.setText(R.id.tv_title, titleSpan);
                    // The duration is formatted by StringUtils.formatDuration and placed into a
                    // string template.
                    holder.setText(R.id.tv_duration, AppHelper.appContext.getString(R.string.str_duration_placeholder, StringUtils.formatDuration(info.getDuration())));
                    holder.setText(R.id.tv_res_name, info.getExtra().getIssue_name());
                    final ImageView ivPlay = holder.findViewById(R.id.iv_play);
                    try {
                        // The icon follows the player only when this row's audio is the current
                        // one. The same id while playing shows reading_playing; every other case
                        // shows reading_pause. If the player throws PlayException, the icon is
                        // left unchanged. playerListener's redraws run this again after each
                        // start, pause or completion.
                        AudioInfo playingAudio = VoicePlayer.getInstance().getCurrentAudio();
                        if (playingAudio != null && playingAudio.getId() == info.getId()) {
                            if (VoicePlayer.getInstance().isPlaying()) {
                                ivPlay.setImageResource(R.drawable.reading_playing);
                            } else {
                                ivPlay.setImageResource(R.drawable.reading_pause);
                            }
                        } else {
                            ivPlay.setImageResource(R.drawable.reading_pause);
                        }
                    } catch (PlayException ignored) {
                    }
                    holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AliLogHelper.getInstance().logClickSearchCover(19, String.valueOf(info.getExtra().getAlbum_id()), String.valueOf(info.getId()), new SearchCoverRemark(keyword));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                AudioInfo playingAudio = VoicePlayer.getInstance().getCurrentAudio();
                                // Tapping the row of the current audio toggles play and pause. Any
                                // other row replaces the playlist with just this item and starts
                                // it at index 0.
                                if (playingAudio != null && playingAudio.getId() == info.getId()) {
                                    VoicePlayer.getInstance().togglePlayback();
                                } else {
                                    VoicePlayer.getInstance().setPlaylist(Collections.singletonList(info)).start(0);
                                }
                            } catch (PlayException ignored) {
                                // If reading the current audio fails, the tap falls back to
                                // starting this item as a one-item playlist.
                                VoicePlayer.getInstance().setPlaylist(Collections.singletonList(info)).start(0);
                            }
                        }
                    });
                }
            }

        }

        @Override
        protected IMulItemViewType<Object> offerMultiItemViewType() {
            return new SimpleMulItemViewType<Object>() {
                @Override
                public int getItemViewType(int position, Object model) {
                    // Every position returns the list's type, so one nested list always uses a
                    // single layout.
                    return viewType;
                }

                @Override
                public int getLayoutId(int type) {
                    // A type with no matching case falls back to item_imultip_recommend_normal,
                    // and onBind binds nothing in such rows.
                    int layoutRes = R.layout.item_imultip_recommend_normal;
                    if (type == 1 || type == 3 || type == 2) {
                        layoutRes = R.layout.item_search_v3_result_img;
                    } else {
                        if (type == 5 || type == 10) {
                            // 声音书籍
                            layoutRes = R.layout.item_search_voice_book_result;
                        } else if (type == 8 || type == 9) {
                            // 声音杂志
                            layoutRes = R.layout.item_search_voice_magazine_result;
                        } else if (type == 99) {
                            // 专辑
                            layoutRes = R.layout.item_search_voice_album_result;
                        } else if (type == 15) {
                            // 电台
                            layoutRes = R.layout.item_search_voice_radio_result;
                        } else if (type == 16) {
                            // 声音新闻
                            layoutRes = R.layout.item_search_voice_news_result;
                        } else if (type == 19) {
                            // 播主
                            layoutRes = R.layout.item_search_voice_anchor_result;
                        }
                    }
                    return layoutRes;
                }
            };
        }
    }
}
