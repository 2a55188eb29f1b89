/*
 * Sends the app's analytics to Keen. The constructor stores the app and event ids and makes sure
 * one process-wide KeenClient exists. Every report call builds a map of app_id, event_id and the
 * caller's key-value pairs, then queues it under a collection name. Each public method only fixes
 * the collection and the keys.
 */
package com.brivivel.android.app.keen;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.keen.client.java.JavaKeenClientBuilder;
import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenProject;

/**
 * Queues the app's analytics events in Keen's client, each with the app and event ids; activities
 * send the queue when they stop. The system property "brivivel.keen.url" points Keen elsewhere.
 */
public class KeenHelper {

    private final String appId;
    /**
     * May be null. It is then stored as a null event_id in every event.
     */
    private final String eventId;

    @Inject
    public KeenHelper(Context context, @AppId String appId, @Nullable @EventId String eventId) {
        this.appId = appId;
        this.eventId = eventId;
        initClient(context);
    }

    /**
     * Static and synchronized, so constructors running on different threads set the client up only
     * once. Later calls return early, so the URL and project come from the first context.
     */
    private static synchronized void initClient(Context context) {
        if (KeenClient.isInitialized()) {
            return;
        }
        KeenClient client = new JavaKeenClientBuilder().build();
        // When the property is unset, the builder's own base URL is kept.
        client.setBaseUrl(System.getProperty("brivivel.keen.url", client.getBaseUrl()));
        client.setDefaultProject(new KeenProject(context.getString(R.string.keen_project_id),
                context.getString(R.string.keen_write_key), null));
        KeenClient.initialize(client);
    }

    /**
     * keysAndValues must alternate String key and value. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1, and a non-String key throws ClassCastException. A
     * repeated key overwrites the earlier one, including app_id or event_id. Example:
     * reportFavorite("s1", 15) queues {app_id, event_id, item_id: "s1", reminder: 15} under
     * "favorite".
     */
    private void report(String collection, Object... keysAndValues) {
        Map<String, Object> event = new HashMap<>();
        event.put("app_id", appId);
        event.put("event_id", eventId);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            event.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Only adds the event to the client's queue; nothing is sent here.
        KeenClient.client().queueEvent(collection, event);
    }

    public void reportInstall() {
        report("install");
    }

    public void reportSession() {
        report("session");
    }

    public void reportFavorite(String itemId, int reminderMinutes) {
        // reminderMinutes is boxed to an Integer in the map.
        report("favorite", "item_id", itemId, "reminder", reminderMinutes);
    }

    /** An item's details were opened from a feature, search, an ad...: the context. */
    public void reportObjectDetails(String featureId, String type, String itemId, String contextId, String contextType) {
        report("object_details", "feature_id", featureId, "type", type, "item_id", itemId,
                "context_id", contextId, "context_type", contextType);
    }

    public void reportFeatureSearch(String query, String featureId) {
        report("feature_search", "query", query, "feature_id", featureId);
    }

    public void reportAppSearch(String query) {
        report("app_search", "query", query);
    }

    public void reportTagSearch(String tagId) {
        report("tag_search", "tag_id", tagId);
    }

    public void reportViewTimeline() {
        report("view_timeline");
    }

    public void reportViewQuickPoll(QuickPollTimeLineItem.PollEntry poll) {
        // Only the poll's id is sent.
        report("view_quick_poll", "poll_id", poll.id);
    }

    public void reportViewContentScreenOf(String ownerId, String contentId) {
        report("view_content", "owner_id", ownerId, "content_id", contentId);
    }

    public void reportAdsView(Advertisement advertisement) {
        // Views and actions carry the same two fields and differ only in their collection.
        report("ads_view", "ad_id", advertisement.id, "type", advertisement.type);
    }

    public void reportAdsAction(Advertisement advertisement) {
        report("ads_action", "ad_id", advertisement.id, "type", advertisement.type);
    }
}
