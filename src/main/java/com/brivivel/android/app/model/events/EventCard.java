/*
 * Describes the summary card of an event: name, place, dates, coordinates, images, a custom
 * button, a visibility string and a list of featured features. It supplies the text fields used
 * for search and derives ticketing and visibility flags from its strings. Its Jackson module fills
 * an absent featuredFeatures with an empty list and an absent header with the text type.
 */
package com.brivivel.android.app.model.events;

import android.os.Parcelable;
import android.text.TextUtils;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.Module;
import com.google.auto.value.AutoValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;

@AutoValue
public abstract class EventCard implements Parcelable, SearchableItem {
    public abstract String name();

    public abstract String venue();
    public abstract String address();

    @JsonProperty("isFeatured")
    public abstract boolean isFeatured();

    public abstract boolean codeRequired();

    public abstract String about();
    public abstract LocalDate startDate();
    public abstract LocalDate endDate();

    public abstract double lat();
    public abstract double lng();

    public abstract Appearance.HeaderType header();
    public abstract Image cover();
    public abstract Image banner();
    public abstract Image icon();

    public abstract String buttonTitle();
    public abstract String buttonLink();

    public abstract String visibility();
    public abstract List<Feature> featuredFeatures();

    public boolean hasCustomTicketing() {
        // Both the link and the title must be non-empty. TextUtils.isEmpty treats null as empty,
        // so a missing value returns false.
        return !TextUtils.isEmpty(buttonLink()) && !TextUtils.isEmpty(buttonTitle());
    }

    public boolean isHidden() {
        // Putting the constant first keeps a null visibility from throwing; any value other than
        // the two checked strings makes both flags false.
        return "hidden".equals(visibility());
    }

    public boolean isProtected() {
        return "protected".equals(visibility());
    }

    @Override
    public String toString() {
        // Conversion to a string shows only the event name.
        return name();
    }

    @Override
    public List<String> searchBy() {
        // Search text in the order name, venue, address, about; Arrays.asList gives a fixed-size
        // list, and entries can be null when a field is absent.
        return Arrays.asList(
                name(),
                venue(),
                address(),
                about()
        );
    }

    public static Module jacksonModule() {
        return new $AutoValue_EventCard.JacksonModule()
                .setDefaultFeaturedFeatures(Collections.<Feature>emptyList())
                .setDefaultHeader(Appearance.HeaderType.text);
    }

}
