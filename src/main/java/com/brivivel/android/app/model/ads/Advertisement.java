/*
 * Models a sponsored advertisement as a timeline entry, with Jackson mappings for its attributes,
 * target and scheduling. getTimeLineType picks an entry type from the type string. getTimeStamp
 * gives the date the entry sorts by, taking scheduling and move-to-top bumps into account.
 * Equality is decided by id and rev together.
 */
package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Advertisement implements TimeLineItem {

    public static final String TYPE_DOCUMENT = "ads.document";
    public static final String TYPE_GALLERY = "ads.gallery";
    public static final String TYPE_APP = "ads.app";
    public static final String TYPE_SESSION = "ads.session";
    public static final String TYPE_BANNER = "ads.banner";
    public static final String TYPE_ECOMMERCE = "ads.ecommerce";

    public static final String PUBLISH_NOW = "now";
    public static final String PUBLISH_SCHEDULED = "scheduled";

    public String type;

    public ScheduledAt scheduledAt;

    public MoveToTop moveTop;

    /**
     * The JSON key target is bound to the plain targetId here, while Entities separately keeps the
     * expanded target.
     */
    @JsonProperty("target")
    public String targetId;

    public String id;
    public String rev;

    public AdAttrs attrs;

    public Hidden hidden;

    public Date createdAt;

    /**
     * Stays -1 unless the JSON supplies a value.
     */
    @JsonProperty("targetPlaceholderIcon")
    public int targetPlaceholderIcon = -1;

    public Entities entities;

    /**
     * Defaults to now, so a payload without publish uses createdAt as its base time.
     */
    public String publish = PUBLISH_NOW;

    /**
     * Only session and gallery ads get their own entry types; every other type string, such as
     * ads.banner or ads.document, maps to SPONSOR_ADS_SIMPLE.
     */
    @Override
    public EntryType getTimeLineType() {
        switch (type){
            case TYPE_SESSION:
                return EntryType.SPONSOR_ADS_SESSION;
            case TYPE_GALLERY:
                return EntryType.SPONSOR_ADS_GALLERY;
            default:
                return EntryType.SPONSOR_ADS_SIMPLE;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Starts from createdAt, or from scheduledAt.time when publish is anything but now, then
     * returns the latest of that base and every move-to-top date already past. Example: created
     * 10:00, bumps at 09:00, 11:00 and 23:00, now 12:00. The 23:00 bump is skipped as future, and
     * the max of 09:00, 11:00 and 10:00 is 11:00. Because future bumps count once reached, the
     * result can change between calls.
     */
    @Override
    public Date getTimeStamp() {
        Date timestamp = createdAt;
        if (!PUBLISH_NOW.equals(publish)) {
            timestamp = scheduledAt.time;
        }

        long now = System.currentTimeMillis();
        final List<Date> bumps = new ArrayList<>();
        // moveTop or its list may be absent, so the lookup goes through Utils.nullSafe with an
        // empty list as the fallback.
        for (Date date : Utils.nullSafe(() -> moveTop.at, Collections.<Date>emptyList())) {
            if (date.getTime() < now) { //bump only if it was in past
                bumps.add(date);
            }
        }
        bumps.add(timestamp);
        return Collections.max(bumps);
    }

    /**
     * Two ads are equal only when both id and rev match, so a new revision of the same ad counts
     * as a different item; hashCode combines the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Advertisement)) return false;

        Advertisement that = (Advertisement) o;

        if (!id.equals(that.id)) return false;
        if (!rev.equals(that.rev)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + rev.hashCode();
        return result;
    }

    public static class AdAttrs {
        public String caption;

        public String button;

        public String url;

        public String fileurl;

        public Image image;

        public List<Image> images;

        /**
         * session is never read from JSON; the JSON session value lands in sessionId, and this
         * object is left for other code to set.
         */
        @JsonIgnore
        public Session session;

        @JsonProperty("session")
        public String sessionId;

        public String googlePlay;
    }

    public static class Entities {
        @JsonProperty("real-target")
        @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
        public AdsTarget target;

        @JsonProperty("target")
        public JsonNode defaultTargetNode;
    }

    public static class MoveToTop {
        public List<Date> at;
    }

    public static class ScheduledAt {
        public String timezone;
        public Date time;

        /**
         * Jackson builds this through the constructor, reading the time from the iso8601 key.
         */
        @JsonCreator
        public ScheduledAt(
                @JsonProperty("timezone") String timezone,
                @JsonProperty("iso8601") Date time) {
            this.timezone = timezone;
            this.time = time;
        }
    }
}
