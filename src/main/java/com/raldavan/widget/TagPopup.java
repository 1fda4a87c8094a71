/*
 * Shows a popup of tags in a TagFlowLayout and reports the chosen one through
 * OnTagSelectedListener when the commit view is tapped. initView fills the layout from getTags,
 * and each selection overwrites selectedPosition. onCommit refuses to close the popup until
 * something has been selected.
 */
package com.raldavan.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.teldadex.R;

import com.blankj.utilcode.util.ToastUtils;
import com.raldavan.base.BaseActivity;
import com.raldavan.widget.flowlayout.FlowLayout;
import com.raldavan.widget.flowlayout.TagAdapter;
import com.raldavan.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class TagPopup extends BasePopup {

    /**
     * -1 means nothing is chosen; otherwise this holds the tag index plus one.
     */
    private int selectedPosition = -1;

    private OnTagSelectedListener callback;

    public TagPopup(@NonNull BaseActivity activity) {
        super(activity);
    }

    private void onCommit(View view) {
        // With no selection a toast is shown and the popup stays open.
        if (selectedPosition == -1) {
            ToastUtils.showShort("您还未选择!");
            return;
        }

        // The listener is optional; the popup closes whether or not one is set.
        if (callback != null) {
            callback.onTagSelected(selectedPosition);
        }

        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_unlike;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView(View contentView) {
        TagFlowLayout tagLayout = contentView.findViewById(R.id.tl_flow_layout);
        TextView commitView = contentView.findViewById(R.id.tv_commit);

        tagLayout.setAdapter(new TagAdapter<String>(getTags()) {

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Stored one-based: tapping the first tag sets 1, and that value is what
                // onTagSelected receives.
                selectedPosition = position + 1;
            }

            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                // Each tag is inflated from item_recommend_tag, with its text set from the list.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_recommend_tag, tagLayout, false);
                ((TextView) view.findViewById(R.id.item_text)).setText(bean);
                return view;
            }
        });

        commitView.setOnClickListener(view -> onCommit(view));
    }


    public List<String> getTags() {
        return null;
    }

    public void setCallback(OnTagSelectedListener callback) {
        this.callback = callback;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(int position);
    }
}
