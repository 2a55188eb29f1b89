package com.brivivel.android.app.model.attendee;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * The attendee filters on offer: the known tags and which social networks attendees use.
 */
@AutoValue
public abstract class AttendeeAvailableFilters {

    public abstract List<String> tags();

    public abstract boolean twitterAvailable();

    public abstract boolean facebookAvailable();

    public abstract boolean chatterAvailable();

    public abstract boolean googleAvailable();

    public abstract boolean linkedinAvailable();

    public static AttendeeAvailableFilters create(List<String> tags, boolean twitter, boolean facebook,
                                                  boolean chatter, boolean google, boolean linkedin) {
        return new AutoValue_AttendeeAvailableFilters(tags, twitter, facebook, chatter, google, linkedin);
    }
}
