/*
 * Wraps another RecyclerView adapter and appends one footer row, holding the given
 * LoadingMoreFooter, after the inner items. Counts, ids, view types and binding are forwarded to
 * the inner adapter for positions below its item count, and the last position is reserved for the
 * footer. Every bound row, footer included, gets this adapter as its click and long-click
 * listener, which reports the position through AdapterView-style callbacks. Grid and
 * staggered-grid layouts are made to give the footer the full row width.
 */
package com.raldavan.widget.refresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Inner adapters must not use -1 as a view type, or their rows would be created as footer
     * holders.
     */
    private static final int TYPE_FOOTER  = -1;//超底部
    private static final int TYPE_ITEM = 0;  //内容
    private final LoadingMoreFooter footer;

    private final MyRecyclerView recyclerView;
    private final RecyclerView.Adapter innerAdapter;


    public LoadMoreAdapter(MyRecyclerView recyclerView, LoadingMoreFooter footer, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.innerAdapter = adapter;
        this.footer = footer;
    }

    public boolean isFooterPosition(int position) {
        // Only the last index counts. With 5 inner items, getItemCount() is 6 and only position 5
        // is the footer; with a null inner adapter, position 0 is the footer.
        return position < getItemCount() && position >= (getItemCount() - 1);
    }

    // 设置点击事件监听
    AdapterView.OnItemClickListener itemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    AdapterView.OnItemLongClickListener itemLongClickListener;
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l){
        itemLongClickListener = l;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return null != innerAdapter?innerAdapter.getItemCount() + 1:1;
    }

    @Override
    public long getItemId(int position) {
        // The footer and any out-of-range position get -1, which is the same value as
        // RecyclerView.NO_ID.
        return null != innerAdapter &&
                position >= 0 &&
                position < innerAdapter.getItemCount()?
                innerAdapter.getItemId(position):-1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)){
            return TYPE_FOOTER;
        }else {
            return null != innerAdapter && position < innerAdapter.getItemCount()?
                    innerAdapter.getItemViewType(position):TYPE_ITEM;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup already set on the grid. The footer and type -2 rows use
            // gridLayoutManager.getSpanCount() spans; every other row takes one.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER
                            || getItemViewType(position) == -2 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Listeners are set on every bind, including the footer row, so clicking the footer also
        // reaches itemClickListener.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        if (null != innerAdapter && i < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, i);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The AdapterView arguments are filled with a null parent and an id of 0; only the
            // view and its adapter position carry data.
            itemClickListener.onItemClick(null, v,
                    recyclerView.getChildAdapterPosition(v), 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder reuses the single footer instance passed to the constructor.
            return new FooterViewHolder(footer);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != itemLongClickListener) {
            itemLongClickListener.onItemLongClick(null, v,
                    recyclerView.getChildAdapterPosition(v), 0);
        }
        // Returns true even when no listener is set, so the long press is always consumed.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && isFooterPosition(holder.getLayoutPosition())) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            // Staggered grids have no span lookup, so the footer's layout params are marked
            // full-span when it is attached.
            p.setFullSpan(true);
        }
    }

}
