package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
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
        public final Map<String, List<Speaker>> data = new HashMap<>();

        public int getTotalItemsCount() {
            int count = 0;
            for (List<Speaker> speakers : data.values()) {
                count += speakers.size();
            }
            return count;
        }

        private void add(String group, Speaker speaker) {
            List<Speaker> speakers = data.get(group);
            if (speakers == null) {
                speakers = new ArrayList<>();
                data.put(group, speakers);
                groups.add(group);
            }
            speakers.add(speaker);
        }
    }

    public static SortedData groupSpeakers(Context context, List<Speaker> speakers, SpeakersFeature feature) {
        SortedData result = new SortedData();
        String uncategorized = context.getString(R.string.uncategorized);
        for (Speaker speaker : speakers) {
            if (!feature.isGrouped()) {
                result.add(MANUAL, speaker);
            } else {
                result.add(TextUtils.isEmpty(speaker.groupName) ? uncategorized : speaker.groupName, speaker);
            }
        }
        if (feature.isGrouped() && result.groups.remove(uncategorized)) {
            result.groups.add(uncategorized);
        }
        return result;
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
