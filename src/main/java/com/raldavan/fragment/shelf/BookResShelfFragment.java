/*
 * Shows one bookshelf as a three-column grid of covers, with pull-to-refresh and load-more paging
 * from EasyRefreshLayout; the shelf type and resource type come from the fragment arguments.
 * loadData asks ShelfPresenter for a page, merges it into shelfResList, refreshes the
 * ShelfResAdapter, and reports the result through loadCallback so the refresh layout can stop or
 * turn off load-more. onNavReset turns on an edit mode in which taps pick covers into
 * selectedResList, and the bottom bar deletes them in a batch after a confirm dialog. On the
 * download shelf the fragment registers with DownloadManager while visible and updates row
 * progress from onProgress, and a tap there starts, pauses or resumes a download; paper items
 * first get their catalog from cache or the network. On any shelf, a tap outside edit mode that is
 * not a download control logs a click event and opens a reader or detail screen.
 */
package com.raldavan.fragment.shelf;

import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.google.gson.reflect.TypeToken;
import com.raldavan.activity.DetailActivity;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.activity.HomeActivity;
import com.raldavan.activity.MagazineReaderActivity;
import com.raldavan.activity.PaperReaderSimpleActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.business.DownloadManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.event.EventTask;
import com.raldavan.model.Category;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.ShelfResModel;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import imageloader.ImageLoader;
import network.NetworkUtils2;

/**
 * Bookshelf - book resources
 */
public class BookResShelfFragment extends BaseShelfFragment implements DownloadManager.ProgressCallback {

    /**
     * Used as the Log tag here and as the prefix of the catalog error messages written through
     * AppLog.
     */
    private final String logTag = BookResShelfFragment.class.getCanonicalName();
    @BindView(R.id.base_shelf_takeview)
    RelativeLayout mErrorLayout;
    @BindView(R.id.base_shelf_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_shelf_operator_container)
    RelativeLayout mOperatorContainer;
    @BindView(R.id.base_shelf_operator_select)
    TextView mOperatorSelect;
    @BindView(R.id.base_shelf_error_container)
    LinearLayout mErrorContainer;
    @BindView(R.id.easy_refresh)
    EasyRefreshLayout mEasyRefreshLayout;
    /**
     * Holds the loaded items across pages. It is passed to every new ShelfResAdapter, and the
     * fragment notifies the adapter after each change to it.
     */
    private final List<ShelfResModel> shelfResList = new ArrayList<>();
    /**
     * Items picked in edit mode. It is the list sent to deleteShelfItems, and resetSelection
     * empties it.
     */
    private final List<ShelfResModel> selectedResList = new ArrayList<>();
    private ShelfResAdapter adapter;
    /**
     * Set by onNavReset and cleared by resetSelection. onBind reads it to show the select marker,
     * and the card click reads it to toggle selection instead of opening the item.
     */
    private boolean editMode = false;//is edit mode
    /**
     * Flipped by the select button in bottomClick. resetSelection sets it back to false so the
     * button text and the flag stay in step.
     */
    private boolean allSelected = false;//if all selected
    /**
     * One-based page number sent to loadBrowseList. Load-more raises it before the request,
     * refresh sets it to 1, and a failed load lowers it again but never below 1.
     */
    private int pageIndex = 1;
    /**
     * Computed once in calculateItemSize and read by every onBind to size covers and badges.
     */
    private float itemWidth;
    private float itemHeight;
    // Loading management
    private BaseShelfFragment.LoadCallback loadCallback = new BaseShelfFragment.LoadCallback() {

        @Override
        public void onPrepare() {
            Log.e(logTag, "onPrepare");
        }

        // loadAll is data.isEmpty() from loadData, so an empty page is what ends paging. isLoading
        // tells a load-more result apart from a pull-to-refresh result.
        @Override
        public void onSuccess(boolean loadAll) {
            Log.e(logTag, "onSuccess");
            if (mEasyRefreshLayout.isLoading()) {
                // With no more data, the layout shows its nothing-loaded state and load-more is
                // turned off until the next refresh sets COMMON_MODEL again.
                if (loadAll) {
                    mEasyRefreshLayout.loadNothing();
                    mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);//hide onLoadMore
                    // The load view closes after a 1000 ms delay rather than at once, so the
                    // loadNothing state stays visible for that second.
                    new Handler().postDelayed(this::stopRefreshing, 1000);
                } else {
                    mEasyRefreshLayout.loadMoreComplete();
                }
            } else {
                // On a refresh only the spinner is stopped, even when the page is empty. Load-more
                // was already turned back on by onRefreshing.
                mEasyRefreshLayout.refreshComplete();
            }

        }

        @Override
        public void onFail() {
            Log.e(logTag, "onFail");
            // Undoes the increment made by onLoadMore so the next attempt asks for the same page.
            // For example, a failed load of page 3 sets pageIndex to 2, and a failed first refresh
            // keeps it at 1.
            pageIndex = Math.max(1, pageIndex - 1);
            if (mEasyRefreshLayout.isLoading()) {
                mEasyRefreshLayout.loadMoreFail();
            } else {
                mEasyRefreshLayout.refreshComplete();
            }
        }

