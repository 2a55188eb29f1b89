/*
 * Defines the common view of notification-center entries: a timestamp, the event with its name and
 * icon, and an id from Identifiable. Jackson uses the existing "type" property to choose one of
 * the four listed classes. Because visible is true, that value is still passed on to the chosen
 * class.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;

/**
 * An entry of the notification center. Its own "type" property picks the class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        // Each name string must match the server's type value exactly, and a new notification kind
        // needs its own line here.
        @JsonSubTypes.Type(value = Announcement.class, name = "announcement-entry"),
        @JsonSubTypes.Type(value = LikeStory.class, name = "like-story"),
        @JsonSubTypes.Type(value = ReplyStory.class, name = "reply-story"),
        @JsonSubTypes.Type(value = MentionStory.class, name = "mention-story"),
})
public interface Notification extends Identifiable {

    Date getTimeStamp();

    String getEvent();

    String getEventName();

    String getEventIcon();
}
