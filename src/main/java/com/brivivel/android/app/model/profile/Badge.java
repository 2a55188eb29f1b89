/*
 * Holds a parcelable profile badge that pairs an id with its attributes. Parcel reading and
 * writing are handed to BadgeParcelablePlease. equals and hashCode both use id and attrs, so they
 * agree with each other.
 */
package com.brivivel.android.app.model.profile;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

@ParcelablePlease
public class Badge implements android.os.Parcelable {
    public String id;
    public BadgeAttributes attrs;

    @Override
    public String toString() {
        // Shows only the attributes, and throws a NullPointerException when attrs is null.
        return attrs.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Badge badge = (Badge) o;

        if (id != null ? !id.equals(badge.id) : badge.id != null) return false;
        // This uses BadgeAttributes.equals, so attributes that differ only by null versus empty
        // strings still match.
        return attrs != null ? attrs.equals(badge.attrs) : badge.attrs == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (attrs != null ? attrs.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        BadgeParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        public Badge createFromParcel(android.os.Parcel source) {
            // Starts from an empty Badge and lets the helper read the fields back in the order
            // writeToParcel wrote them.
            Badge target = new Badge();
            BadgeParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };
}
