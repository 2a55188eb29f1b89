/*
 * Stores a post's reference as a type, an id and a title, and parcels it through generated
 * ParcelablePlease code. CREATOR builds an empty Attachment and lets the generated reader fill it,
 * so that reader must read fields in the same order writeToParcel writes them.
 */
package com.brivivel.android.app.model.timeline.attachment;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

/**
 * Something a post's text refers to, e.g. {"type": "mention", "id": attendee id, "title": name}.
 */
@ParcelablePlease
public class Attachment implements Parcelable {

    public String type;
    public String id;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AttachmentParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Android's Parcel finds this creator by the public static field name CREATOR, so that name
     * must stay as it is.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        public Attachment createFromParcel(Parcel source) {
            Attachment target = new Attachment();
            AttachmentParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
