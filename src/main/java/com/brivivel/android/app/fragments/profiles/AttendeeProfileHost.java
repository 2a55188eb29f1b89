package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.Observable;

/**
 * A screen that shows one attendee's profile and the views bound to it.
 */
public interface AttendeeProfileHost {
    Observable<Attendee> getAttendeeObservable();

    /** Whether the attendee shown is the user. */
    Observable<Boolean> isMe();
}
