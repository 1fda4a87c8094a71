/*
 * Shows a magazine's past issues as a list of years beside a pull-to-refresh grid of issue covers
 * for the selected year. The IssueInfo arrives in the intent bundle under "classitem".
 * handleIntentExtras stores it and builds the per-user, per-magazine year cache key, then initView
 * sets up the grid and starts loadYearList. Years come from memory, then the disk cache, then the
 * network, and showYears then loads the issues for selectedYearIndex, kept in issuesByYear by year
 * number. Tapping a cover opens DetailActivity and finishes this screen, and leaving by back posts
 * BackEvent on EventBus.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.google.gson.reflect.TypeToken;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.Year;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.ScreenUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.utils.ViewUtils;
import com.raldavan.widget.PullToRefreshBase;
import com.raldavan.widget.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import imageloader.ImageLoader;
import network.NetworkUtils2;

public final class MagazineHistoryActivity extends BaseNavActivity {
    private static final String TAG = MagazineHistoryActivity.class.getName();
    public static class BackEvent{
    }
    public static class IssueClickEvent{
    }

    /**
     * Puts the issue under "classitem", the same key handleIntentExtras reads back, so the two
     * strings must stay equal.
     */
    public static Bundle newArguments(IssueInfo user){
        Bundle args = new Bundle();
        args.putParcelable("classitem",user);
        return args;
    }
    @BindView(R.id.main_fragment_pulllist_container)
    LinearLayout mLinearLayout;
    @BindView(R.id.raldavan_listview)
    ListView mListView;
    @BindView(R.id.raldavan_refresh_grid)
    PullToRefreshGridView mPullToRefreshGridView;

    @BindView(R.id.raldavan_magazine_tick)
    TextView mTVMagazineCount;


    /**
     * Ordered year list behind mListView; selectedYearIndex is a position in it, and every read of
     * it is bounds-checked or caught because it may be empty.
     */
    private final List<Year> years = new ArrayList<>();
    private GridView gridView;
    private IssueAdapter issueAdapter;

    /**
     * Cover cell size in pixels, set by updateLayoutMetrics and applied to every cell in
     * IssueAdapter.onBind.
     */
    private float itemWidth;
    private float itemHeight;
    /**
     * Keyed by the year number itself (for example 2019), not by the year's position in the list.
     */
    private final SparseArray<List<IssueInfo>> issuesByYear = new SparseArray<>();
    /**
     * Starts at 0, so the first year in the list is selected on the first load.
     */
    private int selectedYearIndex = 0;
    /**
     * Set only when the intent carries an issue; otherwise it stays null and no load is started.
     */
    private String yearListKey ;
    private IssueInfo issueInfo;

    private void initRefresh() {
        //下拉刷新列表
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullToRefreshGridView.isReadyToRefresh()) {
                    if (!NetworkUtils2.isConnected(MagazineHistoryActivity.this)) {
                        Toast.makeText(MagazineHistoryActivity.this,
                                MagazineHistoryActivity.this.getResources().getString(R.string.net_error),
                                Toast.LENGTH_SHORT).show();
                        mPullToRefreshGridView.onRefreshComplete();
                        return;
                    }
                    // A pull reloads the selected year from the network (isCache false); with no
                    // valid selection the spinner is stopped at once, since nothing else would end
                    // it.
                    if(selectedYearIndex >=0 && (years.size() > selectedYearIndex)) {
                        int year = StringUtils.toInt(years.get(selectedYearIndex).getYear());
                        loadIssuesForYear(year,false);
                    } else {
                        mPullToRefreshGridView.onRefreshComplete();
                    }
                }
            }

        });
        // The grid must be fetched before updateLayoutMetrics and showIssues use it, so
        // initRefresh has to run before any load.
        gridView = mPullToRefreshGridView.getRefreshableView();
        gridView.setSelector(new ColorDrawable(0x00000000));
        updateLayoutMetrics();
    }

    private void startLoad() {
        loadYearList();
    }

    /**
     * Example key: organization user 7, user 42, resource 100, year 2019 gives
     * "7_42_history_YearModelList_100_2019". With isCache true and a non-blank cached string, the
     * list is parsed and shown with no request; otherwise it is fetched.
     */
    private void loadIssuesForYear(final int year, boolean isCache) {
         String magazineListKey = "{username}_history_YearModelList_{magazineid}_{year}"
                 .replace("{username}",FusionField.getOrganizationUserId()+ "_" + FusionField.getUserId())
                 .replace("{magazineid}", String.valueOf(issueInfo.getResourceId()))
                 .replace("{year}", String.valueOf(year));
         String oriString = CacheManager.get(this).getAsString(magazineListKey);
         if(isCache && !StringUtils.isBlank(oriString)) {
             Type typeOfT = new TypeToken<List<IssueInfo>>() {
             }.getType();
             List<IssueInfo> issues = GsonUtils.fromJsonStringType(oriString, typeOfT);
             issuesByYear.remove(year);
             issuesByYear.put(year,issues);
             showIssues(year);
             return;
        }
        // The response may arrive after the user picked another year, so each callback stores or
        // shows data only through the year check below.
        RetrofitManager.getService()
                .getYearIssueList("resource/yearList",
                        FusionField.getBaseInstanceID(),
                        1,
                        issueInfo.getResourceId(),
                        String.valueOf(year),
                        "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<IssueInfo>>>() {
                    // Failure and error still call showIssues for the selected year so the loading
                    // state is cleared; the grid then shows whatever is already stored for it.
                    @Override
                    protected void onBusinessError(String message) {
                        if (isSelectedYear(year)) {
                            showIssues(year);
                        }
                    }

                    @Override
                    protected void onRequestError(String message) {
                        if (isSelectedYear(year)) {
                            showIssues(year);
                        }
                    }

                    @Override
                    protected void onData(ApiResponse<List<IssueInfo>> response) {
                        // The list is stored even when its year is no longer selected, but it is
                        // only drawn if it still is.
                        issuesByYear.remove(year);
                        issuesByYear.put(year,response.data);
                        if (isSelectedYear(year)) {
                            showIssues(year);
                        }
                    }
                });

    }

    /**
     * Compares by year number, not position, so a late answer for a year the user left is not
     * drawn; for example, index 1 holding "2018" rejects a 2019 response.
     */
    private boolean isSelectedYear(int year) {
        return selectedYearIndex >= 0 && selectedYearIndex < years.size()
                && StringUtils.toInt(years.get(selectedYearIndex).getYear()) == year;
    }

    /**
     * Every path ends in showYears, whose setLoading(false) closes the loading state opened here.
     */
    private void loadYearList() {
        setLoading(true);
        // Years already in memory skip both the cache and the request.
        if(years.size() > 0) {
            showYears();
            return;
        }
        String oriString = CacheManager.get(this).getAsString(yearListKey);
        if(!StringUtils.isBlank(oriString)) {
            Type typeOfT = new TypeToken<List<Year>>() {
            }.getType();
            List<Year> models = GsonUtils.fromJsonStringType(oriString, typeOfT);
            // If parsing yields null, years keeps its old contents; when that is empty, showYears
            // catches the bad index and loads no issues.
            if(models != null){
                years.clear();
                years.addAll(models);
            }
            showYears();
            return;
        }

        addSubscription(RetrofitManager.getService()
                .getPastYearList("resource/pastYearList",
                        1,
                       issueInfo.getResourceId(),
                        FusionField.getBaseInstanceID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<Year>>>() {
                    @Override
                    protected void onBusinessError(String message) {
                        showYears();
                    }

                    @Override
                    protected void onRequestError(String message) {
                        showYears();
                    }

                    @Override
                    protected void onData(ApiResponse<List<Year>> response) {
                        // Only a non-empty answer replaces the list; an empty or missing one
                        // leaves years as it was.
                        if (response != null && response.data != null && response.data.size() > 0) {
                            years.clear();
                            years.addAll(response.data);
                            // The cache write runs off the main thread with a lifetime argument of
                            // 86400, and the next visit reads this entry instead of calling the
                            // server.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager.get(MagazineHistoryActivity.this).put(yearListKey,GsonUtils.toJson(years),86400);
                                }
                            }).start();
                        }
                        showYears();
                    }
                })
        );
    }
    @Override
    public void onBackPressed() {
        // BackEvent is posted before super.onBackPressed finishes the activity; onBackClicked
        // posts it too.
        EventBus.getDefault().post(new BackEvent());
        super.onBackPressed();
    }
    private void updateYearItem(SuperViewHolder holder,boolean selected) {
        if(selected){
            holder.findViewById(R.id.item_year_context).setSelected(true);
            holder.setVisibility(R.id.item_year_line,View.VISIBLE);
        }else {
            holder.findViewById(R.id.item_year_context).setSelected(false);
            holder.setVisibility(R.id.item_year_line,View.GONE);
        }
    }
    /**
     * The adapter is created and attached only once; later calls swap its contents with replaceAll
     * and scroll back to the top. A null list for a year that never loaded goes straight to
     * replaceAll.
     */
    private void showIssues(int year) {
        setLoading(false);
        if(issueAdapter == null) {
            issueAdapter = new IssueAdapter(this, issuesByYear.get(year));
        }
        if(gridView.getAdapter() == null){
            gridView.setAdapter(issueAdapter);
        }
        issueAdapter.replaceAll(issuesByYear.get(year));
        gridView.smoothScrollToPosition(0);
    }

    /**
     * Each call builds a fresh year adapter; with an empty list the index lookup throws, the catch
     * ends the call, and no issues are requested.
     */
    private synchronized void showYears() {
        setLoading(false);
        YearAdapter yearAdapter = new YearAdapter(this,years);
        mListView.setAdapter(yearAdapter);
        try {
            int year = StringUtils.toInt(years.get(this.selectedYearIndex).getYear());
            loadIssuesForYear(year,true);
        }catch (Exception e){
        }
    }
    /**
     * Example: screen width 1080, space_4 of 16 and 3 columns give (810 - 32 - 12) / 3 = 255.33
     * wide and 255.33 × 1.38 ≈ 352.4 tall.
     */
    private void updateLayoutMetrics() {
        int columns = getResources().getInteger(R.integer.main_fragment_type_weight);
        // cover cells share three quarters of the screen width
        itemWidth = (AppHelper.getScreenWidth(this) * 3 / 4
                - getResources().getDimension(R.dimen.space_4) * 2.0F - 12) / columns;
        itemHeight = itemWidth * 1.38F;
        gridView.setNumColumns(getResources()
                .getInteger(R.integer.main_fragment_type_weight));
    }

    /**
     * Ending the loading state also stops the pull-to-refresh spinner and hides the loading dialog
     * after a 1000 ms delay.
     */
    private void setLoading(boolean loading) {
        if(loading){
            showDefaultLoading();
        }else {
            if (mPullToRefreshGridView != null) {
                mPullToRefreshGridView.onRefreshComplete();
            }
            dismissLoadingDialogDelayed(1000);
        }
    }

    private class IssueAdapter extends SuperAdapter<IssueInfo> {

        IssueAdapter(Context context, List<IssueInfo> items) {
            super(context, items, R.layout.item_issue_bookan_subscribe);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int itemViewType, final int position, final IssueInfo issue) {

            holder.setText(R.id.item_year_context,issue.getIssueName());
            holder.findViewById(R.id.item_year_issuename).setVisibility(View.GONE);
            ((ImageView)holder.findViewById(R.id.iv_bookan_tts)).setVisibility(View.GONE);
            // Each bind sets the cover size from the current metrics, so notifyDataSetChanged
            // after a layout change resizes cells already on screen.
            ImageView coverView = holder.findViewById(R.id.scan_result_image);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.height = (int) itemHeight;
            layoutParams.width = (int)itemWidth;
            coverView.setLayoutParams(layoutParams);
            String url = ResourceUrls.coverUrl(issue);
            ImageLoader.getInstance().loadImage(MagazineHistoryActivity.this,coverView,url,R.drawable.temp,R.drawable.temp,0);
            holder.setOnClickListener(R.id.item_issue_cardview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // IssueClickEvent is posted before DetailActivity starts, and finish removes
                    // this screen, so back from the detail page does not return here.
                    EventBus.getDefault().post(new MagazineHistoryActivity.IssueClickEvent());
                    Intent intent = new Intent(MagazineHistoryActivity.this, DetailActivity.class);
                    intent.putExtras(DetailActivity.issueBundle(issue));
                    startActivity(intent);
                    finish();
                    // The click log runs after navigation and its exceptions are caught, so a
                    // logging failure cannot undo the move.
                    try {
                        AliLogHelper.getInstance().logClickPastCover(issue.getResourceType(), issue.getResourceId(), issue.getIssueId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private class YearAdapter extends SuperAdapter<Year> {

        YearAdapter(Context context, List<Year> items) {
            super(context, items, R.layout.item_year);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int itemViewType, final int position, Year item) {
            // A row is drawn as selected only when its position equals selectedYearIndex.
            updateYearItem(holder,selectedYearIndex == position);
            try {
                // Tint failures are ignored and the row keeps its plain text color.
                ViewUtils.ImageTintBuilder builder = new ViewUtils.ImageTintBuilder(holder.findViewById(R.id.item_year_context), FusionField.getSkinColor());
                builder.setDefaultColor(getResources().getColor(R.color.primary_text)).enable().apply();
            }catch (Exception e){

            }
            holder.setText(R.id.item_year_context,String.valueOf(item.getYear()));

            holder.setOnClickListener(R.id.item_year_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the year that is already selected starts no reload.
                    if(selectedYearIndex == position){
                        return;
                    }
                    selectedYearIndex = position;
                    mListView.setItemChecked(position,true);
                    int year = StringUtils.toInt(years.get(position).getYear());
                    // Switching years reads that year's disk cache first and only fetches when the
                    // cache is blank.
                    loadIssuesForYear(year,true);
                    updateYearItem(holder,selectedYearIndex == position);
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_raldavan;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }
    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    /**
     * With no issue in the bundle, an error message is shown and the activity finishes a second
     * later; initView then skips loading because issueInfo stays null.
     */
    @Override
    protected void handleIntentExtras(Bundle bundle) {
        issueInfo = bundle.getParcelable("classitem");
        if (issueInfo == null){
            showMessage(AppHelper.appContext.getString(R.string.str_data_request_fail));
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000L);
        }else{
            yearListKey = "{username}_history_YearModelList_{magazineid}"
                    .replace("{username}", FusionField.getOrganizationUserId()+ "_" + FusionField.getUserId())
                    .replace("{magazineid}", String.valueOf(issueInfo.getResourceId()));
        }

    }

    @Override
    protected void initView() {
        if(issueInfo != null) {
            setTitleText(issueInfo.getResourceName());
        }
        // The count label is reset to "0" and nothing else here updates it.
        mTVMagazineCount.setText("0");
        initRefresh();
        if (issueInfo != null) {
            startLoad();
        }
    }


    /**
     * Posts the same BackEvent as onBackPressed, so listeners see one event whichever way the user
     * leaves.
     */
    @Override
    public void onBackClicked() {
        EventBus.getDefault().post(new BackEvent());
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes and the column count are recomputed for the new screen width, and visible covers
        // are rebound to pick them up.
        updateLayoutMetrics();
        if(issueAdapter != null){
            issueAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Hides the loading dialog so it does not stay on screen while the activity is paused.
        dismissLoadingDialog();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Recomputed on every resume in case the screen width changed while paused.
        updateLayoutMetrics();

    }
}
