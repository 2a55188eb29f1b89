/*
 * Backs a RecyclerView with a list of timeline items and carries the services its view holders
 * reach through it. swap replaces the whole list and redraws it, while getItem and getItemCount
 * read it. refresh pushes a VIEWPORT request onto a subject that the host observes through
 * getUpdatesRequests. The avatar cache and custom store live as long as the adapter, so holders
 * share them across rebinds.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.FlowUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * List of timeline items shown by TimelineViewHolders. The custom store keeps per-item view state
 * (e.g. a photo group's page) across rebinds; update requests ask the container to reload items.
 */
public abstract class BaseSocialContentAdapter extends RecyclerView.Adapter<TimelineViewHolder> {

    public enum UpdateRequest {
        /** Reload the items on screen. */
        VIEWPORT
    }

    /**
     * Field-injected, so these stay null until the owner injects the adapter; holders read them
     * directly, e.g. mLocalTimelineManager for pending edits and rpcApi for poll votes.
     */
    @Inject RpcApi rpcApi;
    @Inject FlowUtils mFlowUtils;
    @Inject LocalTimelineManager mLocalTimelineManager;
    @Inject AppSettingsProvider appSettingsProvider;

    protected final AvatarLoader.Cache avatarCache = new AvatarLoader.Cache();

    private final SocialAdapterContainer container;
    private final Map<String, Object> customStore = new HashMap<>();
    /**
     * A PublishSubject does not replay, so a refresh sent before the host subscribes is lost.
     */
    private final PublishSubject<UpdateRequest> updateRequests = PublishSubject.create();
    /**
     * An empty list to start with, so getItemCount returns 0 before the first swap.
     */
    private List<TimeLineItem> items = Collections.emptyList();
    private String myId;

    protected BaseSocialContentAdapter(SocialAdapterContainer container) {
        this.container = container;
    }

    public Context getContext() {
        return container.getBaseActivity();
    }

    public SocialAdapterContainer getSocialAdapterContainer() {
        return container;
    }

    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    public List<TimeLineItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void swap(List<TimeLineItem> items) {
        // The list is held by reference, so changing it later without another swap leaves the
        // adapter's counts out of step with the screen.
        this.items = items;
        notifyDataSetChanged();
    }

    public Map<String, Object> getCustomStore() {
        return customStore;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyAttendeeId(String myId) {
        this.myId = myId;
        notifyDataSetChanged();
    }

    /**
     * Asks the container to reload the items on screen, e.g. after a like or a removal.
     */
    public void refresh() {
        updateRequests.onNext(UpdateRequest.VIEWPORT);
    }

    public Observable<UpdateRequest> getUpdatesRequests() {
        return updateRequests.asObservable();
    }
}
