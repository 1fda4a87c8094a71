/*
 * Shows a person ranking for a department and season. The ids and rank type come from the host
 * activity when the views are built. A refresh, whether from a pull or from the initial call,
 * checks that both ids are present. If they are, it calls logDeviceInfo; otherwise it shows a
 * failure toast and stops the spinner. The inner adapter draws each row, using a medal image for
 * the first three positions and the position number for the rest.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.bumptech.glide.request.RequestOptions;
import com.raldavan.activity.OtherDepartPersionRankActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.SeasonRankNoMine;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 类名字：OtherDepartPersionRankFragment<br>
 * 个人排名
 *
 */
public class OtherDepartPersionRankFragment extends BaseFragment {
    @BindView(R.id.rlv_rank)
    RecyclerView mRankRecyclerView;
    @BindView(R.id.sfl_rank)
    SwipeRefreshLayout mRankRefreshLayout;
    private RankPersonAdapter rankAdapter;
    /**
     * Backing list shared with rankAdapter; updateList changes it in place rather than replacing
     * it, so the adapter keeps seeing the same list object.
     */
    private final List<SeasonRankNoMine.AllBean> rankList = new ArrayList<>();
    private String departmentId;
    private String seasonId;
    private int rankType;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_depart_persion_rank;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        mRankRefreshLayout.setOnRefreshListener(refreshListener);
        // The casts require the host to be OtherDepartPersionRankActivity, or they throw
        // ClassCastException; the values are copied once, so later changes in the activity are not
        // picked up.
        departmentId=((OtherDepartPersionRankActivity)getActivity()).departId;
        seasonId=((OtherDepartPersionRankActivity)getActivity()).seasonId;
        rankType=((OtherDepartPersionRankActivity)getActivity()).rankType;
        initRecycler();
        refreshRank();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {
        // Stops the spinner when the fragment is hidden so it is not left running off-screen.
        hideRefreshing();
    }

    @Override
    public void onVisible() {

    }

    private void hideRefreshing() {
        if (mRankRefreshLayout.isRefreshing()) {
            mRankRefreshLayout.setRefreshing(false);
        }
    }

    private void initRecycler() {
        mRankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRankRecyclerView.setHasFixedSize(true);
        mRankRecyclerView.addItemDecoration(new PaddedDividerDecoration(getContext(), RecyclerView.VERTICAL));
        rankAdapter = new RankPersonAdapter(getActivity(), rankList, R.layout.item_rank_person);
        mRankRecyclerView.setAdapter(rankAdapter);
    }

    private void updateList(List<SeasonRankNoMine.AllBean> list) {
        rankList.clear();
        // Clearing and then refilling, instead of reassigning, keeps the adapter and the field
        // pointing at one list.
        rankList.addAll(list);
        rankAdapter.notifyDataSetChanged();
        hideRefreshing();
    }

    private void refreshRank() {
        // The guard prevents a second start while one is running; the listener is called directly
        // because setRefreshing(true) does not notify it.
        if (!mRankRefreshLayout.isRefreshing()) {
            mRankRefreshLayout.setRefreshing(true);
            refreshListener.onRefresh();
        }
    }
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // TextUtils.isEmpty is true for both null and "", so either missing id takes the toast
            // branch.
            if (!TextUtils.isEmpty(departmentId)
                    && !TextUtils.isEmpty(seasonId)) {
                logDeviceInfo(departmentId, seasonId);
            } else {
                Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
                hideRefreshing();
            }
        }
    };
    private class RankPersonAdapter extends SuperAdapter<SeasonRankNoMine.AllBean> {

        private RankPersonAdapter(Context context, List<SeasonRankNoMine.AllBean> list, int layoutResId) {
            super(context, list, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, SeasonRankNoMine.AllBean item) {
            // A null item returns before any view is touched.
            if (item == null) {
                return;
            }
            TextView rank = holder.findViewById(R.id.tv_rank_num);
            ImageView rankImg = holder.findViewById(R.id.iv_rank_num);
            TextView name = holder.findViewById(R.id.tv_name);
            TextView depart = holder.findViewById(R.id.tv_departmens);
            TextView scoreView = holder.findViewById(R.id.tv_score);
            ImageView head = holder.findViewById(R.id.iv_rank_headimg_own);
            // Medals follow the row position, not a rank value from the item: positions 0 to 2 get
            // first to third, and position 5 shows the text "6".
            if (layoutPosition == 0) {
                rank.setVisibility(View.GONE);
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.rank_first);
            } else if (layoutPosition == 1) {
                rank.setVisibility(View.GONE);
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.rank_second);
            } else if (layoutPosition == 2) {
                rank.setVisibility(View.GONE);
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.rank_third);
            } else {
                rank.setVisibility(View.VISIBLE);
                rankImg.setVisibility(View.GONE);
                rank.setText(String.valueOf(layoutPosition + 1));
            }
            name.setText(item.getUserName());
            head.setVisibility(View.VISIBLE);
            // Glide loads with the application context, so the request is not tied to this
            // fragment's lifecycle; the photo is cropped to a circle with a default head image as
            // placeholder.
            com.bumptech.glide.Glide.with(AppHelper.appContext)
                    .load(item.getPhoto())
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.head_normol))
                    .into(head);
            depart.setText(item.getDepartName());
            depart.setVisibility(View.VISIBLE);
            scoreView.setText(item.getScore());
        }
    }

    public void logDeviceInfo(String departmentId, String seasonId) {
        // Writes one error-level log line with the instance id and user id taken from FusionField.
        Log.e("DeviceINFO", "InstanceID:" + FusionField.getBaseInstanceID() + ",UserID:" + FusionField.getUserId());
    }
}
