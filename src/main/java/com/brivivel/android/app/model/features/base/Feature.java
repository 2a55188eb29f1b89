/*
 * Defines the contract of a guide feature and tells Jackson how to pick the concrete class from
 * the JSON "type" property. Each listed name maps to one class; a type not in the list, or a
 * missing type, is read as UnknownFeature. Because visible is true, the type value is also handed
 * to the chosen class, so type() reports it. The features shown do their linking and sorting in
 * postParseValidate, so it must run after deserialization and before their lists are used.
 */
package com.brivivel.android.app.model.features.base;

import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.PartnersFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.list.TeamFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

/**
 * The speakers and sponsors names map to the nested SimpleSpeakersFeature and
 * SimpleSponsorsFeature classes, so those nested classes are what gets built for those names.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = UnknownFeature.class,
        visible = true
)
@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "feature-maps", value = MapFeature.class),
        @JsonSubTypes.Type(name = "feature-exhibit-maps", value = ExhibitMapFeature.class),
        @JsonSubTypes.Type(name = "feature-interactive-maps", value = InteractiveMapFeature.class),
        @JsonSubTypes.Type(name = "feature-speakers", value = SpeakersFeature.SimpleSpeakersFeature.class),
        @JsonSubTypes.Type(name = "feature-staff", value = StaffFeature.class),
        @JsonSubTypes.Type(name = "feature-team", value = TeamFeature.class),
        @JsonSubTypes.Type(name = "feature-schedule", value = ScheduleFeature.class),
        @JsonSubTypes.Type(name = "feature-news", value = NewsFeature.class),
        @JsonSubTypes.Type(name = "feature-twitter", value = TwitterFeature.class),
        @JsonSubTypes.Type(name = "feature-sponsors", value = SponsorsFeature.SimpleSponsorsFeature.class),
        @JsonSubTypes.Type(name = "feature-companies", value = CompaniesFeature.class),
        @JsonSubTypes.Type(name = "feature-partners", value = PartnersFeature.class),
        @JsonSubTypes.Type(name = "feature-about", value = AboutFeature.class),
        @JsonSubTypes.Type(name = "feature-exhibitors", value = ExhibitorsFeature.class),
        @JsonSubTypes.Type(name = "feature-webview", value = WebViewFeature.class)
})
public interface Feature extends HasPriority {

    String id();

    String type();

    String name();

    String icon();

    // The shown features pass this value to DataUtils.PriorityComparator when ordering places and
    // sessions.
    String sorting();

    Map<String, Double> priority();

    // MapFeature and ScheduleFeature call the parent version first and then set up their items
    // here, so implementations keep that call.
    void postParseValidate();

}
