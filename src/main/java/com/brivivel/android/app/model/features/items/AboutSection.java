/*
 * Holds one about section as a plain mutable bean that Jackson fills through its public fields and
 * ParcelablePlease copies to and from a Parcel. It also serves as a guide item with a priority
 * map, and as a searchable item matched on its title and content.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of an about feature; content is HTML. A section with an image opens in the
 * collapsing-toolbar screen.
 */
@ParcelablePlease
public class AboutSection implements Parcelable, GuideItem, HasPriority, SearchableItem {

    /**
     * Rebuilds a section by creating an empty instance and letting AboutSectionParcelablePlease
     * fill its fields, so the field reads mirror writeToParcel.
     */
    public static final Parcelable.Creator<AboutSection> CREATOR = new Parcelable.Creator<AboutSection>() {
        @Override
        public AboutSection createFromParcel(Parcel source) {
            AboutSection target = new AboutSection();
            AboutSectionParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public AboutSection[] newArray(int size) {
            return new AboutSection[size];
        }
    };

    public String id;
    public String type;
    public String title;
    public String content;
    /**
     * A picture of the section, shown over its text; may be null.
     */
    public Image image;
    public HashMap<String, Double> priority;
    /**
     * featureId and featureName are not set in this class; getFeatureId returns whatever the owner
     * assigned, or null.
     */
    public String featureId;
    public String featureName;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getFeatureId() {
        return featureId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public List<String> searchBy() {
        // Either entry may be null when the section has no title or content, because Arrays.asList
        // keeps nulls.
        return Arrays.asList(title, content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AboutSectionParcelablePlease.writeToParcel(this, dest, flags);
    }
}
