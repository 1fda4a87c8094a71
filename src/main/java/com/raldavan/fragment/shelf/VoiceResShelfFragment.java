/*
 * Shows a voice-resource shelf as a vertical list of rows, one per album type, each holding a
 * short non-scrolling grid or list of that type's items. A refresh calls loadData, which picks
 * resource type codes from the FusionField library flags and asks ShelfPresenter for data; its
 * onStart clears the shared state, onData fills albumItemsByType and the sorted albumTypes list,
 * and onFinish chooses between content, login prompt and empty message. ShelfRowAdapter renders
 * albumTypes and builds a ShelfVoiceAdapter per row from the map, and loadCallback ends the
 * refresh animation.
 */
package com.raldavan.fragment.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldavan.activity.HomeActivity;
import com.raldavan.activity.VoiceShelfMoreActivity;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.event.EventTask;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.presenter.ShelfPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;

/**
 * Expects arguments holding shelfType and resType, which initViews reads, so instances are created
 * through newInstance.
 */
public class VoiceResShelfFragment extends BaseShelfFragment {

    @BindView(R.id.rlv_voice_shelf)
    RecyclerView mRecyclerView;

    @BindView(R.id.easy_refresh)
    EasyRefreshLayout mEasyRefreshLayout;

    @BindView(R.id.base_shelf_error_container)
    LinearLayout mErrorContainer;

    @BindView(R.id.base_shelf_takeview)
    RelativeLayout mErrorLayout;

    /**
     * Private and only ever 1 in this class, so onStart clears the shelf on every load.
     */
    private int page = 1;

    /**
     * Set once from the arguments in initViews; package access lets ShelfItemClickListener and the
     * adapters branch on it. A value of 0 makes loadData go straight to the error state.
     */
    int shelfType;

    /**
     * Holds the full item list per album type; rows show only the first three, and the more button
     * hands the whole list on.
     */
    private final LinkedHashMap<Integer, ArrayList<ShelfVoiceResModel>> albumItemsByType = new LinkedHashMap<>();
    /**
     * Backing list of ShelfRowAdapter, given to it in setupRecyclerView; loadData changes it and
     * then notifies the adapter, and it is sorted ascending after each add.
     */
    private final List<Integer> albumTypes = new ArrayList<>();

