/*
 * Models a schedule feature made of days of sessions, a list of tracks and a Settings object.
 * Jackson passes the basic fields to the constructor and can fill the public days, tracks and
 * settings fields. postParseValidate then replaces null lists, resolves each session's track ids
 * to Track objects when multi-track is on, copies the time zone and feature data onto every
 * session, and sorts days and sessions. Bookmarks and search both see a flat list of all sessions
 * in day order.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.AbstractFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZoneId;

public class ScheduleFeature extends AbstractFeature implements
        BookmarkableFeature<Session>, HasItems<Day>,
        SearchableFeature<Session> {

    // tracks without a real id go last, the rest are sorted by title
    public static final Comparator<Track> TRACKS_SORT_COMPARATOR = (lhs, rhs) -> {
        // A track with id "id_none" sorts after all others; the rest compare by title.
        if (lhs.id.equals("id_none")) {
            return 1;
        } else if (rhs.id.equals("id_none")) {
            return -1;
        } else {
            return lhs.title.compareTo(rhs.title);
        }
    };

    public static final Comparator<Session> SESSION_TIME_SORT_COMPARATOR = (lhs, rhs) -> lhs.startTime.compareTo(rhs.startTime);
    public static final Comparator<Day> DAY_DATE_SORT_COMPARATOR = (lhs, rhs) -> lhs.date.compareTo(rhs.date);

    /**
     * These start empty, but postParseValidate checks them again because an explicit null in the
     * JSON replaces the initial value.
     */
    public List<Day> days = Collections.emptyList();
    public List<Track> tracks = Collections.emptyList();

    /**
     * Null when the JSON has no settings; isPersonalized, hasMultiTracks and the track and time
     * zone setup each handle that case.
     */
    public Settings settings;

    public ScheduleFeature(@JsonProperty("id") final String id,
                           @JsonProperty("type") final String type,
                           @JsonProperty("name") final String name,
                           @JsonProperty("icon") final String icon,
                           @JsonProperty("sorting") final String sorting,
                           @JsonProperty("priority") final Map<String, Double> priority) {
        super(id, type, name, icon, sorting, priority);
    }

    @Override
    public void postParseValidate() {
        super.postParseValidate();
        tracks = Utils.emptyIfNull(tracks);
        days = Utils.emptyIfNull(days);
        // Tracks are resolved and sessions filled before sorting. All three steps work in place on
        // the same days and sessions.
        setupSessionTracks();
        setupSessionsTimezone();
        sortDaysAndSessions();
    }

    private void sortDaysAndSessions() {
        Collections.sort(days, DAY_DATE_SORT_COMPARATOR);
        for (Day day : days) {
            // Two sorts in a row: Collections.sort is stable, so sessions with equal start times
            // keep the priority order from the first sort. For example, two 9:00 sessions that the
            // priority puts as B then A stay B, A after the time sort.
            Collections.sort(day.sessions, new DataUtils.PriorityComparator(sorting()));
            Collections.sort(day.sessions, SESSION_TIME_SORT_COMPARATOR);
        }
    }

    private void setupSessionsTimezone() {
        // UTC is the fallback given to Utils.errorSafeResult for when settings is null or the zone
        // id cannot be parsed by ZoneId.of.
        final ZoneId zoneId = Utils.errorSafeResult(() -> ZoneId.of(settings.timeZone), ZoneId.of("UTC"));
        for (Day day : days) {
            for (Session session : day.sessions) {
                session.zoneId = zoneId;
                // pass current feature specific data to the session
                session.featureId = id();
                session.featureName = name();
                session.personalized = isPersonalized();
                session.multiTracks = hasMultiTracks();
                // Only non-empty file lists are sorted, using the PriorityComparator with no
                // sorting key.
                if (session.files != null && !session.files.isEmpty()) {
                    Collections.sort(session.files, new DataUtils.PriorityComparator());
                }
            }
        }
    }

    @Override
    public List<Day> getItems() {
        return days;
    }

    @Override
    public List<Session> getBookmarkableItems() {
        // Each call builds a new list by concatenating every day's sessions in the current day
        // order; adding to or removing from it leaves the days unchanged.
        List<Session> result = new LinkedList<>();
        for (Day day : days) {
            result.addAll(day.sessions);
        }
        return result;
    }

    @Override
    public List<Session> getSearchableItems() {
        return getBookmarkableItems();
    }

    public boolean isPersonalized() {
        return settings != null && settings.isPersonalized;
    }

    public boolean hasMultiTracks() {
        return settings != null && settings.multiTrack;
    }

    private void setupSessionTracks() {
        // settings may be null, so the flag is read through Utils.nullSafe with false as the
        // fallback.
        if (Utils.nullSafe(() -> settings.multiTrack, false)) {
            // Track ids that match no track are dropped. For example, a session listing "a" and
            // "x" when only track a exists gets a one-entry track list.
            Map<String, Track> tracksMap = new HashMap<>();
            for (Track track : tracks) {
                tracksMap.put(track.id, track);
            }

            for (Day day : days) {
                for (Session session : day.sessions) {
                    if (session.hasTracks()) {
                        List<Track> sessionTracks = new ArrayList<>(session.track.size());
                        for (String trackStrId : session.track) {
                            Track track = tracksMap.get(trackStrId);
                            if (track != null) {
                                sessionTracks.add(track);
                            }
                        }
                        session.setTrackList(sessionTracks);
                    }
                }
            }
        } else {
            for (Day day : days) {
                for (Session session : day.sessions) {
                    if (session.hasTracks()) {
                        // Without multi-track, any track ids a session lists are replaced by an
                        // empty list.
                        session.track = Collections.emptyList();
                    }
                }
            }
        }
    }

    /**
     * Plain holder filled from the JSON settings object; timeZone is read through ZoneId.of, so it
     * must be a zone id that ZoneId.of accepts.
     */
    public static class Settings {
        public boolean isPersonalized;
        public boolean multiTrack;
        public String timeZone;
    }
}
