package com.raldavan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldadex.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Single choice where the state lives in each item's isSelected flag. selectedItem is set by select()
 * and learned while rows bind.
 */
public class SingleChoiceAdapter<T extends SingleChoiceAdapter.Selectable> extends SuperAdapter<T> {

    private int selectedColor;
    private int unselectedColor;
    private T selectedItem;

    public SingleChoiceAdapter(Context context, List<T> list, int layoutId, int selectedColor, int unselectedColor) {
        super(context, list, layoutId);
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
        TextView tvName = holder.findViewById(R.id.tv_org_name);
        ImageView ivChecked = holder.findViewById(R.id.iv_checked);
        tvName.setText(item.getText());
        if (item.isSelected()) {
            // Remembered so select() can clear the old flag before setting the new one.
            selectedItem = item;
            tvName.setTextColor(selectedColor);
            tvName.setTypeface(null, Typeface.BOLD);
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            tvName.setTextColor(unselectedColor);
            tvName.setTypeface(null, Typeface.NORMAL);
            ivChecked.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every item's selected flag, flags the item at position and rebinds all rows. Selecting
     * the current item again simply sets its flag again.
     */
    public void select(int position) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(false);
        }
        selectedItem = getItem(position);
        selectedItem.setSelected(true);
        notifyDataSetChanged();
    }

    public interface Selectable {
        boolean isSelected();

        void setSelected(boolean selected);

        String getText();
    }
}
