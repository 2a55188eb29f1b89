package com.brivivel.android.app.model.features.items;

import java.util.List;

/**
 * An item that search matches by these texts; entries may be null.
 */
public interface SearchableItem {
    List<String> searchBy();
}
