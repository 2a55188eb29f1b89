/*
 * Wraps one Sponsor item as its value. NavigationParams builds these from sponsor list items, and
 * ContentTypes.SPONSOR opens SponsorDetailsFragment with them.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.model.features.items.Sponsor;

public class SponsorParams extends ValueParams<Sponsor> {
    public static final Creator<SponsorParams> CREATOR = creator(SponsorParams::new, SponsorParams[]::new);

    private SponsorParams(Sponsor sponsor) {
        super(sponsor);
    }

    private SponsorParams(Parcel in) {
        super(in);
    }

    /**
     * The item is stored as given, not copied.
     */
    public static SponsorParams create(Sponsor sponsor) {
        return new SponsorParams(sponsor);
    }

    public Sponsor sponsor() {
        return value;
    }
}
