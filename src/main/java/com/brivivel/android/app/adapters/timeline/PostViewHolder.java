/*
 * Binds a text post on top of the shared content holder. createView builds the common frame and
 * inflates a given body layout into its content_frame; PhotoViewHolder reuses it. bindView shows
 * the stored text unless a pending local edit exists that has not failed. createEditFragment opens
 * the editor without an image, filled from the pending edit or from the stored entry.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.MentionsHelper;

import java.util.List;

/**
 * Content holder for a text post, with mentions and links. A pending local edit shows instead of
 * the post's text until it is sent.
 */
public class PostViewHolder extends ContentViewHolder {

    @BindView(R.id.text)
    TextView text;

    public PostViewHolder(BaseSocialContentAdapter adapter, AvatarLoader.Cache cache, ViewGroup parent) {
        super(adapter, cache, createView(parent, R.layout.timeline_post));
    }

    /**
     * Builds the shared content layout with the given layout in its content_frame.
     */
    static View createView(ViewGroup parent, int contentLayout) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = ContentViewHolder.createView(inflater, parent, true);
        // The body is attached inside content_frame, so the caller gets back the outer frame that
        // holds it.
        inflater.inflate(contentLayout, (ViewGroup) view.findViewById(R.id.content_frame), true);
        return view;
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        TimeLinePost post = (TimeLinePost) item;
        String postText = post.entry.attrs.text;
        List<Attachment> attachments = post.entry.attachments;

        ContentEditAction edit = adapter.mLocalTimelineManager.getContentEdit(post.id);
        // Any status other than FAILED counts as current, so text still being sent replaces the
        // server text; after a failure the stored text shows again.
        if (edit != null && edit.status != SendingStatus.FAILED) {
            postText = edit.text;
            attachments = edit.attachments;
        }
        LinkClickMovementMethod.setTextViewLinkClickable(text);
        // Text and attachments always come from the same source, so mention marks line up with the
        // text they are applied to.
        text.setText(MentionsHelper.markMentions(postText, attachments, getSocialAdapterContainer().getBaseActivity()));
    }

    @Override
    protected EditMessageFragment createEditFragment(AbstractTimeLineContentItem item) {
        TimeLinePostContentEntry content = ((TimeLinePost) item).entry;
        ContentEditAction edit = adapter.mLocalTimelineManager.getContentEdit(item.id);
        // Unlike bindView, a failed edit is used here too, so the editor reopens with the text
        // that did not send.
        return edit == null
                ? EditMessageFragment.newInstance(null, item.id, content.rev, content.attrs.text, content.attachments)
                : EditMessageFragment.newInstance(null, item.id, edit.rev, edit.text, edit.attachments);
    }
}
