package com.brivivel.android.app.fragments.guide;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Parcels MapFiltersFragment.PlacesFilterData. Written by hand in the style of the ParcelablePlease
 * processor, which has no code for its Set field.
 */
public class PlacesFilterDataParcelablePlease {

    public static void writeToParcel(MapFiltersFragment.PlacesFilterData source, Parcel parcel, int flags) {
        parcel.writeStringList(new ArrayList<>(source.filteredGroups));
    }

    public static void readFromParcel(MapFiltersFragment.PlacesFilterData target, Parcel parcel) {
        ArrayList<String> groups = parcel.createStringArrayList();
        target.filteredGroups = new HashSet<>(groups);
    }
}
