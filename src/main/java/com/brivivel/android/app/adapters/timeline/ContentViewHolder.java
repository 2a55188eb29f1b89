/*
 * Binds a timeline post or photo into the shared content row and wires its social actions.
 * bindView stores the item, fills the header through the superclass, attaches a SocialActionHelper
 * and builds the likes/comments summary line with clickable parts. The helper is created once per
 * holder, attached to the activity on every bind and detached in onUnbind. Helper callbacks either
 * refresh the adapter or switch the activity to another fragment. Subclasses supply the edit
 * screen through createEditFragment.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.LikesListFragmentBuilder;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.mvp.timeline.PostWrapperImpl;
import com.brivivel.android.app.mvp.timeline.SocialActionHelper;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public abstract class ContentViewHolder
        extends TimeLineHeaderViewHolder
        implements SocialActionHelper.SocialActionListener {

    @BindView(R.id.likes_comments_count_tv)
    TextView likesCommentsCountTV;

    private final SocialActionHelper socialActionHelper;
    private AbstractTimeLineContentItem post;

    /**
     * With inContainer true, the content layout is attached to the wrapper from
     * inflateItemLayout(parent), and inflate returns that wrapper root. Otherwise it is inflated
     * detached, with the parent used only for layout params.
     */
    public static View createView(LayoutInflater inflater, ViewGroup parent, boolean inContainer) {
        return (inContainer) ?
                inflater.inflate(R.layout.timeline_content, inflateItemLayout(parent), true) :
                inflater.inflate(R.layout.timeline_content, parent, false);
    }

    public ContentViewHolder(BaseSocialContentAdapter baseSocialContentAdapter,
                             AvatarLoader.Cache avatarCache,
                             View view) {
        super(baseSocialContentAdapter, avatarCache, view);
        // The helper is built once, from the activity's stage component and this row's view. The
        // adapter's container must therefore already reach a BaseAppActivity when the holder is
        // constructed.
        socialActionHelper = new SocialActionHelper(getBaseActivity().getAppStageComponent(), view);
    }

    private BaseAppActivity getBaseActivity() {
        return getBaseSocialContentAdapter()
                .getSocialAdapterContainer()
                .getBaseActivity();
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // The item must be an AbstractTimeLineContentItem, or the cast throws. It is stored before
        // anything else because bindButtons and the click listeners read post.
        post = (AbstractTimeLineContentItem) item;
        AbstractTimeLineContentEntry content = post.getContent();
        bindView(content, context);

        // If any part of the hidden chain cannot be read, the flag falls back to false.
        boolean isContentHidden = Utils.nullSafe(() -> post.getContent().hidden.status(), false);

        bindButtons();

        // Hidden content leaves the avatar without a profile link.
        setProfileClickable(!isContentHidden);
    }

    private void bindButtons() {

        AbstractTimeLineContentEntry content = post.getContent();
        boolean isPhoto = post.getTimeLineType() == TimeLineItem.EntryType.PHOTO;
        // The owner and its id must be non-null here, or equals throws.
        boolean isMyContent = content.owner.id.equals(getBaseSocialContentAdapter().getMyId());

        socialActionHelper.setContent(new PostWrapperImpl(content), isPhoto, isMyContent);
        // The helper is attached on every bind and released in onUnbind, so each attach is paired
        // with a detach across reuse.
        socialActionHelper.attach(getBaseActivity(), this);

        likesCommentsCountTV.setVisibility(View.VISIBLE);
        // There are four cases. With likes=3 and replies=2, both plural strings go into
        // likes_and_comments, and each becomes its own clickable span: the likes text opens the
        // likes list and the comments text opens post details. With only one count above zero, the
        // whole view is clickable. With both counts at zero, the line is hidden.
        if (content.likes > 0 && content.replies > 0) {
            String likesCountText = likesCommentsCountTV.getResources().getQuantityString(R.plurals.likes, content.likes, content.likes);
            String commentsCountText = likesCommentsCountTV.getResources().getQuantityString(R.plurals.comments, content.replies, content.replies);
            String text = getBaseActivity().getString(R.string.likes_and_comments,
                    likesCountText,
                    commentsCountText);

            likesCommentsCountTV.setText(text);
            // This clears a whole-view listener left by an earlier bind where only one count was
            // positive, so that taps reach only the spans.
            likesCommentsCountTV.setOnClickListener(null);
            Utils.clickify(likesCommentsCountTV, likesCountText, () -> {
                openLikesFragmentOrShowError(post);
            }, false);
            Utils.clickify(likesCommentsCountTV, commentsCountText, () -> {
                openFragment(PostDetailsFragment.newInstance(content.id, isPhoto, false, true));
            }, false);
        } else if (content.likes > 0) {
            likesCommentsCountTV.setText(likesCommentsCountTV.getResources().getQuantityString(R.plurals.likes, content.likes, content.likes));
            likesCommentsCountTV.setOnClickListener(v -> openLikesFragmentOrShowError(post));
        } else if (content.replies > 0) {
            likesCommentsCountTV.setText(likesCommentsCountTV.getResources().getQuantityString(R.plurals.comments, content.replies, content.replies));
            likesCommentsCountTV.setOnClickListener(view ->
                    openFragment(PostDetailsFragment.newInstance(content.id, isPhoto, false, true)));
        } else {
            likesCommentsCountTV.setVisibility(View.GONE);
        }
    }

    /**
     * The network is checked first. The code then fetches the photo or post thread by id, and on
     * the main thread opens the likes list with the count of visible likes. Any fetch error shows
     * the same no-internet alert. The request is registered through addSubscription.
     */
    private void openLikesFragmentOrShowError(AbstractTimeLineContentItem entry) {
        Context context = getBaseSocialContentAdapter().getContext();
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
            return;
        }

        boolean isPhoto = entry.getTimeLineType() == TimeLineItem.EntryType.PHOTO;
        AbstractTimeLineContentEntry content = entry.getContent();

        RpcApi rpcApi = getBaseSocialContentAdapter().rpcApi;
        Single<TimelineDetails> thread = isPhoto
                    ? rpcApi.fetchTimelinePhotoThread(content.id)
                    : rpcApi.fetchTimelinePostThread(content.id);

        addSubscription(thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timelinePostThread ->
                                openFragment(new LikesListFragmentBuilder(getLikesCount(timelinePostThread), isPhoto, timelinePostThread.id).build())
                        , throwable ->
                                Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection)))
        );
    }

    private void openFragment(BaseFragment fragment) {
        getBaseActivity().switchContent(fragment);
    }

    /**
     * Likes whose hidden is null or whose status is false are counted. For example, three likes
     * with one hidden give 2. postThread.likes must be non-null.
     */
    private int getLikesCount(TimelineDetails postThread) {
        int count = 0;
        for (TimelineDetails.Like like : postThread.likes) {
            if (like.hidden == null || !like.hidden.status()) {
                count++;
            }
        }
        return count;
    }

    protected abstract EditMessageFragment createEditFragment(AbstractTimeLineContentItem post);

    /**
     * Passing true installs a listener that reads the owner id when clicked and opens that
     * attendee's profile. Passing false only marks the badge as not clickable.
     */
    protected void setProfileClickable(boolean clickable) {
        if (!clickable) {
            badgeIcon.setClickable(false);
        } else {
            badgeIcon.setOnClickListener(v ->
                    openFragment(ContentSwitcherCompat.asFragment(AttendeeParams.create(post.getContent().owner.id),
                            AttendeeProfileFragment.class)));
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The helper is detached after the superclass unbind.
        socialActionHelper.detach();
    }

    @Override
    public void onLike(boolean isLiked) {
        // Likes and removals refresh the whole adapter rather than this row.
        adapter.refresh();
    }

    @Override
    public void onRemove() {
        adapter.refresh();
    }

    @Override
    public void onComment() {
        // The photo flag here comes from the concrete holder class, not from the item's timeline
        // type as in bindButtons. The third argument is true, which is the slot openPhotoDetails
        // fills with openCommentFlow.
        boolean isPhoto = this instanceof PhotoGroupViewHolder || this instanceof PhotoViewHolder;
        openFragment(PostDetailsFragment.newInstance(post.id, isPhoto, true));
    }

    @Override
    public void onEdit() {
        openFragment(createEditFragment(post));
    }

    @Override
    public void onComplain() {
        // The adapter is refreshed before the confirmation toast is shown.
        adapter.refresh();
        Toast.makeText(getBaseActivity(), R.string.post_reported, Toast.LENGTH_SHORT).show();
    }
}
