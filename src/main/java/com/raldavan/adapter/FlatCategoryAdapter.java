/*
 * Shows a flat list of categories in which level 0 rows are drawn with disabled, tinted text and
 * deeper rows are indented, and marks one selected category. The selection is held by reference
 * and changed through setSelected2, which rebinds every row. Taps on a row go to the listener
 * given at construction.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import cn.com.teldadex.R;

import com.raldavan.model.FlatCategory;
import com.raldavan.utils.ViewUtils;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class FlatCategoryAdapter extends SuperAdapter<FlatCategory> {

    private final OnCategoryClickListener listener;
    /**
     * Compared by reference in onBind, so it must be the same instance as the list entry, not an
     * equal copy.
     */
    private FlatCategory selected;

    public FlatCategoryAdapter(Context context, List<FlatCategory> list, OnCategoryClickListener listener){
        super(context, list, R.layout.item_listenerbook);
        this.listener = listener;
    }

    public FlatCategory getSelected() {
        return selected;
    }

    @Override
    public void onBind(final SuperViewHolder holder, final int viewType, final int layoutPosition, final FlatCategory item) {
        // Names are parsed as HTML. Level 0 rows get the plain name, disabled text and a tint
        // whose exceptions are ignored; other levels get a four-space prefix and enabled text.
        if (item.level == 0) {
            holder.setText(R.id.item_menu_content, Html.fromHtml(item.category
                    .getName()));
            holder.findViewById(R.id.item_menu_content).setEnabled(false);
            holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
            try {
                new ViewUtils.ImageTintBuilder(holder.findViewById(R.id.item_menu_content), "#ababab").withColor("#ababab").build().apply();
            } catch (Exception e) {
            }
        } else {
            holder.findViewById(R.id.item_menu_content).setEnabled(true);
            holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
            holder.setText(R.id.item_menu_content, Html.fromHtml(String.format("    %s", item.category.getName())));
        }

        // Both the selected state and the index view are set in each branch, so a recycled row
        // drops an earlier selection.
        if (selected != null && selected == item) {
            holder.findViewById(R.id.item_menu_content).setSelected(true);
            holder.setVisibility(R.id.item_menu_index, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_menu_index, View.GONE);
            holder.findViewById(R.id.item_menu_content).setSelected(false);
        }
        holder.setOnClickListener(R.id.item_menu_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor may be null, in which case taps do
                // nothing.
                if (listener != null) {
                    listener.onItemClick(item, layoutPosition);
                }
            }
        });
    }

    /**
     * Replaces the selection and rebinds all rows, so both the old and the new selected rows are
     * redrawn.
     */
    public void setSelected2(FlatCategory selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public interface OnCategoryClickListener {
        void onItemClick(FlatCategory item, int position);
    }

}
