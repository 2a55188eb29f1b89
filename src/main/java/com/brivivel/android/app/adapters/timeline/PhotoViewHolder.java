/*
 * Binds a timeline photo: the shared content layout with the photo layout inside it and the footer
 * hidden, a title with mentions and links, and an image whose loading drives a progress view.
 * bindView takes the title from a pending edit unless that edit has failed. It feeds the image
 * load's progress to the progress view and passes loadImage a click action that is set only once
 * the image has loaded; a failed load turns the image into a retry button instead.
 * createEditFragment fills the editor from the pending edit or from the stored entry.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.progress.MaterialProgressView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Content holder for a single photo with its title. The image shows load progress and a retry on
 * failure; a tap opens the photo's details unless it is hidden.
 */
public class PhotoViewHolder extends ContentViewHolder {

    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.progress_wheel)
    MaterialProgressView progressView;
    @BindView(R.id.retry_holder)
    View retryHolder;
    @BindView(R.id.text)
    TextView text;

    public PhotoViewHolder(BaseSocialContentAdapter adapter, AvatarLoader.Cache cache, ViewGroup parent) {
        super(adapter, cache, PostViewHolder.createView(parent, R.layout.timeline_photo_item));
        itemView.findViewById(R.id.timeline_photo_footer).setVisibility(View.GONE);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        TimeLinePhoto photo = (TimeLinePhoto) item;
        String title = photo.entry.attrs.title;
        List<Attachment> attachments = photo.entry.attachments;

        // Any edit status other than FAILED overrides the server title and attachments; after a
        // failure the stored values show again.
        ContentEditAction edit = adapter.mLocalTimelineManager.getContentEdit(photo.id);
        if (edit != null && edit.status != SendingStatus.FAILED) {
            title = edit.text;
            attachments = edit.attachments;
        }
        LinkClickMovementMethod.setTextViewLinkClickable(text);
        text.setText(MentionsHelper.markMentions(title, attachments, getSocialAdapterContainer().getBaseActivity()));

        // The remote URL wins; the local image is shown while the photo is being sent.
        Uri uri = photo.entry.attrs.url != null ? Uri.parse(photo.entry.attrs.url) : photo.entry.attrs.localImageUri;
        // Falls back to false, so a photo without a hidden marker is treated as visible and can be
        // opened.
        boolean hidden = Utils.nullSafe(() -> photo.entry.hidden.status(), false);
        addSubscription(BaseBrivivelApplication.getApp(context).getImageLoadingProgress(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressView::setProgressValue));
        // A hidden photo gets a null listener, so once its image loads a tap does nothing.
        loadImage(context, uri, hidden ? null : v -> openDetails(photo.id));
    }

    private void loadImage(Context context, Uri uri, View.OnClickListener onLoaded) {
        // Clearing the old listener first means a tap during loading neither opens details nor
        // starts another retry.
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
        retryHolder.setVisibility(View.GONE);
        progressView.setProgressValue(0);
        progressView.show();
        addSubscription(Utils.loadTimelineImageObservable(context, uri, imageView)
                .subscribe(loaded -> {
                    progressView.hide();
                    imageView.setOnClickListener(onLoaded);
                }, error -> {
                    progressView.hide();
                    retryHolder.setVisibility(View.VISIBLE);
                    // A retry calls loadImage again with the same arguments, which resets the
                    // progress and hides the retry view; each attempt adds one more subscription
                    // to the holder.
                    imageView.setOnClickListener(v -> loadImage(context, uri, onLoaded));
                }));
    }

    private void openDetails(String photoId) {
        getSocialAdapterContainer().getBaseActivity()
                .switchContent(PostDetailsFragment.newInstance(photoId, true, false));
    }

    @Override
    protected EditMessageFragment createEditFragment(AbstractTimeLineContentItem item) {
        TimeLinePhotoContentEntry content = ((TimeLinePhoto) item).entry;
        ContentEditAction edit = adapter.mLocalTimelineManager.getContentEdit(item.id);
        Uri image = Uri.parse(content.attrs.url);
        // Uses the pending edit whenever one exists, even a failed one, unlike bindView; the
        // editor then reopens with the text that did not send.
        return edit == null
                ? EditMessageFragment.newInstance(image, item.id, content.rev, content.attrs.title, content.attachments)
                : EditMessageFragment.newInstance(image, item.id, edit.rev, edit.text, edit.attachments);
    }
}
