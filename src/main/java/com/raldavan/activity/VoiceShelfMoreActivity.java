/*
 * Shows the full list of one shelf (collection, record or download) limited to one resource type,
 * seeded from the list passed in the intent and then reloaded page by page through ShelfPresenter.
 * initView uses shelfType and resType, which handleIntentExtras reads, to build the title, item
 * sizes and an adapter bound directly to voiceList. Pull-to-refresh resets pageIndex to 1 and
 * load-more increments it; loadShelfData's onStart clears the list on page 1, and loadListener
 * moves the refresh layout between its states. The right nav icon enters edit mode, where
 * ShelfItemClickListener fills selectedList and the bottom bar deletes, selects all or cancels.
 */
package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldavan.fragment.shelf.BaseSubShelfFragment;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.fragment.shelf.BaseShelfFragment;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class VoiceShelfMoreActivity extends BaseNavActivity {
    /**
     * buildArguments writes these keys and handleIntentExtras reads them, so both sides must
     * change together.
     */
    private static final String SHELF_TYPE_KEY = "voice_shelf_type";
    private static final String SHELF_RES_TYPE_KEY = "voice_shelf_res_type";
    private static final String VOICE_LIST_KEY = "voice_list";
    @BindView(R.id.rlv_voice_shelf_more)
    RecyclerView voiceShelfRecyclerView;
    @BindView(R.id.easy_refresh)
    EasyRefreshLayout mEasyRefreshLayout;
    @BindView(R.id.base_shelf_operator_container)
    RelativeLayout operatorLayout;
    @BindView(R.id.base_shelf_operator_delete)
    TextView deleteView;
    @BindView(R.id.base_shelf_operator_cancel)
    TextView cancelView;
    @BindView(R.id.base_shelf_operator_select)
    TextView selectAllView;

    /**
     * The adapter holds this very list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final ArrayList<ShelfVoiceResModel> voiceList = new ArrayList<>();
    /**
     * Package-visible so ShelfItemClickListener can read it when built for this activity.
     */
    int shelfType; // voice shelf type
    private int resType; // 1-magazine , 2-book , 4 - album , 6 - reading
    /**
     * Set by computeItemSize and used in onBind to size covers, tags and names.
     */
    private float itemWidth, itemHeight;
    /**
     * Items chosen in edit mode, filled by ShelfItemClickListener and select-all, emptied by
     * resetSelection and sent to the presenter on delete.
     */
    final ArrayList<ShelfVoiceResModel> selectedList = new ArrayList<>();
    /**
     * One-based page number. onStart clears voiceList only when this is 1, so it must be set
     * before loadShelfData is called.
     */
    private int pageIndex = 1;

    /**
     * Packs the shelf type, resource type and initial list under the keys handleIntentExtras reads
     * back.
     */
    public static Bundle buildArguments(int voiceShelfType, int resourceType, ArrayList<ShelfVoiceResModel> voiceResList) {
        Bundle bundle = new Bundle();
        bundle.putInt(SHELF_TYPE_KEY, voiceShelfType);
        bundle.putInt(SHELF_RES_TYPE_KEY, resourceType);
        bundle.putParcelableArrayList(VOICE_LIST_KEY, voiceResList);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shelf_voice_more;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void initView() {
        // set the title
        StringBuilder stringBuilder = new StringBuilder();
        // The title is the shelf label followed by the resource label; an unknown value appends
        // nothing, so two unknown values give an empty title.
        switch (shelfType){
            case BaseSubShelfFragment.TYPE_COLLECTION:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_collection));
                break;
            case BaseSubShelfFragment.TYPE_RECORD:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_record));
                break;
            case BaseSubShelfFragment.TYPE_DOWNLOAD:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_download));
                break;
            default:break;
        }
        switch (resType){
            case 1:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_magazine));
                break;
            case 2:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_book));
                break;
            case 4:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_album));
                break;
            case 6:
                stringBuilder.append(AppHelper.appContext.getString(R.string.str_shelf_voice_reading));
                break;
            default:break;
        }
        setTitleText(stringBuilder.toString());
        // This icon's tap reaches onRightClicked, which turns on edit mode.
        setRightIcon(R.drawable.icon_nav_delete);
        // compute the recyclerview item size
        computeItemSize();
        // setup the recyclerview and set adapter
        setupRecyclerView();
        mEasyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.e(className, "onLoadMore");
                // The page moves forward before the request; loadListener.onFail steps it back if
                // load-more fails.
                pageIndex++;
                loadShelfData(shelfType,resType,loadListener);
            }

            @Override
            public void onRefreshing() {
                Log.e(className, "onRefreshing");
                // Going back to page 1 makes onStart clear the list and the selection before the
                // new data lands.
                pageIndex = 1;
                loadShelfData(shelfType,resType,loadListener);
                // Turns load-more back on, since a finished load-more sets the model to NONE.
                mEasyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
        });
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    private void setupRecyclerView() {
        // reading items use a single-column list, others a three-column grid
        int columns = resType == Constants.AlbumType.Reading.getIndex() ? 1 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
        LinearLayoutManager linearLayoutManager = null;
        if (resType == Constants.AlbumType.Reading.getIndex()){
            linearLayoutManager = new LinearLayoutManager(this);
        }
        // Pauses Glide requests while the list is dragged or settling and resumes them once it is
        // idle.
        voiceShelfRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {//滚动时
                    GlideHelper.with(VoiceShelfMoreActivity.this).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideHelper.with(VoiceShelfMoreActivity.this).resumeRequests();
                }
            }
        });
        voiceShelfRecyclerView.setLayoutManager(resType == Constants.AlbumType.Reading.getIndex() ? linearLayoutManager : gridLayoutManager);
        // The adapter gets voiceList itself, so later additions and removals show after a notify.
        voiceShelfRecyclerView.setAdapter(new ShelfVoiceAdapter(this, voiceList));
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // A missing int key reads as 0, which falls to the default branches of the title switches.
        shelfType = extras.getInt(SHELF_TYPE_KEY);
        resType = extras.getInt(SHELF_RES_TYPE_KEY);
        // Callers must supply the list, as buildArguments does, because addAll on a null list
        // throws.
        ArrayList<ShelfVoiceResModel> voiceResList = extras.getParcelableArrayList(VOICE_LIST_KEY);
        voiceList.addAll(voiceResList);
    }

    @OnClick({R.id.base_shelf_operator_delete, R.id.base_shelf_operator_cancel, R.id.base_shelf_operator_select})
    void bottomOperatorClick(View view) {
        switch (view.getId()) {
            case R.id.base_shelf_operator_delete:
                // With nothing selected, delete only shows a toast and no dialog.
                if(selectedList.size() > 0) {
                    showDeleteConfirm(this);
                }else{
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_select_no),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.base_shelf_operator_cancel:
                resetSelection();
                break;
            case R.id.base_shelf_operator_select:
                // Toggles between selecting and clearing; the button text then names the opposite
                // action. Selecting copies every item into selectedList and checks it, clearing
                // unchecks all and empties the list, and the notify redraws every tint.
                allSelected = !allSelected;
                if (allSelected) {
                    selectAllView.setText(getText(R.string.bookshelf_action_select_all_none));
                    selectedList.clear();
                    selectedList.addAll(voiceList);
                    for (ShelfVoiceResModel shelfItem : voiceList) {
                        shelfItem.setIsShelfChecked(1);
                    }
                } else {
                    selectAllView.setText(getText(R.string.bookshelf_action_select_all));
                    for (ShelfVoiceResModel shelfItem : voiceList) {
                        shelfItem.setIsShelfChecked(0);
                    }
                    selectedList.clear();
                }
                voiceShelfRecyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK on back, whether or not anything was deleted.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    /**
     * On confirm, ShelfPresenter deletes selectedList for this shelf type. Only onSuccess removes
     * the items locally and leaves edit mode; failure and exception just dismiss the loading
     * dialog and keep the selection.
     */
    private void showDeleteConfirm(Context context) {
        CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(context,
                null, AppHelper.appContext.getString(R.string.delete_tips),
                null, null);
        captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
            @Override
            public void commit() {
                ShelfPresenter presenter = new ShelfPresenter(VoiceShelfMoreActivity.this);
                presenter.deleteShelfItems(shelfType, selectedList, new ShelfPresenter.ShelfCallback() {
                    @Override
                    public void onFailure(String msg) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onException(String msg) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoading();
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoadingDialog();
                        // Must run before resetSelection, which clears selectedList and would
                        // leave nothing to remove.
                        voiceList.removeAll(selectedList);
                        resetSelection();
                    }
                });
            }
        });
    }

    /**
     * Example: with an item weight of 2 and a 1080 px screen, width = (1080 - 5 * 20) / 3 ≈ 326.7
     * and height = 326.7 * 1.38 ≈ 450.8.
     */
    private void computeItemSize() {
        int itemWeight = getResources().getInteger(R.integer.main_fragment_type_weight);
        // The divisor is a float, so the width keeps its fraction until onBind casts it to int.
        itemWidth = (AppHelper.getScreenWidth(this) - (itemWeight + 3) * 20) / (itemWeight + 1f);
        // onBind uses this taller height for types 1 and 2, while type 4 covers stay square at
        // itemWidth.
        itemHeight = itemWidth * 1.38f;
    }

    // 初始化加载回调
    private BaseShelfFragment.LoadCallback loadListener = new BaseShelfFragment.LoadCallback() {
        @Override
        public void onPrepare() {
            Log.e(className, "onPrepare");
        }

        @Override
        public void onFail() {
            Log.e(className, "onFail");
            // 上拉刷新
            if (mEasyRefreshLayout.isLoading()) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again.
                pageIndex--;
                mEasyRefreshLayout.loadMoreFail();
            } else {
                mEasyRefreshLayout.refreshComplete();
            }
        }

        @Override
        public void onSuccess(boolean hasData) {
            Log.e(className, "onSuccess");
            // 上拉刷新
            if (mEasyRefreshLayout.isLoading()) {
                // loadShelfData always passes true, so each finished load-more shows the
                // nothing-more state and switches load-more off until onRefreshing sets
                // COMMON_MODEL again.
                if (hasData) {
                    mEasyRefreshLayout.loadNothing();
                    mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                    // close the load view after a delay
                    new Handler().postDelayed(() -> completeRefresh(), 1000);
                } else {
                    mEasyRefreshLayout.loadMoreComplete();
                }
            } else {
                // 非上拉刷新
                mEasyRefreshLayout.refreshComplete();
            }
        }

        private void completeRefresh() {
            // 关闭刷新
            mEasyRefreshLayout.closeLoadView();
        }
    };
    /**
     * Read by the adapter to show delete icons and by ShelfItemClickListener to toggle selection
     * instead of navigating.
     */
    boolean editMode = false;
    /**
     * Tracks the select-all toggle; resetSelection puts it back to false with its label.
     */
    private boolean allSelected = false;

    @Override
    public void onRightClicked() {
        // Acts only while the bar is hidden, so tapping again during editing does nothing.
        if (operatorLayout.getVisibility() == View.GONE) {
            editMode = true;
            operatorLayout.setVisibility(View.VISIBLE);
            voiceShelfRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Item checked flags are left as they are, but onBind also requires membership in
     * selectedList, so every icon draws grey after this.
     */
    private void resetSelection() {
        selectedList.clear();
        editMode = false;
        allSelected = false;
        selectAllView.setText(getText(R.string.bookshelf_action_select_all));
        operatorLayout.setVisibility(View.GONE);
        voiceShelfRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void loadShelfData(int shelfType, int resType, BaseShelfFragment.LoadCallback callback) {
        // Converts resType to the album type the presenter expects and asks for page pageIndex of
        // that single type.
        int albumType = FusionField.albumTypeConverter(resType);
        ShelfPresenter shelfPresenter = new ShelfPresenter(VoiceShelfMoreActivity.this);
        shelfPresenter.loadShelfData(shelfType, new Integer[]{albumType}, pageIndex, new ShelfPresenter.ShelfCallback<Object>() {
            @Override
            public void onData(Object result) {
                // A result is either an ApiResponse whose BasePageInfo list holds CollectionInfo,
                // which gets wrapped in ShelfVoiceResModel and appended, or a HashMap keyed by
                // resource type. A failed, null or empty response appends nothing.
                if (result instanceof ApiResponse) {
                    ApiResponse apiResponse = (ApiResponse) result;
                    if (!apiResponse.isSuccess() || apiResponse.data == null) {
                        return;
                    }
                    Object data = apiResponse.data;
                    if (data instanceof BasePageInfo){
                        BasePageInfo basePageInfo = (BasePageInfo) data;
                        List object = basePageInfo.list;
                        if (object == null || object.size() == 0){
                            return;
                        }
                        // Only the first element's type is checked before the whole list is cast
                        // and wrapped.
                        Object dataObj = object.get(0);
                        if (dataObj instanceof CollectionInfo) {
                            ArrayList<CollectionInfo> collectionArrayList = (ArrayList<CollectionInfo>) object;
                            ArrayList<ShelfVoiceResModel> voiceResList = new ArrayList<>();
                            for (CollectionInfo collectionInfo : collectionArrayList){
                                ShelfVoiceResModel voiceResModel = new ShelfVoiceResModel();
                                voiceResModel.setCollectionInfo(collectionInfo);
                                voiceResList.add(voiceResModel);
                            }
                            voiceList.addAll(voiceResList);
                            voiceShelfRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    return;
                }
                if (result instanceof HashMap) {
                    HashMap recordMap = (HashMap) result;
                    if (recordMap.size() == 0) {
                        return;
                    }
                    // Looks the map up with this activity's resType, autoboxed to an Integer key,
                    // and appends that entry's list as it is.
                    voiceList.addAll((Collection<ShelfVoiceResModel>) recordMap.get(VoiceShelfMoreActivity.this.resType));
                    voiceShelfRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                // Page 1 and every download-shelf load start from an empty list and leave edit
                // mode, so download loads replace the list instead of appending to it.
                if (pageIndex == 1 || shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
                    voiceList.clear();
                    resetSelection();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Both failure paths go to loadListener.onFail, which rolls back a load-more page
                // or ends the refresh.
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onException(String msg) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onFinish() {
                // Reports success with hasData true no matter how many items were appended.
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Each item's album type is its view type: 1, 2 and 4 share the cover layout and 6 uses the
     * reading layout.
     */
    class ShelfVoiceAdapter extends SuperAdapter<ShelfVoiceResModel> {

        ShelfVoiceAdapter(Context context, ArrayList<ShelfVoiceResModel> bindData) {
            super(context, bindData, null);
        }

        @Override
        protected IMulItemViewType<ShelfVoiceResModel> offerMultiItemViewType() {
            return new SimpleMulItemViewType<ShelfVoiceResModel>() {
                @Override
                public int getLayoutId(int viewType) {
                    switch (viewType) {
                        case 1:
                        case 2:
                        case 4:
                            return R.layout.item_shelf_layout2;
                        case 6:
                            return R.layout.item_shelf_reading;
                    }
                    // Any other album type gets layout id 0.
                    return 0;
                }

                @Override
                public int getItemViewType(int position, ShelfVoiceResModel data) {
                    return data.getAlbumType();
                }
            };
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ShelfVoiceResModel shelfVoiceRes) {
            // delete icon
            AppCompatImageView deleteView = holder.findViewById(R.id.item_shelf_delete);

            // configure the delete icon and set listener
            if (editMode) {
                // The icon is coloured only when the item is both in selectedList and flagged
                // checked; otherwise it is grey.
                deleteView.setVisibility(View.VISIBLE);
                if (selectedList.contains(shelfVoiceRes) && shelfVoiceRes.getIsShelfChecked() == 1) {
                    try {
                        new ViewUtils.ImageTintBuilder(deleteView, FusionField.skinColor).withColor(FusionField.skinColor).build().apply();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        new ViewUtils.ImageTintBuilder(deleteView, "#C2C2C2").withColor("#C2C2C2").build().apply();
                    } catch (Exception e) {
                    }
                }
            } else {
                deleteView.setVisibility(View.GONE);
            }
            // A fresh listener on every bind ties the click to the current item and its delete
            // icon in the reused holder.
            ShelfItemClickListener itemClickListener = new ShelfItemClickListener(VoiceShelfMoreActivity.this, shelfVoiceRes, deleteView);
            holder.itemView.setOnClickListener(itemClickListener);

            // bind by item view type
            switch (viewType) {
                case 1:
                case 2:
                case 4:
                    TextView shelfName = holder.findViewById(R.id.item_shelf_name);
                    TextView shelfIssue = holder.findViewById(R.id.item_shelf_issue);
                    shelfName.setMaxWidth((int) itemWidth);
                    ImageView coverView = holder.findViewById(R.id.item_shelf_cover);
                    ImageView tag1 = holder.findViewById(R.id.item_iv_tag_1);
                    ImageView tag2 = holder.findViewById(R.id.item_iv_tag_2);
                    ImageView tag3 = holder.findViewById(R.id.item_iv_tag_3);
                    ImageView tag4 = holder.findViewById(R.id.item_iv_tag_4);
                    // Album type 4 gets a square cover of itemWidth by itemWidth; types 1 and 2
                    // use the taller itemHeight.
                    coverView.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) (viewType == 4 ? itemWidth : itemHeight)));
                    GlideHelper.with(VoiceShelfMoreActivity.this).load(shelfVoiceRes.getCoverUrl()).into(coverView);

                    ViewGroup.LayoutParams tag1Params = tag1.getLayoutParams();
                    // All four tag badges are squares half the item width on each side.
                    tag1Params.width = (int) (itemWidth / 2.0f);
                    tag1Params.height = (int) (itemWidth / 2.0f);
                    tag1.setLayoutParams(tag1Params);

                    ViewGroup.LayoutParams tag2Params = tag2.getLayoutParams();
                    tag2Params.width = (int) (itemWidth / 2.0f);
                    tag2Params.height = (int) (itemWidth / 2.0f);
                    tag2.setLayoutParams(tag2Params);

                    ViewGroup.LayoutParams tag3Params = tag3.getLayoutParams();
                    tag3Params.width = (int) (itemWidth / 2.0f);
                    tag3Params.height = (int) (itemWidth / 2.0f);
                    tag3.setLayoutParams(tag3Params);

                    ViewGroup.LayoutParams tag4Params = tag4.getLayoutParams();
                    tag4Params.width = (int) (itemWidth / 2.0f);
                    tag4Params.height = (int) (itemWidth / 2.0f);
                    tag4.setLayoutParams(tag4Params);

                    ImageView iv_bookan_tts = holder.findViewById(R.id.iv_bookan_tts);
                    iv_bookan_tts.setVisibility(View.VISIBLE);
                    // The iv_bookan_tts badge is shown on every cover item as a square a third of
                    // the item width, pinned to the bottom-left.
                    FrameLayout.LayoutParams layoutParams_bookan_tts = new FrameLayout.LayoutParams((int) itemWidth / 3, (int) itemWidth / 3);
                    layoutParams_bookan_tts.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    iv_bookan_tts.setLayoutParams(layoutParams_bookan_tts);
                    // Type 1 shows the resource name plus an issue line, which is hidden on the
                    // download shelf; other types show getName and hide the issue line.
                    if (shelfVoiceRes.getAlbumType() == 1) {
                        if(shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD) {
                            shelfIssue.setMaxWidth((int) itemWidth);
                            shelfIssue.setText(shelfVoiceRes.getIssueName());
                            shelfIssue.setVisibility(View.VISIBLE);
                        }else{
                            shelfIssue.setVisibility(View.GONE);
                        }
                        shelfName.setText(shelfVoiceRes.getResourceName());
                    } else {
                        shelfName.setText(shelfVoiceRes.getName());
                        shelfIssue.setVisibility(View.GONE);
                    }
                    List<String> coverTags = shelfVoiceRes.getCoverTags();
                    // With an empty tag list, all four tag views are hidden.
                    if (!coverTags.isEmpty()) {
                        // Tag "1" shows tag1, "2" shows tag4, "208" shows tag2 and "209" shows
                        // tag3; each view is set explicitly because holders are reused.
                        if (coverTags.contains("1")) {
                            tag1.setVisibility(View.VISIBLE);
                        } else {
                            tag1.setVisibility(View.GONE);
                        }
                        if (coverTags.contains("2")) {
                            tag4.setVisibility(View.VISIBLE);
                        } else {
                            tag4.setVisibility(View.GONE);
                        }
                        if (coverTags.contains("208")) {
                            tag2.setVisibility(View.VISIBLE);
                        } else {
                            tag2.setVisibility(View.GONE);
                        }
                        if (coverTags.contains("209")) {
                            tag3.setVisibility(View.VISIBLE);
                        } else {
                            tag3.setVisibility(View.GONE);
                        }
                    } else {
                        tag1.setVisibility(View.GONE);
                        tag2.setVisibility(View.GONE);
                        tag3.setVisibility(View.GONE);
                        tag4.setVisibility(View.GONE);
                    }
                    break;

                case 6:
                    // Reading items show the name, a work count from getTotal formatted with
                    // str_work_count, and the cover.
                    holder.setText(R.id.tv_reading_title, shelfVoiceRes.getName());

                    holder.setText(R.id.tv_reading_count, AppHelper.appContext.getString(R.string.str_work_count, shelfVoiceRes.getTotal()));

                    // load the reading cover
                    ImageView constraintImageView = holder.findViewById(R.id.iv_reading_cover);
                    GlideHelper.with(VoiceShelfMoreActivity.this).load(shelfVoiceRes.getCoverUrl()).into(constraintImageView);
                    break;
            }
        }
    }
}
