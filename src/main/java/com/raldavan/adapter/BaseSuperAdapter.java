/*
 * Narrows the list adapter's bind callback to convertItem, which takes only holder, position and
 * item, so subclasses pass a layout id and fill each row.
 */
package com.raldavan.adapter;

import android.content.Context;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public abstract class BaseSuperAdapter<T> extends SuperAdapter<T> {

    public BaseSuperAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
        // The view type is dropped here, so convertItem cannot tell view types apart.
        convertItem(holder,layoutPosition,item);
    }

    public abstract void convertItem(SuperViewHolder holder, int layoutPosition, T item);
}
