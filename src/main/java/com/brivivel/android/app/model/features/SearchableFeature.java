/*
 * Lets a feature supply the items of type T that a search looks through.
 */
package com.brivivel.android.app.model.features;

import java.util.List;

public interface SearchableFeature<T> {
    List<T> getSearchableItems();
}
