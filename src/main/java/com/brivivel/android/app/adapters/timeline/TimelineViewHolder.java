/*
 * Base holder for timeline rows. It keeps the owning adapter and runs ButterKnife binding on the
 * subclass's annotated fields at construction. It also collects Rx subscriptions that unbind
 * clears before calling the onUnbind hook; TimeLineAdapter calls unbind when a view is recycled.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class TimelineViewHolder extends RecyclerView.ViewHolder {

    protected final BaseSocialContentAdapter adapter;

    private final CompositeSubscription removeOnUnbind;

    protected TimelineViewHolder(BaseSocialContentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Runs in the base constructor, so subclass @BindView fields are already set when the
        // subclass constructor body runs.
        ButterKnife.bind(this, itemView);

        removeOnUnbind = new CompositeSubscription();
    }

    protected static ViewGroup inflateItemLayout(ViewGroup parent) {
        return (ViewGroup) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.timeline_item_layout, parent, false);
    }

    protected void addSubscription(Subscription subscription) {
        removeOnUnbind.add(subscription);
    }

    protected void bindView(TimeLineItem entry, Context context) {
    }

    public BaseSocialContentAdapter getBaseSocialContentAdapter() {
        return adapter;
    }

    public SocialAdapterContainer getSocialAdapterContainer() {return adapter.getSocialAdapterContainer();}

    protected final void unbind() {
        // clear unsubscribes everything yet leaves the composite open, so the holder can add
        // subscriptions again after rebinding.
        removeOnUnbind.clear();
        onUnbind();
    }

    protected void onUnbind() {}
}
