/*
 * Shows feed items of any type in the platform's two-line list layout. On every bind the two
 * functions from the constructor turn the item into the text of the first and second line. swap
 * replaces the whole list and keeps the caller's list itself rather than a copy; a tap passes the
 * item to the listener if one is set.
 */
package com.brivivel.android.app.adapters.guide;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Items of a news or twitter feature, each a row of two lines.
 */
public class FeedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Func1<T, CharSequence> mFirstLine;
    private final Func1<T, CharSequence> mSecondLine;
    /**
     * Never null, so getItemCount works before the first swap.
     */
    private List<T> mItems = Collections.emptyList();
    private Action1<T> mOnItemClickListener;

    public FeedAdapter(Func1<T, CharSequence> firstLine, Func1<T, CharSequence> secondLine) {
        mFirstLine = firstLine;
        mSecondLine = secondLine;
    }

    public void setOnItemClickListener(Action1<T> listener) {
        mOnItemClickListener = listener;
    }

    /** A null list empties the adapter. */
    public void swap(List<T> items) {
        // A later change to the given list shows only after another refresh.
        mItems = items == null ? Collections.emptyList() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since this adapter keeps no context of its own.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = mItems.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(mFirstLine.call(item));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(mSecondLine.call(item));
        // The item is captured at bind time; the listener is read at click time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.call(item);
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
