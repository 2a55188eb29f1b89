/*
 * Shows a group of timeline photos as a paged carousel inside the shared content layout. The
 * current page for each group id is kept in the adapter's custom store, written on every page
 * change and restored on bind, falling back to 0 when out of range. Each page is a pooled layout
 * whose caption prefers a non-failed local edit over the server text. Its image loads with a
 * progress indicator and tap-to-retry, and the page's subscriptions live in the view's tag until
 * the pager destroys the page. While the pager is moving, swipe-to-refresh in the container is
 * disabled.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerContainer;
import com.brivivel.android.app.widget.progress.MaterialProgressView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

public class PhotoGroupViewHolder extends ContentViewHolder {

    private TimeLineDisplayGroup mDisplayGroup;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private PhotosPagerAdapter mAdapter;
    @BindView(R.id.pager_container)
    PagerContainer mPagerContainer;
    private LocalTimelineManager mLocalTimelineManager;

    public PhotoGroupViewHolder(BaseSocialContentAdapter baseSocialContentAdapter,
                                AvatarLoader.Cache cache, ViewGroup parent) {
        super(baseSocialContentAdapter, cache, createView(parent));
        // The listener is registered once. It reads mDisplayGroup when an event fires, so the
        // position is stored under whichever group is bound at that moment.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                baseSocialContentAdapter.getCustomStore().put(mDisplayGroup.id, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // swipe-to-refresh stays disabled while the pager is not idle
                baseSocialContentAdapter.getSocialAdapterContainer().disableSwipeToRefresh(state != ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mAdapter = new PhotosPagerAdapter();
        // Two pages on each side of the current one stay alive. clipChildren false lets page
        // content draw outside the pager's bounds, with a 4dp gap between pages.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(Utils.dipToPixels(parent.getContext(), 4));
        mViewPager.setClipChildren(false);
        mViewPager.setAdapter(mAdapter);

        mLocalTimelineManager = baseSocialContentAdapter.mLocalTimelineManager;
    }

    /**
     * The shared content layout is inflated inside its wrapper, then the photos layout goes into
     * its content_frame; the pager and pager container bound above come from this second layout.
     */
    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View group = ContentViewHolder.createView(inflater, parent, true);
        ViewGroup contentFrame = group.findViewById(R.id.content_frame);
        inflater.inflate(R.layout.timeline_photos, contentFrame, true);
        return group;
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // The group is stored before super.bindView runs.
        mDisplayGroup = (TimeLineDisplayGroup) item;
        super.bindView(item, context);

        List<TimeLinePhoto> photos = mDisplayGroup.entry;
        mAdapter.setPhotos(photos);

        // A missing or non-Integer stored value gives 0. A stored 3 when the group now has 2
        // photos also gives 0, because 3 >= getCount. The result is written back, so the store
        // always holds a valid position for this group.
        int position = 0;
        Object pos = getBaseSocialContentAdapter().getCustomStore().get(mDisplayGroup.id);
        if (pos != null && pos instanceof Integer) {
            position = (int) pos;
            if (position >= mViewPager.getAdapter().getCount()) {
                position = 0;
            }
        }
        mViewPager.setCurrentItem(position);
        getBaseSocialContentAdapter().getCustomStore().put(mDisplayGroup.id, position);

        // This overrides the hidden-based choice made in super.bindView, so a group's avatar is
        // always clickable.
        setProfileClickable(true);
    }

    /**
     * The network is checked before opening. The photo at position opens with the photo flag true.
     */
    private void openPhotoDetails(int position, boolean openCommentFlow) {
        Context context = getBaseSocialContentAdapter().getContext();
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.no_internet_connection));
            return;
        }
        PostDetailsFragment f = PostDetailsFragment.newInstance(mDisplayGroup.entry.get(position).id,
                true,
                openCommentFlow);

        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(f);
    }

    @Override
    protected EditMessageFragment createEditFragment(AbstractTimeLineContentItem item) {
        // Edits the group's first photo. Any local edit, whatever its status, replaces
        // revision, text and attachments; the image URL always comes from the entry.
        TimeLinePhotoContentEntry content = ((TimeLineDisplayGroup) item).getContent();
        String revision = content.rev;
        String text = content.attrs.title;
        List<Attachment> attachments = content.attachments;

        ContentEditAction edit = mLocalTimelineManager.getContentEdit(item.id);
        if (edit != null) {
            revision = edit.rev;
            text = edit.text;
            attachments = edit.attachments;
        }

        return EditMessageFragment.newInstance(
                Uri.parse(content.attrs.url),
                item.id,
                revision,
                text,
                attachments);
    }

    /**
     * Pages are recycled through a pool of up to ten layouts.
     */
    private class PhotosPagerAdapter extends PagerAdapter {

        private List<TimeLinePhoto> photos;
        private Pools.Pool<RelativeLayout> viewPool = new Pools.SimplePool<>(10);

        @Override
        public int getItemPosition(Object object) {
            int index = photos != null ? photos.indexOf(object) : POSITION_NONE;
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();

            // A pooled layout is reused when one is available; otherwise a new one is inflated
            // without a parent.
            RelativeLayout layout = viewPool.acquire();
            if (layout == null) {
                layout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.timeline_photo_item, null);
            }


            BaseAppActivity activity = getBaseSocialContentAdapter()
                    .getSocialAdapterContainer()
                    .getBaseActivity();

            final MaterialProgressView progressView = layout.findViewById(R.id.progress_wheel);
            final View retryHolder = layout.findViewById(R.id.retry_holder);
            final ImageView imageView = layout.findViewById(R.id.image_view);
            final TextView text = layout.findViewById(R.id.text);

            // The per-photo footer is always hidden inside the carousel.
            layout.findViewById(R.id.timeline_photo_footer).setVisibility(View.GONE);

            final TimeLinePhoto photo = photos.get(position);

            String txt = photo.entry.attrs.title;
            List<Attachment> attachments = photo.entry.attachments;

            // A local edit in any status except FAILED replaces the caption text and attachments.
            // A FAILED edit falls back to the server title. This differs from createEditFragment,
            // which uses any edit.
            ContentEditAction edit = mLocalTimelineManager.getContentEdit(photo.id);
            if (edit != null && edit.status != SendingStatus.FAILED) {
                txt = edit.text;
                attachments = edit.attachments;
            }

            CharSequence markdown = MentionsHelper.markMentions(txt, attachments, activity);

            LinkClickMovementMethod.setTextViewLinkClickable(text);
            text.setText(markdown);

            boolean isHidden = Utils.nullSafe(() -> photo.entry.hidden.status(), false);
            // The server URL is preferred, and localImageUri is used when the URL is null.
            final Uri uri = photo.entry.attrs.url != null
                    ? Uri.parse(photo.entry.attrs.url)
                    : photo.entry.attrs.localImageUri;

            // One composite per page holds the progress and load subscriptions. It is stored in
            // the layout's tag below and unsubscribed in destroyItem.
            final CompositeSubscription subscriptions = new CompositeSubscription();

            subscriptions.add(BaseBrivivelApplication.getApp(context).getImageLoadingProgress(uri)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(progressView::setProgressValue)
            );
            // An anonymous Action0 is used so the error handler can re-run call() as a retry. Each
            // run resets the progress to 0 and hides the retry view. Success hides the progress
            // and, unless the photo is hidden, makes a tap open details. Failure shows the retry
            // view, and a tap reloads, adding a new subscription to the same composite.
            new Action0() {
                @Override
                public void call() {
                    imageView.setClickable(false);
                    retryHolder.setVisibility(View.GONE);
                    progressView.setProgressValue(0);
                    progressView.show();
                    subscriptions
                            .add(Utils.loadTimelineImageObservable(context, uri, imageView)
                                            .subscribe(imageUrl -> {
                                                progressView.hide();
                                                if (!isHidden) {
                                                    imageView.setOnClickListener(v -> openPhotoDetails(position, false));
                                                }
                                            }, error -> {
                                                progressView.hide();
                                                retryHolder.setVisibility(View.VISIBLE);
                                                imageView.setOnClickListener(v -> call());
                                            })
                            );
                }
            }.call();


            layout.setTag(subscriptions);
            container.addView(layout, 0);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The tag must hold the composite set in instantiateItem. After unsubscribing, the
            // layout is returned to the pool, and it is not kept when the pool already holds ten.
            RelativeLayout layout = (RelativeLayout) object;
            ((Subscription) layout.getTag()).unsubscribe();
            container.removeView(layout);
            viewPool.release(layout);
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page object is the layout itself, so identity with the view decides.
            return view.equals(o);
        }

        /**
         * Notifying makes the pager re-read getCount before bindView picks a position.
         */
        public void setPhotos(List<TimeLinePhoto> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }
}
