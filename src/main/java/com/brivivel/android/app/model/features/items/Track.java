/*
 * Holds a schedule track as just an id and a title, and is parcelled through generated
 * ParcelablePlease code. Sessions keep track ids in their track list and the matching Track
 * objects in trackList. Track does not override equals, so two tracks with the same id are not
 * equal, unlike Group.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

/**
 * A schedule track; sessions name theirs by id.
 */
@ParcelablePlease
public class Track implements Parcelable {

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            Track target = new Track();
            TrackParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String id;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TrackParcelablePlease.writeToParcel(this, dest, flags);
    }
}
