package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type picks the class: an "application" config lists the app's features, any other type is
 * an event's config (EventConfigDetails) with its card and appearance too.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = EventConfigDetails.class,
        visible = true
)
@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "application", value = ConfigDetails.class),
        @JsonSubTypes.Type(name = "event", value = EventConfigDetails.class)
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConfigDetails {

    public enum AppStageType {
        application, event, single
    }

    public AppStageType type;
    public List<Feature> features = Collections.emptyList();

    public AppStageType getType() {
        return type;
    }

    /**
     * The config of a single-event app.
     */
    public boolean isSingle() {
        return type == AppStageType.single;
    }

    public boolean isEventOrSingleEvent() {
        return type == AppStageType.event || isSingle();
    }

    /**
     * Features are linked and sorted as soon as they are read.
     */
    @JsonSetter("features")
    void setFeatures(List<Feature> features) {
        this.features = features != null ? features : Collections.<Feature>emptyList();
        for (Feature feature : this.features) {
            feature.postParseValidate();
        }
    }

    /**
     * The feature with this id, or null.
     */
    public Feature getFeatureById(String id) {
        for (Feature feature : features) {
            if (feature.id() != null && feature.id().equals(id)) {
                return feature;
            }
        }
        return null;
    }

    /**
     * The features of this class, in config order.
     */
    public <T> List<T> getFeaturesByClass(Class<T> featureClass) {
        List<T> result = new ArrayList<>();
        for (Feature feature : features) {
            if (featureClass.isInstance(feature)) {
                result.add(featureClass.cast(feature));
            }
        }
        return result;
    }
}
