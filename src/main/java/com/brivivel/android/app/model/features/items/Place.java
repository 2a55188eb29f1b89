/*
 * Models a place on a map with coordinates, text fields, an icon and priority weights. It can be
 * followed and parcelled, and the parcelling goes through generated ParcelablePlease code. Its
 * group link is kept apart from the JSON data in placeGroup and is assigned through setPlaceGroup.
 * getPlaceGroup and getGroupIcon read that link and fall back to a newly built uncategorized group
 * when none is set. searchBy gives the name, address and description for text search.
 */
package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.features.HasPriority;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A place on a map feature. MapFeature stamps featureId and links the group after parsing.
 */
@ParcelablePlease
public class Place implements Parcelable, Followable, HasPriority {

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            Place target = new Place();
            PlaceParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public String id;
    public String type;
    public String name;
    public String address;
    public String description;
    public String icon;
    /**
     * lat and lng are primitives, so a place whose JSON lacks them keeps the value 0.0.
     */
    public double lat;
    public double lng;
    /**
     * Id of the place's group; null or unknown leaves the place uncategorized.
     */
    public String group;
    public HashMap<String, Double> priority;
    public String featureId;
    /**
     * Text for the placeholder icon: the group's name.
     */
    public String placeholderIcon;
    /**
     * Jackson ignores this field, so parsing never fills it and only setPlaceGroup sets it.
     */
    @JsonIgnore
    Group placeGroup;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FollowAttrs.FollowType getFollowType() {
        return FollowAttrs.FollowType.place;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getIconUrl() {
        return icon;
    }

    public String getGroupId() {
        return group;
    }

    public void setPlaceGroup(Group placeGroup) {
        this.placeGroup = placeGroup;
    }

    /**
     * The linked group, or the uncategorized one.
     */
    public Group getPlaceGroup(Context context) {
        // Each call without a linked group builds a new uncategorized Group, with its name taken
        // from the context's resources. Because Group compares by id, these copies still equal one
        // another.
        return placeGroup != null ? placeGroup : Group.uncategorized(context);
    }

    /**
     * The pin drawable of the place's group.
     */
    public int getGroupIcon(Context context) {
        // Uses the same fallback, so a place with no linked group gets the uncategorized group's
        // pin drawable.
        return getPlaceGroup(context).iconId;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public List<String> searchBy() {
        // Arrays.asList keeps null entries, so a place without an address or description yields
        // nulls in this fixed-size list.
        return Arrays.asList(name, address, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlaceParcelablePlease.writeToParcel(this, dest, flags);
    }
}
