package com.brivivel.android.app.model.features;

import com.brivivel.android.app.model.features.items.GroupedItem;

/**
 * A feature whose items can be shown in sections named by getGroupName.
 */
public interface GroupedFeature<T extends GroupedItem> {
    String getGroupName(T item);

    boolean isGrouped();
}
