package com.brivivel.android.app.model.events;

import com.google.auto.value.AutoValue;

/**
 * Which events to fetch: a kind of events, optionally narrowed by a search query.
 */
@AutoValue
public abstract class EventsFetchConfig {

    public enum EventsType {
        all, suggested, attended
    }

    public abstract String searchQuery();

    public abstract EventsType eventsType();

    public static EventsFetchConfig create(String searchQuery, EventsType eventsType) {
        return new AutoValue_EventsFetchConfig(searchQuery, eventsType);
    }
}
