/*
 * Models a person entry that can be parcelled, followed, shown as a guide item, grouped, ranked by
 * priority and targeted by ads. Each display getter returns one field: the title is the name, the
 * subtitle the position, the subsubtitle the company and the icon URL the icon. getFollowType
 * always answers speaker, and searchBy matches on the name, position and company.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.features.HasPriority;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A person of a speakers, staff or team feature. The feature stamps its id and name and the
 * group name after parsing.
 */
@ParcelablePlease
public class Speaker implements Parcelable, GuideItem, Followable, GroupedItem, HasPriority, AdsTarget {

    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            Speaker target = new Speaker();
            SpeakerParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    public String id;
    public String type;
    public String name;
    public String position;
    public String company;
    public String icon;
    public String groupId;
    public String phone;
    public String email;
    public String description;
    public String twitter;
    public String linkedin;
    public String google;
    public String facebook;
    public List<FileItem> files;
    public HashMap<String, Double> priority;
    public String featureId;
    public String featureName;
    public String groupName;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getFeatureId() {
        return featureId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public FollowAttrs.FollowType getFollowType() {
        // This value is fixed for every speaker, while Place and Sponsor return their own follow
        // types.
        return FollowAttrs.FollowType.speaker;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        // The subtitle is the job position, and it can be null when the JSON leaves it out.
        return position;
    }

    @Override
    public String getSubsubtitle() {
        // The third line shows the company, which may also be null.
        return company;
    }

    @Override
    public String getIconUrl() {
        return icon;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public List<String> searchBy() {
        // Any null name, position or company stays in this fixed-size list as a null entry.
        return Arrays.asList(name, position, company);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SpeakerParcelablePlease.writeToParcel(this, dest, flags);
    }
}
