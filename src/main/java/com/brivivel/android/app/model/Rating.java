/*
 * Holds a rating summary (count, average, whether it is rated) and makes it Parcelable by
 * delegating field reading and writing to RatingParcelablePlease.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

@ParcelablePlease
public class Rating implements Parcelable {

    public int ratesCount;

    public String id;

    public float average;
    public boolean isRated;

    /**
     * CREATOR relies on this no-argument constructor to build an empty instance before the helper
     * fills its fields.
     */
    public Rating() {
    }

    /**
     * Both directions go through RatingParcelablePlease, which keeps the parcel's field order the
     * same when writing and reading.
     */
    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        public Rating createFromParcel(Parcel source) {
            final Rating target = new Rating();
            RatingParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        RatingParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
