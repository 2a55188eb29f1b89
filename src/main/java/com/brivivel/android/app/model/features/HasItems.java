/*
 * Gives access to an implementer's list of items of type T.
 */
package com.brivivel.android.app.model.features;

import java.util.List;

public interface HasItems<T> {
    List<T> getItems();
}
