/*
 * Wraps one Exhibitor item as its value. ValueParams parcels it with Parcel.writeValue, which
 * throws for types it can't write, so the item class must be one that Parcel supports.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.model.features.items.Exhibitor;

public class ExhibitorParams extends ValueParams<Exhibitor> {
    public static final Creator<ExhibitorParams> CREATOR = creator(ExhibitorParams::new, ExhibitorParams[]::new);

    private ExhibitorParams(Exhibitor exhibitor) {
        super(exhibitor);
    }

    private ExhibitorParams(Parcel in) {
        super(in);
    }

    public static ExhibitorParams create(Exhibitor exhibitor) {
        return new ExhibitorParams(exhibitor);
    }

    public Exhibitor exhibitor() {
        return value;
    }
}
