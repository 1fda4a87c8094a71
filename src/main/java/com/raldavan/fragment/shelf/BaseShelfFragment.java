package com.raldavan.fragment.shelf;

import com.raldavan.base.BaseNavFragment;

/**
 * Base of the library tabs of a shelf section (BaseSubShelfFragment): shelfType is the section
 * (collection, record, follow, download), resType the library tab.
 */
public abstract class BaseShelfFragment extends BaseNavFragment {
    protected int shelfType;
    protected int resType;

    /**
     * Loads one page of the shelf and reports to the callback.
     */
    protected abstract void loadData(int shelfType, LoadCallback callback);

    /**
     * Progress of a shelf load, driving the refresh layout.
     */
    public interface LoadCallback {
        void onPrepare();

        /**
         * loadAll: nothing more to load, so load-more is switched off.
         */
        void onSuccess(boolean loadAll);

        void onFail();
    }
}
