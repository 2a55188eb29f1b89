/*
 * Two-string params naming a feature and one of its days, parcelled by hand and restored through
 * ValueParams.creator.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.ui.navigation.ContentParams;

/**
 * One day of a schedule feature.
 */
public class DayScheduleParams implements ContentParams {
    public static final Creator<DayScheduleParams> CREATOR =
            ValueParams.creator(DayScheduleParams::new, DayScheduleParams[]::new);

    private final String featureId;
    private final String dayId;

    private DayScheduleParams(String featureId, String dayId) {
        this.featureId = featureId;
        this.dayId = dayId;
    }

    private DayScheduleParams(Parcel in) {
        // Arguments are evaluated left to right, so the first string read becomes featureId and
        // the second becomes dayId, matching the write order in writeToParcel. Swapping either
        // side would swap the two ids.
        this(in.readString(), in.readString());
    }

    public static DayScheduleParams create(String featureId, String dayId) {
        return new DayScheduleParams(featureId, dayId);
    }

    public String featureId() {
        return featureId;
    }

    public String dayId() {
        return dayId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(featureId);
        dest.writeString(dayId);
    }
}
