/*
 * Declares the organiser value, with an id and a name, as Parcelable, and exposes a Jackson Module
 * taken from $AutoValue_EventOrganizer.
 */
package com.brivivel.android.app.model.events;

import android.os.Parcelable;

import com.fasterxml.jackson.databind.Module;
import com.google.auto.value.AutoValue;

/**
 * The organisation that runs an event.
 */
@AutoValue
public abstract class EventOrganizer implements Parcelable {

    public abstract String id();

    public abstract String name();

    public static Module jacksonModule() {
        return new $AutoValue_EventOrganizer.JacksonModule();
    }
}
