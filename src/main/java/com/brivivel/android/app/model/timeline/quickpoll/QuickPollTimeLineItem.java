package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

/**
 * A quick poll shown in the timeline: a question, its options with their vote counts, and the
 * option the user voted for (null before voting).
 */
public class QuickPollTimeLineItem implements TimeLineItem {

    public String id;
    public String rev;
    public PollEntry entry;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.QUICK_POLL;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    public static class PollEntry {
        public String id;
        public String question;
        public List<Option> options;
        public String vote;
        /**
         * When the user voted, in epoch milliseconds.
         */
        public Long votedAt;
        public Hidden hidden;
        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date createdAt;
    }

    public static class Option {
        public String id;
        public String text;
        public int votes;
    }
}