    /**
     * Cover width and height in pixels, computed once in calculateItemSize before any binding.
     */
    private float itemWidth;
    private float itemHeight;

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_shelf_voice_layout;
    }

    /**
     * Hides the list and shows the error area. The text and click action depend on login state,
     * and the download shelf is never given the login prompt.
     */
    private void showErrorState() {
        mRecyclerView.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);

        String errorMsg =
                FusionField.loginType == FusionField.LOGINTYPE_OUT && shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD ?
                        AppHelper.appContext.getString(R.string.goto_login)
                        : AppHelper.appContext.getString(R.string.common_data_fail_msg);
        showErrorWithText(
                errorMsg,
                this::onErrorViewClick
        );
    }

    /**
     * Uses the same condition as showErrorState: logged-out non-download shelves post an EventTask
     * with the str_myself string instead of retrying; every other case retries through
     * autoRefresh, which ends in loadData.
     */
    private void onErrorViewClick(View v) {
        if (FusionField.loginType == FusionField.LOGINTYPE_OUT && shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD) {
            EventBus.getDefault().post(new EventTask(AppHelper.appContext.getString(R.string.str_myself)));
        } else {
            mEasyRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initViews() {

        shelfType = getArguments().getInt("shelfType");

        resType = getArguments() != null ? getArguments().getInt("resType") : 0;

        // 初始化图标大小
        calculateItemSize();
        // onStart and onData call notifyDataSetChanged on mRecyclerView.getAdapter(), so the outer
        // adapter has to be set here, before the first refresh.
        setupRecyclerView();

        // Only pull-to-refresh is used; load more is switched off, and onLoadMore below only logs.
        mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);

        mEasyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                Log.e(className, "onRefreshing");
                // Each refresh reloads the shelf with loadCallback, which ends the refresh
                // indicator on success or failure.
                loadData(shelfType, loadCallback);
            }

            @Override
            public void onLoadMore() {
                Log.e(className, "onLoadMore");
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // The lazy load hides the parent's nav and starts a refresh; without a parent fragment
        // nothing loads here.
        if (getParentFragment() != null) {
            ((BaseNavFragment) getParentFragment()).hideNav();
            mEasyRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {
        // Casts the host to HomeActivity; the nav is hidden again only while tab 0 is selected and
        // a parent fragment exists.
        if (getActivity() != null
                && ((HomeActivity) getActivity()).getSelectedTabPosition() == 0
                && getParentFragment() != null) {
            ((BaseNavFragment) getParentFragment()).hideNav();
        }
    }

    @Override
    protected void loadData(int shelfType, LoadCallback callback) {
        // onPrepare is called before anything else; for loadCallback it only logs.
        if (callback != null) {
            callback.onPrepare();
        }

        // Each enabled library adds its code; with all four flags on the list is [10, 9, 99, 97].
        ArrayList<Integer> resTypes = new ArrayList<>();

        if (FusionField.showVoiceBookLibrary()) {
            resTypes.add(10);
        }
        if (FusionField.showVoiceMagazineLibrary()) {
            resTypes.add(9);
        }
        if (FusionField.showVoiceAlbumLibrary()) {
            resTypes.add(99);
        }
        if (FusionField.showVoiceReadingLibrary()) {
            resTypes.add(97);
        }


        Integer[] voiceResTypes = null;

        // Only resType 3 produces a type array; any other resType leaves voiceResTypes null and
        // the load ends in the error state. The record shelf keeps every code and other shelves
        // drop 97, so [10, 9, 99, 97] becomes [10, 9, 99] on the collection shelf.
        if (this.resType == 3) {
            if (shelfType == BaseSubShelfFragment.TYPE_RECORD) {
                voiceResTypes = resTypes.toArray(new Integer[0]);
            } else {

                if (resTypes.contains(97)) {
                    // Integer.valueOf makes this remove by value; remove(97) with an int would
                    // remove by index instead.
                    resTypes.remove(Integer.valueOf(97));
                }

                voiceResTypes = resTypes.toArray(new Integer[0]);
            }
        }

        // shelfType 0 is also rejected. An empty array (all flags off) is not null, so it still
        // goes to the presenter.
        if (shelfType == 0 || voiceResTypes == null) {
            showErrorState();
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // onData accepts two result shapes; an ApiResponse adds one album type at a time, while a
        // HashMap adds several at once.
        new ShelfPresenter((BaseActivity) getActivity()).loadShelfData(shelfType, voiceResTypes, page, new ShelfPresenter.ShelfCallback<Object>() {
            @Override
            public void onStart() {
                // Old rows are dropped before any new data is added, so a reload replaces the
                // shelf rather than appending to it.
                if (page == 1 || shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD)  {
                    albumTypes.clear();
                    mRecyclerView.getAdapter().notifyDataSetChanged();

                    albumItemsByType.clear();
                }
            }

            @Override
            public void onData(Object data) {

                // Shape one: an ApiResponse whose BasePageInfo list holds CollectionInfo items.
                // Unsuccessful, null, non-page or empty responses are ignored here, leaving
                // onFinish to show the empty or login state.
                if (data instanceof ApiResponse) {
                    ApiResponse response = (ApiResponse) data;
                    if (!response.isSuccess() || response.data == null) {
                        return;
                    }
                    if (!(response.data instanceof BasePageInfo)) {
                        return;
                    }

                    List collectionInfoList = ((BasePageInfo) response.data).list;
                    if (collectionInfoList == null || collectionInfoList.size() == 0) {
                        return;
                    }

                    if (collectionInfoList.get(0) instanceof CollectionInfo) {

                        mErrorContainer.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // The whole page is filed under the first item's album type, so every item
                        // in one response is treated as that type.
                        int albumType = ((CollectionInfo) collectionInfoList.get(0)).getAlbum_type();

                        List<CollectionInfo> itemList = ((ArrayList) collectionInfoList);
                        ArrayList<ShelfVoiceResModel> voiceResModels = new ArrayList<>();

                        for (CollectionInfo collection : itemList) {
                            ShelfVoiceResModel voiceResModel = new ShelfVoiceResModel();
                            voiceResModel.setCollectionInfo(collection);
                            voiceResModels.add(voiceResModel);
                        }

                        // put replaces any earlier list stored for the same type.
                        albumItemsByType.put(albumType, voiceResModels);

                        albumTypes.add(albumType);
                        // Rows follow album type order: types arriving as 4, 1, 2 display as 1, 2,
                        // 4.
                        Collections.sort(albumTypes);

                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                } else if (data instanceof HashMap) {
                    // Shape two: a ready-made map from album type to shelf models, merged in
                    // whole.
                    HashMap<Integer, ArrayList<ShelfVoiceResModel>> voiceResModelMap =
                            (HashMap<Integer, ArrayList<ShelfVoiceResModel>>) data;

                    if (voiceResModelMap.size() == 0) {
                        return;
                    }

                    mErrorContainer.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    albumItemsByType.putAll(voiceResModelMap);

                    // Every key now in the map is appended to albumTypes, then the list is sorted.
                    for (Integer albumType : albumItemsByType.keySet()) {
                        albumTypes.add(albumType);
                    }
                    Collections.sort(albumTypes);

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Both failure paths show the error state and end the refresh through onFail.
                showErrorState();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onException(String e) {
                showErrorState();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onFinish() {

                // Logged-out users on non-download shelves see the login prompt whatever data
                // arrived. Otherwise an empty map shows the empty message, whose click posts an
                // EventTask with the str_home_store string.
                if (FusionField.loginType == FusionField.LOGINTYPE_OUT && shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD) {
                    showErrorState();
                } else {
                    if (albumItemsByType.size() == 0) {
                        mErrorContainer.setVisibility(View.VISIBLE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        String empty = AppHelper.appContext.getString(R.string.common_empty_msg);
                        showErrorWithText(empty, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new EventTask(AppHelper.appContext.getString(R.string.str_home_store)));
                            }
                        });
                    }
                }


                if (callback != null) {
                    // onSuccess(true) follows every finish, including the login and empty states,
                    // so the refresh indicator stops either way.
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Turns load results into refresh-layout state; isLoading() tells a load-more apart from a
     * pull refresh.
     */
    private LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onPrepare() {
            Log.e(className, "onPrepare");
        }

        @Override
        public void onSuccess(boolean hasMore) {
            Log.e(className, "onSuccess");
            // In load-more mode with hasMore true, the layout shows its nothing-more state, load
            // more is turned off and the load view closes 1000 ms later; a pull refresh just gets
            // refreshComplete.
            if (mEasyRefreshLayout.isLoading()) {
                if (hasMore) {
                    mEasyRefreshLayout.loadNothing();
                    mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                    new Handler().postDelayed(() -> finishRefresh(), 1000);
                } else {
                    mEasyRefreshLayout.loadMoreComplete();
                }
            } else {
                mEasyRefreshLayout.refreshComplete();
            }
        }

        @Override
        public void onFail() {
            Log.e(className, "onFail");
            // A failed load-more shows the layout's fail state; a failed pull refresh is simply
            // ended.
            if (mEasyRefreshLayout.isLoading()) {
                mEasyRefreshLayout.loadMoreFail();
            } else {
                mEasyRefreshLayout.refreshComplete();
            }
        }

        private void finishRefresh() {
            mEasyRefreshLayout.closeLoadView();
        }
    };

    /**
     * Binds one row's items. The view type is the item's album type, which picks both the layout
     * and the binding branch.
     */
    class ShelfVoiceAdapter extends SuperAdapter<ShelfVoiceResModel> {

        // Owning fragment, used by the item click listener
        final VoiceResShelfFragment fragment = VoiceResShelfFragment.this;

        ShelfVoiceAdapter(Context context, List<ShelfVoiceResModel> items) {
            super(context, items, null);
        }

        @Override
        protected IMulItemViewType<ShelfVoiceResModel> offerMultiItemViewType() {
            return new SimpleMulItemViewType<ShelfVoiceResModel>() {
                @Override
                public int getItemViewType(int position, ShelfVoiceResModel item) {
                    return item.getAlbumType();
                }

                @Override
                public int getLayoutId(int viewType) {
                    // Types 1, 2 and 4 share the cover layout and 6 uses the reading layout; any
                    // other album type gets layout id 0.
                    switch (viewType) {
                        case 1:
                        case 2:
                        case 4:
                            return R.layout.item_shelf_layout2;
                        case 6:
                            return R.layout.item_shelf_reading;
                        default:
                            return 0;

                    }
                }
            };
        }

        @Override
        public void onBind(SuperViewHolder holder, final int viewType, int layoutPosition, ShelfVoiceResModel item) {
            // A new click listener per bind, built from the fragment, its shelfType and the bound
            // item.
            holder.itemView.setOnClickListener(new com.raldavan.activity.ShelfItemClickListener(fragment, shelfType, item));

            if (viewType == 1 || viewType == 2 || viewType == 4) {
                TextView nameView = holder.findViewById(R.id.item_shelf_name);
                TextView subNameView = holder.findViewById(R.id.item_shelf_issue);
                nameView.setMaxWidth((int) itemWidth);
                ImageView imageView = holder.findViewById(R.id.item_shelf_cover);
                ImageView ivTag1 = holder.findViewById(R.id.item_iv_tag_1);
                ImageView ivTag2 = holder.findViewById(R.id.item_iv_tag_2);
                ImageView ivTag3 = holder.findViewById(R.id.item_iv_tag_3);
                ImageView ivTag4 = holder.findViewById(R.id.item_iv_tag_4);

                // Covers are itemWidth wide; type 4 is square and the others are itemHeight (1.38
                // times the width) tall.
                imageView.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) (viewType == 4 ? itemWidth : itemHeight)));
                GlideHelper.with(getActivity()).load(item.getCoverUrl()).into(imageView);

                // The four tag icons are squares half the cover width, e.g. 163 px for a 326.67 px
                // cover.
                ViewGroup.LayoutParams layoutParams = ivTag1.getLayoutParams();
                layoutParams.width = (int) (itemWidth / 2);
                layoutParams.height = (int) (itemWidth / 2);
                ivTag1.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutTag2Params = ivTag2.getLayoutParams();
                layoutTag2Params.width = (int) (itemWidth / 2);
                layoutTag2Params.height = (int) (itemWidth / 2);
                ivTag2.setLayoutParams(layoutTag2Params);

                ViewGroup.LayoutParams layoutTag3Params = ivTag3.getLayoutParams();
                layoutTag3Params.width = (int) (itemWidth / 2);
                layoutTag3Params.height = (int) (itemWidth / 2);
                ivTag3.setLayoutParams(layoutTag3Params);

                ViewGroup.LayoutParams layoutTag4Params = ivTag4.getLayoutParams();
                layoutTag4Params.width = (int) (itemWidth / 2);
                layoutTag4Params.height = (int) (itemWidth / 2);
                ivTag4.setLayoutParams(layoutTag4Params);

                ImageView iv_bookan_tts = holder.findViewById(R.id.iv_bookan_tts);
                iv_bookan_tts.setVisibility(View.VISIBLE);
                // The cast happens before dividing, so this is integer division: a 326.67 px width
                // gives 326 / 3 = 108 px.
                FrameLayout.LayoutParams layoutParamsIv = new FrameLayout.LayoutParams((int) itemWidth / 3, (int) itemWidth / 3);
                layoutParamsIv.gravity = Gravity.BOTTOM | Gravity.LEFT;
                iv_bookan_tts.setLayoutParams(layoutParamsIv);


                // Type 1 titles with the resource name and shows the issue name as a second line
                // except on the download shelf; other types use getName and hide the second line.
                if (item.getAlbumType() == 1) {
                    if (shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD) {
                        subNameView.setMaxWidth((int) itemWidth);
                        subNameView.setText(item.getIssueName());
                        subNameView.setVisibility(View.VISIBLE);
                    } else {
                        subNameView.setVisibility(View.GONE);
                    }
                    nameView.setText(item.getResourceName());
                } else {
                    nameView.setText(item.getName());
                    subNameView.setVisibility(View.GONE);
                }

                // The list must not be null. Tag "1" drives ivTag1, "2" drives ivTag4, "208"
                // drives ivTag2 and "209" drives ivTag3, so the tag order differs from the view
                // order. An empty list hides all four tags.
                List<String> coverTags = item.getCoverTags();
                if (!coverTags.isEmpty()) {
                    if (coverTags.contains("1")) {
                        ivTag1.setVisibility(View.VISIBLE);
                    } else {
                        ivTag1.setVisibility(View.GONE);
                    }

                    if (coverTags.contains("2")) {
                        ivTag4.setVisibility(View.VISIBLE);
                    } else {
                        ivTag4.setVisibility(View.GONE);
                    }

                    if (coverTags.contains("208")) {
                        ivTag2.setVisibility(View.VISIBLE);
                    } else {
                        ivTag2.setVisibility(View.GONE);
                    }

                    if (coverTags.contains("209")) {
                        ivTag3.setVisibility(View.VISIBLE);
                    } else {
                        ivTag3.setVisibility(View.GONE);
                    }
                } else {
                    ivTag1.setVisibility(View.GONE);
                    ivTag2.setVisibility(View.GONE);
                    ivTag3.setVisibility(View.GONE);
                    ivTag4.setVisibility(View.GONE);
                }
            } else if (viewType == 6) {
                // Reading rows show the title, a work count formatted from getTotal and the cover,
                // with no size adjustments.
                holder.setText(R.id.tv_reading_title, item.getName());
                holder.setText(R.id.tv_reading_count, AppHelper.appContext.getString(R.string.str_work_count, item.getTotal()));

                ImageView readCover = holder.findViewById(R.id.iv_reading_cover);
                GlideHelper.with(getActivity()).load(item.getCoverUrl()).into(readCover);
            }
        }
    }

    /**
     * One row per entry in albumTypes, each with a header, a nested item list and a more button.
     */
    private class ShelfRowAdapter extends SuperAdapter<Integer> {
        ShelfRowAdapter(Context context, List<Integer> albumTypes) {
            super(context, albumTypes, R.layout.item_shelf_voice);
        }

        @Override
        public void onBind(SuperViewHolder holder, final int viewType, int layoutPosition, final Integer albumType) {
            RecyclerView voiceRv = holder.findViewById(R.id.rlv_voice_shelf_sub);
            voiceRv.setHorizontalScrollBarEnabled(false);
            voiceRv.setVerticalScrollBarEnabled(false);

            // Types 1, 2 and 4 get a three-column grid and 6 a single column; other types set no
            // header or layout manager here.
            if (albumType == 1) {
                holder.setText(R.id.tv_voice_shelf_name, AppHelper.appContext.getString(R.string.str_shelf_voice_magazine));
                voiceRv.setLayoutManager(new NoScrollGridLayoutManager(getActivity(), 3));
            } else if (albumType == 2) {
                holder.setText(R.id.tv_voice_shelf_name, AppHelper.appContext.getString(R.string.str_shelf_voice_book));
                voiceRv.setLayoutManager(new NoScrollGridLayoutManager(getActivity(), 3));
            } else if (albumType == 4) {
                holder.setText(R.id.tv_voice_shelf_name, AppHelper.appContext.getString(R.string.str_shelf_voice_album));
                voiceRv.setLayoutManager(new NoScrollGridLayoutManager(getActivity(), 3));
            } else if (albumType == 6) {
                holder.setText(R.id.tv_voice_shelf_name, AppHelper.appContext.getString(R.string.str_shelf_voice_reading));
                voiceRv.setLayoutManager(new NoScrollLinearLayoutManager(getActivity()));
            }

            // Only the first three items show in the row, and Math.min covers types with fewer.
            // The map must hold this type, which the clearing order in onStart keeps true.
            setupSubRecycler(voiceRv, albumItemsByType.get(albumType).subList(0, Math.min(albumItemsByType.get(albumType).size(), 3)));

            // More opens VoiceShelfMoreActivity with the full list for this type under request
            // code 1, so onActivityResult refreshes the shelf on return.
            holder.setOnClickListener(R.id.issue_catalog_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityWithRequestCodeAndBundle(VoiceShelfMoreActivity.class, 1,
                            VoiceShelfMoreActivity.buildArguments(shelfType, albumType, albumItemsByType.get(albumType)));
                }
            });
        }
    }

    /**
     * Refuses scrolling in both directions, so a nested row never scrolls on its own and only the
     * outer list moves.
     */
    private class NoScrollGridLayoutManager extends GridLayoutManager {

        public NoScrollGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * The single-column counterpart of NoScrollGridLayoutManager, used for the reading row.
     */
    private class NoScrollLinearLayoutManager extends LinearLayoutManager {

        public NoScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    private void setupRecyclerView() {
        // A vertical outer list whose adapter reads albumTypes, which loadData changes before each
        // notify.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ShelfRowAdapter shelfRowAdapter = new ShelfRowAdapter(getActivity(), albumTypes);
        mRecyclerView.setAdapter(shelfRowAdapter);
    }

    private void setupSubRecycler(RecyclerView recyclerView, List<ShelfVoiceResModel> items) {

        // Row views are recycled, so the old listener is cleared first; otherwise each bind would
        // stack one more.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Image loads for the whole fragment pause while a row is dragged or
                        // settling and resume when it goes idle.
                        GlideHelper.with(VoiceResShelfFragment.this).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GlideHelper.with(VoiceResShelfFragment.this).resumeRequests();
                        break;
                }

            }
        });

        // A new adapter on every bind, holding at most the first three items passed in.
        ShelfVoiceAdapter mSubAdapter = new ShelfVoiceAdapter(getActivity(), items);

        recyclerView.setAdapter(mSubAdapter);
    }

    private void calculateItemSize() {
        int weight = getResources().getInteger(R.integer.main_fragment_type_weight);
        int screenWidth = AppHelper.getScreenWidth(AppHelper.appContext);

        // Screen width less (weight + 3) × 20 px, shared among weight + 1 items; e.g. weight 2 on
        // a 1080 px screen gives (1080 - 100) / 3.0 = 326.67 px. The subtraction is integer
        // arithmetic and only the division is float.
        itemWidth = (screenWidth - ((weight + 3) * 20)) / (weight + 1.0F);

        // In that example the height is 1.38 × 326.67 ≈ 450.8 px.
        itemHeight = 1.38F * itemWidth;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the download-screen and more-screen launches, so
        // returning from either reloads the shelf.
        if (requestCode == 1) {
            mEasyRefreshLayout.autoRefresh();
        }
    }

    /**
     * These keys must match the ones read in initViews.
     */
    public static BaseShelfFragment newInstance(int shelfType, int resType) {
        Bundle args = new Bundle();
        args.putInt("shelfType", shelfType);
        args.putInt("resType", resType);
        BaseShelfFragment fragment = new VoiceResShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
