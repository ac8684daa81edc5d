/*
 * Wraps a FastAdapter so a sticky-header RecyclerView decoration can use it. Every list callback
 * passes straight to the delegate, leaving only the header methods of StickyRecyclerHeadersAdapter
 * for subclasses. setDelegate must run before the adapter is attached, because item count, view
 * types, ids, holder creation and binding all read the delegate without a null check. Observers
 * are registered on both adapters, so change notifications raised by the FastAdapter reach the
 * RecyclerView listening here.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public abstract class StickyHeaderAdapter<Item extends IItem> extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    /**
     * setDelegate takes a raw FastAdapter and stores it as FastAdapter<Item>, so the item type is
     * not checked at that point.
     */
    private FastAdapter<Item> delegate;

    public StickyHeaderAdapter<Item> setDelegate(FastAdapter delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * The observer is added to this adapter and to the delegate. Observers registered before
     * setDelegate runs are added only to this adapter, not to the delegate set later.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        if (delegate != null)
            delegate.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (delegate != null)
            delegate.unregisterAdapterDataObserver(observer);
    }

    /**
     * Positions map one to one onto the delegate; this adapter adds no rows of its own.
     */
    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    public FastAdapter<Item> getDelegate() {
        return delegate;
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegate.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        delegate.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Only the delegate's stable-id flag is changed here; this adapter's own flag is left as it
     * was.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        delegate.setHasStableIds(hasStableIds);
    }

    /**
     * Recycle, attach and detach events are forwarded, so the delegate's own hooks run for the
     * holders it created.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegate.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return delegate.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegate.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegate.onViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        delegate.onDetachedFromRecyclerView(recyclerView);
    }
}
