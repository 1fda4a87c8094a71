/*
 * Lets the user pick a department from a tree fetched through AccountPresenter. The response is
 * flattened depth-first into allNodes, each node carrying its parent id, and shown by
 * DepartTreeAdapter, which ticks the user's current department. Tapping a leaf sends the choice;
 * on success the activity clears web storage, updates the cached user info, returns result code 1
 * and finishes. The search button shows matching leaves as a flat list, and clearing the search
 * text brings back the full tree.
 */
package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.adapter.tree.ListTreeAdapter;
import com.raldavan.adapter.tree.OnTreeNodeClickListener;
import com.raldavan.adapter.tree.TreeNode;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.UserInfoModel;
import com.raldavan.presenter.AccountPresenter;
import com.raldavan.presenter.ResponseHelper;
import com.raldavan.utils.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepartActivity extends BaseNavActivity implements TextWatcher {
    @BindView(R.id.rl_departmrnts_list)
    ListView mRecyclerView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.et_seach)
    EditText searchEditView;
    @BindView(R.id.iv_search)
    ImageView searchSubmit;
    @BindView(R.id.fl_loading)
    FrameLayout loadingLayout;

    /**
     * The full flattened tree, rebuilt on each load; searchResults holds the flat search list.
     * Both are copy-on-write, so the search loop iterates over a stable snapshot.
     */
    private final CopyOnWriteArrayList<TreeNode> allNodes = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<TreeNode> searchResults = new CopyOnWriteArrayList<>();
    private DepartTreeAdapter treeAdapter;
    /**
     * Id of the user's current department, used for the tick mark; stays 0 when no user info is
     * cached.
     */
    private int departId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_departments;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void initView() {
        UserInfoModel userInfoModel = FusionField.getUserInfo();
        if (userInfoModel != null) {
            departId = userInfoModel.getDepartId();
        }
        initListAndSearch();
        loadDepartments();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    /**
     * 获取部门列表
     */
    private void loadDepartments() {
        // Enabled while the request runs and disabled again by whichever callback arrives.
        mRefreshLayout.setEnabled(true);
        AccountPresenter presenter = new AccountPresenter(this);
        // The request runs on an io thread and the callbacks run on the main thread, so they can
        // touch the views and the adapter.
        presenter.getDepartments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<DepartMultiModel>>>() {
                    @Override
                    protected void onBusinessError(String message) {
                        mRefreshLayout.setEnabled(false);
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        mRefreshLayout.setEnabled(false);
                    }

                    @Override
                    protected void onData(ApiResponse<List<DepartMultiModel>> depts) {
                        mRefreshLayout.setEnabled(false);
                        // Cleared before flattening so that a reload does not duplicate nodes;
                        // top-level departments get parent id "-1", and the raw list is also
                        // cached in FusionField.departList.
                        allNodes.clear();
                        flattenDepartments(depts.data, "-1");
                        treeAdapter.setNodes(allNodes, 0);
                        FusionField.departList = depts.data;
                    }
                });
    }

    /**
     * 递归获取有子级的部门列表
     *
     * @param list 部门列表
     */
    private void flattenDepartments(List<DepartMultiModel> list, String pid) {
        // A preorder walk, so each parent is added before its children; for example [A(1) with
        // child B(2), C(3)] gives (1,"-1",A), (2,"1",B), (3,"-1",C). Ids become strings through
        // String.valueOf, and the click handler parses them back.
        for (int i = 0; i < list.size(); i++) {
            DepartMultiModel model = list.get(i);
            String id = String.valueOf(model.getId());
            allNodes.add(new TreeNode(id, pid, model.getName()));
            // Recurses only into child lists that are not empty.
            if (model.getChildren() != null && model.getChildren().size() > 0) {
                flattenDepartments(model.getChildren(), id);
            }
        }
    }

    /**
     * 初始化视图和搜索功能
     */
    private void initListAndSearch() {
        setTitleText(AppHelper.appContext.getString(R.string.select_departments));
        // The adapter is created over allNodes while it is still empty and is refreshed by
        // setNodes once the data arrives.
        treeAdapter = new DepartTreeAdapter(mRecyclerView, this, allNodes, 0);
        mRecyclerView.setAdapter(treeAdapter);
        treeAdapter.setOnNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onNodeClick(TreeNode node, int position) {
                // Only leaves can be chosen; tapping a node that has children does nothing.
                if (node.getChildren().size() != 0) {
                    return;
                }
                AccountPresenter presenter = new AccountPresenter(DepartActivity.this);
                // Node ids are strings built from integer ids, so parseInt gets the original
                // number back.
                presenter.setDepartment(Integer.parseInt((String) node.getId()), new AccountPresenter.LoginCallback() {
                    @Override
                    public void onPrepare() {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(DepartActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errMsg) {
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(DepartActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCodeError(int code, String msg, InstanceModel model) {
                        ResponseHelper.handleInstance(this, code, msg, model);
                    }

                    @Override
                    public void onSuccess() {
                        loadingLayout.setVisibility(View.GONE);
                        // After the toast, all web storage of every WebView in the app is deleted,
                        // so pages start without data kept from before the switch.
                        Toast.makeText(DepartActivity.this, AppHelper.appContext.getString(R.string.str_depart_success), Toast.LENGTH_SHORT).show();
                        //清除缓存
                        WebStorage.getInstance().deleteAllData();
                        // The cached user model is changed in place, so later reads of
                        // FusionField.getUserInfo see the new department id and name.
                        UserInfoModel userInfoModel = FusionField.getUserInfo();
                        if (userInfoModel != null) {
                            userInfoModel.setDepartId(Integer.parseInt((String) node.getId()));
                            userInfoModel.setDepartName(node.getName());
                        }
                        // The caller receives result code 1 in its onActivityResult.
                        setResult(1);
                        finish();
                    }
                });
            }
        });
        searchSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is a case-sensitive substring test on leaves only, and an empty query
                // matches every leaf because every string contains "". Matches are copied as new
                // nodes with parent id -1 and no children and are shown as one flat list.
                searchResults.clear();
                String qStr = searchEditView.getText().toString().trim();
                for (TreeNode n : allNodes) {
                    if (n.getName().contains(qStr) && n.getChildren().size() == 0) {
                        searchResults.add(new TreeNode(n.getId(), -1, n.getName()));
                    }
                }
                treeAdapter.setNodes(searchResults, 0);
            }
        });
        searchEditView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a blank field brings back the full tree; typing alone does not filter until the
        // search button is tapped.
        String curr_txt = s.toString().trim();
        if (StringUtils.isBlank(curr_txt)) {
            treeAdapter.setNodes(allNodes, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private class DepartTreeAdapter extends ListTreeAdapter {

        public DepartTreeAdapter(ListView listView, Context context, List<TreeNode> allNodes, int pid) {
            super(listView, context, allNodes, pid);
        }

        public DepartTreeAdapter(ListView listView, Context context, List<TreeNode> allNodes,
                                 int defaultExpandLevel, int iconExpand, int iconNoExpand) {
            super(listView, context, allNodes, defaultExpandLevel, iconExpand, iconNoExpand);
        }

        @Override
        public View createNodeView(TreeNode node, int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call. The tick shows when the node id equals departId as
            // a string, for example node "12" with departId 12; every other row hides it and uses
            // black text.
            View view = inflater.inflate(R.layout.item_departments, parent, false);
            TextView departName = view.findViewById(R.id.tv_item_departments);
            RelativeLayout departItemLayout = view.findViewById(R.id.item_cl_departments);
            ImageView checkImg = view.findViewById(R.id.iv_check);
            if (node.getId().equals(String.valueOf(departId))) {
                checkImg.setVisibility(View.VISIBLE);
            } else {
                checkImg.setVisibility(View.GONE);
                departName.setTextColor(getResources().getColor(R.color.black));
            }

            departName.setText(node.getName());
            return view;
        }

        @Override
        public TreeNode getItem(int position) {
            return DepartActivity.this.allNodes.get(position);
        }
    }
}
