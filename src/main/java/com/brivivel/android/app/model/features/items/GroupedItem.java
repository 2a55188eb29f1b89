package com.brivivel.android.app.model.features.items;

/**
 * An item of a GroupedFeature.
 */
public interface GroupedItem {
}
