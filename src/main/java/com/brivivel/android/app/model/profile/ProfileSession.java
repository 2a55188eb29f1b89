/*
 * Records one signed-in session of a profile: its name, token, platform, whether it is the current
 * one, and its latest activity time. Jackson reads it, using the full-date deserializer for
 * latestActivity. ProfileSessionParcelablePlease copies it through parcels, and Profile keeps a
 * list of these in activeSessions.
 */
package com.brivivel.android.app.model.profile;

import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Date;

@ParcelablePlease
public class ProfileSession implements android.os.Parcelable {

    public String name;
    public String token;
    public String platform;
    /**
     * Stays false when the JSON omits it.
     */
    public boolean current;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as=Date.class)
    public Date latestActivity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        ProfileSessionParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<ProfileSession> CREATOR = new Creator<ProfileSession>() {
        public ProfileSession createFromParcel(android.os.Parcel source) {
            // Starts from an empty instance and fills it in the order writeToParcel stored the
            // fields.
            ProfileSession target = new ProfileSession();
            ProfileSessionParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public ProfileSession[] newArray(int size) {
            return new ProfileSession[size];
        }
    };
}
