/*
 * Shows the user's reading statistics: five counters, a column chart of learning times by date,
 * and a flowing list of tag names. initView sets up the chart presenter and tag adapter, wires
 * pull-to-refresh to loadData, and loads once. loadData merges a usage request and a tag request
 * onto the IO scheduler and delivers each response on the main thread. There, the type of its data
 * picks showUsage or showTags. The dateTimes map and the tagNames list are rebuilt in place on
 * each response and passed on to the chart and the adapter.
 */
package com.raldavan.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import chart.ColumnChartPresenter;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.UsageModel;
import com.raldavan.model.UserTagModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.widget.FlowLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;

public class MyReadDataActivity extends BaseNavActivity {
    @BindView(R.id.srf_Layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.colum_chart)
    ColumnChartView columnChartView;
    /**
     * Created in initView, so showUsage must not run before it; loadData is only started from
     * initView or later.
     */
    private ColumnChartPresenter chartHelper;
    @BindView(R.id.tv_study_duration_value)
    TextView studyDurValueView;
    @BindView(R.id.tv_subscribe_count_value)
    TextView subscribeValueView;
    @BindView(R.id.tv_voice_count_value)
    TextView voiceValueView;
    @BindView(R.id.tv_read_count_value)
    TextView readValueView;
    @BindView(R.id.tv_all_count_value)
    TextView allValueView;
    @BindView(R.id.rl_tag)
    RecyclerView tagRecycleView;
    /**
     * Insertion order is kept, so the chart columns follow the order of the response's
     * learning-time entries.
     */
    LinkedHashMap<String, Integer> dateTimes = new LinkedHashMap<>();
    ArrayList<String> tagNames = new ArrayList<>();

    private void loadData() {
        // Only switches the spinner on for the initial load, since a pull gesture has already
        // turned it on.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Merge emits each response as soon as it arrives, in either order, so onData runs once
        // per request.
        Observable.<ApiResponse<?>>merge(
                RetrofitManager.getService().getUsageData("bigdata/ComprehensiveUserData", FusionField.getUserToken()),
                RetrofitManager.getService().getUserTagData("uc/getusercktag", FusionField.getUserToken())
        )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<?>>() {

                    @Override
                    protected void onBusinessError(String msg) {
                        showMessage(AppHelper.appContext.getString(R.string.str_data_request_fail));
                        // The binding's unbind nulls this field, so a callback that arrives after
                        // teardown has to check for null.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        showMessage(msg);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onData(ApiResponse<?> response) {
                        // Both checks run separately rather than as else-if, though a response's
                        // data can match only one model type.
                        if (response.data instanceof UsageModel) {
                            UsageModel usageModel = (UsageModel) response.data;
                            showUsage(usageModel);
                        }
                        if (response.data instanceof UserTagModel) {
                            UserTagModel usageModel = (UserTagModel) response.data;
                            showTags(usageModel);
                        }
                        // Stops the spinner on whichever response arrives first, which can be
                        // before the other request has finished.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                });
    }

    /**
     * Custom tags come first, followed by the names from cktag in list order. Duplicates are kept,
     * and both lists must be non-null.
     */
    private void showTags(UserTagModel userTagModel) {
        tagNames.clear();
        tagNames.addAll(userTagModel.getCustom());
        List<UserTagModel.CktagBean> cktag = userTagModel.getCktag();
        for (UserTagModel.CktagBean cktagBean : cktag) {
            tagNames.add(cktagBean.getName());
        }
        // The adapter was built over tagNames in initView, so it is refreshed here with the
        // rebuilt list.
        if (tagRecycleView.getAdapter() != null) {
            ((TagAdapter)tagRecycleView.getAdapter()).replaceAll(tagNames);
        }
    }

    private void showUsage(UsageModel usageModel) {
        studyDurValueView.setText(usageModel.getLearnTotalTime());
        subscribeValueView.setText(usageModel.getSubscribeNum());
        voiceValueView.setText(usageModel.getListenNum());
        readValueView.setText(usageModel.getReadNum());
        allValueView.setText(usageModel.getDays());
        List<UsageModel.LearnTimeBean> learnTime = usageModel.getLearnTime();
        // Cleared so a refresh replaces the previous columns rather than adding to them.
        dateTimes.clear();
        for (UsageModel.LearnTimeBean learnTimeBean : learnTime) {
            String date = learnTimeBean.getDate();
            Integer times = learnTimeBean.getTimes();
            // Each date needs at least four characters or substring throws. The last four are
            // split after the second, so a value ending in WXYZ becomes the key WX/YZ.
            String substring = date.substring(date.length() - 4);
            // 拆分日期
            StringBuilder sbr = new StringBuilder(substring);
            sbr.insert(2, "/");
            // Entries with null times are dropped. A repeated label overwrites the earlier value
            // but keeps its first position in the map.
            if (times != null) {
                dateTimes.put(sbr.toString(), times);
            }
        }

        chartHelper.showScores(dateTimes);
    }

    @Override
    protected void initView() {
        setTitleTextColor(AppHelper.appContext.getString(R.string.str_read_statistics_title), R.color.white);
        setLeftIconTint(R.color.white);
        setNavBackgroundColor(R.color.base_color);
        // 柱状图
        chartHelper = new ColumnChartPresenter();
        chartHelper.setup(this, columnChartView);
        // 标签
        tagRecycleView.setLayoutManager(new FlowLayoutManager(this));
        // The adapter shares the tagNames list, which is empty until the first tag response.
        tagRecycleView.setAdapter(new TagAdapter(this, tagNames));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The first load is started directly, because setting a refresh listener does not trigger
        // a refresh.
        loadData();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_read_data;
    }

    @OnClick(R.id.iv_tag)
    void tagClick(){
        navigateTo(UserTagActivity.class);
        // A logging failure is caught and printed, so it cannot affect the navigation already
        // started above.
        try {
            AliLogHelper.getInstance().logClickTab(LogIds.AId.aid_click_tag, LogIds.VId.vid_read_data, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return TransitionType.LEFT;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.base_color;
    }

    /**
     * Draws every tag in white text on the themed round background, using a history item layout
     * that must contain the item_text view.
     */
    public static class TagAdapter extends SuperAdapter<String> {
        public TagAdapter(Context context, List<String> data) {
            this(context, data, R.layout.item_search_v3_history);
        }

        public TagAdapter(Context context, List<String> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, String item) {
            TextView textView = viewHolder.findViewById(R.id.item_text);
            textView.setText(item);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.btn_round_shape_theme);
        }
    }
}
