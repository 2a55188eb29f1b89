/*
 * Shows a photo attached to a story. The inherited constructor inflates the attached-content row
 * and adds it to the story's container. The inherited bindView binds the owner header and then
 * calls this bindContent, which sets the photo's title and starts loading its image into the
 * shared image view.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

/**
 * Draws the photo a story refers to: its owner's header, the image and its title.
 */
class AttachedPhotoViewHolder extends AttachedPostViewHolder {

    AttachedPhotoViewHolder(BaseSocialContentAdapter adapter, AvatarLoader.Cache cache, View storyView,
                            ViewGroup container) {
        super(adapter, cache, storyView, container);
    }

    @Override
    protected void bindContent(AbstractTimeLineContentEntry entry, Context context) {
        // The cast is unchecked, so this holder must only receive photo entries; any other entry
        // type throws ClassCastException.
        TimeLinePhotoContentEntry photo = (TimeLinePhotoContentEntry) entry;
        text.setText(photo.attrs.title);
        imageView.setVisibility(View.VISIBLE);
        addSubscription(Utils.loadTimelineImageObservable(context, Uri.parse(photo.attrs.url), imageView)
                .subscribe(RxUtils.nop()));
    }
}
