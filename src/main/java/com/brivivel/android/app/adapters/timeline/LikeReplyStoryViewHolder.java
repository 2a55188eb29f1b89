/*
 * Shows a story row saying that an actor liked or commented on a post or photo. bindView sets a
 * relative time and a verb-specific icon and sentence with the target owner's first name. For
 * reply stories it also shows the reply text. The target itself is embedded through one of two
 * attached holders that share one container, with only one of them visible. The actor's avatar
 * loads each time the profile host's attendee observable emits a non-null value. Tapping the row
 * opens post details for the target, and unbinding also unbinds both attached holders.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileHost;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import rx.android.schedulers.AndroidSchedulers;

public class LikeReplyStoryViewHolder
        extends TimelineViewHolder
        implements View.OnClickListener {

    private final AvatarLoader.Cache avatarCache;
    private AttendeeProfileHost attendeeProfileHost;

    @BindView(R.id.user_image_view)
    RoundedImageView userImageView;
    @BindView(R.id.content_text_view)
    TextView mContentTextView;

    @BindView(R.id.time_text_view)
    TextView mTimeTextView;

    @BindView(R.id.original_message_container)
    ViewGroup originalMessageContainer;

    @BindView(R.id.comment_text_view)
    TextView commentTextView;

    @BindDimen(R.dimen.icon_size)
    int iconSize;

    /**
     * The story layout is attached to the inflateItemLayout wrapper, so the returned view is that
     * wrapper.
     */
    private static View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_item_story, inflateItemLayout(parent), true);
    }

    private AbstractStory mStory;
    private AttachedPostViewHolder textViewHolder;
    private AttachedPhotoViewHolder photoViewHolder;

    public LikeReplyStoryViewHolder(BaseSocialContentAdapter baseSocialContentAdapter,
                                    AvatarLoader.Cache cache,
                                    AttendeeProfileHost attendeeProfileHost,
                                    ViewGroup parent) {
        super(baseSocialContentAdapter, createView(LayoutInflater.from(parent.getContext()), parent));
        avatarCache = cache;
        this.attendeeProfileHost = attendeeProfileHost;
        // Both attached holders are built once, over the same itemView and
        // originalMessageContainer. bindView then toggles their visibility so that only the one
        // matching the target shows.
        textViewHolder = new AttachedPostViewHolder(adapter,
                cache, itemView, originalMessageContainer);
        photoViewHolder = new AttachedPhotoViewHolder(adapter,
                cache, itemView, originalMessageContainer);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // The item must be an AbstractStory, or the cast throws.
        mStory = (AbstractStory) item;

        TimelineDetails.LikeOrReply replyOrLike = mStory.entry.object;

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(replyOrLike.createdAt.getTime(), context));

        // A post entry maps to 1 and any other target to 2. A photo target therefore gives 2,
        // which selects the photo holder and the "photo" strings. onClick only reacts to post and
        // photo entries.
        int contentType = mStory.entry.target instanceof TimeLinePostContentEntry ? 1 : 2;

        mContentTextView.setLinksClickable(true);
        LinkClickMovementMethod.setTextViewLinkClickable(mContentTextView);

        // The emitted attendee value is not used. An emission only triggers loading the actor's
        // avatar, resized to iconSize and using the placeholder cache. The subscription is
        // registered through addSubscription.
        addSubscription(attendeeProfileHost.getAttendeeObservable().filter(RxUtils.notNull).observeOn(AndroidSchedulers.mainThread()).subscribe(attendee -> {
            AvatarLoader.with(context)
                    .forItem(mStory.entry.actor)
                    .resize(iconSize)
                    .placeholderCache(avatarCache, this)
                    .into(userImageView);
        }));

        // The target's owner, badge and attrs must be non-null here.
        setBadgeNameOnTextView(mStory.entry.target.owner.badge.attrs.firstName, contentType);

        // The comment view is shown or hidden explicitly on every bind, because a reused holder
        // may still show a previous reply.
        if (mStory instanceof ReplyStory) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(((ReplyStory) mStory).entry.object.text);
        } else {
            commentTextView.setVisibility(View.GONE);
        }

        // Each case shows one attached holder, hides the other and binds the target into the
        // visible one.
        switch (contentType) {
            case 1:
                textViewHolder.itemView.setVisibility(View.VISIBLE);
                photoViewHolder.itemView.setVisibility(View.GONE);
                textViewHolder.bindView(mStory.entry.target, context);
                break;
            case 2:
                photoViewHolder.itemView.setVisibility(View.VISIBLE);
                textViewHolder.itemView.setVisibility(View.GONE);
                photoViewHolder.bindView(mStory.entry.target, context);
                break;
        }
        itemView.setOnClickListener(this);
    }

    /**
     * Only the exact verb "like" selects the like icon and strings; any other verb is treated as a
     * comment. The icon is scaled to 0.7 and placed at the start. The string is chosen from four
     * resources by verb and content type, and filled with the first name.
     */
    private void setBadgeNameOnTextView(String firstName, int contentType) {
        Context context = mContentTextView.getContext();
        int resId;
        // verb must be non-null, or equals throws.
        if (mStory.entry.verb.equals("like")) {
            TextViewCompat.setCompoundDrawablesRelative(mContentTextView, Utils.getScaleDrawable(context, R.drawable.ic_like_red, 0.7f), null, null, null);
            resId = contentType == 1 ? R.string.liked_s_post : R.string.liked_s_photo;
        } else {
            TextViewCompat.setCompoundDrawablesRelative(mContentTextView, Utils.getScaleDrawable(context, R.drawable.ic_comment_blue_rtl_support, 0.7f), null, null, null);
            resId = contentType == 1 ? R.string.commented_s_post : R.string.commented_s_photo;
        }
        mContentTextView.setText(Utils.getText(context, resId, firstName));
    }

    @Override
    public void onClick(View v) {
        BaseAppActivity activity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
        AbstractTimeLineContentEntry targetContent = mStory.entry.target;
        // Posts open details with the photo flag false and photos with it true, both with false as
        // the third argument. Any other target type does nothing.
        if (targetContent instanceof TimeLinePostContentEntry) {
            activity.switchContent(PostDetailsFragment.newInstance(
                    ((TimeLinePostContentEntry) targetContent).id, false, false));

        } else if (targetContent instanceof TimeLinePhotoContentEntry) {
            activity.switchContent(PostDetailsFragment.newInstance(
                    ((TimeLinePhotoContentEntry) targetContent).id, true, false));
        }
    }

    @Override
    protected void onUnbind() {
        // Both attached holders are unbound after the superclass unbind.
        super.onUnbind();
        photoViewHolder.unbind();
        textViewHolder.unbind();
    }
}
