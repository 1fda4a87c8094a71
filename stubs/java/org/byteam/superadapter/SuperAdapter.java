// Stand-in for superadapter (org.byteam.superadapter), not served by any registry: an adapter over a List<T>
// with one layout or a multi-type chooser, for RecyclerView and for ListView/GridView, binding through onBind
// and reporting item clicks.
package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    protected IMulItemViewType<T> mMulItemViewType;
    protected LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /** ListView/GridView observers, told of every change the RecyclerView observers hear of. */
    private final DataSetObservable mListObservers = new DataSetObservable();
    private final Map<View, SuperViewHolder> mListHolders = new WeakHashMap<>();
    private final Map<View, Integer> mListTypes = new WeakHashMap<>();

    {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mListObservers.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mListObservers.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mListObservers.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mListObservers.notifyChanged();
            }
        });
    }

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        mContext = context;
        mData = items == null ? new ArrayList<T>() : items;
        mLayoutResId = layoutResId;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** A null chooser means the subclass offers one through offerMultiItemViewType(). */
    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        mContext = context;
        mData = items == null ? new ArrayList<T>() : items;
        mMulItemViewType = mulItemViewType == null ? offerMultiItemViewType() : mulItemViewType;
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected IMulItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMulItemViewType != null) {
            return mMulItemViewType.getItemViewType(position, mData.get(position));
        }
        return 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
        return new SuperViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder holder, int position) {
        final int viewType = holder.getItemViewType();
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, viewType, pos);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    mOnItemLongClickListener.onItemLongClick(v, viewType, pos);
                    return true;
                }
            });
        }
        onBind(holder, viewType, position, mData.get(position));
    }

    /** ListView/GridView: reuses a row of the same view type, else inflates one; item clicks come from the list's own listener. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SuperViewHolder holder = convertView == null ? null : mListHolders.get(convertView);
        if (holder == null || mListTypes.get(convertView) != viewType) {
            holder = onCreateViewHolder(parent, viewType);
            mListHolders.put(holder.itemView, holder);
            mListTypes.put(holder.itemView, viewType);
        }
        onBind(holder, viewType, position, mData.get(position));
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mListObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mListObservers.unregisterObserver(observer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void add(int location, T item) {
        mData.add(location, item);
        notifyItemInserted(location);
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(new ArrayList<T>(items));
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Replaces the adapter's items with the given ones (the adapter keeps its own list object). */
    public void replaceAll(List<T> items) {
        if (items != mData) {
            List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Makes the given list itself the adapter's data and redraws. */
    public void setData(List<T> items) {
        mData = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }
}
