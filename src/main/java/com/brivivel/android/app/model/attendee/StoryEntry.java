package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

/**
 * "actor verb object on target": who did it, "like" / "reply" / "mention", the like or comment,
 * and the post or photo it was done on.
 */
public class StoryEntry<T extends TimelineDetails.LikeOrReply> {

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;
    public String verb;
    public Attendee actor;
    public T object;

    /**
     * The target's "type" ("post" or "photo") picks its class.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = TimeLinePostContentEntry.class, name = "post"),
            @JsonSubTypes.Type(value = TimeLinePhotoContentEntry.class, name = "photo"),
    })
    public AbstractTimeLineContentEntry target;
}
