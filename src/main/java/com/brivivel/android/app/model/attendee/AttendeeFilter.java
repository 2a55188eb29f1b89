package com.brivivel.android.app.model.attendee;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * The filter applied to the attendee list: tags and the social networks an attendee must have.
 */
@AutoValue
public abstract class AttendeeFilter {

    public abstract List<String> tags();

    public abstract boolean twitter();

    public abstract boolean facebook();

    public abstract boolean google();

    public abstract boolean linkedin();

    public abstract boolean chatter();

    public static Builder builder() {
        return new $$AutoValue_AttendeeFilter.Builder();
    }

    abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder tags(List<String> tags);

        public abstract Builder twitter(boolean twitter);

        public abstract Builder facebook(boolean facebook);

        public abstract Builder google(boolean google);

        public abstract Builder linkedin(boolean linkedin);

        public abstract Builder chatter(boolean chatter);

        public abstract AttendeeFilter build();
    }
}
