/*
 * Models an announcement notification that Jackson reads from JSON and that reports its event
 * name, icon, event, id and time through the Notification interface. The nested entry holds the
 * text and the creation and update dates. Its "publish" setter fills publishAt only when that JSON
 * value is an object, and getTimeStamp prefers that publish time over the entry's createdAt.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZonedDateTime;

public class Announcement implements Notification {
    public String id;
    public String rev;
    /**
     * Defaults to "announcement-entry" and keeps that value unless the JSON carries its own
     * "type".
     */
    public String type = "announcement-entry";
    public String eventName;
    public String eventIcon;
    public String event;
    public AnnouncementEntry entry;

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getEventIcon() {
        return eventIcon;
    }

    @Override
    public String getEvent() {
        return event;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Date getTimeStamp() {
        // The lambda throws when entry or publishAt is null, for example when "publish" was not an
        // object. createdAt is the fallback passed in that case, and null without an entry.
        return Utils.nullSafe(()->DateTimeUtils.toDate(entry.publishAt.toInstant()), Utils.nullSafe(() -> entry.createdAt));
    }

    public static class AnnouncementEntry {
        public String text;
        Hidden hidden;
        /**
         * Jackson skips this field when mapping, so setPublish is the only place that fills it.
         */
        @JsonIgnore
        ZonedDateTime publishAt;
        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as=Date.class)
        public Date createdAt;
        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as=Date.class)
        public Date updatedAt;

        @JsonProperty("publish")
        public void setPublish(JsonNode node) {
            // For any value that is not an object, publishAt stays null and no parse is tried.
            if (node.isObject()) {
                // If "iso8601" is absent, path gives a missing node whose text is "", and
                // ZonedDateTime.parse throws on it.
                publishAt = ZonedDateTime.parse(node.path("iso8601").asText());
            }
        }
    }
}
