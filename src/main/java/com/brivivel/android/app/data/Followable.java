package com.brivivel.android.app.data;

import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.features.items.SearchableItem;

/**
 * Something the user can follow (bookmark), listed by its title and icon.
 */
public interface Followable extends Identifiable, SearchableItem {
    FollowAttrs.FollowType getFollowType();

    String getTitle();

    String getIconUrl();
}
