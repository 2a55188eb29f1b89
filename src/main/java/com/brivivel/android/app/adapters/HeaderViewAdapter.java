/*
 * RecyclerView adapter that puts a fixed list of header views before the items of an inner
 * adapter. Each header position gets its own view type and id, counted up from the smallest int
 * and long. Every other position, view type and callback goes to the inner adapter with the header
 * count subtracted. An observer on the inner adapter forwards its change events shifted by that
 * same count.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows fixed header views above the rows of another adapter, whose positions and changes it
 * shifts by the number of headers.
 */
public class HeaderViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header view types count up from here, below any type the inner adapter uses. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    /**
     * Each header View becomes the itemView of exactly one holder, because its view type belongs
     * to its position alone.
     */
    private final List<View> headers;
    private final RecyclerView.Adapter<VH> inner;

    public HeaderViewAdapter(List<View> headers, RecyclerView.Adapter<VH> inner) {
        this.headers = headers;
        this.inner = inner;
        // Copies the inner adapter's setting. It runs in the constructor, before any RecyclerView
        // registers an observer, as setHasStableIds requires.
        setHasStableIds(inner.hasStableIds());
        // The observer holds this wrapper, so the inner adapter keeps the wrapper reachable for as
        // long as the registration lasts.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Example: with 2 headers, an inner change at position 3 for 1 item becomes a
                // change at position 5.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Sends one move per item. Example: with 2 headers, moving 3 items from 0 to 5
                // sends the moves 2→7, 3→8 and 4→9.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers: position 1 gets type MIN_VALUE + 1, and position 2 asks the
        // inner adapter for its position 0.
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type below MIN_VALUE plus the header count is a header, so the inner adapter's types
        // must stay out of that range. Example: with 2 headers, type MIN_VALUE + 1 gives
        // headers.get(1).
        if (viewType < HEADER_TYPE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views come ready-made, so only inner positions are passed on, shifted back.
        if (position >= headers.size()) {
            inner.onBindViewHolder((VH) holder, position - headers.size());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!isHeader(holder)) {
            inner.onViewRecycled((VH) holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isHeader(holder)) {
            inner.onViewDetachedFromWindow((VH) holder);
        }
    }

    private boolean isHeader(RecyclerView.ViewHolder holder) {
        // The same range test as in onCreateViewHolder, so header holders never reach the inner
        // adapter's callbacks.
        return holder.getItemViewType() < HEADER_TYPE + headers.size();
    }

    @Override
    public long getItemId(int position) {
        // Header ids count up from Long.MIN_VALUE; when stable ids are on, the inner adapter's ids
        // must avoid that range.
        return position < headers.size() ? Long.MIN_VALUE + position : inner.getItemId(position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
