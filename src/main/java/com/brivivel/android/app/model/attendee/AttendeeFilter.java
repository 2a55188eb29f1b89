/*
 * The filter the user applies to the attendee list. of() turns chosen tag ids and network names
 * into an instance through the builder. matches() checks one attendee's badge tags and social map
 * against it. Every condition must hold, so each added tag or network narrows the list.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.utils.Utils;
import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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

    /** The filter of the tag ids and the social networks named (SocialNetwork names). */
    public static AttendeeFilter of(List<String> tags, List<String> networks) {
        // Names are compared exactly with the enum names; any other string is ignored. The tag
        // list is stored as given.
        return builder().tags(tags)
                .twitter(networks.contains(SocialNetwork.twitter.name()))
                .facebook(networks.contains(SocialNetwork.facebook.name()))
                .google(networks.contains(SocialNetwork.google.name()))
                .linkedin(networks.contains(SocialNetwork.linkedin.name()))
                .chatter(networks.contains(SocialNetwork.chatter.name()))
                .build();
    }

    /** Whether the attendee has each of the tags and an account on each of the networks. */
    public boolean matches(Attendee attendee) {
        List<String> tagIds = new ArrayList<>();
        for (BadgeTag tag : Utils.emptyIfNull(Utils.nullSafe(() -> attendee.badge.attrs.tags))) {
            tagIds.add(tag.id);
        }
        Map<String, String> social = Utils.nullSafe(() -> attendee.profile.social, Collections.emptyMap());
        // Every filter tag is required, so an empty tag list matches anyone. A network flag that
        // is false places no condition. Example: tags ["t1"] with twitter true matches tags [t1,
        // t2] plus a twitter key, but fails without that key.
        return tagIds.containsAll(tags())
                && (!twitter() || social.containsKey(SocialNetwork.twitter.name()))
                && (!facebook() || social.containsKey(SocialNetwork.facebook.name()))
                && (!google() || social.containsKey(SocialNetwork.google.name()))
                && (!linkedin() || social.containsKey(SocialNetwork.linkedin.name()))
                && (!chatter() || social.containsKey(SocialNetwork.chatter.name()));
    }

    public static Builder builder() {
        return new $$AutoValue_AttendeeFilter.Builder();
    }

    abstract Builder toBuilder();

    /**
     * build() throws if any of the six properties was never set; of() sets all of them.
     */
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
