package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

/**
 * The content of a post or photo: who wrote it, when, in which event, its mentions and its like
 * and comment counts.
 */
public abstract class AbstractTimeLineContentEntry {

    public String id;
    public String rev;
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date updatedAt;
    public Attendee owner;
    public Hidden hidden;
    public List<Attachment> attachments;
    public int likes;
    public int replies;
    public String event;
}
