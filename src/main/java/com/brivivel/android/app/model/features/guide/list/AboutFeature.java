/*
 * Describes an about feature whose sections are the items it exposes for listing and search. Its
 * Jackson module defaults sections to an empty list, and postParseValidate then stamps each
 * section with this feature's id and name.
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcelable;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@AutoValue
@JsonTypeName("feature-about")
public abstract class AboutFeature implements Parcelable, HasItems<AboutSection>, SearchableFeature<AboutSection>, Feature {

    public abstract List<AboutSection> sections();

    /**
     * With the empty-list default, a payload without sections yields an empty list rather than
     * null, so the loop in postParseValidate runs zero times.
     */
    public static com.fasterxml.jackson.databind.Module jacksonModule() {
        return new $AutoValue_AboutFeature.JacksonModule()
                .setDefaultSections(Collections.<AboutSection>emptyList());
    }

    @Override
    public List<AboutSection> getItems() {
        return sections();
    }

    @Override
    public List<AboutSection> getSearchableItems() {
        return sections();
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority();
    }

    @Override
    public void postParseValidate() {
        for (AboutSection section : sections()) {
            section.featureId = id();
            section.featureName = name();
        }
    }
}
