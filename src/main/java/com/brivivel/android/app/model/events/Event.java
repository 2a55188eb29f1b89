/*
 * Event value type that combines a card, a Hidden value, the user's attendee record, three flags
 * and the organizer, exposed as Parcelable and Identifiable with id() as its identity.
 */
package com.brivivel.android.app.model.events;

import android.os.Parcelable;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.fasterxml.jackson.databind.Module;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event implements Parcelable, Identifiable {

    public abstract String id();
    public abstract EventCard card();

    public abstract Hidden hidden();

    public abstract Attendee attendee();

    public abstract boolean suggested();
    public abstract boolean access();
    public abstract boolean attended();

    public abstract EventOrganizer organization();

    @Override
    public String getId() {
        return id();
    }

    public static Module jacksonModule() {
        // An event whose JSON lacks access is read with access set to true.
        return new $AutoValue_Event.JacksonModule()
                .setDefaultAccess(true);
    }

    public boolean checkedIn() {
        Attendee attendee = attendee();
        // Returns false when there is no attendee record, so callers need not null-check
        // attendee() first.
        return attendee != null && attendee.checkedIn;
    }
}
