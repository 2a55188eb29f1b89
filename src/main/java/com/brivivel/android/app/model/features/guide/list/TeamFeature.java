/*
 * Maps "feature-team" JSON onto the speakers feature, with its people read from "members", and
 * gives the Jackson module that builds it through the generated AutoValue code.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.List;

@AutoValue
@JsonTypeName("feature-team")
public abstract class TeamFeature extends SpeakersFeature {

    /**
     * Team JSON lists people under "members", and they are exposed through speakers().
     */
    @Override
    @JsonProperty("members")
    public abstract List<Speaker> speakers();

    /**
     * Register this module with the mapper; it sets empty lists as the default groups and speakers
     * of a team.
     */
    public static com.fasterxml.jackson.databind.Module jacksonModule() {
        return new $AutoValue_TeamFeature.JacksonModule()
                .setDefaultGroups(Collections.<Group>emptyList())
                .setDefaultSpeakers(Collections.<Speaker>emptyList());
    }
}
