/*
 * Wraps one Place item as its value, parcelled by ValueParams. PlaceFragment, the place screen in
 * ContentTypes, reads it back through place().
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.model.features.items.Place;

public class PlaceParams extends ValueParams<Place> {
    public static final Creator<PlaceParams> CREATOR = creator(PlaceParams::new, PlaceParams[]::new);

    private PlaceParams(Place place) {
        super(place);
    }

    private PlaceParams(Parcel in) {
        super(in);
    }

    public static PlaceParams create(Place place) {
        return new PlaceParams(place);
    }

    public Place place() {
        return value;
    }
}
