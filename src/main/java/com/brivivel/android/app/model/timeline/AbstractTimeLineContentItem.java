package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.Map;

/**
 * A post, a photo or a group of photos of the timeline. The "type" property picks the class.
 * status, fake and sharedToMap belong to items created on this device and are not stored.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePost.class, name = "post"),
        @JsonSubTypes.Type(value = TimeLinePhoto.class, name = "photo"),
        @JsonSubTypes.Type(value = TimeLineDisplayGroup.class, name = "photo-group"),
})
public abstract class AbstractTimeLineContentItem implements TimeLineItem {

    public String id;
    public String rev;

    @JsonIgnore
    public SendingStatus status;
    @JsonIgnore
    public boolean fake;
    @JsonIgnore
    public Map<String, Boolean> sharedToMap;

    @JsonIgnore
    public abstract AbstractTimeLineContentEntry getContent();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Date getTimeStamp() {
        return getContent().createdAt;
    }
}
