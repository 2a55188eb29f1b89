package com.brivivel.android.app.model.features;

import java.util.Map;

/**
 * Position values keyed by sorting mode, read by DataUtils.PriorityComparator.
 */
public interface HasPriority {
    Map<String, Double> getPriority();
}
