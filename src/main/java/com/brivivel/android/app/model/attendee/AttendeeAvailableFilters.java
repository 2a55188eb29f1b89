/*
 * Works out which attendee filters can be offered. from() walks the attendees, gathering distinct
 * tag ids and the keys of their social maps, then passes them to create() as five network flags.
 * networks() turns those flags back into enum names for display.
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
        // The flags follow create's order: twitter, facebook, chatter, google, linkedin. This is
        // not the enum's order.
        return new AutoValue_AttendeeAvailableFilters(tags, twitter, facebook, chatter, google, linkedin);
    }

    /** What the attendees have: the ids of their tags and the networks some of them use. */
    public static AttendeeAvailableFilters from(List<Attendee> attendees) {
        // Tag ids are deduplicated with contains, so they keep the order in which they were first
        // seen.
        List<String> tags = new ArrayList<>();
        List<String> networks = new ArrayList<>();
        for (Attendee attendee : attendees) {
            // An attendee without a badge, attrs or tag list adds no tags.
            for (BadgeTag tag : Utils.emptyIfNull(Utils.nullSafe(() -> attendee.badge.attrs.tags))) {
                if (!tags.contains(tag.id)) {
                    tags.add(tag.id);
                }
            }
            Map<String, String> social = Utils.nullSafe(() -> attendee.profile.social, Collections.emptyMap());
            // Duplicate keys may pile up here. They do no harm because only contains is asked
            // below. Example: one attendee with twitter and another with twitter and facebook give
            // twitter and facebook true, the rest false.
            networks.addAll(social.keySet());
        }
        return create(tags, networks.contains(SocialNetwork.twitter.name()),
                networks.contains(SocialNetwork.facebook.name()), networks.contains(SocialNetwork.chatter.name()),
                networks.contains(SocialNetwork.google.name()), networks.contains(SocialNetwork.linkedin.name()));
    }

    /** The names of the networks on offer, in SocialNetwork's order. */
    public List<String> networks() {
        // The array must list the flags in SocialNetwork's declaration order, since ordinal
        // indexes it. Adding an enum constant without extending the array throws. Example: only
        // linkedin and chatter available gives ["linkedin", "chatter"].
        boolean[] available = {twitterAvailable(), linkedinAvailable(), googleAvailable(), facebookAvailable(),
                chatterAvailable()};
        List<String> networks = new ArrayList<>();
        for (SocialNetwork network : SocialNetwork.values()) {
            if (available[network.ordinal()]) {
                networks.add(network.name());
            }
        }
        return networks;
    }
}
