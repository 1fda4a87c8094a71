package com.raldavan.adapter;

import android.content.Context;

import java.util.List;

import org.byteam.superadapter.p_2;
import org.byteam.superadapter.q_2;

/**
 * Drops the view type and hands each bind to convertItem with the holder, layout position and
 * item.
 */
public abstract class BaseSuperAdapter<T> extends p_2<T> {

    public BaseSuperAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void o(q_2 holder, int viewType, int layoutPosition, T item) {
        convertItem(holder,layoutPosition,item);
    }

    public abstract void convertItem(q_2 holder, int layoutPosition, T item);
}
