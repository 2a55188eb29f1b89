/*
 * Models an exhibitor list feature. After parsing, postParseValidate sorts the exhibitors in
 * place, stamps each one with this feature's id and name, and sorts its files. It then resolves
 * each exhibitor's category name from the categories list. The one exhibitor list serves as items,
 * bookmarkable items and searchable items, and grouping applies only when sorting is "category".
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcelable;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.utils.DataUtils;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.auto.value.AutoValue;

import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AutoValue
@JsonTypeName("feature-exhibitors")
public abstract class ExhibitorsFeature implements 
        Parcelable,
        BookmarkableFeature<Exhibitor>,
        GroupedFeature<Exhibitor>,
        HasItems<Exhibitor>,
        SearchableFeature<Exhibitor>,
        Feature
{

    public static com.fasterxml.jackson.databind.Module jacksonModule() {
        return new $AutoValue_ExhibitorsFeature.JacksonModule()
                .setDefaultExhibitors(Collections.<Exhibitor>emptyList())
                .setDefaultCategories(Collections.<Group>emptyList());
    }

    public abstract List<Group> categories();

    public abstract List<Exhibitor> exhibitors();

    @Override
    public void postParseValidate() {
        // setupExhibitors is unguarded, so an exception there leaves this method, whereas
        // setupGroups logs and swallows its own failures.
        setupExhibitors();
        setupGroups();
    }

    private void setupExhibitors() {
        // Sorts the list returned by exhibitors() in place, so every accessor below returns the
        // sorted order. The comparator is built from the sorting value.
        Collections.sort(exhibitors(), new DataUtils.PriorityComparator(sorting()));
        for (Exhibitor exhibitor : exhibitors()) {
            exhibitor.featureId = id();
            exhibitor.featureName = name();

            // Files are sorted only when present; a null or empty list is left alone.
            if (exhibitor.files != null && !exhibitor.files.isEmpty()) {
                Collections.sort(exhibitor.files, new DataUtils.PriorityComparator());
            }
        }
    }

    private void setupGroups() {
        try {
            // Indexes categories by id, and a repeated id keeps the later category. Given category
            // {id a, name Food}, an exhibitor with group id a gets groupName Food. A group id z or
            // a null one leaves groupName as it was.
            Map<String, Group> groups = new HashMap<>();
            for (Group group : categories()) {
                groups.put(group.id, group);
            }
            for (Exhibitor exhibitor : exhibitors()) {
                if (exhibitor.getGroupId() != null) {
                    Group category = groups.get(exhibitor.getGroupId());
                    if (category != null) {
                        exhibitor.groupName = category.name;
                    }
                }
            }
        } catch (Exception e) {
            // The failure is logged and not rethrown, so group names may be only partly set while
            // parsing carries on.
            Timber.e(e, "can not setup groups for places");
        }
    }

    @Override
    public List<Exhibitor> getItems() {
        return exhibitors();
    }

    @Override
    public List<Exhibitor> getBookmarkableItems() {
        return exhibitors();
    }

    @Override
    public List<Exhibitor> getSearchableItems() {
        return exhibitors();
    }

    @Override
    public String getGroupName(Exhibitor item) {
        return item.groupName;
    }

    @Override
    public boolean isGrouped() {
        // The match is exact and case-sensitive, and a null sorting gives false.
        return "category".equals(sorting());
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority();
    }
}
