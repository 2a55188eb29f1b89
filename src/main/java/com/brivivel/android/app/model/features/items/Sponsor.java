/*
 * Models a sponsor entry that can be parcelled, followed, shown as a guide item, grouped, ranked
 * by priority and targeted by ads. The display getters use the name as the title, processedLevel
 * as the subtitle, the website as the third line and icon as the image URL. getFollowType always
 * answers sponsor, and searchBy matches on the name and the description.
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
 * A sponsor or company. The feature stamps its id and name and the level name after parsing.
 */
@ParcelablePlease
public class Sponsor implements Parcelable, GuideItem, Followable, GroupedItem, HasPriority, AdsTarget {

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel source) {
            Sponsor target = new Sponsor();
            SponsorParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };

    public String id;
    public String type;
    public String name;
    public String description;
    public String icon;
    public String website;
    /**
     * This field holds the level id that comes from JSON, and processedLevel holds the readable
     * name that is shown.
     */
    public String levelId;
    public List<FileItem> files;
    public HashMap<String, Double> priority;
    public String featureId;
    public String featureName;
    public String processedLevel;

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
        return FollowAttrs.FollowType.sponsor;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        // Returns processedLevel rather than levelId, so a sponsor whose level name was never
        // filled in shows a null subtitle.
        return processedLevel;
    }

    @Override
    public String getSubsubtitle() {
        return website;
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
        // A null name or description stays in this fixed-size list as a null entry.
        return Arrays.asList(name, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SponsorParcelablePlease.writeToParcel(this, dest, flags);
    }
}
