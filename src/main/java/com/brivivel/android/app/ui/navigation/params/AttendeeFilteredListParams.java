/*
 * Holds one interest tag id as its single value, which ValueParams parcels and restores.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

/**
 * Opens the attendee list filtered by one interest tag.
 */
public class AttendeeFilteredListParams extends ValueParams<String> {
    public static final Creator<AttendeeFilteredListParams> CREATOR =
            creator(AttendeeFilteredListParams::new, AttendeeFilteredListParams[]::new);

    private AttendeeFilteredListParams(String tagId) {
        super(tagId);
    }

    private AttendeeFilteredListParams(Parcel in) {
        super(in);
    }

    /**
     * The tag id is kept as given; a null is stored and parcelled like any other value.
     */
    public static AttendeeFilteredListParams forTag(String tagId) {
        return new AttendeeFilteredListParams(tagId);
    }

    public String tagId() {
        return value;
    }
}
