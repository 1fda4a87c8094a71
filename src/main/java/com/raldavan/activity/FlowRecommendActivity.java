/*
 * Shows a swipeable pager of recommended resources, which are either book or issue items or voice
 * albums, and lets the user like, dislike, subscribe to, read or play each one. loadRecommendFlow
 * fetches a list of integer triples from "recommend/flow". It drops any triple whose like state in
 * FusionField is res_unlike, puts the resource passed in through the bundle at the front, and
 * refreshes RecommendAdapter. For each page, the adapter fetches that resource's details, builds a
 * ResMergeInfo from them, and binds the page's views and buttons. Like, dislike and swipe actions
 * write like state into FusionField, the same store the initial filter reads. Removing the last
 * page closes the activity.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.RecommendLikeRemark;
import com.aliyun.v5.model.remark.RecommendUnLikeRemark;
import com.aliyun.v5.model.remark.SubscribeRemark;
import com.bumptech.glide.Glide;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.Category;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.Tag;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.ColorUtils;
import com.raldavan.voice.activity.VoicePlayerActivity;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.FlowLayoutManager;
import com.raldavan.widget.SpacingDecoration;
import com.raldavan.widget.TagPopup;
import com.raldavan.widget.recyclerviewpager.PagerItemAdapter;
import com.raldavan.widget.recyclerviewpager.RecyclerViewPager;
import com.raldavan.widget.recyclerviewpager.RecyclerViewPagerSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import imageloader.ImageLoader;
import network.NetworkUtils2;

public class FlowRecommendActivity extends BaseNavActivity {
    /**
     * Each entry is a three-integer list. Index 2 holds the type code that FusionField.isBookType
     * and FusionField.isVoiceType test. Book like state is keyed by index 1 and voice like state
     * by index 0. The adapter is built over this same list object, so clearing and refilling it,
     * then calling notifyDataSetChanged, refreshes the pager.
     */
    private final ArrayList<List<Integer>> recommendList = new ArrayList<>();
    /**
     * Resource handed in by the caller through the bundle. When it is present and not marked
     * unlike, onData places it ahead of the server results so it becomes the first page.
     */
    private ResMergeInfo mergeInfo;
    /**
     * Caller-supplied value that is copied into every RecommendLikeRemark and
     * RecommendUnLikeRemark sent to AliLogHelper.
     */
    private int logId;
    /**
     * Created in initViews before loadRecommendFlow runs; the response callback relies on that
     * order when it calls notifyDataSetChanged.
     */
    private RecommendAdapter adapter;

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * Builds the extras that handleIntentExtras reads back, so the keys "mergeInfo" and "logId"
     * must match on both sides.
     */
    public static Bundle newBundle(ResMergeInfo mergeInfo, int logId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mergeInfo", mergeInfo);
        bundle.putInt("logId", logId);
        return bundle;
    }


    @Override
    protected void handleIntentExtras(Bundle bundle) {

        // If the key is absent, mergeInfo stays null and onData skips the front entry; a missing
        // "logId" reads as 0.
        mergeInfo = bundle.getParcelable("mergeInfo");
        logId = bundle.getInt("logId");

    }


    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected boolean isContentUnderStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recommend_flow;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        // Returns no transition type; isTransitionEnabled also returns false for this screen.
        return null;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }


    /**
     * Wires the pager, its scroll handling and the close button. This must run before
     * loadRecommendFlow, because the response callback uses adapter.
     */
    private void initViews() {
        ImageView ivClose = findViewById(R.id.iv_flow_close);
        final RecyclerViewPager viewPager = findViewById(R.id.viewpager);
        adapter = new RecommendAdapter(FlowRecommendActivity.this, recommendList);
        // The adapter is handed over as a PagerItemAdapter, the interface that exposes its swipe,
        // remove and insert methods to the pager.
        RecyclerViewPagerSetup rvps = new RecyclerViewPagerSetup(); //初始化类
        rvps.setUp(this, viewPager); //往类中传参
        rvps.bindAdapter(adapter);

        // 监听切换事件
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                Log.e("TAG", oldPosition + "====" + newPosition);
            }
        });
        // Glide image requests are paused while the pager is dragged or settling and resumed once
        // it is idle, so covers load only when paging stops. Any exception from Glide is printed
        // and swallowed so that scrolling is never interrupted.
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            Glide.with(FlowRecommendActivity.this).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(FlowRecommendActivity.this).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        // The close icon simply finishes the activity; nothing is saved.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // The views must exist and adapter must be assigned before the request starts, because
        // onData writes into recommendList and notifies adapter.
        initViews();
        loadRecommendFlow();
    }

    private void loadRecommendFlow() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // recommendList and adapter are touched only on the UI thread.
        RetrofitManager.getService().getRecommendFlowData("recommend/flow", FusionField.getBaseInstanceID(), FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<List<Integer>>>>() {
                    @Override
                    public void onStart() {
                        showDefaultLoading();
                        // Clearing at the start of every load keeps a repeated call from appending
                        // a second copy of the triples.
                        recommendList.clear();
                    }
                    @Override
                    protected void onBusinessError(String errMsg) {
                        // Both error paths show the message and close the screen, since there is
                        // nothing to page through.
                        dismissLoadingDialog();
                        showMessage(errMsg);
                        finish();
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        dismissLoadingDialog();
                        showMessage(errMsg);
                        finish();
                    }

                    @Override
                    protected void onData(ApiResponse<List<List<Integer>>> data) {
                        // Ids are parsed from strings and fields are read from nested objects, so
                        // a non-numeric id or a missing info object throws. The catch ignores it
                        // so that the server list still loads without the front entry.
                        if (mergeInfo != null) {
                            try {
                                // A book entry is built as [resourceId, issueId, resourceType].
                                // Its like state is read by issue id, matching the index 1 lookup
                                // used for book types everywhere else.
                                if (mergeInfo.isBookType() && FusionField.getResLike(Integer.parseInt(mergeInfo.getIssueInfo().getIssueId())) != FusionField.res_unlike) {
                                    List<Integer> entry = new ArrayList<>();
                                    entry.add(Integer.valueOf(mergeInfo.getIssueInfo().getResourceId()));
                                    entry.add(Integer.valueOf(mergeInfo.getIssueInfo().getIssueId()));
                                    entry.add(mergeInfo.getIssueInfo().getResourceType());
                                    recommendList.add(entry);
                                }
                                // A voice entry puts the album id in index 0, where voice like
                                // state is looked up, 0 in index 1, and the fixed type code 19 in
                                // index 2.
                                if (mergeInfo.isVoiceType() && FusionField.getResLike(mergeInfo.getVoiceInfo().getId()) != FusionField.res_unlike) {
                                    List<Integer> entry = new ArrayList<>();
                                    entry.add(mergeInfo.getVoiceInfo().getId());
                                    entry.add(0);
                                    entry.add(19);
                                    recommendList.add(entry);
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        // Server triples pass the same filter as the front entry. For example,
                        // with [5, 42, t], if isBookType(t) is true and getResLike(42) is
                        // res_unlike, the triple is skipped. A triple whose type matches neither
                        // check is never added.
                        for (List<Integer> item : data.data) {
                            if (FusionField.isBookType(item.get(2))) {
                                if (FusionField.getResLike(item.get(1)) != FusionField.res_unlike)
                                    recommendList.add(item);
                            }
                            if (FusionField.isVoiceType(item.get(2))) {
                                if (FusionField.getResLike(item.get(0)) != FusionField.res_unlike)
                                    recommendList.add(item);

                            }
                        }
                        // One full refresh after every add. If every triple was filtered out, the
                        // pager stays empty; the automatic finish in removeItem fires only when a
                        // page is removed.
                        adapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Pages over recommendList using item_recommend_flow. Each bind starts a detail request, and
     * the page's text, cover and buttons are filled only when that request answers.
     */
    class RecommendAdapter extends SuperAdapter<List<Integer>> implements PagerItemAdapter<List<Integer>> {

        public RecommendAdapter(Context context, ArrayList<List<Integer>> datas) {
            super(context, datas, R.layout.item_recommend_flow);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int viewType, final int layoutPosition, final List<Integer> item) {
            // The like button is drawn from the cached triple right away, while the rest of the
            // page waits for loadItemInfo's response.
            loadItemInfo(holder, item, layoutPosition);
            updateLikeButton(holder, item);
        }

        @Override
        public boolean isSwipeEnabled() {
            // Swiping is enabled for every page.
            return true;
        }

        @Override
        public void onSwiped(final int layoutPosition, int adapterPosition) {
            // Writes res_unlike under the same key that the onData filter reads, so this resource
            // is skipped on later loads. This method itself does not change recommendList.
            List<Integer> integers = getItem(layoutPosition);
            if (FusionField.isBookType(integers.get(2))) {
                FusionField.setResLike(integers.get(1), FusionField.res_unlike);
            }
            if (FusionField.isVoiceType(integers.get(2))) {
                FusionField.setResLike(integers.get(0), FusionField.res_unlike);
            }
            try {
                // Index 0 is logged as the resource id. The issue id comes from index 1 for book
                // types and index 0 otherwise. Logging failures are printed so they never block
                // the swipe.
                final RecommendUnLikeRemark unLikeModel = new RecommendUnLikeRemark(logId, 1);
                AliLogHelper.getInstance().logResUnlike(LogIds.VId.vid_recommend, integers.get(2), integers.get(0).toString(),
                        integers.get(FusionField.isBookType(integers.get(2)) ? 1 : 0).toString(), "", unLikeModel);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void removeItem(int position) {
            // Uses a full refresh rather than a single-item removal, so every visible page rebinds
            // and the positions captured in the onBind closures are renewed.
            getData().remove(position);
            notifyDataSetChanged();
            // Removing the last remaining page closes the screen.
            if (getItemCount() == 0) {  //移除最后一项，关闭当前activity
                finish();
            }
        }

        @Override
        public void insertItem(int position, List<Integer> dataItem) {
            // Entries at and after position shift up by one, and only the inserted slot is
            // announced to the RecyclerView.
            getData().add(position, dataItem);
            notifyItemInserted(position);

        }

        /**
         * 不喜欢按钮弹框
         *
         * @param mergeInfo
         * @param holder
         */
        private void showDislikeDialog(final ResMergeInfo mergeInfo, final SuperViewHolder holder, final List<Integer> item, View v) {
            // Shows the four fixed reason labels under the tapped view. The index of the chosen
            // label is passed on to onDislikeReason.
            TagPopup tagPopup = new TagPopup(FlowRecommendActivity.this) {
                @Override
                public List<String> getTags() {
                    return Arrays.asList("不喜欢", "不喜欢这一类", "重复推荐多次", "内容质量差");
                }
            };
            tagPopup.setCallback(pos -> onDislikeReason(mergeInfo, holder, item, pos));
            tagPopup.show(v, Gravity.BOTTOM);
        }

        @Override
        public RecyclerView.Adapter getAdapter() {
            // Hands the pager this same adapter instance.
            return this;
        }


        /**
         * Resolved once when the adapter is constructed. primaryColor marks the liked and
         * subscribed states, and grayColor marks the inactive states.
         */
        private final int primaryColor = getResources().getColor(R.color.base_color);
        private final int grayColor = getResources().getColor(R.color.pickerview_wheelview_textcolor_out);


        /**
         * Fallback used when no listening record is available. It fetches page 1 of the album's
         * units with 20 per page, fills in each audio's album details, builds the page model,
         * starts playback at index 0 and opens VoicePlayerActivity.
         */
        private void loadVoiceAlbum(final ResMergeInfo mergeInfo) {
            RetrofitManager.getService().getCollectionAudioList("voice/album/units",
                    FusionField.getBaseInstanceID(),
                    mergeInfo.getVoiceInfo().getId(), 1, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<AudioInfo>>>() {
                        @Override
                        protected void onBusinessError(String errMsg) {
                            showMessage(errMsg);
                        }

                        @Override
                        protected void onRequestError(String errMsg) {
                            showMessage(errMsg);
                        }

                        @Override
                        protected void onData(ApiResponse<BasePageInfo<AudioInfo>> data) {
                            // Each AudioInfo is stamped with the album cover, name and id taken
                            // from the ResMergeInfo, so the player shows album data for every
                            // track.
                            for (AudioInfo info : data.data.getList()) {
                                info.getExtra().setCover(mergeInfo.getVoiceInfo().getCover());
                                info.getExtra().setResource_name(mergeInfo.getVoiceInfo().getName());
                                info.getExtra().setAlbum_id(mergeInfo.getVoiceInfo().getId());
                            }

                            List<Category> titles = new ArrayList<>();

                            for (AudioInfo info : data.data.list) {
                                Category c = new Category();
                                c.setId(String.valueOf(info.getId()));
                                c.setName(info.getTitle());

                                titles.add(c);
                            }

                            BookanVoicePageInfoModel pageInfoModel = new BookanVoicePageInfoModel();
                            // The page model takes its count from total and its page count from
                            // last_page, and buildPageList supplies one label per page.
                            pageInfoModel.setLimit(data.data.getCurrent_page()).setCount(data.data.getTotal())
                                    .setPageCount(data.data.getLast_page())
                                    .setOrder(data.data.getOrder())
                                    .setmPages(buildPageList(data.data));
                            VoicePlayer.getInstance().setPlaylistWithPage(data.data.getList(), pageInfoModel).start(0);

                            navigateTo(VoicePlayerActivity.class);
                        }
                    });
        }

        /**
         * Asks RecordPresenter for a saved listening record. onReadType receives the recorded page
         * and the sequence number to resume from. Both onError and onFailure fall back to
         * loadVoiceAlbum, which plays from the start.
         */
        private void playVoice(final ResMergeInfo mergeInfo) {
            new RecordPresenter(FlowRecommendActivity.this).readAudioRecord(mergeInfo, null,
                    new RecordPresenter.ResultCallback<BasePageInfo<AudioInfo>>() {
                        @Override
                        public void onError(String errMsg) {
                            dismissLoadingDialog();
                            loadVoiceAlbum(mergeInfo);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            dismissLoadingDialog();
                            loadVoiceAlbum(mergeInfo);
                        }

                        @Override
                        public void onStart() {
                            showDefaultLoading();
                        }

                        @Override
                        public void onReadType(int seqNum, BasePageInfo<AudioInfo> basePageInfo) {

                            // The loading dialog shown in onStart is dismissed on every callback
                            // path before playback begins.
                            dismissLoadingDialog();

                            BookanVoicePageInfoModel pageInfoModel = new BookanVoicePageInfoModel();
                            pageInfoModel.setLimit(basePageInfo.getCurrent_page())
                                    .setCount(basePageInfo.getTotal())
                                    .setPageCount(basePageInfo.getLast_page())
                                    .setOrder(basePageInfo.getOrder())
                                    .setmPages(buildPageList(basePageInfo));
                            // Starts at the recorded seqNum instead of 0, so listening resumes
                            // where the record left off.
                            VoicePlayer.getInstance().setPlaylistWithPage(basePageInfo.getList(), pageInfoModel).start(seqNum);

                            navigateTo(VoicePlayerActivity.class);
                        }
                    });
        }

        /**
         * Picks the detail request by the triple's type code. A book uses getIssueInfoByIssId with
         * the type and index 1 as a string, and a voice album uses "voice/album/multi_info" with
         * index 0.
         */
        private void loadItemInfo(final SuperViewHolder holder, final List<Integer> item, final int layoutPosition) {

            // Kept as a raw Observable because the two requests emit different response types;
            // onNext checks the actual runtime type.
            Observable o = null;
            if (FusionField.isBookType(item.get(2))) {
                o = RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(),
                        item.get(2), String.valueOf(item.get(1)), 1);
            } else if (FusionField.isVoiceType(item.get(2))) {
                o = RetrofitManager.getService().getVoiceInfoData("voice/album/multi_info", FusionField.getBaseInstanceID(),
                        String.valueOf(item.get(0))
                );

            }
            // A type code that is neither book nor voice has no request, so the page is removed at
            // once.
            if (o == null) {
                Log.e("TAG", "onError 资源类型错误");
                removeItem(layoutPosition);
                return;
            }

            o.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the page keeps whatever it showed before.
                            Log.e("TAG", "onError" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            // Drops stale responses. For example, a request for position 2 may
                            // return after page 1 was removed: the entry now at index 2 is a
                            // different list object, so the identity check fails. A holder
                            // recycled to another position fails the last test instead.
                            if (layoutPosition >= getData().size() || getData().get(layoutPosition) != item
                                    || holder.getAdapterPosition() != layoutPosition) {
                                return;
                            }
                            ApiResponse apiResponse = null;
                            // The response is used only if it is an ApiResponse that reports
                            // success and whose data is a non-empty List. Any other result removes
                            // the page.
                            if (!(o instanceof ApiResponse)) {
                                removeItem(layoutPosition);
                                return;
                            }
                            apiResponse = (ApiResponse) o;
                            if (!apiResponse.isSuccess()) {
                                removeItem(layoutPosition);
                                return;
                            }
                            if (apiResponse.data instanceof List) {
                                if (apiResponse.data == null || ((List) apiResponse.data).size() == 0) {
                                    removeItem(layoutPosition);
                                    return;
                                }
                            } else {
                                removeItem(layoutPosition);
                                return;
                            }

                            ResMergeInfo datum = null;

                            // Only the first element is used. An IssueInfo keeps its own resource
                            // type, and a CollectionInfo has its album type mapped through
                            // FusionField.albumTypeConverter.
                            if (((java.util.List) apiResponse.data).get(0) instanceof IssueInfo) {
                                final IssueInfo issueInfo = (IssueInfo) ((List) apiResponse.data).get(0);
                                datum = new ResMergeInfo(issueInfo.getResourceType(), issueInfo);
                            }
                            if (((java.util.List) apiResponse.data).get(0) instanceof CollectionInfo) {

                                final CollectionInfo collectionInfo = (CollectionInfo) ((List) apiResponse.data).get(0);
                                datum = new ResMergeInfo(FusionField.albumTypeConverter(collectionInfo.getAlbum_type()), collectionInfo);
                            }
                            // Any other element type leaves datum null, so the page is removed.
                            if (datum == null) {
                                removeItem(layoutPosition);
                                return;
                            }
                            // The views are filled first, then the subscribe state, then the
                            // listeners. The listeners capture datum, so clicks act on the fetched
                            // details rather than on the raw triple.
                            bindItem(holder, datum);
                            updateSubscribeButton(holder, datum);
                            bindActions(holder, datum, layoutPosition, item);
                        }
                    });
        }

        //点击了标签
        private void openTag(DetailActivity.TagAdapter tagAdapter, Constants.ResType resType, View view, int viewType, int pos) {
            // Resolves the tapped tag by its position and opens TagIssuesActivity for that tag and
            // resource type.
            Tag tag = (Tag) tagAdapter.getItem(pos);
            navigateWithBundle(TagIssuesActivity.class, TagIssuesActivity.createArguments(tag, resType));
        }

        /**
         * Runs after each successful detail load and attaches the dislike, like, subscribe and
         * read handlers for this page.
         */
        private void bindActions(final SuperViewHolder holder, final ResMergeInfo item, final int position, final List<Integer> list) {
            holder.setOnClickListener(R.id.tv_unlike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDislikeDialog(item, holder, list, v);
                }
            });
            holder.setOnClickListener(R.id.tv_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Toggles like state. When the stored state equals 1, it becomes
                    // res_unKnow_like, the button turns gray and the remark carries 2. Otherwise
                    // it becomes res_like, the button turns primary and the remark carries 1.
                    TextView likeView = holder.findViewById(R.id.tv_like);
                    RecommendLikeRemark model = null;
                    if (item.isVoiceType()) {
                        int resLike = FusionField.getResLike(item.getVoiceInfo().getId());

                        model = new RecommendLikeRemark(logId, resLike == 1 ? 2 : 1);
                        if (resLike == 1) {
                            FusionField.setResLike(item.getVoiceInfo().getId(), FusionField.res_unKnow_like);

                            likeView.setTextColor(grayColor);
                            // On API 23 and later the existing compound drawable is tinted in
                            // place. Older versions replace the left drawable with a tinted copy
                            // of like_icon.
                            if (Build.VERSION.SDK_INT >= 23) {
                                likeView.setCompoundDrawableTintList(ColorStateList.valueOf(grayColor));
                            } else {
                                Drawable left = getResources().getDrawable(R.drawable.like_icon);
                                left = ColorUtils.tintDrawable(left, grayColor);
                                likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            }
                        } else {
                            FusionField.setResLike(item.getVoiceInfo().getId(), FusionField.res_like);

                            likeView.setTextColor(primaryColor);
                            if (Build.VERSION.SDK_INT >= 23) {
                                likeView.setCompoundDrawableTintList(ColorStateList.valueOf(primaryColor));
                            } else {
                                Drawable left = getResources().getDrawable(R.drawable.like_icon);
                                left = ColorUtils.tintDrawable(left, primaryColor);
                                likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            }

                        }
                    }
                    // Same toggle for book types, keyed by the parsed issue id, which is the value
                    // that index 1 of a book triple holds.
                    if (item.isBookType()) {
                        int resLike = FusionField.getResLike(Integer.parseInt(item.getIssueInfo().getIssueId()));
                        model = new RecommendLikeRemark(logId, resLike == 1 ? 2 : 1);

                        if (resLike == 1) {
                            FusionField.setResLike(Integer.parseInt(item.getIssueInfo().getIssueId()), FusionField.res_unKnow_like);


                            likeView.setTextColor(grayColor);
                            if (Build.VERSION.SDK_INT >= 23) {
                                likeView.setCompoundDrawableTintList(ColorStateList.valueOf(grayColor));
                            } else {
                                Drawable left = getResources().getDrawable(R.drawable.like_icon);
                                left = ColorUtils.tintDrawable(left, grayColor);
                                likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            }
                        } else {
                            FusionField.setResLike(Integer.parseInt(item.getIssueInfo().getIssueId()), FusionField.res_like);

                            likeView.setTextColor(primaryColor);
                            if (Build.VERSION.SDK_INT >= 23) {
                                likeView.setCompoundDrawableTintList(ColorStateList.valueOf(primaryColor));
                            } else {
                                Drawable left = getResources().getDrawable(R.drawable.like_icon);
                                left = ColorUtils.tintDrawable(left, primaryColor);
                                likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            }

                        }
                    }
                    // Logs the like with the remark built above; a logging exception is printed
                    // and does not undo the state change.
                    try {
                        AliLogHelper.getInstance().logResLike(LogIds.VId.vid_recommend, item.getResourceType(), item.getLogResourceId(), item.getLogIssueId(), "", model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A separate listener class, so its callbacks can redraw this holder's subscribe
            // button once the shelf request finishes.
            holder.setOnClickListener(R.id.tv_subscribe, new SubscribeClickListener(item, holder));
            holder.setOnClickListener(R.id.tv_read, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection, the user gets a message and neither a reader nor the
                    // player is opened.
                    if (!NetworkUtils2.isConnected(FlowRecommendActivity.this)) {
                        showMessage(AppHelper.appContext.getString(R.string.networking_unconnected));
                        return;
                    }
                    if (item.isBookType()) {
                        // Books with HTML content open the EPUB reader, and all other books open
                        // the magazine reader. Every non-book resource goes to playVoice.
                        if (ResourceUrls.hasHtml(item.getIssueInfo())) {
                            Bundle bundle = EpubReaderV2Activity.buildArgs(item.getIssueInfo());
                            navigateWithBundle(EpubReaderV2Activity.class, bundle);
                        } else {
                            navigateWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createBundle(item.getIssueInfo()));
                        }
                    } else {
                        playVoice(item);
                    }
                }
            });


        }


        /**
         * Produces one label per page from 1 to last_page using catalog_page_num. For example,
         * last_page 3 gives labels for pages 1, 2 and 3; a last_page of 0 or less gives an empty
         * list.
         */
        private List<String> buildPageList(BasePageInfo<AudioInfo> data) {
            List<String> pages = new ArrayList<>();
            int max = data.getLast_page();
            for (int i = 1; i <= max; i++) {
                pages.add(String.format(getResources().getString(R.string.catalog_page_num), i));
            }

            return pages;
        }

        /**
         * Writes like state 0 for the resource whichever reason was chosen, shows the
         * no-more-recommend message, redraws the like button from the triple and logs an unlike.
         */
        private void onDislikeReason(final ResMergeInfo item, final SuperViewHolder holder, final List<Integer> list, int pos) {
            int likeState = 0;
            if (item.isVoiceType())
                FusionField.setResLike(item.getVoiceInfo().getId(), likeState);
            if (item.isBookType())
                FusionField.setResLike(Integer.parseInt(item.getIssueInfo().getIssueId()), likeState);

            showMessage(AppHelper.appContext.getString(R.string.str_no_more_recommend));
            updateLikeButton(holder, list);
            try {
                RecommendUnLikeRemark unLikeModel = new RecommendUnLikeRemark(logId, 1);
                AliLogHelper.getInstance().logResUnlike(LogIds.VId.vid_recommend, item.getResourceType(), item.getLogResourceId(), item.getLogIssueId(), "", unLikeModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Collects display strings from either the voice album or the issue, then shows or hides
         * each labelled row depending on whether its value is empty.
         */
        private void bindItem(final SuperViewHolder holder, ResMergeInfo item) {
            ImageView imageViews = holder.findViewById(R.id.iv_cover);
            TextView tvName = holder.findViewById(R.id.tv_name);
            TextView tvAuthor = holder.findViewById(R.id.tv_author);
            TextView tvPress = holder.findViewById(R.id.tv_press);
            TextView tvIsbn = holder.findViewById(R.id.tv_isbn);
            TextView tvCategory = holder.findViewById(R.id.tv_category);
            TextView tvResType = holder.findViewById(R.id.tv_res_type);
            RecyclerView tagsView = holder.findViewById(R.id.tagsView);
            TextView tvDesc = holder.findViewById(R.id.tv_des);
            TextView btnRead = holder.findViewById(R.id.tv_read);

            ImageView tagImageView0 = holder.findViewById(R.id.item_iv_tag_1);
            ImageView tagImageView1 = holder.findViewById(R.id.item_iv_tag_2);
            ImageView tagImageView2 = holder.findViewById(R.id.item_iv_tag_3);
            ImageView tagImageView3 = holder.findViewById(R.id.item_iv_tag_4);

            String coverUrl = "";
            String name = "";
            String author = "";
            String press = "";
            String isbn = "";
            String category = "";
            String resType = "";


            List<Tag> tags = new ArrayList<>();

            // Starts from book defaults. targetResType is later compared with 1 to choose between
            // the two press labels.
            Constants.ResType rType = Constants.ResType.Book;
            String desc = "";
            int targetResType = 3;
            if (item.isVoiceType()) {
                rType = Constants.ResType.Voice;
                CollectionInfo voiceInfo = item.getVoiceInfo();
                coverUrl = voiceInfo.getCover();
                name = voiceInfo.getName();
                author = voiceInfo.getExtra().getAuthor();
                press = voiceInfo.getPress();
                resType = AppHelper.appContext.getString(R.string.str_res_voice);

                List<Tag> tmp = voiceInfo.getTag();
                tags = tmp == null ? tags : tmp;
                desc = voiceInfo.getIntro();
                btnRead.setText(AppHelper.appContext.getString(R.string.detail_play));
                targetResType = 3;
            } else if (item.isBookType()) {
                IssueInfo issueInfo = item.getIssueInfo();
                desc = issueInfo.getText();
                coverUrl = ResourceUrls.coverUrl(issueInfo);
                targetResType = issueInfo.getResourceType();
                name = issueInfo.getResourceName();
                author = issueInfo.getOwner();
                press = issueInfo.getPress();
                // Magazine types get an "ISSN:" prefix and book types an "ISBN:" prefix. The
                // prefix is used further down to pick the label pattern.
                if (FusionField.isMagazineResType(issueInfo.getResourceType())) {
                    if (!TextUtils.isEmpty(issueInfo.getIssn())) {
                        isbn = "ISSN:" + issueInfo.getIssn();
                    }
                } else if (FusionField.isBookResType(issueInfo.getResourceType())) {
                    if (!TextUtils.isEmpty(issueInfo.getIsbn())) {
                        isbn = "ISBN:" + issueInfo.getIsbn();
                    }
                }
                category = issueInfo.getCategoryName();

                boolean hasEpub = ResourceUrls.hasHtml(issueInfo);
                boolean hasWebp = ResourceUrls.hasWebp(issueInfo);

                // For example, a resource with both HTML and webp content shows the text label, a
                // single backslash and the image label; without HTML it shows only the image
                // label.
                if (hasEpub) {
                    resType =
                            AppHelper.appContext.getString(R.string.str_res_text)
                                    + (hasWebp ? "\\" + AppHelper.appContext.getString(R.string.str_res_img) : "");
                } else {
                    resType = AppHelper.appContext.getString(R.string.str_res_img);
                }

                List<Tag> tmp = issueInfo.getTags();
                tags = tmp == null ? tags : tmp;
                btnRead.setText(AppHelper.appContext.getString(R.string.str_res_read));
            }
            // Each of the four cover icons is set to VISIBLE or GONE explicitly on every bind, so
            // a recycled page never keeps icons from an earlier resource.
            List<String> coverTages = item.getCoverTags();

            if (!coverTages.isEmpty()) {
                if (coverTages.contains("1")) tagImageView0.setVisibility(View.VISIBLE);
                else tagImageView0.setVisibility(View.GONE);
                if (coverTages.contains("2")) tagImageView3.setVisibility(View.VISIBLE);
                else tagImageView3.setVisibility(View.GONE);
                if (coverTages.contains("208")) tagImageView1.setVisibility(View.VISIBLE);
                else tagImageView1.setVisibility(View.GONE);
                if (coverTages.contains("209")) tagImageView2.setVisibility(View.VISIBLE);
                else tagImageView2.setVisibility(View.GONE);
            } else {
                tagImageView0.setVisibility(View.GONE);
                tagImageView1.setVisibility(View.GONE);
                tagImageView2.setVisibility(View.GONE);
                tagImageView3.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(name))
                setLabelText(tvName, AppHelper.appContext.getString(R.string.recommend_resource_name), name);
            if (!TextUtils.isEmpty(author)) {
                tvAuthor.setVisibility(View.VISIBLE);
                setLabelText(tvAuthor, AppHelper.appContext.getString(R.string.recommend_author), author);
            } else tvAuthor.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(press)) {
                tvPress.setVisibility(View.VISIBLE);
                setLabelText(tvPress,
                        AppHelper.appContext.getString(
                                targetResType == 1 ? R.string.recommend_press_issue : R.string.recommend_press),
                        press);
            } else tvPress.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(isbn)) {
                tvIsbn.setVisibility(View.VISIBLE);
                // Both prefixes are five characters long, so substring(5) leaves only the number.
                // The literal pattern adds the prefix back, which lets setLabelText bold just the
                // number.
                if (isbn.startsWith("ISSN:")) {
                    setLabelText(tvIsbn, "ISSN:%s", isbn.substring(5));
                } else if (isbn.startsWith("ISBN:")) {
                    setLabelText(tvIsbn, "ISBN:%s", isbn.substring(5));
                }
            } else tvIsbn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(category)) {
                tvCategory.setVisibility(View.VISIBLE);
                setLabelText(tvCategory, AppHelper.appContext.getString(R.string.recommend_category), category);
            } else tvCategory.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(resType)) {
                tvResType.setVisibility(View.VISIBLE);
                setLabelText(tvResType, AppHelper.appContext.getString(R.string.recommend_res_type), resType);
            } else tvResType.setVisibility(View.GONE);

            // An existing TagAdapter on the view is refilled, so a recycled page does not add a
            // second layout manager or decoration. A new adapter gets a flow layout with spacing
            // and a single click listener.
            if (!tags.isEmpty()) {
                tagsView.setVisibility(View.VISIBLE);
                // Stores the current resource type on the view, because the click listener is
                // registered only once and must read the type of whatever resource is bound now.
                tagsView.setTag(R.id.tagsView, rType);
                try {
                    if (tagsView.getAdapter() != null) {
                        DetailActivity.TagAdapter mBaseTagAdapter = ((DetailActivity.TagAdapter) tagsView.getAdapter());
                        mBaseTagAdapter.replaceAll(tags);
                    } else {
                        DetailActivity.TagAdapter mBaseTagAdapter = new DetailActivity.TagAdapter(getContext(), tags);
                        FlowLayoutManager layoutManager = new FlowLayoutManager(getContext());
                        tagsView.setLayoutManager(layoutManager);
                        tagsView.addItemDecoration(new SpacingDecoration(getContext(), 0, 0, 5, 5));
                        tagsView.setAdapter(mBaseTagAdapter);

                        // The lambda calls openTag with the rType stored on the tag list by the
                        // latest bind of the holder.
                        mBaseTagAdapter.setOnItemClickListener((view, viewType, pos) -> openTag(mBaseTagAdapter, (Constants.ResType) tagsView.getTag(R.id.tagsView), view, viewType, pos));
                    }
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                }
            } else tagsView.setVisibility(View.GONE);
            // A blank description, or one that is literally "null" after trimming, is replaced
            // with the no-description string.
            if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(desc.trim()) || "null".equals(desc.trim())) {
                desc = AppHelper.appContext.getString(R.string.str_no_des);
            }
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(String.format(AppHelper.appContext.getString(R.string.recommend_des), desc));

            // The temp drawable is used both while the cover loads and if it fails.
            ImageLoader.getInstance().loadImage(getApplicationContext(), imageViews, coverUrl, R.drawable.temp, R.drawable.temp,
                    0);

        }

        /**
         * Redraws the like button from the triple alone. Only res_like shows primaryColor; any
         * other state shows grayColor. Book types read index 1 and voice types read index 0.
         */
        private void updateLikeButton(SuperViewHolder holder, List<Integer> integers) {
            TextView likeView = holder.findViewById(R.id.tv_like);
            if (FusionField.isBookType(integers.get(2))) {
                if (FusionField.getResLike(integers.get(1)) == FusionField.res_like) {
                    likeView.setTextColor(primaryColor);
                    if (Build.VERSION.SDK_INT >= 23) {
                        likeView.setCompoundDrawableTintList(ColorStateList.valueOf(primaryColor));
                    } else {
                        Drawable left = getResources().getDrawable(R.drawable.like_icon);
                        left = ColorUtils.tintDrawable(left, primaryColor);
                        likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    }
                } else {
                    likeView.setTextColor(grayColor);
                    if (Build.VERSION.SDK_INT >= 23) {
                        likeView.setCompoundDrawableTintList(ColorStateList.valueOf(grayColor));
                    } else {
                        Drawable left = getResources().getDrawable(R.drawable.like_icon);
                        left = ColorUtils.tintDrawable(left, grayColor);
                        likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    }
                }
            }
            if (FusionField.isVoiceType(integers.get(2))) {
                if (FusionField.getResLike(integers.get(0)) == FusionField.res_like) {
                    likeView.setTextColor(primaryColor);
                    if (Build.VERSION.SDK_INT >= 23) {
                        likeView.setCompoundDrawableTintList(ColorStateList.valueOf(primaryColor));
                    } else {
                        Drawable left = getResources().getDrawable(R.drawable.like_icon);
                        left = ColorUtils.tintDrawable(left, primaryColor);
                        likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    }
                } else {
                    likeView.setTextColor(grayColor);
                    if (Build.VERSION.SDK_INT >= 23) {
                        likeView.setCompoundDrawableTintList(ColorStateList.valueOf(grayColor));
                    } else {
                        Drawable left = getResources().getDrawable(R.drawable.like_icon);
                        left = ColorUtils.tintDrawable(left, grayColor);
                        likeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    }
                }
            }
        }

        /**
         * Bolds and sizes everything from the placeholder onward. For example, pattern "ISBN:%s"
         * with name "9787" gives "ISBN:9787", and the spans start at 7 - 2 = 5, which covers
         * "9787". This only lines up when "%s" is the last two characters of the pattern and its
         * only placeholder.
         */
        private void setLabelText(TextView label, String pattern, String name) {
            String str = String.format(pattern, name);
            SpannableString ss = new SpannableString(str);
            // The true flag makes 14 a size in dip rather than pixels.
            AbsoluteSizeSpan bodyAbsoluteSizeSpan = new AbsoluteSizeSpan(14, true);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ss.setSpan(bodyAbsoluteSizeSpan, pattern.length() - 2, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(styleSpan, pattern.length() - 2, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            label.setText(ss);
        }

        /**
         * Toggles shelf membership for one bound resource. If it is collected, the resource is
         * deleted from the shelf; otherwise a record is added. Both callbacks redraw the subscribe
         * button on success, reading the state again from FusionField.
         */
        private class SubscribeClickListener implements View.OnClickListener {
            private final ResMergeInfo item;
            private final SuperViewHolder holder;

            SubscribeClickListener(ResMergeInfo item, SuperViewHolder holder) {
                this.item = item;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // The object to delete is the IssueInfo for books and the CollectionInfo for
                // everything else.
                Object resource = item.isBookType() ? item.getIssueInfo() : item.getVoiceInfo();

                boolean subscribed = false;
                subscribed = item.isBookType() ? FusionField.isCollected(item.getIssueInfo())
                        : FusionField.isCollected(item.getVoiceInfo());

                if (subscribed) { //删除图书馆
                    new ShelfPresenter(FlowRecommendActivity.this).deleteShelfItems(1, Collections.singletonList(resource), new SubscribeFeedbackCallback());
                } else {  //添加到图书馆
                    // Books send their own resource and issue ids. Voice albums send the
                    // referenced resource_id and the album id.
                    String resID = null;
                    String issueID = null;
                    if (item.isBookType()) {
                        resID = item.getIssueInfo().getResourceId();
                        issueID = item.getIssueInfo().getIssueId();
                    } else {
                        resID = String.valueOf(item.getVoiceInfo().getRefer().getResource_id());
                        issueID = String.valueOf(item.getVoiceInfo().getId());
                    }
                    new ShelfPresenter(FlowRecommendActivity.this).addBrowseRecord(1, item.getResourceType(), resID,
                            issueID, 0, new SubscribeStatusCallback());
                }
                // Logged right after the shelf request is issued rather than in a callback, so the
                // requested state !subscribed is recorded whether or not the request succeeds.
                try {
                    if (item.isBookType()) {
                        AliLogHelper.getInstance().logSubscribe(!subscribed, item.getIssueInfo().getResourceType(), item.getIssueInfo().getResourceId(), item.getIssueInfo().getIssueId());
                    } else {
                        SubscribeRemark subscribeModel = new SubscribeRemark(item.getVoiceInfo().getRefer().getResource_type(), item.getVoiceInfo().getRefer().getResource_id(), item.getVoiceInfo().getRefer().getIssue_id(), 0, 1, item.getVoiceInfo().getAlbum_type());

                        AliLogHelper.getInstance().logVoiceSubscribe(!subscribed, item.getVoiceInfo().getId(), subscribeModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * On failure or exception it shows a short toast with the message, using the
             * application context; on success it redraws the subscribe button.
             * SubscribeStatusCallback behaves the same way.
             */
            class SubscribeFeedbackCallback extends ShelfPresenter.ShelfCallback {

                @Override
                public void onFailure(String errMsg) {
                    Toast.makeText(FlowRecommendActivity.this.getApplication(), errMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(String throwable) {
                    Toast.makeText(FlowRecommendActivity.this.getApplication(), throwable, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    updateSubscribeButton(holder, item);
                }
            }

            class SubscribeStatusCallback extends ShelfPresenter.ShelfCallback {

                @Override
                public void onFailure(String errMsg) {
                    Toast.makeText(FlowRecommendActivity.this.getApplication(), errMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(String throwable) {
                    Toast.makeText(FlowRecommendActivity.this.getApplication(), throwable, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    updateSubscribeButton(holder, item);
                }
            }
        }

        /**
         * Reads collected state from FusionField and returns it. Resource types 1, 8 and 9 use the
         * collected or collect strings, and all other types use the _1 variants.
         */
        final boolean updateSubscribeButton(SuperViewHolder holder, ResMergeInfo item) {
            final TextView subsribeView = holder.findViewById(R.id.tv_subscribe);

            boolean subscribed = false;
            subscribed = item.isBookType() ? FusionField.isCollected(item.getIssueInfo())
                    : FusionField.isCollected(item.getVoiceInfo());
            // The same color resource as grayColor, but resolved again on each call.
            int disableColor =
                    FlowRecommendActivity.this.getResources().getColor(R.color.pickerview_wheelview_textcolor_out);

            if (subscribed) {
                subsribeView.setText(item.getResourceType() == 1 || item.getResourceType() == 8 || item.getResourceType() == 9
                        ? AppHelper.appContext.getString(R.string.collected) : AppHelper.appContext.getString(R.string.collected_1));
                subsribeView.setTextColor(primaryColor);
                if (Build.VERSION.SDK_INT >= 23) {
                    subsribeView.setCompoundDrawableTintList(ColorStateList.valueOf(primaryColor));
                } else {
                    Drawable left = getResources().getDrawable(R.drawable.subcribe_icon);
                    left = ColorUtils.tintDrawable(left, primaryColor);
                    subsribeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
            } else {
                subsribeView.setText(item.getResourceType() == 1 || item.getResourceType() == 8 || item.getResourceType() == 9
                        ? AppHelper.appContext.getString(R.string.collect) : AppHelper.appContext.getString(R.string.collect_1));
                subsribeView.setTextColor(disableColor);
                if (Build.VERSION.SDK_INT >= 23) {
                    subsribeView.setCompoundDrawableTintList(ColorStateList.valueOf(disableColor));
                } else {
                    Drawable left = getResources().getDrawable(R.drawable.subcribe_icon);
                    left = ColorUtils.tintDrawable(left, disableColor);
                    subsribeView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
            }
            return subscribed;
        }
    }
}
