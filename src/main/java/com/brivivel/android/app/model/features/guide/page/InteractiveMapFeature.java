/*
 * Holds interactive map pages. Jackson builds the feature from its common properties and fills the
 * public maps list, and postParseValidate then links each booth back to its feature and map.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.AbstractFeature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Interactive maps ("feature-interactive-maps"): images with booths that link to guide items.
 */
public class InteractiveMapFeature extends AbstractFeature {

    /**
     * Set by Jackson from the "maps" key after construction; it may be null, which
     * postParseValidate tolerates.
     */
    public List<InteractiveMap> maps;

    @JsonCreator
    public InteractiveMapFeature(@JsonProperty("id") String id,
            @JsonProperty("type") String type,
            @JsonProperty("name") String name,
            @JsonProperty("icon") String icon,
            @JsonProperty("sorting") String sorting,
            @JsonProperty("priority") Map<String, Double> priority) {
        super(id, type, name, icon, sorting, priority);
    }

    /**
     * Booths learn the feature and the map they belong to.
     */
    @Override
    public void postParseValidate() {
        super.postParseValidate();
        // Null map or booth lists are treated as empty, so a page with no maps links nothing. For
        // example, two maps with three booths each give six booths stamped with this feature's id
        // and their own map.
        for (InteractiveMap map : Utils.emptyIfNull(maps)) {
            for (Booth booth : Utils.emptyIfNull(map.booths)) {
                booth.featureId = id();
                booth.parent = map;
            }
        }
    }
}
