package com.brivivel.android.app.fragments.guide.filter;

import android.os.Parcelable;

/**
 * The choices made on a filter screen, handed back to the list it filters.
 */
public interface FilterData extends Parcelable {
    /** How many filters are chosen. */
    int appliedFilters();

    /** True when nothing is chosen, so nothing is filtered out. */
    boolean isEmpty();

    void clear();
}
