/*
 * Wraps one Speaker item as its value for SpeakerDetailsFragment. ValueParams writes and reads it
 * with writeValue and readValue, so it can be restored from the fragment's saved arguments.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.model.features.items.Speaker;

public class SpeakerParams extends ValueParams<Speaker> {
    public static final Creator<SpeakerParams> CREATOR = creator(SpeakerParams::new, SpeakerParams[]::new);

    private SpeakerParams(Speaker speaker) {
        super(speaker);
    }

    private SpeakerParams(Parcel in) {
        super(in);
    }

    public static SpeakerParams create(Speaker speaker) {
        return new SpeakerParams(speaker);
    }

    public Speaker speaker() {
        return value;
    }
}
