/*
 * Models a schedule session that can be parcelled, shown as a guide item, ranked by priority and
 * searched. JSON fills the plain fields, while zoneId and trackList are ignored by Jackson and
 * stay null until code assigns them. The track field holds only track ids, and getTrackList
 * returns the Track objects handed to setTrackList. searchBy matches on the title and the
 * description.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.model.features.HasPriority;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

/**
 * A schedule session. Times are local to the schedule's zone, which ScheduleFeature sets after
 * parsing together with the feature data and the resolved tracks.
 */
@ParcelablePlease
public class Session implements Parcelable, GuideItem, HasPriority, SearchableItem {

    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel source) {
            Session target = new Session();
            SessionParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    public String id;
    public String type;
    public String title;
    public String description;
    public LocalDateTime startTime;
    public LocalDateTime endTime;
    /**
     * Where the session takes place, e.g. a room.
     */
    public String location;
    /**
     * Ids of the session's speakers.
     */
    public List<String> speakers;
    /**
     * Ids of the session's tracks.
     */
    public List<String> track;
    public List<FileItem> files;
    public HashMap<String, Double> priority;
    /**
     * Ignored by Jackson, so it stays null after parsing until it is assigned. The times above are
     * only anchored to an instant once it is set.
     */
    @JsonIgnore
    public ZoneId zoneId;
    public String featureId;
    public String featureName;
    public boolean personalized;
    public boolean multiTracks;
    @JsonIgnore
    List<Track> trackList;

    public boolean hasTracks() {
        // Returns false both for a null list and for an empty one, so callers need no separate
        // null check.
        return track != null && !track.isEmpty();
    }

    public void setTrackList(List<Track> trackList) {
        // Stores the given list as it is, without copying it and without checking it against the
        // ids in track.
        this.trackList = trackList;
    }

    /**
     * The session's tracks; null unless the schedule has several tracks.
     */
    public List<Track> getTrackList() {
        return trackList;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getFeatureId() {
        return featureId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public List<String> searchBy() {
        // A null title or description stays in this fixed-size list as a null entry.
        return Arrays.asList(title, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SessionParcelablePlease.writeToParcel(this, dest, flags);
    }
}
