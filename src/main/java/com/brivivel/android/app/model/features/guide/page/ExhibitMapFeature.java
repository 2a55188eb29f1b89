/*
 * Holds an exhibit map page, which carries only the common feature properties. Jackson builds it
 * through the annotated constructor, which passes each JSON field straight to AbstractFeature.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.AbstractFeature;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * An exhibit map page ("feature-exhibit-maps").
 */
public class ExhibitMapFeature extends AbstractFeature {

    /**
     * Each parameter is bound by JSON key name, so a key missing from the input arrives as null.
     */
    @JsonCreator
    public ExhibitMapFeature(@JsonProperty("id") String id,
            @JsonProperty("type") String type,
            @JsonProperty("name") String name,
            @JsonProperty("icon") String icon,
            @JsonProperty("sorting") String sorting,
            @JsonProperty("priority") Map<String, Double> priority) {
        super(id, type, name, icon, sorting, priority);
    }
}
