package com.brivivel.android.app.model.features.base;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Holds the properties every feature shares. Subclasses build it from their JSON creator. Only
 * the properties and public fields are JSON: item getters would read back into the same lists.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class AbstractFeature implements Feature {

    private final String id;
    private final String type;
    private final String name;
    private final String icon;
    private final String sorting;
    private final Map<String, Double> priority;

    protected AbstractFeature(String id, String type, String name, String icon, String sorting,
                              Map<String, Double> priority) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.sorting = sorting;
        this.priority = priority;
    }

    @JsonProperty("id")
    @Override
    public String id() {
        return id;
    }

    @JsonProperty("type")
    @Override
    public String type() {
        return type;
    }

    @JsonProperty("name")
    @Override
    public String name() {
        return name;
    }

    @JsonProperty("icon")
    @Override
    public String icon() {
        return icon;
    }

    @JsonProperty("sorting")
    @Override
    public String sorting() {
        return sorting;
    }

    @JsonProperty("priority")
    @Override
    public Map<String, Double> priority() {
        return priority;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    /**
     * The shared properties need no linking; subclasses set up their items after calling this.
     */
    @Override
    public void postParseValidate() {
    }
}
