/*
 * Shows a paged three-column grid of magazine covers under a horizontal row of category tabs, for
 * one library passed in through the fragment arguments. Every load goes through loadMagazines; on
 * the first call that has a library it also fetches the category list and chains the page request
 * after it. Results land in the shared magazineList and categoryList, which the two adapters
 * display. Pull-to-refresh and tab clicks reload from page one, the error button reloads the
 * current page, and load-more advances currentPage until it reaches lastPage. Failures and an
 * offline device swap both lists for the error panel, and cover and tab clicks send analytics
 * records.
 */
package com.raldavan.voice.fragment;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.aliyun.v5.model.remark.ClickTabRemark;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.CategoryModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.widget.SpacingDecoration;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.functions.Func1;

import imageloader.ImageLoader;

import network.NetworkUtils2;

public class VoiceMagazineFragment extends BaseLoadingFragment {

    /**
     * Bundle key shared by newInstance, which writes the library model, and initArguments, which
     * reads it back.
     */
    private static final String LIBRARY_MODEL_KEY = "libraryModel";

    // 布局相关
    @BindView(R.id.ll_neterror_container)
    LinearLayout errorLl;
    @BindView(R.id.btn_net_error)
    Button errorBtn;
    @BindView(R.id.iv_empty)
    ImageView errorImgIv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rlv_magazine_category)
    RecyclerView mRecycleCategoryView;
    @BindView(R.id.rlv_magazine_voice)
    RecyclerView mRecycleMagazineView;

    // 加载分页数据
    private int currentPage = 1;
    /**
     * Last page number reported by the server; it stays 0 until the first page arrives, so
     * load-more before then only shows the no-data tip.
     */
    private int lastPage;
    /**
     * Cover size in pixels, set by computeCoverSize and read on every bind; both values are
     * truncated to whole pixels despite the float type.
     */
    private float coverWidth;
    private float coverHeight;

    /**
     * Library whose categories are fetched; when null the category request is skipped and the tab
     * row stays empty.
     */
    private LibraryListModel libraryModel;
    private MagazineAdapter magazineAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Backing lists handed to the adapters; they are final so loadMagazines can clear and refill
     * them in place and then just notify the adapters.
     */
    private final List<CollectionInfo> magazineList = new ArrayList<>();
    private final List<CategoryModel> categoryList = new ArrayList<>();
    /**
     * Tab the user last picked; null means all magazines, which loadMagazines turns into a
     * category with id "0".
     */
    private CategoryModel selectedCategory;

    /**
     * Requests one page of 30 items at currentPage for a category, and either replaces the grid
     * (isAppend false) or adds to it. Callers set currentPage first: refresh and tab clicks reset
     * it to 1, and load-more increments it.
     */
    private void loadMagazines(final boolean isAppend, final CategoryModel category) {

        // A null category becomes an "all" category with id "0", the same id given to the tab
        // prefixed to the fetched category list.
        CategoryModel categoryModel = category;
        if (categoryModel == null) {
            categoryModel = new CategoryModel();
            categoryModel.setId("0");
            categoryModel.setName(AppHelper.appContext.getString(R.string.str_all));
        }

        // 最新杂志列表
        Observable<ApiResponse<BasePageInfo<CollectionInfo>>> magazineObservable = RetrofitManager.getService().getVoiceLatestMagazineList("voice/magazines", FusionField.getBaseInstanceID(), categoryModel.getId(), currentPage, 30);

        // Stays null unless categories must be fetched first, in which case it wraps the category
        // request and the page request in one chain.
        Observable<ApiResponse<BasePageInfo<CollectionInfo>>> observable = null;

        // 杂志分类
        if (libraryModel != null && categoryList.size() == 0) {
            // observeOn the main thread before flatMap makes the categoryList changes below run on
            // the main thread, where the adapters read the list.
            observable = RetrofitManager.getService().getVoiceCategoryList("resource/categoryList", FusionField.getBaseInstanceID(), libraryModel.getId(), libraryModel.getType(), "1").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(new Func1<ApiResponse<List<CategoryModel>>, Observable<ApiResponse<BasePageInfo<CollectionInfo>>>>() {
                        @Override
                        public Observable<ApiResponse<BasePageInfo<CollectionInfo>>> call(ApiResponse<List<CategoryModel>> listApiResponse) {
                            List<CategoryModel> data = listApiResponse.data;
                            if (listApiResponse.isSuccess() && data != null) {
                                CategoryModel categoryModel = new CategoryModel();
                                categoryModel.setId("0");
                                categoryModel.setName(AppHelper.appContext.getString(R.string.str_all));
                                // The synthetic "all" tab goes first, so it sits at position 0,
                                // the tab CategoryAdapter highlights before any click.
                                data.add(0, categoryModel);
                                categoryList.clear();
                                categoryList.addAll(data);
                            }
                            // The page request is issued whether or not the category fetch
                            // succeeded, and it is moved back onto the io scheduler.
                            return magazineObservable.subscribeOn(rx.schedulers.Schedulers.io());
                        }
                    });
        }

        // Subscribes on io and delivers on the main thread so the callbacks can touch views; the
        // subscription is registered through addSubscription.
        addSubscription((observable != null ? observable : magazineObservable).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ApiResponse<BasePageInfo<CollectionInfo>>>() {

                    @Override
                    protected void onBusinessError(String msg) {
                        showToast(msg);
                        // Undoes the increment made by load-more, so a retry asks for the same
                        // page again; for example, a failed request for page 3 leaves currentPage
                        // at 2.
                        if (isAppend) currentPage--;
                        showErrorState(true);
                        // The refresh layout closes, with a 2000 ms delay, whichever indicator was
                        // running: the footer for appends, the header for refreshes.
                        if (mRefreshLayout != null)
                            if (isAppend) {
                                mRefreshLayout.finishLoadMore(2000);
                            } else {
                                mRefreshLayout.finishRefresh(2000);
                            }
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        // Same recovery as a business error: roll back the page, show the error
                        // panel and close the running indicator.
                        showToast(msg);
                        if (isAppend) currentPage--;
                        showErrorState(true);
                        if (mRefreshLayout != null)
                            if (isAppend) {
                                mRefreshLayout.finishLoadMore(2000);
                            } else {
                                mRefreshLayout.finishRefresh(2000);
                            }
                    }

                    @Override
                    protected void onData(ApiResponse<BasePageInfo<CollectionInfo>> data) {
                        BasePageInfo<CollectionInfo> info = data.data;
                        // The server's page numbers replace the local ones, so after each success
                        // currentPage and lastPage match the page that was returned.
                        currentPage = info.getCurrent_page();
                        lastPage = info.getLast_page();
                        // A refresh or tab change replaces the grid; an append keeps the earlier
                        // pages and adds the new items after them.
                        if (!isAppend) {
                            magazineList.clear();
                        }
                        magazineList.addAll(info.getList());

                        showErrorState(false);
                        refreshMagazineList();
                        // The tab row is notified here too, because the chained category fetch may
                        // have just filled categoryList.
                        if (categoryAdapter != null) {
                            categoryAdapter.notifyDataSetChanged();
                        }
                        if (mRefreshLayout != null)
                            if (isAppend) {
                                mRefreshLayout.finishLoadMore(2000);
                            } else {
                                mRefreshLayout.finishRefresh(2000);
                            }
                    }
                }));
    }


    /**
     * Creates the fragment with the library model stored as a Parcelable argument, which
     * initArguments restores.
     */
    public static VoiceMagazineFragment newInstance(LibraryListModel model) {
        Bundle args = new Bundle();
        args.putParcelable(LIBRARY_MODEL_KEY, model);
        VoiceMagazineFragment fragment = new VoiceMagazineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshMagazineList() {
        if (magazineAdapter != null) {
            magazineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fits three covers per row: the width is the screen width less two space_40 gaps, divided by
     * three, and the height is 1.38 times the width. For example, a 1080 px screen and a 60 px gap
     * give width (1080 - 120) / 3 = 320 and height (int) 441.6 = 441.
     */
    private void computeCoverSize() {
        Resources res = getResources();
        float space = res.getDimension(R.dimen.space_40);
        int orgWidth = AppHelper.getScreenWidth(getActivity());
        coverWidth = (int) ((orgWidth - 2f * space) / 3);
        coverHeight = (int) (coverWidth * 1.38f);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.voice_fragment_magazine_second_native;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Views are set up and listeners attached before any load, and the cover size is computed
     * before the first bind needs it. When offline, the error panel is shown and no request is
     * made; otherwise the header spinner starts and the first page of the selected category (all,
     * on first entry) is loaded.
     */
    @Override
    protected void initViews() {
        setupViews();
        computeCoverSize();
        setListeners();
        if (!NetworkUtils2.isConnected(getActivity())) {
            showErrorState(true);
            return;
        }
        mRefreshLayout.autoRefresh();
        loadMagazines(false, selectedCategory);
    }

    @Override
    protected void initArguments(Bundle args) {
        // getParcelable yields null when the key is absent, which leaves libraryModel null and the
        // tab row empty.
        libraryModel = args.getParcelable(LIBRARY_MODEL_KEY);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Wires the three reload triggers; the views must already be bound, which initViews ensures by
     * calling this after setupViews.
     */
    public void setListeners() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline refresh shows the error panel and closes the header after 1000 ms
                // without touching currentPage.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorState(true);
                    mRefreshLayout.finishRefresh(1000);
                    return;
                }
                // Refresh restarts at page 1 and replaces the list.
                currentPage = 1;
                loadMagazines(false, selectedCategory);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances only while pages remain: with currentPage 2 and lastPage 3, page 3 is
                // requested; at 3 of 3 the no-data tip is shown and the footer closes.
                if (currentPage < lastPage) {
                    currentPage++;
                    loadMagazines(true, selectedCategory);
                    AliLogHelper.getInstance().logPullDataLoading(LogIds.VId.vid_res_category);
                } else {
                    showToast(AppHelper.appContext.getString(R.string.error_no_data_tip));
                    mRefreshLayout.finishLoadMore(1000);
                }
            }
        });

        // 错误界面
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    showErrorState(true);
                    mRefreshLayout.finishRefresh(1000);
                    return;
                }
                // Retry keeps currentPage as it stands and replaces the list, after the same
                // offline guard as refresh.
                loadMagazines(false, selectedCategory);
            }
        });
    }

    /**
     * 初始化相关ui
     */
    public void setupViews() {
        // 网络错误和空数据显示图片
        errorImgIv.setImageResource(R.drawable.empty_no_net);
        // 下拉刷新样式
        mRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeColors(Color.BLACK));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // 最新列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Three columns, matching the three-per-row cover width from computeCoverSize.
        mRecycleMagazineView.setLayoutManager(gridLayoutManager);
        mRecycleMagazineView.setNestedScrollingEnabled(false);
        // The adapters get the fragment's final lists, which loadMagazines fills before notifying
        // them.
        magazineAdapter = new MagazineAdapter(getActivity(), magazineList);
        mRecycleMagazineView.addItemDecoration(new SpacingDecoration(getActivity(), 0, 0, 0, 10));
        mRecycleMagazineView.setAdapter(magazineAdapter);

        // 分类列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecycleCategoryView.setLayoutManager(linearLayoutManager);
        mRecycleCategoryView.setNestedScrollingEnabled(false);
        categoryAdapter = new CategoryAdapter(getActivity(), categoryList);
        mRecycleCategoryView.setAdapter(categoryAdapter);
    }


    /**
     * 设置网络错误状态的显示
     */
    private void showErrorState(boolean isOpen) {
        // Shows either the error panel or both lists, never both at once; any exception thrown
        // while switching is printed and swallowed.
        try {
            if (isOpen) {
                errorLl.setVisibility(View.VISIBLE);
                mRecycleMagazineView.setVisibility(View.GONE);
                mRecycleCategoryView.setVisibility(View.GONE);
            } else {
                errorLl.setVisibility(View.GONE);
                mRecycleMagazineView.setVisibility(View.VISIBLE);
                mRecycleCategoryView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one magazine per cell, sizing every child from coverWidth and coverHeight, and opens
     * the magazine's web page on click.
     */
    private class MagazineAdapter extends SuperAdapter<CollectionInfo> {

        MagazineAdapter(Context context, List<CollectionInfo> items) {
            super(context, items, R.layout.item_shelf_layout2);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int viewType, final int position, final CollectionInfo item) {

            TextView nameTv = holder.findViewById(R.id.item_shelf_name);

            TextView issueTv = holder.findViewById(R.id.item_shelf_issue);
            issueTv.setVisibility(View.GONE);

            // The name text can't grow wider than its cover.
            nameTv.setMaxWidth((int) coverWidth);

            ImageView coverIv = holder.findViewById(R.id.item_shelf_cover);
            ImageView tagImgIv1 = holder.findViewById(R.id.item_iv_tag_1);
            ImageView tagImgIv2 = holder.findViewById(R.id.item_iv_tag_2);
            ImageView tagImgIv3 = holder.findViewById(R.id.item_iv_tag_3);
            ImageView tagImgIv4 = holder.findViewById(R.id.item_iv_tag_4);

            // With coverWidth 320 the cover is 320 by 441, each tag badge is 160 px square, and
            // the TTS icon is 106 px square at the bottom left.
            coverIv.setLayoutParams(new FrameLayout.LayoutParams((int) coverWidth, (int) coverHeight));
            ImageLoader.getInstance().loadImage(getActivity(), coverIv, item.getCover(), R.drawable.temp, R.drawable.temp, 0);

            // Each of the four tag badges is a square half the cover width.
            ViewGroup.LayoutParams layoutParams = tagImgIv1.getLayoutParams();
            layoutParams.width = ((int) (coverWidth / 2));
            layoutParams.height = ((int) (coverWidth / 2));
            tagImgIv1.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = tagImgIv2.getLayoutParams();
            layoutParams2.width = ((int) (coverWidth / 2));
            layoutParams2.height = ((int) (coverWidth / 2));
            tagImgIv2.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = tagImgIv3.getLayoutParams();
            layoutParams3.width = ((int) (coverWidth / 2));
            layoutParams3.height = ((int) (coverWidth / 2));
            tagImgIv3.setLayoutParams(layoutParams3);

            ViewGroup.LayoutParams layoutParams4 = tagImgIv4.getLayoutParams();
            layoutParams4.width = ((int) (coverWidth / 2));
            layoutParams4.height = ((int) (coverWidth / 2));
            tagImgIv4.setLayoutParams(layoutParams4);

            ImageView imgIv = holder.findViewById(R.id.iv_bookan_tts);
            imgIv.setVisibility(View.VISIBLE);
            // The cast binds before the division, so the icon side is integer-divided: 320 becomes
            // 106.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int) coverWidth / 3, (int) coverWidth / 3);
            layoutParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
            imgIv.setLayoutParams(layoutParam);

            nameTv.setText(item.getName());
            List<String> tagList = item.getCoverTags();
            // Tag codes map to badges as "1" to tag 1, "2" to tag 4, "208" to tag 2 and "209" to
            // tag 3. An empty list hides all four badges.
            if (!tagList.isEmpty()) {
                // Each badge is set visible or gone on every bind, because RecyclerView reuses
                // holders for other items.
                if (tagList.contains("1")) {
                    tagImgIv1.setVisibility(View.VISIBLE);
                } else {
                    tagImgIv1.setVisibility(View.GONE);
                }
                if (tagList.contains("2")) {
                    tagImgIv4.setVisibility(View.VISIBLE);
                } else {
                    tagImgIv4.setVisibility(View.GONE);
                }
                if (tagList.contains("208")) {
                    tagImgIv2.setVisibility(View.VISIBLE);
                } else {
                    tagImgIv2.setVisibility(View.GONE);
                }
                if (tagList.contains("209")) {
                    tagImgIv3.setVisibility(View.VISIBLE);
                } else {
                    tagImgIv3.setVisibility(View.GONE);
                }
            } else {
                tagImgIv1.setVisibility(View.GONE);
                tagImgIv2.setVisibility(View.GONE);
                tagImgIv3.setVisibility(View.GONE);
                tagImgIv4.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The URL is built from the referenced resource id, not the item id. The web
                    // view starts before any logging, and the logging is wrapped in try so its
                    // failures are only printed.
                    String url = ApiUrls.magazinePastUrl(String.valueOf(item.getRefer().getResource_id()));
                    bundle.putString("webUrl", url);
                    startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(url));

                    try {
                        ClickResRemark clickResRemark = new ClickResRemark(item.getAlbum_type());
                        if (libraryModel != null) {
                            clickResRemark.setLibraryType(libraryModel.getType());
                            clickResRemark.setLibraryName(libraryModel.getName());
                        }

                        // The category path is logged as level 1 "all" with cate 0 plus, when a
                        // tab was picked, level 2 with the tab's id parsed as an int; tab id "12"
                        // gives cate 12, while a non-numeric id drops level 2.
                        ArrayList<ClickResRemark.CateInfo> cateList = new ArrayList<>();
                        ClickResRemark.CateInfo levelCateInfo = new ClickResRemark.CateInfo();
                        levelCateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_voice_issues_all));
                        cateList.add(levelCateInfo);

                        try {
                            if (selectedCategory != null) {
                                ClickResRemark.CateInfo thLevelCateInfo = new ClickResRemark.CateInfo();
                                thLevelCateInfo.setLevel(2).setCate(Integer.parseInt(selectedCategory.getId())).setName(selectedCategory.getName());
                                cateList.add(thLevelCateInfo);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        clickResRemark.setCateList(cateList);

                        AliLogHelper.getInstance().logClickCover(LogIds.VId.vid_res_category, 19, String.valueOf(item.getId()), "0", clickResRemark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Draws the category tabs and holds the selected index; picking a tab reloads the grid from
     * page 1 for that category.
     */
    private class CategoryAdapter extends SuperAdapter<CategoryModel> {

        /**
         * Defaults to 0, so the prepended "all" tab is highlighted until a tab is clicked.
         */
        private int selectedPosition;

        public CategoryAdapter(Context context, List<CategoryModel> items) {
            super(context, items, R.layout.voice_item_category);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int viewType, final int position, final CategoryModel item) {

            TextView textView = holder.findViewById(R.id.tv_category_name);
            textView.setText(item.getName());
            // The selected tab gets selected state, bold text and 16sp, against 14sp for the rest.
            textView.setSelected(selectedPosition == position);
            textView.getPaint().setFakeBoldText(selectedPosition == position);
            textView.setTextSize(selectedPosition == position ? 16f : 14f);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the local index and the fragment's selectedCategory change before
                    // reloading, since loadMagazines and the click logging read selectedCategory.
                    selectedPosition = position;
                    selectedCategory = item;

                    // Rebinds every tab so the old one loses its highlight.
                    notifyDataSetChanged();
                    mRefreshLayout.autoRefresh();

                    // The offline check comes after the header starts, so the header has to be
                    // closed again after 1000 ms.
                    if (!NetworkUtils2.isConnected(getActivity())) {
                        showToast(AppHelper.appContext.getString(R.string.net_error));
                        showErrorState(true);
                        mRefreshLayout.finishRefresh(1000);
                        return;
                    }
                    currentPage = 1;
                    loadMagazines(false, selectedCategory);

                    try {
                        ClickTabRemark clickTabRemark = new ClickTabRemark();

                        if (libraryModel != null) {
                            clickTabRemark.setLibraryType(libraryModel.getType());
                            // The library name logged here is the fixed voice-magazine string
                            // resource, not the model's name as on a cover click.
                            clickTabRemark.setLibraryName(AppHelper.appContext.getString(R.string.str_shelf_voice_magazine));
                        }

                        ArrayList<ClickTabRemark.CateInfo> cateList = new ArrayList<>();
                        ClickTabRemark.CateInfo levelCateInfo = new ClickTabRemark.CateInfo();
                        levelCateInfo.setLevel(1).setCate(0).setName(AppHelper.appContext.getString(R.string.str_voice_issues_all));
                        cateList.add(levelCateInfo);

                        try {
                            if (selectedCategory != null) {
                                ClickTabRemark.CateInfo thLevelCateInfo = new ClickTabRemark.CateInfo();
                                thLevelCateInfo.setLevel(2).setCate(Integer.parseInt(selectedCategory.getId())).setName(selectedCategory.getName());
                                cateList.add(thLevelCateInfo);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        clickTabRemark.setCateList(cateList);

                        AliLogHelper.getInstance().logClickResTab(LogIds.VId.vid_res_category, clickTabRemark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

}
