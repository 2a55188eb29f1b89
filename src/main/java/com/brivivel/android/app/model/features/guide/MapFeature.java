/*
 * Models a map feature whose places belong to groups. Jackson builds it through the annotated
 * constructor. postParseValidate then tags each place with this feature's id and sorts the places,
 * gives each group a pin icon, links places to their group by id, and sorts the groups. The same
 * places list is returned for items, bookmarks and search, so callers see it in its post-parse
 * order.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.AbstractFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func2;

public class MapFeature extends AbstractFeature implements
        BookmarkableFeature<Place>, HasItems<Place>, SearchableFeature<Place> {

    // uncategorized groups go last, the rest are sorted by name
    public static final Func2<Group, Group, Integer> GROUPS_SORT_FUNC = (left, right) -> {
        // A group with id "id_uncategorized" sorts after any other. For example, groups named Zoo,
        // Art and the uncategorized one end up as Art, Zoo, then uncategorized.
        if (left.id.equals("id_uncategorized")) {
            return 1;
        } else if (right.id.equals("id_uncategorized")) {
            return -1;
        } else {
            return left.name.compareTo(right.name);
        }
    };

    public final List<Place> places;
    public final List<Group> groups;

    @JsonCreator
    public MapFeature(@JsonProperty("id") final String id,
                      @JsonProperty("type") final String type,
                      @JsonProperty("name") final String name,
                      @JsonProperty("icon") final String icon,
                      @JsonProperty("sorting") final String sorting,
                      @JsonProperty("priority") final Map<String, Double> priority,
                      @JsonProperty("places") final List<Place> places,
                      @JsonProperty("groups") final List<Group> groups) {
        super(id, type, name, icon, sorting, priority);
        // Both lists pass through Utils.emptyIfNull before being stored, and the post-parse loops
        // iterate them without a null check.
        this.places = Utils.emptyIfNull(places);
        this.groups = Utils.emptyIfNull(groups);
    }

    @Override
    public void postParseValidate() {
        super.postParseValidate();
        setupPlaces();
        // Places are sorted before groups are linked, and groups are sorted after. Linking goes
        // through an id map, so it does not depend on either order.
        setupGroupIcons();
        setupGroups();
        sortGroups();
    }

    private void setupPlaces() {
        for (Place place : places) {
            place.featureId = id();
        }
        // Sorts the stored list in place by DataUtils.PriorityComparator, using this feature's
        // sorting key.
        Collections.sort(places, new DataUtils.PriorityComparator(sorting()));
    }

    private void sortGroups() {
        // Sorts in place with GROUPS_SORT_FUNC adapted to a Comparator.
        Collections.sort(groups, (group1, group2) -> GROUPS_SORT_FUNC.call(group1, group2));
    }

    private void setupGroupIcons() {
        for (Group group : groups) {
            group.iconId = DataUtils.getPinDrawableFromGroup(group);
        }
    }

    private void setupGroups() {
        try {
            // Builds an id-to-group map first so each place finds its group in one lookup; if two
            // groups share an id, the later one in the list wins.
            Map<String, Group> groupsMap = new HashMap<>();
            for (Group group : groups) {
                groupsMap.put(group.id, group);
            }
            for (Place place : places) {
                if (place.getGroupId() != null) {
                    Group group = groupsMap.get(place.getGroupId());
                    // When the group is found, the place gets the group and its placeholderIcon is
                    // set to the group name. A place whose group id matches no group is left
                    // unchanged.
                    if (group != null) {
                        place.setPlaceGroup(group);
                        place.placeholderIcon = group.name;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during linking is logged and swallowed, so parsing continues with
            // places that may be only partly linked.
            Timber.e(e, "can not setup groups for places");
        }
    }

    @Override
    public List<Place> getItems() {
        return places;
    }

    @Override
    public List<Place> getBookmarkableItems() {
        return places;
    }

    @Override
    public List<Place> getSearchableItems() {
        return places;
    }
}
