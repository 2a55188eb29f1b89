package com.brivivel.android.app.model;

import com.brivivel.android.app.data.Streamable;

import java.util.List;

/**
 * One page of a list call: {"items": [...], "cursor": "..."}; cursor "0" means no more pages.
 */
public class StreamResponse<T> implements Streamable<T> {

    public List<T> items;
    public String cursor;

    public List<T> items() {
        return items;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