        /**
         * Close the refresh handle
         */
        private void stopRefreshing() {
            // Hides the load-more footer that was left showing the nothing-loaded state.
            mEasyRefreshLayout.closeLoadView();
        }
    };

    /**
     * Stores both types under the keys that initViews reads back. A fragment built without these
     * arguments would fail in initViews on getArguments().
     */
    public static BaseShelfFragment newInstance(int bookShelfType, int resType) {
        Bundle bundle = new Bundle();
        bundle.putInt("shelfType", bookShelfType);
        bundle.putInt("resType", resType);
        BookResShelfFragment fragment = new BookResShelfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_shelf_layout;
    }

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    @Override
    protected void initViews() {
        // shelfType and resType are fields of the base class. They must be set here before any
        // loadData call, which reads both.
        shelfType = getArguments().getInt("shelfType");
        resType = getArguments().getInt("resType");

        //Compute the size of a view
        calculateItemSize();
        //RecyclerView
        initRecyclerView();
        // Load-more raises pageIndex and loads the next page. Refresh restarts at page 1 and turns
        // load-more back on, because an earlier empty page may have set it to NONE.
        mEasyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.e(logTag, "onLoadMore");
                pageIndex++;
                loadData(shelfType, loadCallback);
            }

            @Override
            public void onRefreshing() {
                Log.e(logTag, "onRefreshing");
                pageIndex = 1;
                loadData(shelfType, loadCallback);
                mEasyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);//show onLoadMore
            }
        });
    }

    @Override
    public void onFirstInvisible() {
        // Releases the DownloadManager callback on the download shelf when the page is first
        // hidden, so progress is no longer routed here.
        super.onFirstInvisible();
        //Free the download progress callback
        if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
            DownloadManager.getInstance().clearCallback();
        }
    }

    /**
     * First load for this page: the parent must be a BaseNavFragment, and autoRefresh triggers
     * onRefreshing, which loads page 1 through loadData.
     */
    @Override
    protected void onLazyLoad() {
        ((BaseNavFragment) getParentFragment()).refreshNavigation();
        mEasyRefreshLayout.autoRefresh();
        if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
            // Only the download shelf receives progress updates, and only while this page is
            // shown. onInvisible and onFirstInvisible remove the callback again.
            DownloadManager.getInstance().setCallback(this);
        }
    }

    @Override
    protected void onInvisible() {
        // Clearing the callback here pairs with onVisible. onProgress also checks
        // getUserVisibleHint before touching the list.
        if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
            DownloadManager.getInstance().clearCallback();
        }
    }

    @Override
    public void onVisible() {
        ((BaseNavFragment) getParentFragment()).refreshNavigation();
        //Download progress callback
        if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
            // Re-registers each time the page returns to view, since onInvisible cleared the
            // callback.
            DownloadManager.getInstance().setCallback(this);
        }
    }

    /**
     * Calculate the size of an item (based on the screen)
     */
    private void calculateItemSize() {
        // The cell width divides the screen width, minus a margin of 20 per column plus three, by
        // columns + 1. For example, columns 2 and a width of 1080 give totalSpace 100 and
        // itemWidth (1080 - 100) / 3 ≈ 326.7.
        int columns = getResources().getInteger(R.integer.main_fragment_type_weight);
        int totalSpace = 20 * (columns + 3);
        int screenWidth = AppHelper.getScreenWidth(getActivity());
        itemWidth = (screenWidth - totalSpace) / (columns + 1f);
        // Covers keep a fixed 1 : 1.38 aspect, so the example width of 326.7 gives a height of
        // about 450.8.
        itemHeight = itemWidth * 1.38f;
    }

    /**
     * Configure the RecyclerView
     */
    private void initRecyclerView() {
        // The grid always uses three spans, whatever value calculateItemSize read from resources.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests pause while the list is dragged or settling and resume once it is
                // idle, so covers load only when scrolling stops.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState ||
                        RecyclerView.SCROLL_STATE_SETTLING == newState) {//Stop tasks
                    GlideHelper.with(BookResShelfFragment.this).pauseRequests();
                } else if (RecyclerView.SCROLL_STATE_IDLE == newState) {//Resume
                    GlideHelper.with(BookResShelfFragment.this).resumeRequests();
                }
            }
        });
        // The adapter is bound to shelfResList, so later loads only need a notify call to show new
        // items.
        adapter = new ShelfResAdapter(getActivity(), shelfResList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Bottom operations:
     * - Select all / none
     * - Cancel the selection
     * - Batch deletion
     */
    @OnClick({R.id.base_shelf_operator_select, R.id.base_shelf_operator_cancel, R.id.base_shelf_operator_delete})
    void bottomClick(View view) {
        // Dispatches the three bottom-bar buttons by view id.
        switch (view.getId()) {
            case R.id.base_shelf_operator_select:
                // Selecting all copies every loaded item into selectedResList and sets each check
                // flag to 1. Selecting none sets the flags to 0 and clears the selection.
                allSelected = !allSelected;
                if (allSelected) {
                    mOperatorSelect.setText(getText(R.string.bookshelf_action_select_all_none));
                    selectedResList.clear();
                    // The selection holds the same object references as shelfResList, so
                    // contains() in onBind and removeAll after a delete match them.
                    selectedResList.addAll(shelfResList);
                    for (ShelfResModel shelfResModel : shelfResList) {
                        shelfResModel.getIssueInfo().setIsShelfChecked(1);
                    }
                } else {
                    mOperatorSelect.setText(getText(R.string.bookshelf_action_select_all));
                    for (ShelfResModel shelfResModel : shelfResList) {
                        shelfResModel.getIssueInfo().setIsShelfChecked(0);
                    }
                    selectedResList.clear();
                }
                // A fresh adapter over the same list is set instead of a notify call, so every
                // visible row is bound again with the new check state.
                adapter = new ShelfResAdapter(getActivity(), shelfResList);
                mRecyclerView.setAdapter(adapter);
                break;
            case R.id.base_shelf_operator_cancel:
                // Cancel leaves edit mode and drops the selection without deleting anything.
                resetSelection();
                break;
            case R.id.base_shelf_operator_delete:
                // The confirm dialog appears only when something is selected; otherwise a toast is
                // shown.
                if (selectedResList.size() > 0) {
                    confirmDelete(getActivity());
                } else {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_select_no), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reset selection
     */
    private void resetSelection() {
        // Ends edit mode: empties the selection, resets the select button, hides the bottom bar
        // and shows the tab bar again. Item check flags are left as they are, but onBind needs
        // both membership and flag 1 to tint a marker, so an empty selection renders every marker
        // grey.
        selectedResList.clear();
        editMode = false;
        allSelected = false;
        mOperatorSelect.setText(getText(R.string.bookshelf_action_select_all));
        mOperatorContainer.setVisibility(View.GONE);
        // The host activity is cast to HomeActivity. The null check skips this step when the
        // fragment is no longer attached.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setTabBarHidden(false);
        }
        // Guards the case where this runs before initRecyclerView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirm deletion
     */
    private void confirmDelete(Context context) {
        // Runs the delete only after the dialog commits. The presenter receives the current
        // shelfType and selectedResList, and a loading dialog covers the request.
        new CaptchaTipDialog(context, null, AppHelper.appContext.getString(R.string.delete_tips), null, null)
                .setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        ShelfPresenter shelfPresenter = new ShelfPresenter((BaseActivity) getActivity());
                        shelfPresenter.deleteShelfItems(shelfType, selectedResList, new ShelfPresenter.ShelfCallback() {
                            @Override
                            public void onStart() {
                                ((BaseActivity) getActivity()).showDefaultLoading();
                            }

                            @Override
                            public void onSuccess() {
                                ((BaseActivity) getActivity()).dismissLoadingDialog();
                                // Removes the deleted items locally instead of reloading. This
                                // must come before resetSelection, which empties selectedResList;
                                // reversed, nothing would be removed.
                                shelfResList.removeAll(selectedResList);
                                resetSelection();
                            }

                            @Override
                            public void onFailure(String message) {
                                ((BaseActivity) getActivity()).dismissLoadingDialog();
                            }

                            @Override
                            public void onException(String throwable) {
                                ((BaseActivity) getActivity()).dismissLoadingDialog();
                            }
                        });
                    }
                });
    }

    /**
     * Start downloads
     */
    private void startDownload(@NonNull DownloadItemModel downLoadItem) {
        // Passes isRetry true, so loadCatalog first tries the cached catalog and fetches from the
        // network only when none is cached.
        loadCatalog(downLoadItem, true);
    }

    @Override
    public void onProgress(int status, int progress, IssueInfo issueInfo, String resType) {
        // Called by DownloadManager for each progress step of any download while this fragment is
        // registered.
        Log.e("TAG", String.format("onDownloadCallback, status=%d, progress=%d, name=%s", status, progress, issueInfo.getResourceName()));
        // Updates rows only when the page is visible, the adapter exists and this is the download
        // shelf.
        if (getUserVisibleHint() && adapter != null && shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                DownloadItemModel downLoadItemModel = adapter.getData()
                        .get(i).getDownloadItemModel();
                // A row matches when its read type equals resType, ignoring case, and its issue id
                // is equal. Every matching row is updated, not just the first, and each row here
                // is expected to carry a DownloadItemModel.
                if (downLoadItemModel.getReadType().equalsIgnoreCase(resType) &&
                        downLoadItemModel.getItem().getIssueId().equals(issueInfo.getIssueId())) {
                    // Stores the progress on the model, so onBind can show the percentage or the
                    // finished state once it reaches 100.
                    adapter.getData().get(i).getDownloadItemModel().setProgress(progress);
                    adapter.notifyItemChanged(i);
                }
            }
        }

    }

    @Override
    public void onNavReset() {
        // Entering edit mode happens once; further calls do nothing until resetSelection clears
        // editMode.
        if (!editMode) {
            editMode = true;
            mOperatorContainer.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();//update
        }
    }

    /**
     * Load bookshelf data
     */
    @Override
    protected void loadData(int bookShelfType, final BaseShelfFragment.LoadCallback callback) {
        // The callback is optional: every step that reports to it checks for null first.
        if (callback != null) {
            callback.onPrepare();
        }
        // Map the shelf resource type to the type used by the request
        int resourceType = resType == 0 ? 1 :
                resType == 1 ? 3 :
                        resType == 2 ? 2 :
                                0;
        // resType 0, 1 and 2 map to request types 1, 3 and 2; any other resType maps to 0. A zero
        // request type, like a zero shelf type, skips the request, shows the error state and calls
        // onFail, which also undoes a load-more increment.
        if (0 == bookShelfType || 0 == resourceType) {
            showErrorState();
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // Sends the current pageIndex, which onLoadMore or onRefreshing set just before this call.
        ShelfPresenter shelfPresenter = new ShelfPresenter((BaseActivity) getActivity());
        shelfPresenter.loadBrowseList(bookShelfType, resourceType, pageIndex, new ShelfPresenter.ShelfCallback<List<ShelfResModel>>() {
            @Override
            public void onData(List<ShelfResModel> data) {
                Log.e("TAG", "callback.onSuccess");
                // Results that arrive after the fragment is detached are dropped, so no view or
                // list is touched then.
                if (isDetached()) {
                    return;
                }
                // Page 1 replaces the list, and shelf type 4 replaces it on every page. For
                // example, page 2 of type 4 shows only page 2's items. resetSelection also ends
                // any edit mode, since the selected objects may be gone.
                if (pageIndex == 1 || bookShelfType == 4) {// clear the list
                    shelfResList.clear();
                    resetSelection();
                }
                shelfResList.addAll(data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A non-empty list shows the grid. An empty one hides it and shows the empty
                // message, whose action opens the store through goToStore.
                if (shelfResList.size() > 0) {
                    mErrorContainer.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mErrorContainer.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    showErrorWithText(AppHelper.appContext.getString(R.string.common_empty_msg), view -> {
                        goToStore(view);
                    });
                }
                if (callback != null) {
                    // An empty page tells the callback that everything is loaded. On a refresh
                    // this value is ignored by onSuccess.
                    callback.onSuccess(data.isEmpty());
                }
            }

            @Override
            public void onFailure(String message) {
                if (isDetached()) {
                    return;
                }
                // Request and business errors are handled the same way: error view plus onFail,
                // which undoes the page increment.
                showErrorState();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onException(String throwable) {
                if (isDetached()) {
                    return;
                }
                showErrorState();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });

    }

    /**
     * Each view reference is checked for null before use. The message and retry action depend on
     * the same test: a logged-out user on any shelf except download gets the login prompt,
     * everyone else gets the generic failure text.
     */
    private void showErrorState() {
        if (null != mErrorContainer) mErrorContainer.setVisibility(View.VISIBLE);
        if (null != mRecyclerView) mRecyclerView.setVisibility(View.GONE);
        if (null != mErrorLayout) mErrorLayout.setVisibility(View.VISIBLE);
        String msg = FusionField.loginType == FusionField.LOGINTYPE_OUT && shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD ?
                AppHelper.appContext.getString(R.string.goto_login) : AppHelper.appContext.getString(R.string.common_data_fail_msg);
        showErrorWithText(msg, view -> {
            onRetryClick(view);
        });
    }

    private void onRetryClick(View view) {
        // Matches the message chosen in showErrorState: the login case posts an EventTask with the
        // str_myself text on the default EventBus, and every other case reloads page 1 through
        // autoRefresh.
        if (FusionField.loginType == FusionField.LOGINTYPE_OUT && shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD) {
            EventBus.getDefault().post(new EventTask(AppHelper.appContext.getString(R.string.str_myself)));
        } else {
            mEasyRefreshLayout.autoRefresh();
        }
    }


    /**
     * Grid adapter: Online book shelf - manager issue, resource
     */
    private class ShelfResAdapter extends SuperAdapter<ShelfResModel> {


        /**
         * Each row uses item_shelf_layout2; onBind fills it for one ShelfResModel.
         */
        ShelfResAdapter(Context context, List<ShelfResModel> list) {
            super(context, list, R.layout.item_shelf_layout2);
        }

        /**
         * Rows are recycled, so every branch below sets visibility, size or tint explicitly
         * instead of relying on layout defaults.
         */
        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ShelfResModel item) {

            TextView tvResName = (TextView) holder.getView(R.id.item_shelf_name);
            TextView tvIssueName = (TextView) holder.getView(R.id.item_shelf_issue);
            ImageView tag1 = (ImageView) holder.getView(R.id.item_iv_tag_1);
            ImageView tag2 = (ImageView) holder.getView(R.id.item_iv_tag_2);
            ImageView tag3 = (ImageView) holder.getView(R.id.item_iv_tag_3);
            ImageView tag4 = (ImageView) holder.getView(R.id.item_iv_tag_4);
            AppCompatImageView deleteView = (AppCompatImageView) holder.getView(R.id.item_shelf_delete);
            // Keeps both titles no wider than the cover so long names do not widen the cell.
            tvResName.setMaxWidth((int) itemWidth);
            tvIssueName.setMaxWidth((int) itemWidth);
            tvResName.setText(item.getIssueInfo().getResourceName());
            tvIssueName.setText(item.getIssueInfo().getIssueName());

            //Cover
            ImageView ivCover = (ImageView) holder.getView(R.id.item_shelf_cover);
            // Sizes the cover to the cell computed in calculateItemSize.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) itemWidth,
                    (int) itemHeight);
            ivCover.setLayoutParams(layoutParams);
            String coverUrl = ResourceUrls.coverUrl(item.getIssueInfo());
            // The same drawable serves as placeholder and error image while the cover URL loads.
            ImageLoader.getInstance().loadImage(getActivity(), ivCover, coverUrl, R.drawable.temp, R.drawable.temp, 0);

            // Cover markers
            ViewGroup.LayoutParams mLayoutParams1 = tag1.getLayoutParams();
            // Each corner badge is a square of half the cell width, for example 163 for an
            // itemWidth of 326.7.
            mLayoutParams1.width = (int) (itemWidth / 2);
            mLayoutParams1.height = (int) (itemWidth / 2);
            tag1.setLayoutParams(mLayoutParams1);
            ViewGroup.LayoutParams mLayoutParams2 = tag2.getLayoutParams();
            mLayoutParams2.width = (int) (itemWidth / 2);
            mLayoutParams2.height = (int) (itemWidth / 2);
            tag2.setLayoutParams(mLayoutParams2);
            ViewGroup.LayoutParams mLayoutParams3 = tag3.getLayoutParams();
            mLayoutParams3.width = (int) (itemWidth / 2);
            mLayoutParams3.height = (int) (itemWidth / 2);
            tag3.setLayoutParams(mLayoutParams3);
            ViewGroup.LayoutParams mLayoutParams4 = tag4.getLayoutParams();
            mLayoutParams4.width = (int) (itemWidth / 2);
            mLayoutParams4.height = (int) (itemWidth / 2);
            tag4.setLayoutParams(mLayoutParams4);

            //Voice (TTS) badge
            ImageView bookan_tts = (ImageView) holder.getView(R.id.iv_bookan_tts);
            // The bookan_tts badge is shown only for resource types 5 and 10.
            if (item.getIssueInfo().getResourceType() == 5
                    || item.getIssueInfo().getResourceType() == 10) {
                bookan_tts.setVisibility(View.VISIBLE);
            } else {
                bookan_tts.setVisibility(View.GONE);
            }
            // Tag "1" shows tag1, "2" shows tag4, "208" shows tag2 and "209" shows tag3. An empty
            // list hides all four. getCoverTags must return a list, possibly empty.
            List<String> coverTags = item.getIssueInfo().getCoverTags();
            if (!coverTags.isEmpty()) {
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
                tag3.setVisibility(View.GONE);
                tag2.setVisibility(View.GONE);
                tag4.setVisibility(View.GONE);
            }

            // The bookan_tts badge is a square one third of the cell width, pinned to the
            // bottom-left of the cover.
            FrameLayout.LayoutParams layoutParamsBookAnRead = new FrameLayout.LayoutParams((int) itemWidth / 3, (int) itemWidth / 3);
            layoutParamsBookAnRead.gravity = Gravity.LEFT | Gravity.BOTTOM;
            bookan_tts.setLayoutParams(layoutParamsBookAnRead);


            // The issue-name line is shown only for resource types 1 and 2, and not on the
            // collection shelf.
            if (item.getIssueInfo().getResourceType() == 1 ||
                    item.getIssueInfo().getResourceType() == 2) {
                if (shelfType == BaseSubShelfFragment.TYPE_COLLECTION) {
                    holder.setVisibility(R.id.item_shelf_issue, View.GONE);
                } else {
                    holder.setVisibility(R.id.item_shelf_issue, View.VISIBLE);
                    tvIssueName.setText(item.getIssueInfo().getIssueName());
                }

            } else {
                holder.setVisibility(R.id.item_shelf_issue, View.GONE);
            }

            //Resource download item
            if (item.isDownRes()) {
                // Download rows show a container whose icon follows the read type: image uses the
                // original icon, and epub or paper use the text icon.
                holder.setVisibility(R.id.ll_download_container, View.VISIBLE);
                if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("image")) {
                    holder.setImageResource(R.id.item_download_progress_indicator,R.drawable.ic_download_original);
                } else if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("epub") || item.getDownloadItemModel().getReadType().equalsIgnoreCase("paper")) {
                    holder.setImageResource(R.id.item_download_progress_indicator,R.drawable.ic_download_text);
                }

                // At 100 or more the row shows the finished text and hides the start/pause
                // control.
                if (item.getDownloadItemModel().progress >= 100) {
                    holder.setText(R.id.item_download_progress, getResources().getText(R.string.download_status_finish));
                    holder.setVisibility(R.id.item_download_progress_downloadStatus, View.GONE);
                } else {
                    // The issue id string is converted to an int because the DownloadManager
                    // lookups take int ids.
                    int issueId = StringUtils.toInt(item.getDownloadItemModel().item.getIssueId());
                    // For image, paper and epub alike, a paused task shows the pause icon, a
                    // running task the start icon, and a task in neither state the pause icon. The
                    // paused test runs first, so a task reported as both paused and running shows
                    // as paused. The text always shows the stored progress.
                    if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("image")) {
                        holder.setVisibility(R.id.item_download_progress_downloadStatus, View.VISIBLE);
                        if (DownloadManager.getInstance().isImagePaused(issueId)) {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                        } else if (DownloadManager.getInstance().isImageDownloading(issueId)) {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                        } else {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                        }
                    } else if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("paper")) {
                        holder.setVisibility(R.id.item_download_progress_downloadStatus, View.VISIBLE);
                        if (DownloadManager.getInstance().isPaperPaused(issueId)) {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                        } else if (DownloadManager.getInstance().isPaperDownloading(issueId)) {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                        } else {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                        }
                    } else if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("epub")) {
                        holder.setVisibility(R.id.item_download_progress_downloadStatus, View.VISIBLE);
                        if (DownloadManager.getInstance().isEpubPaused(issueId)) {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                        } else if (DownloadManager.getInstance().isEpubDownloading(issueId)) {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                        } else {
                            holder.setText(R.id.item_download_progress, String.format(getResources().getString(R.string.download_status_downloading), item.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                        }
                    }
                }
            } else {
                // Rows without a download hide both the progress container and the status icon.
                holder.setVisibility(R.id.ll_download_container, View.GONE);
                holder.setVisibility(R.id.item_download_progress_downloadStatus, View.GONE);
            }


            // edit mode: select
            if (editMode) {
                // The marker is tinted with the skin colour only when the item is both in the
                // selection and flagged checked; otherwise it is grey. A tint that throws is
                // ignored and leaves the previous tint.
                deleteView.setVisibility(View.VISIBLE);
                if (selectedResList.contains(item) && item.getIssueInfo().getIsShelfChecked() == 1) {
                    try {
                        new ViewUtils.ImageTintBuilder(deleteView,
                                FusionField.skinColor)
                                .withColor(FusionField.skinColor).build().apply();
                    } catch (Exception e) {
                        // tint failures are ignored
                    }
                } else {
                    try {
                        new ViewUtils.ImageTintBuilder(deleteView,
                                "#C2C2C2")
                                .withColor("#C2C2C2").build().apply();
                    } catch (Exception e) {
                        // tint failures are ignored
                    }
                }
            } else {
                // Outside edit mode the marker is hidden.
                deleteView.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so it refers to the item and holder of this
            // position.
            holder.setOnClickListener(R.id.item_issue_cardview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Outside the download shelf, a login is required first
                    if (shelfType != BaseSubShelfFragment.TYPE_DOWNLOAD) {
                        // When hasNoLogin returns true the tap is dropped. The download shelf
                        // skips this check, so offline copies open without a login.
                        if (FusionField.hasNoLogin(getActivity(), AppHelper.appContext.getString(R.string.no_login))) {
                            return;
                        }
                    }

                    // Edit mode toggles the check flag, the marker tint and the selection list
                    // directly, without a notify call, so only this row changes.
                    if (editMode) {
                        if (selectedResList.contains(item)) {
                            item.getIssueInfo().setIsShelfChecked(0);
                            try {
                                new ViewUtils.ImageTintBuilder(deleteView,
                                        "#C2C2C2")
                                        .withColor("#C2C2C2").build().apply();
                            } catch (Exception e) {
                                // tint failures are ignored
                            }
                            selectedResList.remove(item);
                        } else {
                            item.getIssueInfo().setIsShelfChecked(1);
                            try {
                                new ViewUtils.ImageTintBuilder(deleteView,
                                        FusionField.skinColor)
                                        .withColor(FusionField.skinColor).build().apply();
                            } catch (Exception e) {
                                // tint failures are ignored
                            }
                            // Prevents a second copy of the same item in the selection.
                            if (!selectedResList.contains(item)) {
                                selectedResList.add(item);
                            }
                        }
                    } else {
                        // download,pause
                        if (item.isDownRes() && item.getDownloadItemModel().getProgress() < 100) {
                            // Only an unfinished download reaches the start/pause control, and it
                            // requires a network connection.
                            if (NetworkUtils2.isConnected(AppHelper.appContext)) {
                                int issueId = StringUtils.toInt(item.getDownloadItemModel().item.getIssueId());
                                // Image: a paused or idle task restarts with the page URLs from
                                // buildPageUrls, starting at the stored progress plus one (40
                                // becomes 41), and is then resumed. A running task is paused. The
                                // icon is switched straight away to match.
                                if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("image")) {
                                    if (DownloadManager.getInstance().isImagePaused(issueId)) {
                                        DownloadManager.getInstance().startImageDownload(buildPageUrls(item.getDownloadItemModel().item),
                                                item.getDownloadItemModel().item,
                                                item.getDownloadItemModel().progress + 1);
                                        DownloadManager.getInstance().resumeImage(issueId);
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                                    } else if (DownloadManager.getInstance().isImageDownloading(issueId)) {
                                        DownloadManager.getInstance().pauseImage(issueId);
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                                    } else {
                                        DownloadManager.getInstance().startImageDownload(buildPageUrls(item.getDownloadItemModel().item),
                                                item.getDownloadItemModel().item,
                                                item.getDownloadItemModel().progress + 1);
                                        DownloadManager.getInstance().resumeImage(issueId);
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                                    }
                                } else if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("paper")) {
                                    // Paper checks running first: a running task that is paused
                                    // resumes, a running one that is not paused pauses, and a task
                                    // that is not running starts through startDownload, which
                                    // loads the catalog first.
                                    if (DownloadManager.getInstance().isPaperDownloading(issueId)) {
                                        if (DownloadManager.getInstance().isPaperPaused(issueId)) {
                                            DownloadManager.getInstance().resumePaper(issueId);
                                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                                        } else {
                                            DownloadManager.getInstance().pausePaper(issueId);
                                            holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                                        }
                                    } else {
                                        startDownload(item.getDownloadItemModel());
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                                    }

                                } else if (item.getDownloadItemModel().getReadType().equals("epub")) {

                                    // Epub mirrors the image branch, but without page URLs. This
                                    // branch compares with equals, so only the exact lowercase
                                    // "epub" reaches it.
                                    if (DownloadManager.getInstance().isEpubPaused(issueId)) {
                                        DownloadManager.getInstance().startEpubDownload(item.getDownloadItemModel().item);
                                        DownloadManager.getInstance().resumeEpub(issueId);
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                                    } else if (DownloadManager.getInstance().isEpubDownloading(issueId)) {
                                        DownloadManager.getInstance().pauseEpub(issueId);
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_pause);
                                    } else {
                                        DownloadManager.getInstance().startEpubDownload(item.getDownloadItemModel().item);
                                        DownloadManager.getInstance().resumeEpub(issueId);
                                        holder.setImageResource(R.id.item_download_progress_downloadStatus,R.drawable.ic_download_start);
                                    }
                                }


                            } else {
                                // Offline taps on an unfinished download only show a toast.
                                Toast.makeText(AppHelper.appContext, getResources().getString(R.string.reader_net_tip), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Every tap that opens an item first checks the remaining days; at
                            // zero or less the expired notice is shown and nothing opens.
                            if (FusionField.getORGRemaindays() <= 0) {
                                FusionField.showProductExpiredNotice(getActivity());
                                return;
                            }
                            //Log Report
                            try {
                                // Collection logs library type 0 with the subscribe code, record
                                // logs type 1 with the history code, and download logs type 3 with
                                // the download code. Other shelf types keep an empty name, type 0
                                // and the subscribe code.
                                String libraryName = "";
                                int libraryType = 0;
                                int logCode = LogIds.VId.vid_shelf_subscribe;
                                if (shelfType == BaseSubShelfFragment.TYPE_COLLECTION) {
                                    libraryName = AppHelper.appContext.getString(R.string.str_shelf_collection);
                                    libraryType = 0;
                                } else if (shelfType == BaseSubShelfFragment.TYPE_RECORD) {
                                    libraryName = AppHelper.appContext.getString(R.string.str_shelf_record);
                                    libraryType = 1;
                                    logCode = LogIds.VId.vid_shelf_history;
                                } else if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
                                    libraryName = AppHelper.appContext.getString(R.string.str_shelf_download);
                                    libraryType = 3;
                                    logCode = LogIds.VId.vid_shelf_download;
                                }
                                // resType 0, 1 and 2 name the magazine, book and paper categories;
                                // any other value leaves the name empty.
                                String cateName = "";
                                if (resType == 0) {
                                    cateName = AppHelper.appContext.getString(R.string.bookstore_type_magazine);
                                } else if (resType == 1) {
                                    cateName = AppHelper.appContext.getString(R.string.bookstore_type_book);
                                } else if (resType == 2) {
                                    cateName = AppHelper.appContext.getString(R.string.bookstore_type_paper);
                                }
                                // The remark carries one category entry at level 1 with cate 0 and
                                // the name chosen above.
                                ClickResRemark clickResRemark = new ClickResRemark();
                                clickResRemark.setLibraryType(libraryType);
                                clickResRemark.setLibraryName(libraryName);
                                ArrayList<ClickResRemark.CateInfo> cateList = new ArrayList<>();
                                ClickResRemark.CateInfo cateInfo = new ClickResRemark.CateInfo();
                                cateInfo.setLevel(1).setCate(0).setName(cateName);
                                cateList.add(cateInfo);
                                clickResRemark.setCateList(cateList);
                                //Log
                                AliLogHelper.getInstance().logClickCover(logCode, item.getIssueInfo().getResourceType(), item.getIssueInfo().getResourceId(), item.getIssueInfo().getIssueId(), clickResRemark);
                            } catch (Exception e) {
                                // Any failure while building or sending the log is printed and
                                // swallowed, so the item still opens.
                                e.printStackTrace();
                            }
                            // The download shelf opens offline readers (final argument true).
                            // Resource type 2 always opens the paper reader, whatever its read
                            // type; otherwise epub and paper open the epub reader and image opens
                            // the magazine reader. Any other read type opens nothing.
                            if (shelfType == BaseSubShelfFragment.TYPE_DOWNLOAD) {
                                if (item.getIssueInfo().getResourceType() == 2) {
                                    startActivityWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createSourceArguments(item.getIssueInfo(), false, true));
                                } else if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("epub") ||
                                        item.getDownloadItemModel().getReadType().equalsIgnoreCase("paper")) {
                                    startActivityWithBundle(EpubReaderV2Activity.class, EpubReaderV2Activity.buildScanArgs(item.getIssueInfo(), false, true));

                                } else if (item.getDownloadItemModel().getReadType().equalsIgnoreCase("image")) {
                                    startActivityWithBundle(MagazineReaderActivity.class, MagazineReaderActivity.createScanBundle(item.getIssueInfo(), false, true));
                                }
                            } else {
                                // Other shelves need a network connection. Resource type 2 opens
                                // the paper reader online; every other type opens the detail
                                // screen.
                                if (!NetworkUtils2.isConnected(getActivity())) {
                                    showToast(AppHelper.appContext.getString(R.string.networking_unconnected));
                                    return;
                                }
                                if (item.getIssueInfo().getResourceType() == 2) {
                                    startActivityWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createSourceArguments(item.getIssueInfo(), false, false));
                                } else {
                                    startActivityWithBundle(DetailActivity.class, DetailActivity.issueBundle(item.getIssueInfo()));
                                }
                            }

                        }
                    }
                }
            });

        }

    }

    /**
     * Builds one page image URL per page from the start index for count pages. For example, start
     * 1 and count 3 give pages 1, 2 and 3. A null issue or a count of 0 gives an empty list.
     */
    private ArrayList<String> buildPageUrls(IssueInfo issueInfo) {
        ArrayList<String> paths = new ArrayList<>();
        if (issueInfo == null) return paths;
        int pageCount = issueInfo.getCount();
        for (int index = issueInfo.getStart(); index < issueInfo.getStart() + pageCount; index++) {
            String url = ResourceUrls.pageImageUrl(issueInfo, index);
            paths.add(url);
        }
        return paths;
    }

    /**
     * 加载目录
     */
    private void loadCatalog(DownloadItemModel downItem, boolean isRetry) {
        // The cache key combines the organization user id, the user id and the issue id, so each
        // user caches the catalog of each issue separately.
        String catalogCacheKey = "{username}_{issueid}_catalogInfo"
                .replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
                .replace("{issueid}", downItem.item.getIssueId());

        File paperCacheDir = new File(AppHelper.getPaperDir());
        // The cached catalog JSON is read from the paper directory's cache.
        String catalogJson = CacheManager.get(paperCacheDir).getAsString(catalogCacheKey);
        // A cached catalog with isRetry true is parsed and, if non-empty, starts the paper
        // download at the stored progress plus one. The method returns here in either case, so a
        // cached catalog that parses to nothing does not lead to a network fetch.
        if (!StringUtils.isBlank(catalogJson)
                && isRetry) {
            List<Category> categoryList = GsonUtils.fromJsonStringType(catalogJson, new TypeToken<List<Category>>() {
            }.getType());
            if (categoryList != null && categoryList.size() > 0) {
                DownloadManager.getInstance().startPaperDownload(flattenSublevels(categoryList), downItem.getItem(), downItem.getProgress() + 1);
            }
            return;
        }
        // With no usable cache, the catalog is requested on the io scheduler and handled on the
        // main thread, and the subscription is registered through addSubscription.
        addSubscription(RetrofitManager.getService()
                .getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(), 2, downItem.getItem().getIssueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                    @Override
                    protected void onData(final ApiResponse<List<Category>> response) {
                        // A non-empty catalog is written to the cache on a separate thread with a
                        // lifetime argument of 86400 (24 * 60 * 60). The download starts at once,
                        // without waiting for that write.
                        if (response != null && response.data != null && response.data.size() > 0) {
                            // cache catalog info
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File paperCacheDir = new File(AppHelper.getPaperDir());
                                    CacheManager.get(paperCacheDir).put(catalogCacheKey, GsonUtils.toJson(response.data), 24 * 60 * 60);
                                }
                            }).start();

                            //start download paper
                            DownloadManager.getInstance().startPaperDownload(flattenSublevels(response.data), downItem.getItem(), downItem.getProgress() + 1);
                        }
                    }

                    @Override
                    protected void onRequestError(String message) {
                        // Request and business errors are only logged: no download starts and the
                        // user sees no message.
                        AppLog.logError(logTag + "loadCategory E:" + message);

                    }

                    @Override
                    protected void onBusinessError(String message) {
                        AppLog.logError(logTag + "loadCategory E:" + message);

                    }
                }));
    }

    /**
     * Collects the sublevels of each top-level category into one list; the top-level entries
     * themselves are left out. For example, [A{a1, a2}, B{}] gives [a1, a2], and null or empty
     * input gives an empty list.
     */
    private List<Category> flattenSublevels(List<Category> originList) {
        List<Category> returnList = new ArrayList<>();
        if (originList != null && originList.size() > 0) {
            for (Category category : originList) {
                if (category.getSublevels() != null && category.getSublevels().size() > 0) {
                    for (Category subcategory : category.getSublevels()) {
                        returnList.add(subcategory);
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * Posts an EventTask carrying the str_home_store text on the default EventBus; this is the
     * action of the empty-shelf message set in loadData.
     */
    private void goToStore(View view) {
        EventBus.getDefault().post(new EventTask(AppHelper.appContext.getString(R.string.str_home_store)));
    }

}
