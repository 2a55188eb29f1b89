/*
 * Renders the post attached to a story in a view of its own inside the story's container. The
 * constructor inflates the attached-content layout and adds it to that container. bindView lets
 * the header superclass bind the owner and then calls bindContent, which AttachedPhotoViewHolder
 * overrides to show a photo instead of plain text.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.utils.AvatarLoader;

/**
 * Draws the post a story refers to: its owner's header and text, in a view of its own added to the
 * story's container.
 */
class AttachedPostViewHolder extends TimeLineHeaderViewHolder {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.image_view)
    ImageView imageView;

    AttachedPostViewHolder(BaseSocialContentAdapter adapter, AvatarLoader.Cache cache, View storyView,
                           ViewGroup container) {
        // storyView only supplies the Context; inflating with attachToRoot false applies the
        // container's layout params without attaching, and the next line adds the view itself.
        super(adapter, cache, LayoutInflater.from(storyView.getContext())
                .inflate(R.layout.timeline_attached_content, container, false));
        container.addView(itemView);
    }

    @Override
    public void bindView(AbstractTimeLineContentEntry entry, Context context) {
        super.bindView(entry, context);
        bindContent(entry, context);
    }

    protected void bindContent(AbstractTimeLineContentEntry entry, Context context) {
        imageView.setVisibility(View.GONE);
        // Unchecked cast: a subclass that binds another entry type must override this method.
        text.setText(((TimeLinePostContentEntry) entry).attrs.text);
    }
}
