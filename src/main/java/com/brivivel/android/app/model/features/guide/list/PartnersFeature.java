/*
 * Describes the partners list feature as a kind of sponsors feature that reads its entries from a
 * different JSON key. jacksonModule supplies the Jackson deserializer with empty-list defaults.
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
@JsonTypeName("feature-partners")
public abstract class PartnersFeature extends SponsorsFeature {

    /**
     * Partners JSON lists them under "partners", exposed through sponsors().
     */
    @Override
    @JsonProperty("partners")
    public abstract List<Sponsor> sponsors();

    /**
     * Missing "partners" or "levels" keys default to empty lists.
     */
    public static com.fasterxml.jackson.databind.Module jacksonModule() {
        // These defaults take effect only where this module is registered with the ObjectMapper
        // that parses the feature.
        return new $AutoValue_PartnersFeature.JacksonModule()
                .setDefaultSponsors(Collections.<Sponsor>emptyList())
                .setDefaultLevels(Collections.<Group>emptyList());
    }
}
