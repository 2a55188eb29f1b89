package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A post or photo thread with its likes and comments. attrs holds "text" for a post, "title" and
 * "url" for a photo.
 */
public class TimelineDetails {

    public String id;
    public String rev;
    public Attendee owner;
    public Hidden hidden;
    public Map<String, String> attrs;
    public List<Attachment> attachments;
    public List<Like> likes;
    public List<Reply> replies;
    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;

    /**
     * A like or a comment: who, when, and the comment's text.
     */
    public static class LikeOrReply {
        public String id;
        public Attendee owner;
        public Hidden hidden;
        public String text;
        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date createdAt;
    }

    public static class Like extends LikeOrReply {
    }

    public static class Reply extends LikeOrReply {
    }
}
