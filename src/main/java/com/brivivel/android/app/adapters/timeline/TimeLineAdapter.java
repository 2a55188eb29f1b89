/*
 * Builds a RecyclerView timeline from mixed entry types. swap keeps the full list, and the base
 * adapter receives only the items that TimeLineAgregator.filterHidden keeps against the custom
 * store. Each item's EntryType ordinal is its view type, and onCreateViewHolder maps it back to a
 * holder class. A row slides up from 100dp the first time a position beyond the furthest one bound
 * so far is bound. Detaching or recycling resets the translation, and recycling also clears the
 * holder's subscriptions. getFirstId and getLastId read the unfiltered list, so hidden items
 * count.
 */
package com.brivivel.android.app.adapters.timeline;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.timeline.ads.AdsViewHolder;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileHost;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.IdGenerator;
import com.brivivel.android.app.utils.Utils;

import timber.log.Timber;

import java.util.Collections;
import java.util.List;

/**
 * Adapter that builds up timeline list from different item views.
 */
public class TimeLineAdapter extends BaseSocialContentAdapter {

    /**
     * Turns each item's string id into the long that getItemId returns; stable ids need the same
     * string to give the same long every time.
     */
    private IdGenerator<String> mIdGenerator = new IdGenerator<>();

    /**
     * Furthest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private int animationDistance;

    private boolean hideProfileCompany;
    private boolean hideProfilePosition;

    private AttendeeProfileHost attendeeProfileHost;

    /**
     * Unfiltered list from the last swap; empty until then, so both id lookups return null.
     */
    private List<TimeLineItem> allItems = Collections.emptyList();

    public TimeLineAdapter(SocialAdapterContainer containerActivity) {
        super(containerActivity);

        // Injection must come before appSettingsProvider is read below.
        containerActivity.getBaseActivity().getAppStageComponent().inject(this);

        // Stays null when the container is not a profile host; it is then passed as null to
        // LikeReplyStoryViewHolder.
        if (containerActivity instanceof AttendeeProfileHost) {
            attendeeProfileHost = (AttendeeProfileHost) containerActivity;
        }

        setHasStableIds(true);

        animationDistance = Utils.dipToPixels(containerActivity.getBaseActivity(), 100);

        final HubSettings hubSettings = appSettingsProvider.getHubSettings();
        hideProfileCompany = hubSettings.hideProfileCompany;
        hideProfilePosition = hubSettings.hideProfilePosition;
    }

    @Override
    public long getItemId(int position) {
        return mIdGenerator.getId(getItem(position).getId());
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        holder.bindView(getItem(position), getContext());

        // Scrolling back to earlier positions does not animate again; only a new maximum position
        // does.
        if (position > lastPosition) {
            lastPosition = position;

            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, View.TRANSLATION_Y, animationDistance, 0);
            animator.start();
        }
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimelineViewHolder holder = null;
        // viewType comes from getItemViewType as an ordinal, so indexing values() recovers the
        // same EntryType.
        TimeLineItem.EntryType type = TimeLineItem.EntryType.values()[viewType];
        switch (type) {

            case PHOTO:
                holder = new PhotoViewHolder(this, avatarCache, parent);
                break;

            case POST:
                holder = new PostViewHolder(this, avatarCache, parent);
                break;

            case QUICK_POLL:
                holder = new PollItemViewHolder(this, parent);
                break;

            case LOGIN:
                holder = new TimelineLoginViewHolder(this, parent);
                break;

            case RECENT_ATTENDEES:
                holder = new RecentAttendeesViewHolder(this, parent);
                break;

            case LIKE_STORY:
            case REPLY_STORY:
                holder = new LikeReplyStoryViewHolder(this, avatarCache, attendeeProfileHost, parent);
                break;

            case SPONSOR_ADS_SIMPLE:
            case SPONSOR_ADS_SESSION:
            case SPONSOR_ADS_GALLERY:
                holder = new AdsViewHolder(this, avatarCache, parent, type);
                break;

            case PHOTO_GROUP:
                holder = new PhotoGroupViewHolder(this, avatarCache, parent);
                break;
        }

        // An EntryType without a case above leaves the holder null, and RecyclerView cannot use
        // it.
        if (holder == null) {
            Timber.w("returning null for %s, be ready to crash", type);
        }
        return holder;
    }

    public boolean getHideProfileCompany() {
        return hideProfileCompany;
    }

    public boolean getHideProfilePosition() {
        return hideProfilePosition;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getTimeLineType().ordinal();
    }

    @Override
    public void onViewDetachedFromWindow(TimelineViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Clears any leftover offset so a detached row does not come back shifted.
        resetAnimation(holder);
    }

    @Override
    public void onViewRecycled(TimelineViewHolder holder) {
        super.onViewRecycled(holder);

        // Unsubscribes the holder's Rx work before it is reused for another item.
        holder.unbind();
        resetAnimation(holder);
    }

    private void resetAnimation(TimelineViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        ViewCompat.setTranslationY(holder.itemView, 0);
    }

    @Override
    public void swap(List<TimeLineItem> items) {
        allItems = items;
        // Positions and item ids then refer to the filtered list, while allItems keeps hidden
        // entries for paging ids.
        super.swap(TimeLineAgregator.filterHidden(allItems, getCustomStore()));
    }

    public String getLastId() {
        // Walks backwards and skips entries that are not AbstractTimeLineContentItem; returns null
        // if there are none.
        for (int i = allItems.size() - 1; i >= 0; i--) {
            final TimeLineItem item = allItems.get(i);
            if (item instanceof AbstractTimeLineContentItem) {
                return ((AbstractTimeLineContentItem) item).id;
            }
        }
        return null;
    }

    public String getFirstId() {
        for (int i = 0; i < allItems.size(); i++) {
            final TimeLineItem item = allItems.get(i);
            if (item instanceof AbstractTimeLineContentItem) {
                return ((AbstractTimeLineContentItem) item).id;
            }
        }
        return null;
    }
}
