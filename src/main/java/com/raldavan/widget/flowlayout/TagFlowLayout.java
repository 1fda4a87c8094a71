/*
 * Builds one child per adapter item and keeps at most one of them selected. changeAdapter rebuilds
 * all children whenever the adapter is set or reports a change. onTagClicked moves the selection
 * and keeps selectedPosition, each view's selected state and the adapter's onSelected and
 * unSelected calls in step. Child indices equal adapter positions, so a position also finds its
 * view.
 */
package com.raldavan.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout of tags built by a TagAdapter. A tap selects one tag (a second tap on it clears the
 * choice, a tap on another moves it); selected tags are in the selected view state. The
 * OnTagClickListener hears every tap after the selection changed.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    /**
     * Index of the selected child, or -1 for none; every rebuild resets it.
     */
    private int selectedPosition = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Registers this layout for the adapter's notifyDataChanged before the first build, so later
     * data changes rebuild the children.
     */
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Old views and their click handlers are dropped, so no earlier selection survives a
        // rebuild.
        removeAllViews();
        selectedPosition = -1;
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            addView(tagView);
            // Only the first item whose isSelected returns true is selected; later matches stay
            // unselected because selectedPosition is already set.
            if (selectedPosition == -1 && tagAdapter.isSelected(i, tagAdapter.getItem(i))) {
                selectedPosition = i;
                tagView.setSelected(true);
                tagAdapter.onSelected(i, tagView);
            }
            tagView.setClickable(true);
            // Each handler captures the position and view from this build.
            tagView.setOnClickListener(v -> onTagClicked(tagView, position));
        }
    }

    private void onTagClicked(View tagView, int position) {
        // A tap on the selected tag clears the selection instead of keeping it.
        if (selectedPosition == position) {
            selectedPosition = -1;
            tagView.setSelected(false);
            tagAdapter.unSelected(position, tagView);
        } else {
            if (selectedPosition != -1) {
                // The previous view is looked up by index, which relies on children being added in
                // adapter order.
                View previous = getChildAt(selectedPosition);
                previous.setSelected(false);
                tagAdapter.unSelected(selectedPosition, previous);
            }
            selectedPosition = position;
            tagView.setSelected(true);
            tagAdapter.onSelected(position, tagView);
        }
        // The listener hears the tap after the selection has changed, including a tap that cleared
        // it.
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
