package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.DataUtils;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

/**
 * A group of places, speakers, sponsor levels or exhibitor categories. Groups are equal by id.
 */
@ParcelablePlease
public class Group implements Parcelable {

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            Group target = new Group();
            GroupParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String id;
    public String name;
    /**
     * Pin colour name (blue, green, yellow, red); DataUtils.getPinDrawableFromGroup reads it.
     */
    public String color;
    /**
     * Pin drawable, set after parsing.
     */
    public int iconId;

    /**
     * The "All" row of a group filter.
     */
    public static Group all(Context context) {
        return create("id_all", context.getString(R.string.all));
    }

    /**
     * Stands for the items that belong to no group.
     */
    public static Group uncategorized(Context context) {
        return create("id_uncategorized", context.getString(R.string.uncategorized));
    }

    private static Group create(String id, String name) {
        Group group = new Group();
        group.id = id;
        group.name = name;
        group.iconId = DataUtils.getPinDrawableFromGroup(group);
        return group;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Group && (id == null ? ((Group) o).id == null : id.equals(((Group) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GroupParcelablePlease.writeToParcel(this, dest, flags);
    }
}
