package com.brivivel.android.app.data;

/**
 * A guide item that analytics can report: its feature, its type and its id.
 */
public interface GuideItem extends Identifiable {
    String getFeatureId();

    String getType();
}
