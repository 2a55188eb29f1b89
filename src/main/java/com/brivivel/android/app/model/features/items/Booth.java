package com.brivivel.android.app.model.features.items;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.hannesdorfmann.parcelableplease.annotation.ParcelableNoThanks;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.List;

/**
 * A booth on an interactive map; links holds the ids of the guide items shown at it.
 */
@ParcelablePlease
public class Booth implements Parcelable {

    public static final Parcelable.Creator<Booth> CREATOR = new Parcelable.Creator<Booth>() {
        @Override
        public Booth createFromParcel(Parcel source) {
            Booth target = new Booth();
            BoothParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Booth[] newArray(int size) {
            return new Booth[size];
        }
    };

    public String id;
    public String type;
    public String name;
    public String number;
    public int color;
    public List<String> links;
    /**
     * The booth's area on the map image, in image pixels.
     */
    public float x;
    public float y;
    public float width;
    public float height;
    /**
     * Set by InteractiveMapFeature after parsing; the map is not parcelled with its booth.
     */
    public String featureId;
    @JsonIgnore
    @ParcelableNoThanks
    public InteractiveMap parent;

    /**
     * Reads "#RRGGBB" (or a colour name) from the config, and the number it is written back as.
     */
    @JsonSetter("color")
    void setColor(String value) {
        color = value == null ? 0 : value.matches("-?\\d+") ? Integer.parseInt(value) : Color.parseColor(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BoothParcelablePlease.writeToParcel(this, dest, flags);
    }
}
