/*
 * Lets ParcelablePlease parcel a map of strings: it writes the map with writeMap and reads it back
 * as a HashMap.
 */
package com.brivivel.android.app.model.profile;

import android.os.Parcel;

import com.hannesdorfmann.parcelableplease.ParcelBagger;

import java.util.Map;

/**
 * Parcels a map of strings for ParcelablePlease.
 */
public class StringMapBagger implements ParcelBagger<Map<String, String>> {

    @Override
    public void write(Map<String, String> value, Parcel out, int flags) {
        out.writeMap(value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> read(Parcel in) {
        // readHashMap returns a raw map, which is why an unchecked cast is needed.
        return in.readHashMap(String.class.getClassLoader());
    }
}
