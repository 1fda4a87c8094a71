/*
 * Shows a list of CatalogItemModel entries as a vertical list of titles. newInstance stores the
 * list in the fragment arguments under "content", and initViews reads it back to build a linear
 * RecyclerView whose adapter styles each row by its level. The lazy-load and visibility hooks from
 * BaseFragment are left empty.
 */
package com.raldavan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.model.CatalogItemModel;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class BaseCatalogFragment extends BaseFragment {


    @BindView(R.id.base_catalog_recyclerview)
    RecyclerView mBaseCatalogRecyclerview;

    public BaseCatalogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BaseCatalogFragment.
     */
    public static BaseCatalogFragment newInstance(@NonNull ArrayList<CatalogItemModel> content) {
        Bundle args = new Bundle();
        BaseCatalogFragment fragment = new BaseCatalogFragment();
        // Storing the list as a parcelable array list in the arguments lets the platform restore
        // it when it recreates the fragment.
        args.putParcelableArrayList("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_catalog_fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Requires the arguments set by newInstance, so a fragment built only with the empty
        // constructor has no "content" list to read.
        ArrayList<CatalogItemModel> mContent = getArguments().getParcelableArrayList("content");
        mBaseCatalogRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseCatalogRecyclerview.setAdapter(new CatalogAdapter(getActivity(), mContent, R.layout.base_item_catalog));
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

    private class CatalogAdapter extends SuperAdapter<CatalogItemModel> {
        CatalogAdapter(Context context, List<CatalogItemModel> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int position, int viewType, CatalogItemModel item) {
            // Level 0 items show the title unchanged in the front_context color. Every other level
            // is indented by two spaces and uses front_tip. The page view is hidden in both cases.
            // Example: a level 2 item titled "Intro" shows as "  Intro".
            if (item.level == 0) {
                holder.setText(R.id.base_item_catalog_title, item.title);
                holder.setTextColor(R.id.base_item_catalog_title, getActivity().getResources().getColor(R.color.front_context));
                holder.setVisibility(R.id.base_item_catalog_page, View.GONE);
            } else {
                holder.setText(R.id.base_item_catalog_title, "  " + item.title);
                holder.setTextColor(R.id.base_item_catalog_title, getActivity().getResources().getColor(R.color.front_tip));
                holder.setVisibility(R.id.base_item_catalog_page, View.GONE);
            }

        }
    }

}
