/*
 * Params that hold only an attendee's id as a String, parcelled by ValueParams. NavigationParams
 * builds them from an attendee item for the profile screen.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

public class AttendeeParams extends ValueParams<String> {
    public static final Creator<AttendeeParams> CREATOR = creator(AttendeeParams::new, AttendeeParams[]::new);

    private AttendeeParams(String attendeeId) {
        super(attendeeId);
    }

    private AttendeeParams(Parcel in) {
        super(in);
    }

    public static AttendeeParams create(String attendeeId) {
        return new AttendeeParams(attendeeId);
    }

    public String attendeeId() {
        return value;
    }
}
