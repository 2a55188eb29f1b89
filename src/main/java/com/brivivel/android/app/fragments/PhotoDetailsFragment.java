/*
 * Shows a swipeable full-screen gallery of photo posts, one page per post id, with the selected
 * post's author in the toolbar and like, comment, edit and report actions below. Each post is
 * fetched into its own BehaviorSubject, and the pager adapter and the toolbar both read from those
 * subjects. mSelectedItem holds the current page. Each change to it rebinds the toolbar and social
 * actions to that page's subject through one serial subscription. Tapping an image toggles the
 * toolbar and action bar with a slide animation. A like or remove refetches the current post,
 * which pushes fresh details to every reader of its subject.
 */
package com.brivivel.android.app.fragments;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.ContentHideBriefcase;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.mvp.timeline.PostDetailsWrapperImpl;
import com.brivivel.android.app.mvp.timeline.SocialActionHelper;
import com.brivivel.android.app.mvp.timeline.SocialContentWrapper;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AnimationUtils;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.CustomToolbarTitle;
import com.brivivel.android.app.widget.progress.MaterialProgressView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yheriatovych.reductor.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import timber.log.Timber;

public class PhotoDetailsFragment extends BaseAppFragment implements View.OnClickListener, SocialActionHelper.SocialActionListener, AppStageInjectable {
    /**
     * Argument keys. ARG_SELECTED is only the starting page; after a recreate the page saved under
     * SAVE_SELECTED_ITEM wins.
     */
    private static final String ARG_PHOTOS = "photos_array";
    private static final String ARG_SELECTED = "selected";
    private static final String SAVE_SELECTED_ITEM = "selected_item";

    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.social_action_container) View socialActionsView;
    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) CustomToolbarTitle toolbarTitle;

    @Inject KeenHelper keenHelper;
    @Inject RpcApi rpcApi;
    @Inject UserAttendeeProvider userAttendeeProvider;
    @Inject Cursor<AppSettings.State> appSettingsCursor;
    @Inject LocalTimelineManager localTimelineManager;

    private AtomicBoolean isControlsVisible;
    private Animator controlsAnimator;
    private String myAttendeeId;
    /**
     * One subject per entry of photoPostIds, at the same index as the pager position. A subject
     * stays empty until its first fetch succeeds.
     */
    private List<BehaviorSubject<TimelineDetails>> mDetailsObservables;
    private PagerAdapter mAdapter;
    /**
     * Created with a starting value, so toBlocking().first() returns the current page at once
     * instead of waiting for a swipe.
     */
    private BehaviorSubject<Integer> mSelectedItem;
    private String[] photoPostIds;
    /**
     * Holds only the subscription for the selected page; setting a new one unsubscribes the old
     * one.
     */
    private final SerialSubscription detailsUpdateSubscription = new SerialSubscription();
    private SocialActionHelper socialActionHelper;

    /**
     * Copies the group's entry ids in order, so selectedItem indexes the same post in both
     * overloads.
     */
    public static PhotoDetailsFragment newInstance(TimeLineDisplayGroup group, int selectedItem) {
        String[] ids = new String[group.entry.size()];
        for (int i = 0; i < group.entry.size(); i++) {
            ids[i] = group.entry.get(i).id;
        }
        return newInstance(ids, selectedItem);

    }

    public static PhotoDetailsFragment newInstance(String[] ids, int selectedItem) {
        Bundle b = new Bundle();
        b.putInt(ARG_SELECTED, selectedItem);
        b.putStringArray(ARG_PHOTOS, ids);
        PhotoDetailsFragment photoDetailsFragment = new PhotoDetailsFragment();
        photoDetailsFragment.setArguments(b);

        return photoDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ids come only from the arguments; onCreate assumes the arguments were set, as both
        // newInstance overloads do.
        photoPostIds = getArguments().getStringArray(ARG_PHOTOS);
        int selectedItem;

        if (savedInstanceState != null) {
            selectedItem = savedInstanceState.getInt(SAVE_SELECTED_ITEM);
        } else {
            selectedItem = getArguments().getInt(ARG_SELECTED);
        }

        mSelectedItem = BehaviorSubject.create(selectedItem);

        int itemsNumber = photoPostIds.length;
        mDetailsObservables = new ArrayList<>(itemsNumber);

        // Starts one fetch per post straight away. Only the selected index reports a content view;
        // with 3 ids and selectedItem 1, three fetches start and only post 1 is reported.
        for (int i = 0; i < itemsNumber; i++) {
            mDetailsObservables.add(BehaviorSubject.<TimelineDetails>create());
            requestUpdateFor(i, selectedItem == i);
        }

        addOnDestroySubscription(
                userAttendeeProvider.nonNullAttendeeSingle().subscribe(a -> myAttendeeId = a.id)
        );

        // The adapter is built here, before any view exists, so it keeps the same subjects across
        // view recreation.
        mAdapter = new PhotoPagerAdapter(getContext(), getBaseActivity()
                .getBriefcaseHelper().getBriefcaseObservable(),
                mDetailsObservables);

        addOnDestroySubscription(detailsUpdateSubscription);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the subject's current value without blocking, because it was created with a value.
        outState.putInt(SAVE_SELECTED_ITEM, mSelectedItem.toBlocking().first());
    }

    @Override
    public void onStart() {
        super.onStart();
        // socialActionHelper is created in onViewCreated, which runs before onStart, so it is set
        // by this point.
        socialActionHelper.attach(getBaseActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the visible post so that counts changed on another screen show up when the
        // user returns.
        requestUpdateFor(mSelectedItem.toBlocking().first(), false);
    }

    @Override
    public void onStop() {
        // Cancelling leaves the controls where they are, and hideControls' end listener still
        // fires, so a running hide also sets both views to GONE.
        if (controlsAnimator != null) {
            controlsAnimator.cancel();
        }
        socialActionHelper.detach();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        socialActionHelper = new SocialActionHelper(getBaseActivity().getAppStageComponent(), socialActionsView);

        updateSocialButtonsColors(view);

        // Keeps two pages on each side of the current one built, so their images stay loaded while
        // swiping nearby.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectedItem.onNext(position);
            }
        });
        // Set before the subscription below. Subscribing to the BehaviorSubject then delivers the
        // current page at once, which binds the toolbar without waiting for a swipe.
        mViewPager.setCurrentItem(mSelectedItem.toBlocking().first());
        toolbar.setNavigationOnClickListener(v -> closeFragment());

        addOnDestroyViewSubscription(mSelectedItem.subscribe(selected -> {
            onDetailsUpdate(selected);
        }));

        // Seeds the toggle from the real toolbar state, so the first tap hides if the toolbar is
        // showing.
        isControlsVisible = new AtomicBoolean(toolbar.getVisibility() == View.VISIBLE);
    }

    /**
     * Tints the like and reply icons with photo-screen colours and sets them as the buttons' start
     * drawables, using relative so right-to-left layouts put them on the correct side.
     */
    private void updateSocialButtonsColors(View v) {
        Drawable likeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_timeline_icon_like);
        DrawableCompat.setTint(likeDrawable, ContextCompat.getColor(getContext(), R.color.color_photo_like));
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(v.findViewById(R.id.likeButton),
                likeDrawable, null, null, null);

        Drawable commentDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_timeline_icon_comment);
        DrawableCompat.setTint(commentDrawable, ContextCompat.getColor(getContext(), R.color.color_photo_comment));
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(v.findViewById(R.id.replyButton),
                commentDrawable, null, null, null);
    }


    /**
     * Fetches post i and pushes the result into its subject. Each call adds a subscription that is
     * released only on destroy. i must be within photoPostIds. When isComeToDetails is true, a
     * content view is reported for the owner. A failed fetch is tried three more times, then
     * logged.
     */
    private void requestUpdateFor(int i, boolean isComeToDetails) {
        String id = photoPostIds[i];
        addOnDestroySubscription(
                rpcApi.fetchTimelinePhotoThread(id).retry(3).subscribe(d -> {
                    if (isComeToDetails) {
                        keenHelper.reportViewContentScreenOf(d.owner.id, id);
                    }

                    mDetailsObservables.get(i).onNext(d);
                }, throwable -> Timber.e(throwable, "photo %s not loaded", id))
        );
    }

    /**
     * Called for each page change. The serial subscription drops the previous page's stream, so
     * only the selected post writes to the toolbar. Results are moved to the main thread because
     * they touch views.
     */
    private void onDetailsUpdate(int selected) {
        detailsUpdateSubscription.set(
                mDetailsObservables.get(selected)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(details -> {
                            // A post that has become hidden, whether from the server or marked
                            // hidden by the pager adapter, closes the whole screen. The subscribe
                            // callback below still runs for that emission.
                            if (details.hidden != null
                                    && details.hidden.status()) {
                                closeFragment();
                            }
                        })
                        .subscribe(
                        details -> {

                            // Kept in a final local so the avatar click lambda does not hold on to
                            // the whole details object.
                            final String owner = details.owner.id;

                            toolbarTitle.setTitle(details.owner.badge.attrs.name);
                            toolbarTitle.setSubtitle(Utils.getAttendeeCompanyPosition(getActivity(),
                                    details.owner.badge, appSettingsCursor.getState().settings()));
                            toolbarTitle.loadAvatar(details.owner);
                            toolbarTitle.setAvatarViewClickListener(
                                    v -> contentSwitcher().switchContent(ContentTypes.ATTENDEE,
                                            AttendeeParams.create(owner)));

                            // The last argument marks the content as the user's own when the owner
                            // matches myAttendeeId. myAttendeeId stays null until the attendee
                            // single emits, and until then no post counts as own.
                            socialActionHelper.setContent(
                                    new PostDetailsWrapperImpl(details), true,
                                    owner.equals(myAttendeeId));

                            // Attaches again after new content is set, so the helper's views show
                            // the new post.
                            socialActionHelper.attach(getBaseActivity(), this);

                        },
                        throwable -> Timber.e(throwable, "Unable to load post details")));
    }


    @Override
    public void onLike(boolean isAdd) {
        // Refetching pushes the new details into the same subject. The serial subscription then
        // refreshes the toolbar and actions, and the adapter's page for that post also receives
        // them.
        requestUpdateFor(mSelectedItem.toBlocking().first(), false);
    }

    @Override
    public void onRemove() {
        requestUpdateFor(mSelectedItem.toBlocking().first(), false);
    }

    @Override
    public void onComment() {
        // Opens the full post details for the currently bound content. The two true flags are
        // passed through unchanged.
        getBaseActivity().switchContent(
                PostDetailsFragment.newInstance(socialActionHelper.getContent().getId(),
                        true, true)
        );
    }

    @Override
    public void onEdit() {
        EditMessageFragment fragment = buildEditFragment(socialActionHelper.getContent());

        getBaseActivity().switchContent(fragment);
    }

    /**
     * Prefers a locally stored pending edit over the server copy, so a user who edited and reopens
     * the editor continues from their latest revision, text and attachments. The image is taken
     * from the server copy in either case. An empty or null download URL gives a null Uri rather
     * than parsing an empty string.
     */
    private EditMessageFragment buildEditFragment(SocialContentWrapper socialContent) {
        String rev = socialContent.getRevision();
        String text = socialContent.getText();
        List<Attachment> attachments = socialContent.getAttachments();

        ContentEditAction contentEdit = localTimelineManager.getContentEdit(socialContent.getId());

        if (contentEdit != null) {
            rev = contentEdit.rev;
            text = contentEdit.text;
            attachments = contentEdit.attachments;
        }

        String imageUrl = Utils.nullIfEmptyString(socialContent.getDownloadUrl());

        return EditMessageFragment.newInstance(imageUrl != null ? Uri.parse(imageUrl) : null,
                socialContent.getId(), rev, text, attachments);
    }

    @Override
    public void onComplain() {
        // Reporting closes the hosting activity, not just this fragment, after a short
        // confirmation toast.
        Toast.makeText(getContext(), R.string.post_reported, Toast.LENGTH_SHORT).show();
        getBaseActivity().finish();
    }

    @Override
    public void injectMembers(AppStageComponent stageComponent) {
        stageComponent.inject(this);
    }

    @Override
    public void onClick(View v) {
        // Jumps a running animation to its end state first, so the new animation starts from
        // settled positions and visibilities.
        if (controlsAnimator != null) {
            controlsAnimator.end();
        }

        // getAndSet returns the old value and stores its negation. When visible is true it becomes
        // false and the hide runs; on the next tap it returns false, becomes true and the show
        // runs.
        if (isControlsVisible.getAndSet(!isControlsVisible.get())) {
            controlsAnimator = hideControls();
        } else {
            controlsAnimator = showControls();
        }

        controlsAnimator.start();
    }

    private Animator hideControls() {
        // Slides the app bar up by its own height and the action bar down by its own height, off
        // opposite screen edges. Heights are read when the tap happens, so they reflect the
        // laid-out views.
        Animator hideAnim = AnimationUtils.together(
                AnimationUtils.translateY(appBarLayout, -appBarLayout.getHeight()),
                AnimationUtils.translateY(socialActionsView, socialActionsView.getHeight()));
        hideAnim.addListener(new AnimationUtils.CommonAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the slide finishes, so the views stay visible while they
                // move out.
                socialActionsView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            }
        });
        return hideAnim;
    }

    private Animator showControls() {
        // Made visible before animating back to zero offset; otherwise the slide-in would run on
        // views that cannot be seen.
        toolbar.setVisibility(View.VISIBLE);
        socialActionsView.setVisibility(View.VISIBLE);

        return AnimationUtils.together(
                AnimationUtils.translateY(appBarLayout, 0),
                AnimationUtils.translateY(socialActionsView, 0));
    }

    /**
     * Builds one page per post subject. Pages are kept in a pool of up to 10 layouts for reuse.
     * Each page's view tag holds a CompositeSubscription that owns all of that page's streams. The
     * subscription is cleared when the layout is reused and when the view leaves the window.
     */
    private class PhotoPagerAdapter extends PagerAdapter implements View.OnAttachStateChangeListener {
        private Pools.Pool<RelativeLayout> layoutPool = new Pools.SimplePool<>(10);
        private Context context;
        private List<BehaviorSubject<TimelineDetails>> detailsSubjects;
        private Observable<List<Briefcase>> briefcasesObservable;

        public PhotoPagerAdapter(Context context, Observable<List<Briefcase>> briefcasesObservable, List<BehaviorSubject<TimelineDetails>> detailsSubjects) {
            this.briefcasesObservable = briefcasesObservable;
            this.detailsSubjects = detailsSubjects;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            RelativeLayout rl = layoutPool.acquire();
            if (rl == null) {
                rl = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.details_photo_item, container, false);
                // The attach listener is added only on inflation; pooled layouts already carry it,
                // and adding it again would register it twice.
                rl.addOnAttachStateChangeListener(this);
            }

            final View retryContainer = rl.findViewById(R.id.retry_container);
            final SubsamplingScaleImageView subsamplingScaleImageView = rl.findViewById(R.id.image_view);
            final MaterialProgressView progressBar = rl.findViewById(R.id.progress);
            final View retryHolder = rl.findViewById(R.id.retry_holder);

            subsamplingScaleImageView.setMinimumDpi(80);

            // Creates the tag subscription once per layout. clear, unlike unsubscribe, keeps it
            // usable, so a reused layout can keep adding to the same object.
            if (!(rl.getTag() instanceof CompositeSubscription)) {
                rl.setTag(new CompositeSubscription());
            }
            unsubscribeFromView(rl);

            final CompositeSubscription subscription = (CompositeSubscription) rl.getTag();

            // Each emitted briefcase list becomes the set of content ids marked hidden by
            // ContentHideBriefcase entries. Other briefcase types are ignored.
            Observable<Set<String>> contentHideObservable = briefcasesObservable
                    .flatMap(briefcases -> Observable.from(briefcases)
                            .ofType(ContentHideBriefcase.class)
                            .map(h -> h.attrs.contentId)
                            .toList()
                            .map(HashSet::new));

            subscription.add(
                    Observable.combineLatest(detailsSubjects.get(position),
                            contentHideObservable,
                            (details, hiddenIds) -> {
                                if (hiddenIds.contains(details.id)) {
                                    // Marks the post hidden on the same details object that the
                                    // subject holds. It creates a hidden value when there is none,
                                    // or sets the status on the existing one.
                                    details.hidden = details.hidden == null
                                            ? Hidden.hidden(null) : details.hidden.withStatus(true);
                                }
                                return details;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(details -> {
                                final Uri uri = Uri.parse(details.attrs.get("url"));

                                Observable<Integer> progressObservable = BaseBrivivelApplication.getApp(context)
                                        .getImageLoadingProgress(uri).observeOn(AndroidSchedulers.mainThread());

                                // This adds a new progress subscription for every details
                                // emission; they are all released when the page's subscription is
                                // cleared.
                                subscription.add(progressObservable.subscribe(progressBar::setProgressValue));

                                // The anonymous action is run right away, and it refers to itself
                                // in the error path. That lets a tap on the retry area run the
                                // same load again with the same views and uri.
                                new Action0() {
                                    @Override
                                    public void call() {
                                        // Disables the retry area while loading, so repeated taps
                                        // cannot start parallel loads; the error path enables it
                                        // again by setting a listener.
                                        retryContainer.setClickable(false);
                                        retryHolder.setVisibility(View.GONE);

                                        progressBar.setProgressValue(0);
                                        progressBar.show();

                                        subscription.add(
                                                RxUtils.loadImageBitmapObservable(subsamplingScaleImageView.getContext(), uri)
                                                .subscribe(bitmap -> {
                                                    subsamplingScaleImageView.setImage(ImageSource.cachedBitmap(bitmap));
                                                    progressBar.hide();
                                                }, e -> {
                                                    progressBar.hide();
                                                    retryHolder.setVisibility(View.VISIBLE);
                                                    retryContainer.setOnClickListener(v -> call());
                                                }));
                                    }
                                }.call();
                            })
            );

            // Added at index 0, so a newly built page sits behind pages already in the container.
            container.addView(rl, 0);
            return rl;
        }

        private void unsubscribeFromView(View view) {
            if (view.getTag() instanceof CompositeSubscription) {
                ((CompositeSubscription) view.getTag()).clear();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RelativeLayout page = (RelativeLayout) object;
            container.removeView(page);
            // The page is returned to the pool for reuse. If the pool already holds 10 layouts,
            // the page is not kept.
            layoutPool.release(page);
        }

        @Override
        public int getCount() {
            return detailsSubjects.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own root view, so identity comparison is enough.
            return view.equals(object);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Image taps go to the fragment's onClick, which toggles the controls. The listener is
            // set only while the page is attached.
            v.findViewById(R.id.image_view).setOnClickListener(PhotoDetailsFragment.this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.findViewById(R.id.image_view).setOnClickListener(null);
            // Stops the page's image load and detail streams when it leaves the window.
            // instantiateItem subscribes again when the layout is reused.
            unsubscribeFromView(v);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_photo_details;
    }

    @Override
    public boolean hideSystemToolbar() {
        // The fragment uses its own toolbar, so the host's toolbar is hidden.
        return true;
    }
}
