/*
 * Base for sponsor-list features. postParseValidate sorts the sponsors in place with a comparator
 * built from sorting, stamps each one with this feature's id and name, and sorts each sponsor's
 * files. It then copies the matching level's name into processedLevel by level id. The sponsor
 * list is returned for items, bookmarks and search. processedLevel serves as the group name, and
 * grouping is on only when sorting is exactly "level".
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcelable;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.DataUtils;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SponsorsFeature implements
        Parcelable,
        BookmarkableFeature<Sponsor>,
        GroupedFeature<Sponsor>,
        HasItems<Sponsor>,
        SearchableFeature<Sponsor>,
        Feature
{

    public abstract List<Sponsor> sponsors();

    public abstract List<Group> levels();

    @Override
    public void postParseValidate() {
        setupSponsors();
        setupSponsorLevels();
    }

    @Override
    public List<Sponsor> getItems() {
        return sponsors();
    }

    @Override
    public List<Sponsor> getBookmarkableItems() {
        return sponsors();
    }

    @Override
    public List<Sponsor> getSearchableItems() {
        return sponsors();
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority();
    }

    private void setupSponsors() {
        // Sorting mutates the list returned by sponsors(), so every accessor above returns the
        // sorted order.
        Collections.sort(sponsors(), new DataUtils.PriorityComparator(sorting()));
        for (Sponsor sponsor : sponsors()) {
            sponsor.featureId = id();
            sponsor.featureName = name();

            if (sponsor.files != null && !sponsor.files.isEmpty()) {
                Collections.sort(sponsor.files, new DataUtils.PriorityComparator());
            }
        }
    }

    private void setupSponsorLevels() {
        // Indexes levels by id, and a repeated id keeps the later level. Given level {gold, Gold},
        // a sponsor with level id gold gets processedLevel Gold; a null or unknown id leaves
        // processedLevel as it was. Nothing here is caught, so an exception leaves
        // postParseValidate.
        Map<String, Group> levels = new HashMap<>();
        for (Group level : levels()) {
            levels.put(level.id, level);
        }
        for (Sponsor sponsor : sponsors()) {
            if (sponsor.levelId != null) {
                Group level = levels.get(sponsor.levelId);
                if (level != null) {
                    sponsor.processedLevel = level.name;
                }
            }
        }
    }

    @Override
    public String getGroupName(Sponsor item) {
        // Returns the level name resolved in setupSponsorLevels, or whatever processedLevel held
        // if no level matched.
        return item.processedLevel;
    }

    @Override
    public boolean isGrouped() {
        // The match is exact and case-sensitive, and a null sorting gives false.
        return "level".equals(sorting());
    }

    @AutoValue
    @JsonTypeName("feature-sponsors")
    public static abstract class SimpleSponsorsFeature extends SponsorsFeature {

        public static com.fasterxml.jackson.databind.Module jacksonModule() {
            // The concrete "feature-sponsors" type. Empty defaults keep levels() and sponsors()
            // non-null when those keys are absent, which the loops in postParseValidate rely on.
            return new $AutoValue_SponsorsFeature_SimpleSponsorsFeature.JacksonModule()
                    .setDefaultLevels(Collections.<Group>emptyList())
                    .setDefaultSponsors(Collections.<Sponsor>emptyList());
        }
    }
}
