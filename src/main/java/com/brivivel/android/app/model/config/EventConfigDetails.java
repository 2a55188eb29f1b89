package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.events.EventCard;

/**
 * An event's config: its features plus its card and, for a custom header, its appearance.
 */
public class EventConfigDetails extends ConfigDetails {
    public EventCard card;
    public Appearance appearance;
}
