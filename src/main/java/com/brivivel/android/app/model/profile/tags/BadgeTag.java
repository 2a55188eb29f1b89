/*
 * Models a tag on a badge. Its display name can come from a top-level "name" or from "name" inside
 * an "attrs" object. Both dates use JsonUtils deserializers, and addedAt also has a custom
 * serializer when written out. equals and hashCode look only at id, rev and name, so
 * BadgeAttributes compares tag lists by those three fields alone.
 */
package com.brivivel.android.app.model.profile.tags;

import android.os.Parcelable;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Date;

@ParcelablePlease
public class BadgeTag implements android.os.Parcelable {

    public String id;

    @JsonProperty("name")
    public String name;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as=Date.class)
    public Date createdAt;

    /**
     * This is the only date with a custom serializer, so it is the only one written back in that
     * form.
     */
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as=Date.class)
    @JsonSerialize(using = JsonUtils.FullDateSerializer.class)
    public Date addedAt;

    public String rev;

    /**
     * Starts from Hidden.shown() rather than null, so a tag built in code or read without a hidden
     * value still has one.
     */
    public Hidden hidden = Hidden.shown();

    @JsonProperty("attrs")
    public void setAttrs(JsonNode attrs) {
        // A missing "name" inside attrs gives "" rather than null. When both "name" and "attrs"
        // appear, whichever Jackson reads last sets the field.
        name = attrs.path("name").asText();
    }

    /**
     * No-arg constructor, used by CREATOR before the parcel fields are read in.
     */
    public BadgeTag() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        BadgeTagParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Parcelable.Creator<BadgeTag> CREATOR = new Creator<BadgeTag>() {
        public BadgeTag createFromParcel(android.os.Parcel source) {
            BadgeTag target = new BadgeTag();
            BadgeTagParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public BadgeTag[] newArray(int size) {
            return new BadgeTag[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rules out subclasses, so only exact BadgeTag instances can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        BadgeTag badgeTag = (BadgeTag) o;

        // createdAt, addedAt and hidden take no part here, so two tags that differ only in those
        // fields are equal.
        if (id != null ? !id.equals(badgeTag.id) : badgeTag.id != null) return false;
        if (rev != null ? !rev.equals(badgeTag.rev) : badgeTag.rev != null) return false;
        return name != null ? name.equals(badgeTag.name) : badgeTag.name == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (rev != null ? rev.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
