/*
 * Represents one event attendee that Jackson reads from JSON, that is passed between Android
 * components as a Parcelable, and that is exposed as a followable profile and a timeline item.
 * Display data lives in badge.attrs and account data lives in profile. searchBy flattens both into
 * one list of searchable strings, including names found in social-network metadata JSON. Reading
 * from and writing to a Parcel both delegate to AttendeeParcelablePlease.
 */
package com.brivivel.android.app.model.attendee;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Because defaultImpl is set, JSON without a type name still yields an Attendee. The type name
 * equals ATTENDEE_FEATURE_TYPE.
 */
@ParcelablePlease
@JsonTypeName("attendee")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = Attendee.class)
public class Attendee implements Parcelable, Followable, TimeLineItem {

    public static final String ATTENDEE_FEATURE_TYPE = "attendee";

    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel source) {
            // Starts from a new instance, so field initialisers such as isVerified = true are
            // applied before the parcel values are read into it.
            Attendee target = new Attendee();
            AttendeeParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    public String id;

    public String rev;

    public boolean isBanned;

    /**
     * Defaults to true, so an attendee whose JSON has no "verified" value counts as verified. When
     * the value is present, setVerified turns the string into this flag through Utils.isVerified.
     */
    public boolean isVerified = true;

    @JsonProperty("verified")
    public void setVerified(String verified) {
        isVerified = Utils.isVerified(verified);
    }

    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date createdAt;

    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date updatedAt;

    @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class)
    public Date checkedAt;

    public boolean checkedIn;

    public List<String> labels;

    public Badge badge;

    public Profile profile;

    public String inviteStatus;

    public String barcodeUrl;

    @Override
    public EntryType getTimeLineType() {
        return EntryType.OTHER;
    }

    @Override
    public Date getTimeStamp() {
        return createdAt;
    }

    @Override
    public FollowAttrs.FollowType getFollowType() {
        return FollowAttrs.FollowType.profile;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Needs badge, badge.attrs, profile and profile.settings to be non-null. The Arrays.asList
     * result is copied into an ArrayList because that fixed-size list throws
     * UnsupportedOperationException on add. Null attributes stay in the list as null elements.
     */
    @Override
    public List<String> searchBy() {
        List<String> items = new ArrayList<>(Arrays.asList(
                badge.attrs.name,
                badge.attrs.address,
                badge.attrs.email,
                badge.attrs.phone,
                badge.attrs.position,
                badge.attrs.website,
                badge.attrs.company,
                badge.attrs.bio));
        if (badge.attrs.tags != null) {
            for (BadgeTag anItem : badge.attrs.tags) {
                items.add(anItem.name);
            }
        }

        // social network metadata is stored as JSON in the profile settings
        for (Map.Entry<String, String> entry : profile.settings.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only keys ending in "_metadata" with a non-empty value are parsed. The nickname is
            // preferred and name is the fallback, so {"nickname":"","name":"n1"} adds "n1", and an
            // object with neither adds nothing.
            if (key.endsWith("_metadata") && !TextUtils.isEmpty(value)) {
                try {
                    JSONObject object = new JSONObject(value);
                    String name = object.optString("nickname", null);
                    if (TextUtils.isEmpty(name)) {
                        name = object.optString("name", null);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        items.add(name);
                    }
                } catch (JSONException e) {
                    // A malformed value is logged and skipped, and the loop continues with the
                    // next setting.
                    Timber.e(e, "can't parse social metadata:\n%s", value);
                }
            }
        }

        return items;
    }

    @JsonIgnore
    public boolean isBanned() {
        return isBanned || profile.isBanned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means an instance never equals an instance of a subclass. All
        // thirteen fields take part, matching hashCode.
        if (o == null || getClass() != o.getClass()) return false;

        Attendee attendee = (Attendee) o;

        if (isBanned != attendee.isBanned) return false;
        if (isVerified != attendee.isVerified) return false;
        if (checkedIn != attendee.checkedIn) return false;
        if (rev != null ? !rev.equals(attendee.rev) : attendee.rev != null) return false;
        if (id != null ? !id.equals(attendee.id) : attendee.id != null) return false;
        if (createdAt != null ? !createdAt.equals(attendee.createdAt) : attendee.createdAt != null)
            return false;
        if (updatedAt != null ? !updatedAt.equals(attendee.updatedAt) : attendee.updatedAt != null)
            return false;
        if (checkedAt != null ? !checkedAt.equals(attendee.checkedAt) : attendee.checkedAt != null)
            return false;
        if (labels != null ? !labels.equals(attendee.labels) : attendee.labels != null)
            return false;
        if (badge != null ? !badge.equals(attendee.badge) : attendee.badge != null) return false;
        if (profile != null ? !profile.equals(attendee.profile) : attendee.profile != null)
            return false;
        if (inviteStatus != null ? !inviteStatus.equals(attendee.inviteStatus) : attendee.inviteStatus != null)
            return false;
        return !(barcodeUrl != null ? !barcodeUrl.equals(attendee.barcodeUrl) : attendee.barcodeUrl != null);

    }

    @Override
    public int hashCode() {
        // Folds the same thirteen fields as equals with the usual 31 multiplier, using 0 for null
        // references and 1/0 for booleans.
        int result = rev != null ? rev.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (isBanned ? 1 : 0);
        result = 31 * result + (isVerified ? 1 : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (checkedAt != null ? checkedAt.hashCode() : 0);
        result = 31 * result + (checkedIn ? 1 : 0);
        result = 31 * result + (labels != null ? labels.hashCode() : 0);
        result = 31 * result + (badge != null ? badge.hashCode() : 0);
        result = 31 * result + (profile != null ? profile.hashCode() : 0);
        result = 31 * result + (inviteStatus != null ? inviteStatus.hashCode() : 0);
        result = 31 * result + (barcodeUrl != null ? barcodeUrl.hashCode() : 0);
        return result;
    }

    /**
     * getTitle returns this value, so the title and the safe name agree. The fallback given to
     * Utils.nullSafe is the empty string.
     */
    public String getSafeName() {
        return Utils.nullSafe(() -> badge.attrs.name, "");
    }

    @Override
    public String getTitle() {
        return getSafeName();
    }

    @Override
    public String getIconUrl() {
        return Utils.nullSafe(() -> badge.attrs.icon, "");
    }

    public boolean isPrecreatedShowable() {
        return Utils.isPrecreatedProfileShowable(inviteStatus);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AttendeeParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
