package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.GroupedItem;
import com.brivivel.android.app.model.features.items.Speaker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordering and grouping of guide items.
 */
public class DataUtils {

    private static final String MANUAL = "MANUAL";

    /**
     * Orders items by their priority value for a sorting mode ("manual" when none is given or the
     * item has no value for it). Items without a value go last.
     */
    public static class PriorityComparator implements Comparator<HasPriority> {
        private final String sortingKey;

        public PriorityComparator() {
            this(null);
        }

        public PriorityComparator(String sortingKey) {
            this.sortingKey = sortingKey;
        }

        @Override
        public int compare(HasPriority lhs, HasPriority rhs) {
            return Double.compare(priorityOf(lhs), priorityOf(rhs));
        }

        private double priorityOf(HasPriority item) {
            Map<String, Double> priority = item.getPriority();
            if (priority == null) {
                return Double.MAX_VALUE;
            }
            Double value = sortingKey != null ? priority.get(sortingKey) : null;
            if (value == null) {
                value = priority.get("manual");
            }
            return value != null ? value : Double.MAX_VALUE;
        }
    }

    /**
     * Speakers in sections: one "MANUAL" section unless the feature is grouped, else one per group
     * name in list order, with the ungrouped ones last under "uncategorized".
     */
    public static class SortedData {
        public final List<String> groups = new ArrayList<>();
        /** The sections in the order of groups. */
        public final Map<String, List<Speaker>> data = new LinkedHashMap<>();

        public int getTotalItemsCount() {
            int count = 0;
            for (List<Speaker> speakers : data.values()) {
                count += speakers.size();
            }
            return count;
        }
    }

    public static SortedData groupSpeakers(Context context, List<Speaker> speakers, SpeakersFeature feature) {
        SortedData result = new SortedData();
        result.data.putAll(feature.isGrouped() ? groupItems(context, speakers, feature)
                : Collections.singletonMap(MANUAL, speakers));
        result.groups.addAll(result.data.keySet());
        return result;
    }

    /**
     * The items by their group's name, in list order, with the ungrouped ones last under
     * "uncategorized".
     */
    public static <T extends GroupedItem> Map<String, List<T>> groupItems(Context context, List<T> items, GroupedFeature<T> feature) {
        Map<String, List<T>> groups = new LinkedHashMap<>();
        String uncategorized = context.getString(R.string.uncategorized);
        for (T item : items) {
            String group = feature.getGroupName(item);
            String name = TextUtils.isEmpty(group) ? uncategorized : group;
            if (!groups.containsKey(name)) {
                groups.put(name, new ArrayList<>());
            }
            groups.get(name).add(item);
        }
        List<T> ungrouped = groups.remove(uncategorized);
        if (ungrouped != null) {
            groups.put(uncategorized, ungrouped);
        }
        return groups;
    }

    /**
     * The map pin drawable for a group's colour; the grey pin when it has none.
     */
    public static int getPinDrawableFromGroup(Group group) {
        if (group.color == null) {
            return R.drawable.ic_pin_grey;
        }
        switch (group.color) {
            case "blue":
                return R.drawable.ic_pin_blue;
            case "green":
                return R.drawable.ic_pin_green;
            case "yellow":
                return R.drawable.ic_pin_yellow;
            case "red":
                return R.drawable.ic_pin_red;
            default:
                return R.drawable.ic_pin_grey;
        }
    }
}
