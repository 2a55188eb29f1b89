/*
 * Lets a feature hand out the items of type T that can be bookmarked.
 */
package com.brivivel.android.app.model.features;

import java.util.List;

public interface BookmarkableFeature<T> {
    List<T> getBookmarkableItems();
}
