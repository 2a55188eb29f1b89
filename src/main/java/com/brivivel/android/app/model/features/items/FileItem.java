/*
 * Holds a document attached to a guide item, with a title, a URL and a priority map. Jackson fills
 * its public fields, and FileItemParcelablePlease copies them to and from a Parcel.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.HasPriority;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.HashMap;
import java.util.Map;

/**
 * A document attached to a guide item.
 */
@ParcelablePlease
public class FileItem implements Parcelable, HasPriority {

    /**
     * Creates an empty item and fills it from the parcel, so the reads stay in step with
     * writeToParcel.
     */
    public static final Parcelable.Creator<FileItem> CREATOR = new Parcelable.Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel source) {
            FileItem target = new FileItem();
            FileItemParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    public String id;
    public String type;
    public String title;
    public String url;
    /**
     * Returned as-is by getPriority, so it is null when the JSON has no priority.
     */
    public HashMap<String, Double> priority;

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        FileItemParcelablePlease.writeToParcel(this, dest, flags);
    }
}
