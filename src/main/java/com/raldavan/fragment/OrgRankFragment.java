/*
 * Shows a weekly or monthly ranking: the current user's own position, name, score and photo,
 * followed by a list of organisation entries. The period is fixed when the fragment is created and
 * read back from its arguments. initViews wires the list and pull-to-refresh, then starts the
 * first request at once. Each request runs on an IO thread, returns on the main thread, and always
 * clears the refresh spinner, whether it ends in data, a business error or a request error.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.adapter.OrgRankAdapter;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.OrgRankModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.TimeUtils;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名字：OrgRankFragment<br>
 *
 */

public class OrgRankFragment extends BaseLoadingFragment {

  /**
   * showType keeps WEEK_TYPE (0) until initArguments overwrites it; bindRankData treats only 0 as
   * week, so any other value, such as 1, selects the month lists.
   */
  private static final int WEEK_TYPE = 0, MONTH_TYPE = 1;
  private int showType = WEEK_TYPE;
  @BindView(R.id.srf_Layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.tv_rank)
  TextView rankTv;
  @BindView(R.id.iv_rank)
  ImageView rankIv;
  @BindView(R.id.iv_rank_icon)
  ImageView rankIconIv;
  @BindView(R.id.tv_rank_name)
  TextView rankNameTv;
  @BindView(R.id.tv_rank_score)
  TextView rankScoreTv;
  @BindView(R.id.rl_rank)
  RecyclerView rankRlv;

  /**
   * This empty list is given to the adapter at creation; fetched organisation entries reach the
   * adapter through setData in bindRankData, not through this list.
   */
  private final List<OrgRankModel.OrgdataBean.OrgDataRankBaseBean> rankList = new ArrayList<>();

  public static OrgRankFragment newInstance(int showType) {
    OrgRankFragment orgRankFragment = new OrgRankFragment();
    Bundle args = new Bundle();
    args.putInt("show_type", showType);
    orgRankFragment.setArguments(args);
    return orgRankFragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_org_rank;
  }

  @Override protected void initArguments(Bundle arguments) {
    // Bundle.getInt returns 0 when the key is absent, so a fragment created without newInstance
    // falls back to the weekly view.
    showType = arguments.getInt("show_type");
  }

  @Override protected View getLoadingTargetView() {
    return null;
  }

  @Override protected void initViews() {
    rankRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
    OrgRankAdapter adapter = new OrgRankAdapter(getActivity(), rankList);
    // The adapter is set before loadRankData runs, so the adapter check at the end of bindRankData
    // finds it.
    rankRlv.setAdapter(adapter);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadRankData();
      }
    });

    // The first load happens here because onLazyLoad is empty.
    loadRankData();
  }

  @Override protected void onLazyLoad() {

  }

  private void loadRankData() {
    // The spinner is turned on before subscribing; each of the three callbacks below turns it off
    // again.
    swipeRefreshLayout.setRefreshing(true);
    // The token and organisation id are read on every call, so a pull-to-refresh uses the current
    // values; the subscription is handed to the base class through addSubscription.
    addSubscription(RetrofitManager.getService()
        .getOrgRankData("bigdata/LastStatisticsReaddata", FusionField.getUserToken(),
            FusionField.getOrgId())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<ApiResponse<OrgRankModel>>() {
          @Override protected void onBusinessError(String error) {
            showToast(error);
            // The null check covers a response that arrives after
            // OrgRankFragment_ViewBinding.unbind() has set swipeRefreshLayout to null.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
              swipeRefreshLayout.setRefreshing(false);
            }
          }

          @Override protected void onRequestError(String error) {
            showToast(error);
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
              swipeRefreshLayout.setRefreshing(false);
            }
          }

          @Override protected void onData(ApiResponse<OrgRankModel> model) {
            OrgRankModel orgRankModel = model.data;
            bindRankData(orgRankModel);

            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
              swipeRefreshLayout.setRefreshing(false);
            }
          }
        }));
  }

  /**
   * Expects the user's week or month list to be non-empty, since get(0) throws on an empty list.
   * item is the user's entry for the chosen period, and orgRanks is the organisation list for the
   * same period.
   */
  private void bindRankData(OrgRankModel orgRankModel) {

    OrgRankModel.UserdataBean userdataBean = orgRankModel.getUserdata();
    OrgRankModel.OrgdataBean orgdataBean = orgRankModel.getOrgdata();
    OrgRankModel.UserdataBean.UserDataRankBaseBean item = null;
    List<OrgRankModel.OrgdataBean.OrgDataRankBaseBean> orgRanks = null;
    if (showType == WEEK_TYPE) {
      item = userdataBean.getWeek().get(0);
      orgRanks = orgdataBean.getWeek();
    } else {
      item = userdataBean.getMonth().get(0);
      orgRanks = orgdataBean.getMonth();
    }

    // Sorts 1 to 3 show a medal image and hide the number with INVISIBLE, which keeps its space in
    // the layout; every other sort shows the number as text.
    switch (item.getSort()) {
      case 1:      //第一名
        rankTv.setVisibility(View.INVISIBLE);
        rankIv.setVisibility(View.VISIBLE);
        rankIv.setImageResource(R.drawable.icon_rank_one);
        break;
      case 2:      //第二名
        rankTv.setVisibility(View.INVISIBLE);
        rankIv.setVisibility(View.VISIBLE);
        rankIv.setImageResource(R.drawable.icon_rank_two);
        break;
      case 3:      //第三名
        rankTv.setVisibility(View.INVISIBLE);
        rankIv.setVisibility(View.VISIBLE);
        rankIv.setImageResource(R.drawable.icon_rank_three);
        break;
      default:      //其它名次
        Integer sort = item.getSort();
        // A sort of 0 shows the "no rank" string; for example, 7 shows "7".
        rankTv.setText(sort == 0 ? AppHelper.appContext.getString(R.string.str_rank_no) : sort.toString());
        rankTv.setVisibility(View.VISIBLE);
        rankIv.setVisibility(View.INVISIBLE);
        break;
    }
    rankNameTv.setText(item.getUserinfo().getNickName());
    rankScoreTv.setText(
        TimeUtils.formatTime(Long.parseLong(item.getS()) * 1000, 3));
    ImageLoader imageLoader = new ImageLoader();
    // The same default icon is passed twice, so it shows both while loading and when the photo
    // fails.
    imageLoader.loadImage(getActivity(), rankIconIv, item.getUserinfo().getPhoto(),
        R.drawable.icon_rank_def_icon, R.drawable.icon_rank_def_icon, 3);
    if (rankRlv.getAdapter() != null) {
      ((OrgRankAdapter) rankRlv.getAdapter()).setData(orgRanks);
    }
  }

  @Override public void onVisible() {

  }

  @Override protected void onInvisible() {

  }
}
