/*
 * Base for speaker-list features. postParseValidate sorts the speakers in place with a comparator
 * built from sorting, stamps each one with this feature's id and name, and sorts each speaker's
 * files. It then copies the matching group's name onto each speaker by group id. The speaker list
 * is returned for items, bookmarks and search, and grouping is on only when sorting is exactly
 * "group".
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcelable;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.DataUtils;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SpeakersFeature implements
        Parcelable,
        BookmarkableFeature<Speaker>,
        GroupedFeature<Speaker>,
        HasItems<Speaker>,
        SearchableFeature<Speaker>,
        Feature
{

    public abstract List<Group> groups();

    public abstract List<Speaker> speakers();

    @Override
    public void postParseValidate() {
        setupSpeakers();
        setupSpeakerGroups();
    }

    private void setupSpeakers() {
        // Sorting mutates the list returned by speakers(), so every later reader sees the sorted
        // order.
        Collections.sort(speakers(), new DataUtils.PriorityComparator(sorting()));
        for (Speaker speaker : speakers()) {
            speaker.featureId = id();
            speaker.featureName = name();

            if (speaker.files != null && !speaker.files.isEmpty()) {
                Collections.sort(speaker.files, new DataUtils.PriorityComparator());
            }
        }
    }

    private void setupSpeakerGroups() {
        // Maps group ids to groups, and of two equal ids the later one wins. Given group {g1,
        // Keynotes}, a speaker with group id g1 gets groupName Keynotes; a null or unknown id
        // leaves groupName as it was. Nothing here is caught, so an exception leaves
        // postParseValidate.
        final Map<String, Group> groups = new HashMap<>();
        for (Group group : groups()) {
            groups.put(group.id, group);
        }
        for (Speaker speaker : speakers()) {
            if (speaker.groupId != null) {
                Group group = groups.get(speaker.groupId);
                if (group != null) {
                    speaker.groupName = group.name;
                }
            }
        }
    }

    @Override
    public List<Speaker> getItems() {
        return speakers();
    }

    @Override
    public List<Speaker> getBookmarkableItems() {
        return speakers();
    }

    @Override
    public List<Speaker> getSearchableItems() {
        return speakers();
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority();
    }

    @Override
    public String getGroupName(Speaker item) {
        // Returns the name set in setupSpeakerGroups, or whatever groupName held if no group
        // matched.
        return item.groupName;
    }

    @Override
    public boolean isGrouped() {
        // The match is exact and case-sensitive, and a null sorting gives false.
        return "group".equals(sorting());
    }

    @AutoValue
    @JsonTypeName("feature-speakers")
    public static abstract class SimpleSpeakersFeature extends SpeakersFeature {

        /**
         * The concrete "feature-speakers" type. Empty defaults keep groups() and speakers()
         * non-null when those keys are absent, which the loops in postParseValidate rely on.
         */
        public static com.fasterxml.jackson.databind.Module jacksonModule() {
            return new $AutoValue_SpeakersFeature_SimpleSpeakersFeature.JacksonModule()
                    .setDefaultGroups(Collections.<Group>emptyList())
                    .setDefaultSpeakers(Collections.<Speaker>emptyList());
        }
    }
}
