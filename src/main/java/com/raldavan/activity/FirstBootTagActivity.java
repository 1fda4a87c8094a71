/*
 * Lets a user pick up to eight tags on first launch and saves the choice before moving to the home
 * screen. initView writes the first_boot_has_tag flag, builds the flow-layout list and requests
 * all tags. The activity holds both the loaded tags and the selected set. The adapter reads that
 * selected set while binding, so rows redrawn later keep their selected style. Skipping,
 * submitting and any failure to load or save tags all lead to HomeActivity.
 */
package com.raldavan.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.UserTagModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.widget.FlowLayoutManager;
import com.raldavan.widget.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstBootTagActivity extends BaseNavActivity {

    @BindView(R.id.rlv_tag)
    RecyclerView tagRecyclerView;

    /**
     * Tags from the server in display order; a click's layout position is used as an index into
     * this list.
     */
    private final ArrayList<UserTagModel.CktagBean> tagList = new ArrayList<>();
    /**
     * Tags the user has picked, in click order. The click handler caps it at eight, and enterClick
     * submits it as it stands.
     */
    private final ArrayList<UserTagModel.CktagBean> selectedTags = new ArrayList<>();
    private TagAdapter tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_boot_tag;
    }

    @Override
    protected boolean isContentUnderStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {
        /* no-op */
    }

    @Override
    protected void initView() {
        // The flag is written as soon as the screen opens, before tags load or are saved, so it is
        // set even when the user skips or loading fails.
        KeyValueStore.putBoolean("first_boot_has_tag", true);
        setupTagList();
        loadTags();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    private void loadTags() {
        // Fetches every tag on an IO thread and delivers the result on the main thread.
        RetrofitManager.getService()
                .getAllTagData("uc/getcktag", FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<UserTagModel.CktagBean>>>() {
                    // Both request and business failures show the same load-failure message and
                    // leave for the home screen, so the user is not left on an empty list.
                    @Override
                    protected void onRequestError(String msg) {
                        showMessage(AppHelper.appContext.getString(R.string.str_tag_load_fail));
                        navigateTo(HomeActivity.class);
                    }

                    @Override
                    protected void onBusinessError(String errMsg) {
                        showMessage(AppHelper.appContext.getString(R.string.str_tag_load_fail));
                        navigateTo(HomeActivity.class);
                    }

                    @Override
                    protected void onData(ApiResponse<List<UserTagModel.CktagBean>> response) {
                        // Appends the fetched tags and redraws the whole list; onStart emptied the
                        // list first, so a repeated load does not duplicate entries.
                        tagList.addAll(response.data);
                        tagAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        tagList.clear();
                    }
                });
    }

    /**
     * Tags with a null or zero id go by name, all others by id. For ids 3 and 7 plus an id-less
     * tag named "news", tagIds becomes "3,7" and tagNames "news". An empty selection sends two
     * empty strings.
     */
    private void submitTags(ArrayList<UserTagModel.CktagBean> cktagBeanList) {
        StringBuilder tagIds = new StringBuilder();
        StringBuilder tagNames = new StringBuilder();
        // tags with an id are sent by id, the others by name
        for (UserTagModel.CktagBean cktagBean : cktagBeanList) {
            if (cktagBean.getId() != null && cktagBean.getId() != 0) {
                tagIds.append(cktagBean.getId()).append(",");
            } else {
                tagNames.append(cktagBean.getName()).append(",");
            }
        }
        // Removes the trailing comma the loop leaves; the length check skips a group that received
        // no tags.
        if (tagIds.length() > 0) {
            tagIds.deleteCharAt(tagIds.length() - 1);
        }
        if (tagNames.length() > 0) {
            tagNames.deleteCharAt(tagNames.length() - 1);
        }
        // The loading dialog opens in onStart and is dismissed on every outcome. Success and both
        // error paths all navigate home, so a failed save is only logged.
        RetrofitManager.getService()
                .updateTagData("uc/setusercktag", FusionField.getUserToken(), tagIds.toString(), tagNames.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<Object>>() {
                    @Override
                    protected void onRequestError(String msg) {
                        Log.e("TAG", msg);
                        dismissLoadingDialog();
                        navigateTo(HomeActivity.class);
                    }

                    @Override
                    protected void onBusinessError(String errMsg) {
                        Log.e("TAG", errMsg);
                        dismissLoadingDialog();
                        navigateTo(HomeActivity.class);
                    }

                    @Override
                    protected void onData(ApiResponse<Object> response) {
                        dismissLoadingDialog();
                        navigateTo(HomeActivity.class);
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoading();
                    }
                });

    }

    private void setupTagList() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(this);
        tagRecyclerView.setLayoutManager(flowLayoutManager);
        tagRecyclerView.addItemDecoration(new SpacingDecoration(this, 0, 0, 5, 5));
        tagAdapter = new TagAdapter(this, tagList);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int layoutPosition) {
                // layoutPosition is used directly as the index into tagList.
                UserTagModel.CktagBean tagBean = tagList.get(layoutPosition);
                TextView tvTag = itemView.findViewById(R.id.item_text);
                // Clicking a selected tag always deselects it. An unselected tag is added only
                // while fewer than eight are chosen, so with eight selected a ninth click shows
                // the limit message and changes nothing. The clicked row's text view is restyled
                // in place without rebinding.
                if (selectedTags.contains(tagBean)) {
                    selectedTags.remove(tagBean);
                    TagAdapter.styleTag(tvTag, false);
                } else {
                    if (selectedTags.size() >= 8) {
                        showMessage(AppHelper.appContext.getString(R.string.str_tag_add_limit));
                    } else {
                        selectedTags.add(tagBean);
                        TagAdapter.styleTag(tvTag, true);
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_jump)
    void jumpClick() {
        // Leaves without saving any tags.
        navigateTo(HomeActivity.class);
    }

    @OnClick(R.id.tv_enter)
    void enterClick() {
        // Submits the current selection, even when it is empty.
        submitTags(selectedTags);
    }

    /**
     * Renders each tag as a gray label in the search-history item layout, or in the selected style
     * when the hosting activity has the tag selected.
     */
    public static class TagAdapter extends org.byteam.superadapter.SuperAdapter<UserTagModel.CktagBean> {

        public TagAdapter(Context mContext, List<UserTagModel.CktagBean> mData) {
            // Defaults the row layout to item_search_v3_history.
            this(mContext, mData, R.layout.item_search_v3_history);
        }

        public TagAdapter(Context mContext, List<UserTagModel.CktagBean> mData, int resource) {
            super(mContext, mData, resource);
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, UserTagModel.CktagBean tagBean) {
            // The selection lookup needs the adapter's context to be FirstBootTagActivity; with
            // any other context, every tag is drawn unselected.
            TextView tvTag = viewHolder.findViewById(R.id.item_text);
            tvTag.setText(tagBean.getName());
            // Binding applies the selected or unselected style to match the current selection.
            styleTag(tvTag, getContext() instanceof FirstBootTagActivity
                    && ((FirstBootTagActivity) getContext()).selectedTags.contains(tagBean));
        }

        /** The selected style is the theme shape with white text; the unselected one is gray. */
        static void styleTag(TextView tvTag, boolean selected) {
            if (selected) {
                tvTag.setBackground(tvTag.getResources().getDrawable(R.drawable.btn_round_shape_theme));
                tvTag.setTextColor(Color.WHITE);
            } else {
                tvTag.setBackground(tvTag.getResources().getDrawable(R.drawable.share_history_bg));
                tvTag.setTextColor(tvTag.getResources().getColor(R.color.base_color_6666));
            }
        }
    }
}
