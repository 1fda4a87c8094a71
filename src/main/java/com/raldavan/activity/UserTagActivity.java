/*
 * Lets the user manage preference tags, using two in-memory lists: the tags the user has chosen
 * and the catalogue tags still available. loadTags fetches the user's tags first and then the full
 * catalogue, and filters the catalogue against the chosen set. Taps move official tags between the
 * two lists; the input dialog adds free-text custom tags. After every change, saveUserTags posts
 * the whole chosen set. Tags whose id is null or 0 are treated as custom throughout, and the
 * chosen set is capped at 8 entries.
 */
package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.TagRemark;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.InputTagDialog;
import com.raldavan.model.UserTagModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.widget.FlowLayoutManager;
import com.raldavan.widget.SpacingDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户标签设置
 */
public class UserTagActivity extends BaseNavActivity {

    /**
     * These view fields are filled by UserTagActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.srf_Layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_delete)
    ImageView deleteVew;
    @BindView(R.id.tv_delete_ok)
    TextView deleteOkVew;
    @BindView(R.id.rl_tag)
    RecyclerView tagRecyclerView;
    @BindView(R.id.tv_tag_add)
    TextView tagAddView;
    @BindView(R.id.rl_tag_all)
    RecyclerView tagAllRecyclerView;

    private TagAllAdapter tagAllAdapter;
    private TagSelectedAdapter tagSelectedAdapter;

    /**
     * Holds custom tags (id null or 0) and official tags together; fillSelectedTags puts the
     * custom ones first.
     */
    ArrayList<UserTagModel.CktagBean> selectedTags = new ArrayList<>();
    /**
     * Holds only official tags that are not in selectedTags; refreshAllTags rebuilds it by
     * removing matching ids.
     */
    ArrayList<UserTagModel.CktagBean> allTags = new ArrayList<>();

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.str_perference_title));

        //初始化用户已选标签
        tagRecyclerView.setLayoutManager(new FlowLayoutManager(this));
        tagRecyclerView.addItemDecoration(new SpacingDecoration(this, 0, 0, 5, 10));
        tagSelectedAdapter = new TagSelectedAdapter(this, selectedTags);
        tagRecyclerView.setAdapter(tagSelectedAdapter);

        //初始化所有标签
        tagAllRecyclerView.setLayoutManager(new FlowLayoutManager(this));
        tagAllRecyclerView.addItemDecoration(new SpacingDecoration(this, 0, 0, 10, 10));
        tagAllAdapter = new TagAllAdapter(this, allTags);
        tagAllRecyclerView.setAdapter(tagAllAdapter);

        //点击用户标签，移除选定的标签
        tagSelectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int position) {
                // Taps on chosen tags do nothing until the delete button has switched the adapter
                // into edit mode.
                if (!tagSelectedAdapter.isEditMode()) {
                    return;
                }
                // The removed tag returns to the catalogue only if it is official, and it is
                // appended at the end. A custom tag is dropped entirely. For example, removing
                // custom "abc" leaves allTags unchanged.
                UserTagModel.CktagBean model = selectedTags.remove(position);
                if (model.getId() != null && model.getId() != 0) { //官方标签加到所有标签中
                    allTags.add(model);
                }
                tagSelectedAdapter.notifyDataSetChanged();
                tagAllAdapter.notifyDataSetChanged();

                // The full remaining selection is posted, not just the removed tag.
                saveUserTags(selectedTags);
            }
        });

        //点击所有标签中的一项，加入已选标签
        tagAllAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int position) {
                // The limit is 8. When 8 tags are already chosen, the tap is refused and the tag
                // stays in the catalogue list.
                if (selectedTags.size() >= 8) {
                    showMessage(AppHelper.appContext.getString(R.string.str_tag_add_limit));
                    return;
                }
                // The tag is taken out of allTags and added to the end of selectedTags in one
                // step, so a tag is never in both lists.
                selectedTags.add(allTags.remove(position));
                tagSelectedAdapter.notifyDataSetChanged();
                tagAllAdapter.notifyDataSetChanged();

                saveUserTags(selectedTags);
            }
        });

        //添加标签
        tagAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs before the dialog opens, so a full selection never shows the
                // input dialog.
                if (selectedTags.size() >= 8) {
                    showMessage(AppHelper.appContext.getString(R.string.str_tag_add_limit));
                    return;
                }

                InputTagDialog inputDialog = new InputTagDialog(UserTagActivity.this, AppHelper.appContext.getString(R.string.str_input_tag_tip)
                        , AppHelper.appContext.getString(R.string.btn_text_confirm));
                inputDialog.setOnInputConfirmListener(new InputTagDialog.OnInputConfirmListener() {
                    @Override
                    public void onInputConfirm(String text) {
                        // The count is checked again on confirm because the selection can change
                        // between opening the dialog and confirming it.
                        if (selectedTags.size() >= 8) {
                            showMessage(AppHelper.appContext.getString(R.string.str_tag_add_limit));
                            return;
                        }

                        // Only 1 to 6 UTF-16 chars are accepted, with no trimming. For example,
                        // "novels" (6) passes, while "reading" (7) and "" are rejected.
                        if (text.length() > 6 || text.length() == 0) {
                            showMessage(AppHelper.appContext.getString(R.string.str_perference_size_limit));
                            return;
                        }

                        // The tag is built from the text alone. saveUserTags sends it among the
                        // custom names as long as its id stays null or 0.
                        selectedTags.add(new UserTagModel.CktagBean(text));
                        tagSelectedAdapter.replaceAll(selectedTags);

                        saveUserTags(selectedTags);
                    }
                });
            }
        });

        //显示删除状态
        deleteVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode shows the "done" label and makes the adapter show a delete icon on
                // each chosen tag.
                deleteVew.setVisibility(View.GONE);
                deleteOkVew.setVisibility(View.VISIBLE);

                tagSelectedAdapter.setEditMode(true);
            }
        });

        //删除完成
        deleteOkVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode hides the per-tag delete icons, so taps on chosen tags are
                // ignored again.
                deleteVew.setVisibility(View.VISIBLE);
                deleteOkVew.setVisibility(View.GONE);

                tagSelectedAdapter.setEditMode(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTags();
            }
        });
        // The first load runs as soon as the views are set up; later loads come from
        // pull-to-refresh.
        loadTags();
    }

    /**
     * 加载用户已选标签和所有标签
     */
    private void loadTags() {
        // A pull gesture has already started the spinner, so it is only switched on for the
        // initial programmatic load.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // The two requests are chained with flatMap. The user's tags must be filled in before the
        // catalogue arrives, because refreshAllTags filters against selectedTags.
        RetrofitManager.getService().getUserTagData("uc/getusercktag", FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ApiResponse<UserTagModel>, Observable<ApiResponse<List<UserTagModel.CktagBean>>>>() {
                    @Override
                    public Observable<ApiResponse<List<UserTagModel.CktagBean>>> call(ApiResponse<UserTagModel> userTagModelApiResponse) {

                        // If the first call fails or returns no data, the current selection is
                        // kept and the catalogue is still fetched.
                        if (userTagModelApiResponse.isSuccess() && userTagModelApiResponse.data != null) {
                            fillSelectedTags(userTagModelApiResponse.data); //填充用户已选标签
                        }
                        // flatMap runs on the main thread (see the observeOn above), so this inner
                        // request is moved back to io for its network work.
                        return RetrofitManager.getService().getAllTagData("uc/getcktag", FusionField.getUserToken())
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<UserTagModel.CktagBean>>>() {
                    @Override
                    protected void onBusinessError(String err) {
                        showMessage(AppHelper.appContext.getString(R.string.str_data_request_fail));
                        // The null check guards against the view having been cleared by the
                        // binding's unbind before the response arrives.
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
                    protected void onData(ApiResponse<List<UserTagModel.CktagBean>> response) {
                        // Only this success path rebuilds the catalogue list; both error paths
                        // leave both lists as they were.
                        refreshAllTags(response.data);

                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Replaces allTags with the server list minus any tag whose id equals a chosen tag's id. For
     * example, catalogue ids [1,2,3] and selection [custom, 2] give [1,3]. Custom tags never
     * match, because equals(null) is false. This is a nested scan, so the cost is catalogue size
     * times selection size.
     */
    private void refreshAllTags(List<UserTagModel.CktagBean> tags) {
        allTags.clear();
        allTags.addAll(tags);

        //移除用户已选标签
        Iterator<UserTagModel.CktagBean> iterator = allTags.iterator();
        while (iterator.hasNext()) {
            UserTagModel.CktagBean allTagModel = iterator.next();
            for (UserTagModel.CktagBean selectedModel : selectedTags) {
                if (allTagModel.getId().equals(selectedModel.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        tagAllAdapter.replaceAll(allTags);
    }

    /**
     * Rebuilds the selection from the server response. The list is cleared first, so a refresh
     * does not duplicate entries. Custom names become id-less tags and come before the official
     * ones.
     */
    private void fillSelectedTags(UserTagModel userTagModel) {
        selectedTags.clear();
        //转换自定义标签
        for (String custom : userTagModel.getCustom()) {
            selectedTags.add(new UserTagModel.CktagBean(custom));
        }
        //所有已选标签
        selectedTags.addAll(userTagModel.getCktag());

        tagSelectedAdapter.replaceAll(selectedTags);
    }

    /**
     * 保存用户标签
     */
    private void saveUserTags(ArrayList<UserTagModel.CktagBean> tags) {
        final StringBuilder idsBuilder = new StringBuilder();
        final StringBuilder namesBuilder = new StringBuilder();
        final StringBuilder customBuilder = new StringBuilder();

        for (UserTagModel.CktagBean tag : tags) {

            if (tag.getId() == null || tag.getId() == 0) {
                customBuilder.append(tag.getName()).append(",");
            } else {
                idsBuilder.append(tag.getId()).append(",");
                namesBuilder.append(tag.getName()).append(",");
            }
        }

        // Only the ids and custom strings lose their trailing comma. An empty selection sends two
        // empty strings.
        if (idsBuilder.length() > 0) {
            idsBuilder.deleteCharAt(idsBuilder.length() - 1);
        }

        if (customBuilder.length() > 0) {
            customBuilder.deleteCharAt(customBuilder.length() - 1);
        }

        // Each save sends the complete current selection in a single request.
        RetrofitManager.getService().updateTagData("uc/setusercktag", FusionField.getUserToken(), idsBuilder.toString(), customBuilder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<Object>>() {
                    @Override
                    protected void onBusinessError(String err) {
                        // On failure, only a message is shown; selectedTags and allTags keep the
                        // change made by the tap or dialog.
                        showMessage(err);
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        showMessage(msg);
                    }

                    @Override
                    protected void onData(ApiResponse<Object> response) {

                        // A failure in the analytics log only prints a stack trace, so it cannot
                        // break the success callback. The logged name string is names plus custom,
                        // for example "A,B,x".
                        try {
                            AliLogHelper.getInstance().logUserTag(new TagRemark(idsBuilder.toString(), namesBuilder.toString() + customBuilder.toString()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    /**
     * Shows each catalogue tag's name in the item_tag_all layout; taps are handled by the
     * activity's listener.
     */
    public static class TagAllAdapter extends SuperAdapter<UserTagModel.CktagBean> {

        public TagAllAdapter(Context context, List<UserTagModel.CktagBean> items) {
            this(context, items, R.layout.item_tag_all);
        }

        public TagAllAdapter(Context context, List<UserTagModel.CktagBean> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, UserTagModel.CktagBean item) {
            TextView tagTextView = holder.findViewById(R.id.item_text);
            tagTextView.setText(item.getName());
        }

    }

    /**
     * Shows the chosen tags, reusing the item_search_v3_history layout, with a delete icon whose
     * visibility follows editMode.
     */
    public static class TagSelectedAdapter extends SuperAdapter<UserTagModel.CktagBean> {

        private boolean editMode = false;

        public TagSelectedAdapter(Context context, List<UserTagModel.CktagBean> items) {
            this(context, items, R.layout.item_search_v3_history);
        }

        public TagSelectedAdapter(Context context, List<UserTagModel.CktagBean> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        public boolean isEditMode() {
            return editMode;
        }

        /**
         * Every item is rebound, so all delete icons appear or disappear at once.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, UserTagModel.CktagBean item) {
            TextView tagTextView = holder.findViewById(R.id.item_text);
            ImageView deleteButton = holder.findViewById(R.id.item_delete);

            tagTextView.setText(item.getName());

            if (editMode) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
