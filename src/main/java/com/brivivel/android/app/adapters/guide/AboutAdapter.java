/*
 * Lists the sections of an about feature, one TextView row per section showing its title. swap
 * copies the given sections into the adapter's own list, so later changes to the caller's list do
 * not show. A tap passes the tapped section to the listener if one is set.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The sections of an about feature, one title per row.
 */
public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Owned by the adapter and only refilled through swap.
     */
    private final List<AboutSection> mSections = new ArrayList<>();
    private Action1<AboutSection> mOnClickListener;

    public AboutAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(Action1<AboutSection> listener) {
        mOnClickListener = listener;
    }

    /** A null list empties the adapter. */
    public void swap(List<AboutSection> sections) {
        mSections.clear();
        if (sections != null) mSections.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; the layout's root must
        // be a TextView, as binding casts it.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_item_about, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AboutSection section = mSections.get(position);
        ((TextView) holder.itemView).setText(section.title);
        // The listener is read at click time, so one set after binding still gets the click.
        holder.itemView.setOnClickListener(v -> {
            if (mOnClickListener != null) mOnClickListener.call(section);
        });
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }
}
