/*
 * Shows one post or photo with its counts and comments, and lets the user comment on, like, edit,
 * report or remove it. onCreate reads the arguments through PostDetailsFragmentBuilder.
 * onViewCreated inflates the post as a header of the comments ListView and creates the
 * SocialActionHelper on it. load then fetches the thread, and bind fills the header, the counts
 * and the replies. Sending a comment and liking both go through changed, which reloads the thread
 * and updates the timeline dataset. The helper reports user actions back through the
 * SocialActionListener methods and is detached when the view is destroyed.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.RepliesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.mvp.timeline.PostDetailsWrapperImpl;
import com.brivivel.android.app.mvp.timeline.SocialActionHelper;
import com.brivivel.android.app.mvp.timeline.SocialContentWrapper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Details of a post or photo with its likes and comments, where it is liked, commented, edited,
 * reported or removed. Its arguments are read by PostDetailsFragmentBuilder.injectArguments.
 */
public class PostDetailsFragment extends BaseAppFragment
        implements AppStageInjectable, SocialActionHelper.SocialActionListener {

    @Inject RpcApi rpcApi;
    @Inject UserAttendeeProvider userAttendeeProvider;
    @Inject HubSettingsReactiveDataset mHubSettingsReactiveDataset;
    @Inject TimelineReactiveDataset timelineDataset;
    @Inject KeenHelper mKeenHelper;
    @Inject FlowUtils mFlowUtils;
    @Inject LocalTimelineManager mLocalTimelineManager;

    /**
     * These fields are filled by PostDetailsFragmentBuilder.injectArguments in onCreate, so
     * nothing may read them before that.
     */
    boolean isPhotoPost;
    boolean openKeyboard;
    String postId;
    boolean scrollToComments;

    @BindView(R.id.comments) ListView comments;
    @BindView(R.id.comment_text) EditText commentText;

    /**
     * post is the header built in onViewCreated. photo is only created for photo posts, and bind
     * uses a null photo to skip loading an image.
     */
    private View post;
    private ImageView photo;
    private SocialActionHelper socialActionHelper;

    /**
     * Same as the four-argument form with scrollToComments false.
     */
    public static PostDetailsFragment newInstance(String postId, boolean isPhoto, boolean openKeyboard) {
        return newInstance(postId, isPhoto, openKeyboard, false);
    }

    public static PostDetailsFragment newInstance(String postId, boolean isPhoto, boolean openKeyboard,
                                                  boolean scrollToComments) {
        // The builder takes its arguments in a different order from this method: isPhoto,
        // openKeyboard, postId, then scrollToComments.
        return PostDetailsFragmentBuilder.newPostDetailsFragment(isPhoto, openKeyboard, postId, scrollToComments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostDetailsFragmentBuilder.injectArguments(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_post_details;
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(isPhotoPost ? R.string.photo : R.string.message);
    }

    /** The post itself heads the list of its comments. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The ListView is passed only to give the header layout params. It is not attached here
        // because addHeaderView attaches it.
        post = inflater.inflate(R.layout.timeline_content, comments, false);
        ViewGroup content = post.findViewById(R.id.content_frame);
        inflater.inflate(R.layout.timeline_post, content, true);
        if (isPhotoPost) {
            photo = new ImageView(getContext());
            photo.setAdjustViewBounds(true);
            // the picture over the caption, one under the other as in the feed
            ((ViewGroup) post).addView(photo, ((ViewGroup) post).indexOfChild(content));
        }
        // The header is added before bind first sets an adapter, and it is not selectable, so taps
        // on it are not list item clicks.
        comments.addHeaderView(post, null, false);
        socialActionHelper = new SocialActionHelper(getBaseActivity().getAppStageComponent(), post);
        if (openKeyboard) {
            commentText.requestFocus();
        }
        load();
    }

    private void load() {
        addOnDestroyViewSubscription((isPhotoPost ? rpcApi.fetchTimelinePhotoThread(postId) : rpcApi.fetchTimelinePostThread(postId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bind, e -> Utils.userError(getActivity(), e, getString(R.string.error), "post not loaded")));
    }

    /**
     * Runs after every load, so each reload rebinds the whole header, attaches the social helper
     * again and replaces the comments adapter.
     */
    private void bind(TimelineDetails details) {
        Context context = getContext();
        AvatarLoader.with(context).forItem(details.owner).resizeDimen(R.dimen.avatar_size)
                .into((ImageView) post.findViewById(R.id.badge_icon));
        ((TextView) post.findViewById(R.id.badge_name)).setText(details.owner.getTitle());
        Utils.setValueOrHide(details.owner.badge.attrs.position, post.findViewById(R.id.badge_position));
        Utils.setValueOrHide(details.owner.badge.attrs.company, post.findViewById(R.id.badge_company));
        ((TextView) post.findViewById(R.id.time)).setText(Utils.getRelativeTimeSpanString(details.createdAt.getTime(), context));

        SocialContentWrapper content = new PostDetailsWrapperImpl(details);
        TextView text = post.findViewById(R.id.text);
        LinkClickMovementMethod.setTextViewLinkClickable(text);
        text.setText(MentionsHelper.markMentions(content.getText(), content.getAttachments(), getBaseActivity()));
        if (photo != null) {
            Picasso.with(context).load(content.getDownloadUrl()).into(photo);
        }

        // Hidden likes are left out of the count by the same rule LikesListFragment uses for its
        // names. For example, three likes with one hidden with status true count as 2.
        int likes = 0;
        for (TimelineDetails.Like like : details.likes) {
            likes += like.hidden == null || !like.hidden.status() ? 1 : 0;
        }
        String likesText = getResources().getQuantityString(R.plurals.likes, likes, likes);
        String commentsText = getResources().getQuantityString(R.plurals.comments, details.replies.size(), details.replies.size());
        TextView counts = post.findViewById(R.id.likes_comments_count_tv);
        counts.setText(getString(R.string.likes_and_comments, likesText, commentsText));
        // This is a final copy of likes for the lambda. The counts line opens the likes list only
        // when at least one like is visible, and with zero its click listener is cleared.
        int likesCount = likes;
        counts.setOnClickListener(likes == 0 ? null : v -> getBaseActivity().switchContent(
                new LikesListFragmentBuilder(likesCount, isPhotoPost, details.id).build()));

        // The post counts as the user's own only when its owner id equals the current attendee's
        // id. SocialActionHelper receives that as its third argument.
        String myId = Utils.nullSafe(() -> userAttendeeProvider.attendee().id);
        socialActionHelper.setContent(content, isPhotoPost, details.owner.id.equals(myId));
        socialActionHelper.attach(getBaseActivity(), this);
        comments.setAdapter(new RepliesAdapter(context, details.replies, null));
        if (scrollToComments) {
            // Position 0 is the header, so 1 is the first comment.
            comments.setSelection(1);
        }
        mKeenHelper.reportViewContentScreenOf(details.owner.id, details.id);
    }

    @OnClick(R.id.send_comment)
    void sendComment() {
        // The text is trimmed, so a comment of only whitespace is never sent.
        String text = commentText.getText().toString().trim();
        if (!text.isEmpty()) {
            // The request is made only through mFlowUtils.loginedAction, given the activity. On
            // success, the input is cleared and the post is reloaded to show the new comment.
            addOnDestroySubscription(mFlowUtils.loginedAction(() -> addOnDestroyViewSubscription(
                    rpcApi.timelineComment(postId, text)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(id -> {
                                commentText.setText(null);
                                changed();
                            }, e -> Utils.userError(getActivity(), e, getString(R.string.error), "comment not sent"))),
                    getBaseActivity()));
        }
    }

    /** Shows the post anew, and has the timeline take its new counts. */
    private void changed() {
        load();
        // Called after a comment or a like. onRemove makes the same dataset update but closes the
        // screen instead of reloading.
        timelineDataset.update(postId, postId, -1);
    }

    @Override
    public void onLike(boolean isAdd) {
        changed();
    }

    @Override
    public void onRemove() {
        timelineDataset.update(postId, postId, -1);
        closeFragment();
    }

    @Override
    public void onComment() {
        commentText.requestFocus();
    }

    @Override
    public void onEdit() {
        // Edits the content last given to the helper in bind. A post without a download URL passes
        // null instead of a Uri.
        SocialContentWrapper content = socialActionHelper.getContent();
        String url = content.getDownloadUrl();
        getBaseActivity().switchContent(EditMessageFragment.newInstance(url == null ? null : Uri.parse(url),
                content.getId(), content.getRevision(), content.getText(), content.getAttachments()));
    }

    @Override
    public void onComplain() {
        Toast.makeText(getContext(), R.string.post_reported, Toast.LENGTH_SHORT).show();
        closeFragment();
    }

    @Override
    public void onDestroyView() {
        // Detaches before the base tears the view down, pairing with the attach done in bind.
        socialActionHelper.detach();
        super.onDestroyView();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
