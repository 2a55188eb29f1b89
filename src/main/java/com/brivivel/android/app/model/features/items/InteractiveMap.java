/*
 * Holds one map of an interactive maps feature, meaning its title, its image, its booths and its
 * priority weights, and passes between Android components as a Parcelable through generated
 * ParcelablePlease code. When a map is read back, createFromParcel fills a new instance and then
 * points every restored booth at that instance.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.HasPriority;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One map image of an interactive maps feature, with its booths.
 */
@ParcelablePlease
public class InteractiveMap implements Parcelable, HasPriority {

    public static final Parcelable.Creator<InteractiveMap> CREATOR = new Parcelable.Creator<InteractiveMap>() {
        @Override
        public InteractiveMap createFromParcel(Parcel source) {
            InteractiveMap target = new InteractiveMap();
            InteractiveMapParcelablePlease.readFromParcel(target, source);
            // Booths don't carry their map through a parcel.
            if (target.booths != null) {
                for (Booth booth : target.booths) {
                    booth.parent = target;
                }
            }
            return target;
        }

        @Override
        public InteractiveMap[] newArray(int size) {
            return new InteractiveMap[size];
        }
    };

    public String title;
    public Image image;
    public List<Booth> booths;
    public HashMap<String, Double> priority;

    public String getImageUrl() {
        // Returns null when no image is set, so callers must handle a map without a picture.
        return image == null ? null : image.getURL();
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        InteractiveMapParcelablePlease.writeToParcel(this, dest, flags);
    }
}
