/*
 * Jackson builds this feature through the creator from the six shared properties. Every other
 * field is dropped, since unknown properties are ignored rather than failing the parse.
 */
package com.brivivel.android.app.model.features.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * A feature of a missing or unlisted type: only the shared properties are kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnknownFeature extends AbstractFeature {

    /**
     * Each parameter binds to the JSON key of the same name, and a missing key arrives as null.
     */
    @JsonCreator
    public UnknownFeature(@JsonProperty("id") String id,
                          @JsonProperty("type") String type,
                          @JsonProperty("name") String name,
                          @JsonProperty("icon") String icon,
                          @JsonProperty("sorting") String sorting,
                          @JsonProperty("priority") Map<String, Double> priority) {
        super(id, type, name, icon, sorting, priority);
    }
}
