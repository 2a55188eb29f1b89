/*
 * Models a user profile that Jackson reads from JSON and that moves between Android components as
 * a parcel. The social and settings string maps go through StringMapBagger when parcelled. Custom
 * JsonUtils deserializers read activeSessions and createdAt, and the "verified" string becomes an
 * EmailVerified value. The helper checks report whether a social network entry exists, whether the
 * profile counts as complete, and whether its invite status marks it as precreated.
 */
package com.brivivel.android.app.model.profile;

import android.text.TextUtils;

import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hannesdorfmann.parcelableplease.annotation.Bagger;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@ParcelablePlease
public class Profile implements android.os.Parcelable {
    public String id;
    public String rev;
    /**
     * A Bagger is needed because the parcel helper does not write these maps directly.
     */
    @Bagger(StringMapBagger.class)
    public Map<String, String> social;
    @Bagger(StringMapBagger.class)
    public Map<String, String> settings;
    public EmailVerified verified;
    public Badge badge;
    /**
     * Stays false when the JSON has no "isBanned".
     */
    public boolean isBanned;
    public String inviteStatus;
    @JsonDeserialize(using = JsonUtils.ProfileSessionsDeserializer.class)
    public List<ProfileSession> activeSessions;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as=Date.class)
    public Date createdAt;

    @JsonProperty("verified")
    public void setVerified(String v){
        // Upper-casing with the English locale turns "pending" into PENDING whatever the device
        // locale is. A name outside the enum makes valueOf throw IllegalArgumentException, and a
        // null v throws NullPointerException.
        verified = EmailVerified.valueOf(v.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        ProfileParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        public Profile createFromParcel(android.os.Parcel source) {
            Profile target = new Profile();
            ProfileParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public boolean hasSocialNetwork(SocialNetwork socialNetwork) {
        // Keys the map by socialNetwork.toString(). A null map, a missing key or an empty value
        // all give false.
        return social != null && !TextUtils.isEmpty(social.get(socialNetwork.toString()));
    }

    public boolean isComplete() {
        // Needs a non-blank first name and a non-empty "brivivel" social entry. A null badge,
        // attrs, firstName or social makes the lambda throw, and false is the fallback.
        return Utils.nullSafe(()->!TextUtils.isEmpty(badge.attrs.firstName.trim())
                && !TextUtils.isEmpty(social.get("brivivel")), false);
    }

    public boolean isPrecreated(){
        return Utils.isPrecreatedProfile(inviteStatus);
    }

    /**
     * These constants match the upper-cased "verified" strings that setVerified accepts.
     */
    public enum EmailVerified {
        VERIFIED, UNVERIFIED, SKIPPED, PENDING
    }
}
