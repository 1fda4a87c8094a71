/*
 * Shows an issue's reading catalog as a flat list of chapters (level 0) and sections (level 1).
 * The arguments supply the issue, the read type and an optional ready-made flat list, which
 * initViews copies into flatCategories. On lazy load, setupAdapter binds MenuAdapter to that list.
 * If the list is empty and the type is "image", CatalogLoader fills it from the per-user cache or
 * the network and refreshes the adapter. In image mode, tapping a row works out the target page,
 * checks access past the free pages, logs the read and hands the page to catalogListener.
 */
package com.raldavan.fragment.read;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResReadRemark;
import com.google.gson.reflect.TypeToken;
import com.raldavan.activity.ReaderCatalogAndNoteFragmentV2;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.Category;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class CatalogFragment extends BaseNavFragment {
    /**
     * Nested catalog as parsed from the cache or returned by the server; buildFlatList reads it to
     * rebuild flatCategories.
     */
    private List<Category> categories = new ArrayList<>();


    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The rows the adapter shows, in display order, each tagged with level 0 or 1.
     */
    private final ArrayList<FlatCategory> flatCategories = new ArrayList<>();

    @BindView(R.id.activity_menu_listview)
    ListView mListView;

    private IssueInfo issueInfo = null;
    private String readType = null;
    private MenuAdapter adapter = null;
    public boolean isFromDownload;

    /**
     * The bundle keys written here must match the ones initViews reads back.
     */
    public static CatalogFragment newInstance(IssueInfo info, String readtype, ArrayList<FlatCategory> catalogs, boolean isfromDownload) {
        Bundle args = new Bundle();
        args.putString("readType", readtype);
        args.putParcelable("classitem", info);
        args.putParcelableArrayList("catalogs", catalogs);
        args.putBoolean("isFromDownload", isfromDownload);
        CatalogFragment fragment = new CatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        // Supplied entries are appended to flatCategories, so a caller that passes a prepared
        // catalog never triggers CatalogLoader.
        if (arguments != null) {
            readType = arguments.getString("readType");
            issueInfo = arguments.getParcelable("classitem");
            ArrayList<FlatCategory> parcelableArrayList = arguments.getParcelableArrayList("catalogs");
            if (parcelableArrayList != null) {
                flatCategories.addAll(parcelableArrayList);
            }
            isFromDownload = arguments.getBoolean("isFromDownload", false);
        }
    }

    @Override
    protected void onLazyLoad() {
        setupAdapter();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Relies on initViews having run, since it needs issueInfo and readType; without them it shows
     * a failure toast and binds nothing.
     */
    public void setupAdapter() {
        if (issueInfo == null || TextUtils.isEmpty(readType) || (readType.equals("epub") && categories == null)) {
            if (getActivity() != null)
                Toast.makeText(getActivity().getApplicationContext(), AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        adapter = new MenuAdapter(getContext(), flatCategories);
        mListView.setAdapter(adapter);
        // Only image reading with no supplied rows loads a catalog; epub and other types show
        // whatever flatCategories already holds.
        if (flatCategories.isEmpty() && readType.equals("image")) {
            CatalogLoader catalogLoader = new CatalogLoader();
            catalogLoader.loadCatalog();
        }
    }


    private class CatalogLoader {
        //加载目录
        public void loadCatalog() {
            // The key combines organisation user id, user id and issue id; for example org user
            // 12, user 34 and issue 56 give "12_34_56_catalogInfo", so each user keeps a separate
            // cache per issue.
            String catalogKey = "{username}_{issueid}_catalogInfo".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId()).replace("{issueid}", String.valueOf(issueInfo.getIssueId()));
            CacheManager cache = CacheManager.get(getContext());
            String catalogString = cache.getAsString(catalogKey);
            //有缓存
            if (!StringUtils.isBlank(catalogString)) {
                categories = GsonUtils.fromJsonStringType(catalogString, new TypeToken<List<Category>>() {
                }.getType());
                //遍历嵌套的目录，获取平铺的目录
                buildFlatList();
                //显示目录
                showCatalog();
            } else {
                //无缓存，网络获取
                showLoading();
                // On a cache miss the catalog is requested on the io scheduler and delivered on
                // the main thread, because the callbacks touch views.
                addSubscription(RetrofitManager.getService()
                        .getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID(), issueInfo.getResourceType(), issueInfo.getIssueId())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                            @Override
                            protected void onBusinessError(String errorMsg) {
                                // Both error paths go through showCatalog, which hides loading and
                                // shows the empty tip when no rows exist.
                                showCatalog();
                            }

                            @Override
                            protected void onRequestError(String msg) {
                                showCatalog();
                            }

                            @Override
                            protected void onData(ApiResponse<List<Category>> data) {
                                hideLoading();
                                // An empty or null payload only hides the loading view: the list
                                // stays as it was and no tip is shown.
                                if (data != null && data.data != null && data.data.size() > 0) {
                                    categories.clear();
                                    categories.addAll(data.data);
                                    //遍历嵌套的目录，获取平铺的目录
                                    buildFlatList();
                                    //显示目录
                                    showCatalog();
                                }
                            }
                        }));
            }
        }

        //遍历嵌套的目录，获取平铺的目录
        private void buildFlatList() {
            // An empty catalog returns before the clear, so flatCategories keeps its previous
            // rows.
            if (categories.isEmpty())
                return;
            flatCategories.clear();
            // Walks only two levels: sublevels of a section are not listed. Two chapters where the
            // first has two sections give four rows with levels 0, 1, 1, 0.
            for (Category category : categories) {
                flatCategories.add(new FlatCategory(0, category));
                if (category.getSublevels() != null && !category.getSublevels().isEmpty()) {
                    for (Category item : category.getSublevels()) {
                        flatCategories.add(new FlatCategory(1, item));
                    }
                }
            }
        }

        /**
         * Needs adapter to exist, which setupAdapter guarantees by building it before starting the
         * loader.
         */
        private void showCatalog() {
            hideLoading();
            if (!flatCategories.isEmpty()) {
                adapter.replaceAll(flatCategories);
            } else {
                if (getActivity() != null)
                    Toast.makeText(getActivity().getApplicationContext(), AppHelper.appContext.getString(R.string.catalog_empty_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class MenuAdapter extends SuperAdapter<FlatCategory> {

        MenuAdapter(Context context, List<FlatCategory> data) {
            super(context, data, R.layout.item_menu);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FlatCategory item) {
            // Each branch sets page visibility, text colour and background, so a reused row does
            // not keep the look of its previous item.
            if (item.level == 0) {
                //章
                holder.setText(R.id.item_menu_content, Html.fromHtml(item.category.getName()));
                holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.front_context));
                holder.setVisibility(R.id.item_menu_page, View.GONE);
                if (readType.equalsIgnoreCase("epub")) {
                    holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
                } else if (readType.equalsIgnoreCase("image")) {
                    holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_nostatus);
                    // Chapters of resource type 3 in image mode also show their page number.
                    if (issueInfo.getResourceType() == 3) {//资源类型为3时章也显示页码
                        holder.setVisibility(R.id.item_menu_page, View.VISIBLE);
                        holder.setText(R.id.item_menu_page, String.valueOf(item.category.getPage()));
                    }
                }
            } else {
                //节
                if (readType.equals("epub")) {
                    holder.setVisibility(R.id.item_menu_page, View.GONE);
                } else if (readType.equals("image")) {
                    holder.setVisibility(R.id.item_menu_page, View.VISIBLE);
                }
                holder.setText(R.id.item_menu_page, String.valueOf(item.category.getPage()));
                holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.front_tip));
                // Sections are indented with four spaces before their name.
                holder.setText(R.id.item_menu_content, Html.fromHtml("    " + String.format("%s", item.category.getName())));
                holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
            }

            holder.setOnClickListener(R.id.item_menu_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless the read type is "image".
                    if (readType.equals("image")) {
                        // The catalog page is offset by the issue start: page "5" with start 2
                        // jumps to 7.
                        int page = StringUtils.toInt(item.category.getPage()) + issueInfo.getStart();
                        int toll = 10;//免费页数量
                        try {
                            // Free page count from the issue; it stays 10 if the value does not
                            // parse.
                            toll = Integer.parseInt(issueInfo.getToll());
                        } catch (NumberFormatException nfe) {
                        }
                        // Past the free pages, and not opened from a download, the jump goes ahead
                        // only if checkAccess(false, 2) returns true.
                        if (page > toll && !isFromDownload) {//跳页提示，如果不从下载跳转，跳转则提示
                            if (!((BaseActivity) requireActivity()).checkAccess(false, 2))
                                return;
                        }
                        // Logging failures are caught so they never block the page jump.
                        try {
                            if (issueInfo != null) {
                                ResReadRemark readRemark = new ResReadRemark(FusionField.getOrgId(), FusionField.getUserId(), "", "", 0, 0, 0);
                                AliLogHelper.getInstance().logRead(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), page + "", 1, readRemark);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (catalogListener != null) {
                            catalogListener.onPageJump(page);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives page jumps from catalog taps; when null, a tap still logs the read but jumps
     * nowhere.
     */
    private ReaderCatalogAndNoteFragmentV2.ReaderListener catalogListener;

    public void setCatalogListener(ReaderCatalogAndNoteFragmentV2.ReaderListener readerListener) {
        this.catalogListener = readerListener;
    }
}
