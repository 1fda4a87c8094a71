/*
 * Lists an EPUB table of contents and reports a tapped entry to a ReaderListener. newInstance
 * packs the issue, read type, node list and download flag into the arguments. initViews unpacks
 * them, builds a CatalogAdapter over the node list and hooks up item clicks. A click records the
 * tapped node's id as selectedId and forwards the node to the listener set through setListener.
 * The adapter draws top-level nodes without indentation and indents deeper nodes by one text size,
 * highlighting the selected one.
 */
package com.raldavan.fragment.epub;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.activity.ReaderCatalogAndNoteFragmentV2.ReaderListener;
import com.raldavan.adapter.BaseSuperAdapter;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.model.IssueInfo;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

public class EPubCatalogFragment extends BaseLoadingFragment {

    /**
     * Set through setListener; clicks are only forwarded while it is non-null.
     */
    private ReaderListener listener;
    /**
     * 视图相关
     */
    private ListView listView;
    private CatalogAdapter adapter;
    private IssueInfo issueInfo = null;
    public boolean isFromDownload;//是否下载期刊
    private List<EPubTocNode> catalogs;
    /**
     * Id of the last tapped node. The adapter compares each node below the top level against it to
     * highlight the current entry. It is not pushed to the adapter on click, so the highlight
     * appears when rows are next bound.
     */
    private String selectedId;
    /**
     * 传递过来的数据相关
     */
    private String readType = null;

    private class CatalogAdapter extends BaseSuperAdapter<EPubTocNode> {
        public CatalogAdapter(Context context, List<EPubTocNode> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void convertItem(SuperViewHolder holder, int position, EPubTocNode node) {
            TextView tvTitle = holder.findViewById(R.id.item_menu_content);
            // The page-number view of the item_menu layout is hidden for every row.
            holder.setVisibility(R.id.item_menu_page, View.GONE);
            tvTitle.setText(node.getOrigin().getNavLabel().getText());
            holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
            // Top-level nodes get no left padding and the front_context colour, and are never
            // highlighted.
            if (node.getLevel() == TreeNode.DEFAULT_LEVEL) {
                tvTitle.setPadding(0, tvTitle.getPaddingTop(), tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());
                holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.front_context));
            } else {
                if (node.getOrigin().getId().equals(selectedId)) {
                    tvTitle.setTextColor(Color.parseColor("#e4b96f"));
                } else {
                    holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.front_tip));
                }
                // Deeper nodes are indented by one text size whatever their depth: with 42px text,
                // nodes at level 1 and at level 2 both get a 42px left padding.
                tvTitle.setPadding((int) tvTitle.getTextSize(),
                        tvTitle.getPaddingTop(),
                        tvTitle.getPaddingRight(),
                        tvTitle.getPaddingBottom());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_epub_category;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            readType = bundle.getString("readType");
            issueInfo = bundle.getParcelable("classitem");
            catalogs = bundle.getParcelableArrayList("catalogs");
            isFromDownload = bundle.getBoolean("isFromDownload", false);
        }
        // The list view is looked up on the fragment's root view, so getView must already be
        // non-null here.
        listView = getView().findViewById(R.id.lv_item);
        adapter = new CatalogAdapter(getActivity(), catalogs, R.layout.item_menu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClick);
        // Hands the same list to the adapter again through replaceAll, which also stores it in
        // catalogs.
        setCatalogs(catalogs);
    }

    public static EPubCatalogFragment newInstance(IssueInfo classItem, String readType, ArrayList<EPubTocNode> node, boolean fromDownLoad) {
        Bundle bundle = new Bundle();
        bundle.putString("readType", readType);
        bundle.putParcelable("classitem", classItem);
        bundle.putParcelableArrayList("catalogs", node);
        bundle.putBoolean("isFromDownload", fromDownLoad);
        EPubCatalogFragment fragment = new EPubCatalogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes catalogs directly, because the adapter shows that same list
        // in the same order with no header rows.
        EPubTocNode node = catalogs.get(position);
        selectedId = node.getOrigin().getId();
        if (listener != null) {
            listener.onTocNodeSelected(node);
        }
    }

    private void setCatalogs(List<EPubTocNode> list) {
        catalogs = list;
        adapter.replaceAll(catalogs);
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

    public void setListener(ReaderListener listener) {
        this.listener = listener;
    }
}
