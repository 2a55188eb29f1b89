/*
 * Reuses the sponsor sorting and level grouping of SponsorsFeature for a feature typed
 * "feature-companies", but reads its sponsors from the JSON key "companies".
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.List;

@AutoValue
@JsonTypeName("feature-companies")
public abstract class CompaniesFeature extends SponsorsFeature {

    @Override
    @JsonProperty("companies")
    public abstract List<Sponsor> sponsors();

    public static com.fasterxml.jackson.databind.Module jacksonModule() {
        // Both lists default to empty, so a payload missing either key still passes through the
        // inherited postParseValidate loops.
        return new $AutoValue_CompaniesFeature.JacksonModule()
                .setDefaultSponsors(Collections.<Sponsor>emptyList())
                .setDefaultLevels(Collections.<Group>emptyList());
    }
}
