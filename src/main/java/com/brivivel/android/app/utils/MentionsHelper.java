/*
 * Wraps the text in one SpannableString and lets Linkify add URL spans for web addresses. It then
 * adds a ClickableSpan over every occurrence of each mention attachment's title; a click switches
 * the activity's content to that attachment's attendee id.
 */
package com.brivivel.android.app.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;

import java.util.List;

/**
 * Renders a post's text: web addresses become links, and each mention attachment's name (with its
 * "@" when written) becomes a link to that attendee's profile.
 */
public final class MentionsHelper {
    private static final String MENTION = "mention";

    private MentionsHelper() {
    }

    public static CharSequence markMentions(String text, List<Attachment> attachments, BaseAppActivity activity) {
        // Null text becomes empty, so the result is never null.
        SpannableString marked = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(marked, Linkify.WEB_URLS);
        for (Attachment attachment : Utils.emptyIfNull(attachments)) {
            if (!MENTION.equals(attachment.type) || Utils.isEmpty(attachment.title)) {
                continue;
            }
            String content = marked.toString();
            for (int start = content.indexOf(attachment.title); start >= 0;
                 start = content.indexOf(attachment.title, start + attachment.title.length())) {
                // An "@" directly before the match is pulled into the span. In "Hi, @Ann", "Ann"
                // starts at 5, so the span runs from 4 to 8.
                int from = start > 0 && content.charAt(start - 1) == '@' ? start - 1 : start;
                marked.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        activity.contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(attachment.id));
                    }
                }, from, start + attachment.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return marked;
    }
}
