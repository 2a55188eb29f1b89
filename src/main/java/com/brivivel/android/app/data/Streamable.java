package com.brivivel.android.app.data;

import java.util.List;

/**
 * One page of a server stream: its items and the cursor of the next page ("0" at the end).
 */
public interface Streamable<I> {
    List<I> getItems();

    String getCursor();
}
