/*
 * Holds an uploaded image as a nullable Origin with two URLs and passes it between Android
 * components as a Parcelable. writeToParcel writes a presence flag and then the two strings, and
 * CREATOR reads them back in the same order.
 */
package com.brivivel.android.app.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An uploaded image: the original's URL and the URL of its cropped version.
 */
public class Image implements Parcelable {

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            Image image = new Image();
            // Reads the flag from writeToParcel: 1 means url and cropUrl follow, and 0 leaves
            // origin null.
            if (source.readInt() == 1) {
                image.origin = new Origin();
                image.origin.url = source.readString();
                image.origin.cropUrl = source.readString();
            }
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public Origin origin;

    /**
     * Jackson skips this getter, so no extra property is written; it returns null when origin is
     * null.
     */
    @JsonIgnore
    public String getURL() {
        return origin == null ? null : origin.url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(origin == null ? 0 : 1);
        if (origin != null) {
            dest.writeString(origin.url);
            dest.writeString(origin.cropUrl);
        }
    }

    public static class Origin {
        public String url;
        public String cropUrl;
    }
}
