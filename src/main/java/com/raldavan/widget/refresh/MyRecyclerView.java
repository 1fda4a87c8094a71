/*
 * Sits between the caller's adapter and the list. setAdapter wraps that adapter with the footer
 * and forwards its change notifications to the wrapper through an observer that is registered only
 * while the view is attached. Load-more state is two flags, loadingMore and noMore. The scroll
 * check sets loadingMore, and the caller clears the flags through loadMoreComplete or setNoMore;
 * while either flag is set, no further request is made.
 */
package com.raldavan.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a load-more footer: the adapter given is wrapped in a LoadMoreAdapter, and
 * when the list comes to rest on its last row the footer shows loading and the OnLoadMoreListener
 * is asked for more. The caller ends a load with loadMoreComplete, or with setNoMore(true) once
 * nothing is left, which shows the end text.
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * Created once per view and shared by every wrapper that setAdapter builds; it stays hidden
     * until a load or the end is shown.
     */
    private final LoadingMoreFooter footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;
    private boolean noMore;
    private Adapter innerAdapter;
    private AdapterDataObserver innerObserver;
    /**
     * Tracks registration, so the observer is not added twice and is only removed when it was
     * added.
     */
    private boolean innerObserverRegistered;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footer = new LoadingMoreFooter(context);
        footer.hide();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // This must run before innerAdapter is replaced, because unregisterInnerObserver reads
        // that field; doing it later would target the new adapter.
        unregisterInnerObserver();
        innerAdapter = adapter;
        innerObserver = null;
        // A wrapper is built even for a null adapter; in that case no observer is created.
        final LoadMoreAdapter wrapper = new LoadMoreAdapter(this, footer, adapter);
        if (adapter != null) {
            // Changes of the inner list reach the list through the wrapper.
            innerObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    wrapper.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Positions are forwarded unchanged, so inner positions are taken to be the
                    // same in the wrapper.
                    wrapper.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    wrapper.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    wrapper.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is forwarded as a full change.
                    wrapper.notifyDataSetChanged();
                }
            };
            registerInnerObserver();
        }
        super.setAdapter(wrapper);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Changes made while detached were not forwarded, so a full change brings the list up to
        // date after registering again.
        if (!innerObserverRegistered && innerObserver != null) {
            registerInnerObserver();
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the inner adapter from notifying a detached list; onAttachedToWindow registers the
        // observer again.
        unregisterInnerObserver();
        super.onDetachedFromWindow();
    }

    private void registerInnerObserver() {
        if (innerAdapter != null && innerObserver != null && !innerObserverRegistered) {
            innerAdapter.registerAdapterDataObserver(innerObserver);
            innerObserverRegistered = true;
        }
    }

    private void unregisterInnerObserver() {
        if (innerObserverRegistered) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
            innerObserverRegistered = false;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.hide();
    }

    /**
     * setNoMore(false) hides the footer and allows loading again; either way, a running load
     * counts as ended.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        if (noMore) {
            footer.showEnd();
        } else {
            footer.hide();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling has stopped, and not while a load runs or after the end was
        // reached, so each rest at the bottom asks at most once.
        if (state != SCROLL_STATE_IDLE || onLoadMoreListener == null || loadingMore || noMore) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        // getAdapter returns the wrapper, so the count is whatever the wrapper reports; for
        // example, with a count of 21, a last visible position of 20 triggers the load.
        if (lm instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            // The flag is set before the listener runs, so a listener that calls loadMoreComplete
            // at once leaves it cleared.
            loadingMore = true;
            footer.showLoading();
            onLoadMoreListener.onLoadMore();
        }
    }
}
