package com.raldavan.widget.recyclerviewpager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-away gesture for pager items: when the provider enables it, an item swiped left or right
 * is reported to the provider and removed. Items are not dragged.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final AdapterProvider<?> provider;

    public ItemTouchCallback(AdapterProvider<?> provider) {
        this.provider = provider;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = provider.isSwipeEnabled() ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        provider.onSwiped(viewHolder.getLayoutPosition(), adapterPosition);
        provider.removeItem(adapterPosition);
    }
}
