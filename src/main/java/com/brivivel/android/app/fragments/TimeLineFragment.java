/*
 * Shows a scrolling social timeline under the activity toolbar, with a header row, a bar of failed
 * posts and controls for writing a message or sending a photo. TimeLineAgregator supplies the item
 * list; the fragment pushes it into TimeLineAdapter and asks the aggregator for newer items on a
 * timer and on pull-to-refresh, for older items when scrolled to the end, and for fresh copies of
 * the items around the viewport. A flag set from scroll events decides whether arriving items
 * replace the list at once or wait behind a "new items" button. Subscriptions are tied to pause,
 * view destruction or fragment destruction, so their work stops with that lifecycle stage. A
 * nested scroll listener slides the toolbar, the new-items button and the failed-posts bar away on
 * scroll and back again.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.transition.TransitionSet;
import android.support.transition.Transition;
import android.support.transition.TransitionListenerAdapter;
import android.support.transition.TransitionManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.HeaderViewAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.PollAnimationHelper;
import com.brivivel.android.app.adapters.timeline.PollItemViewHolder;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.FailedAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.header.AbstractHeaderContent;
import com.brivivel.android.app.widget.header.EventCardHeaderContentImpl;
import com.brivivel.android.app.widget.header.EventContainerHeaderContentImpl;
import com.brivivel.android.app.widget.header.EventHeaderContentImpl;
import com.brivivel.android.app.widget.header.HeaderView;
import com.brivivel.android.app.widget.recyclerview.LinearLayoutManagerExtended;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.observables.BlockingObservable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

/**
 * Timeline screen.
 */
public class TimeLineFragment extends BaseAppFragment
        implements SocialAdapterContainer, AppStageInjectable {

    /**
     * Positions from the layout manager count the one header container passed to
     * HeaderViewAdapter, so this is subtracted to turn them into timeline adapter indexes.
     */
    private static final int HEADERS_COUNT = 1;
    /**
     * Request code that onActivityResult matches to recognise the photo screen's result.
     */
    private static final int REQUEST_IMAGE = 1240;

    /**
     * Used both as the SharedPreferences key for the cached title and as the argument key for the
     * fallback title.
     */
    private static final String TITLE = "timeline_title";

    @Inject TimeLineAgregator timeLineAgregator;
    @Inject HoustonProvider houstonProvider;
    @Inject AppConfigsProvider appConfigsProvider;
    @Inject HubSettingsReactiveDataset hubSettingsDataset;
    @Inject UserAttendeeProvider userAttendeeProvider;
    @Inject ProfileReactiveDataset profileDataset;
    @Inject KeenHelper keenHelper;
    @Inject FlowUtils flowUtils;
    @Inject LocalTimelineManager localTimelineManager;
    @Inject Cursor<AppearanceSettings.State> appearanceCursor;
    @Inject TimelinePollsReactiveDataset timelinePollsDataset;
    @Inject RpcApi rpcApi;

    @BindView(R.id.my_avatar) RoundedImageView photo;
    @BindView(R.id.post_message_layout) View postMessageLayout;

    @BindDimen(R.dimen.default_margin) int normalMargin;
    @BindDimen(R.dimen.small_margin) int smallMargin;

    @BindDimen(R.dimen.list_item_small_margin) int mItemsMargin;

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout) ProgressLayout mProgressLayout;
    @BindView(R.id.failed_posts) LinearLayout mFailedPostsLayout;
    @BindView(R.id.swipeContainer) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.new_items_button) TextView mNewItemsButton;
    @BindDrawable(R.drawable.ic_refresh_small) Drawable newItemsIcon;
    @BindDrawable(R.drawable.bg_bar) Drawable newItemsBg;

    @BindDimen(R.dimen.avatar_size) int avatarSize;
    private LinearLayoutManagerExtended mLayoutManager;
    private TimeLineAdapter mTimeLineAdapter;
    private ToolbarsStateUpdateListener mStateUpdateListener;
    /**
     * True while the first completely visible position is 0, that is, the header is fully on
     * screen; decides whether arriving items replace the list right away.
     */
    private boolean followUpdates = true;
    private PublishSubject<Void> scrollUpdatesSubject = PublishSubject.create();
    /**
     * Emits on every scroll event; onBackpressureLatest keeps only the newest signal, so slow
     * consumers of the view reports do not build up a backlog.
     */
    private Observable<Void> scrollUpdates = scrollUpdatesSubject.asObservable().onBackpressureLatest();
    /**
     * Remembers the last state applied by disableSwipeToRefresh so that repeated calls with the
     * same value do nothing.
     */
    private boolean swipeDisabled = false;

    /**
     * The title comes from the cached preference when present, otherwise from the feature name,
     * and is put into the arguments so getTitle still has a value when the preference is empty.
     */
    public static TimeLineFragment newInstance(BaseAppActivity activity) {
        final SharedPreferences preferences = activity.getAppStageComponent().getSharedPreferences();
        String title = preferences.getString(TITLE, null);
        if (TextUtils.isEmpty(title)) {
            title = TimeLineFeature.getFeatureName(null, activity);
        }

        Bundle args = new Bundle();
        args.putString(TITLE, title);

        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_timeline;
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    @OnClick(R.id.post_message_layout)
    public void sendMessage() {
        // Posting is refused offline with an alert; nothing else happens on this path.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection));
            return;
        }

        // The actual screen switch is passed to flowUtils.loginedAction; the returned subscription
        // is kept until the fragment is destroyed.
        Subscription userActionSubscription = flowUtils.loginedAction(() ->
                getBaseActivity().switchContent(
                        SendMessageFragment.newInstance(null)), getBaseActivity());
        addOnDestroySubscription(userActionSubscription);

    }

    @OnClick(R.id.take_photo)
    public void sendPhoto() {
        // Same offline guard as sendMessage; the photo screen is started for a result so that
        // onActivityResult can open the message screen with the chosen file.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection));
            return;
        }

        Subscription userActionSubscription = flowUtils.loginedAction(() -> {
            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            startActivityForResult(intent, REQUEST_IMAGE);
        }, getBaseActivity());
        addOnDestroySubscription(userActionSubscription);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built here rather than with the view, so it survives view recreation and
        // the subscriptions below can feed it before the view exists.
        keenHelper.reportViewTimeline();
        mTimeLineAdapter = new TimeLineAdapter(this);

        // Errors become a null id instead of ending the stream with an error, so the adapter is
        // told there is no current attendee.
        Observable<String> myAttendeeIdUpdates = userAttendeeProvider.attendeeObservable()
                .map(attendee -> attendee == null ? null : attendee.id)
                .onErrorReturn(throwable -> null)
                .observeOn(AndroidSchedulers.mainThread());

        addOnDestroySubscription(myAttendeeIdUpdates.subscribe(mTimeLineAdapter::setMyAttendeeId));

        // A non-empty timeline label from the hub settings is cached under TITLE and the activity
        // title is refreshed, so getTitle and later newInstance calls pick it up; empty labels are
        // dropped and the previous title stays.
        addOnDestroySubscription(
                hubSettingsDataset.getUpdates()
                        .map(hubSettings -> (String) hubSettings.featuresLabels.get("timeline"))
                        .filter(title -> !TextUtils.isEmpty(title))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(title -> {
                            Timber.d("Title %s", title);
                            getBaseActivity().getAppStageComponent()
                                    .getSharedPreferences()
                                    .edit()
                                    .putString(TITLE, title)
                                    .apply();

                            getBaseActivity().setupTitle(this);
                        })
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Children are recycled when the list detaches, and each item gets extra bottom spacing of
        // the list-item margin.
        mLayoutManager = new LinearLayoutManagerExtended(getActivity());
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.bottom += mItemsMargin;
            }
        });

        // Local failed posts rebuild the failed-posts bar; the whole adapter is then refreshed and
        // the item window around the viewport is requested again.
        addOnDestroyViewSubscription(localTimelineManager.getFakeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(failedPosts -> {
                    updateFailedPosts(failedPosts);
                    mTimeLineAdapter.notifyDataSetChanged();
                    updateViewport();
                }));

        // The progress state stays until the first aggregated list arrives in onResume.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        int progressOffset = 0;

        final Toolbar toolbar = getBaseActivity().getToolbar();
        final LinearLayout container = new LinearLayout(getActivity());
        // Toolbar handling only runs when the activity has a toolbar; without one no toolbar
        // listener exists and scrollToTop skips showing toolbars.
        if(toolbar != null) {
            // The failed-posts bar is pushed down by the toolbar height so it sits just under the
            // toolbar.
            mFailedPostsLayout.setPadding(0,toolbar.getHeight(), 0, 0);
            toolbar.setTranslationY(0f);

            progressOffset = Utils.getActionBarSize(getActivity());
            float progressViewEndOffset = progressOffset;
            // The refresh spinner starts at the action bar height and travels 64 dp further; with
            // density 2 that is 128 extra pixels.
            progressViewEndOffset += 64 * getResources().getDisplayMetrics().density;
            mSwipeRefreshLayout.setProgressViewOffset(true, progressOffset, (int) progressViewEndOffset);

            container.setOrientation(LinearLayout.VERTICAL);

            // A toolbar-sized spacer is the first child of the header container, so the first row
            // is not covered by the toolbar.
            final View toolbarPlaceholder = Utils.createToolbarPaddingView(getActivity());
            container.addView(toolbarPlaceholder);
            mStateUpdateListener = new ToolbarsStateUpdateListener(toolbar, progressOffset);
            mRecyclerView.addOnScrollListener(mStateUpdateListener);

            // On view destruction the toolbar is put back in place and the listener removed, so
            // the next screen does not inherit a half-hidden toolbar.
            addOnDestroyViewSubscription(Subscriptions.create(() -> {
                toolbar.setTranslationY(0f);
                mRecyclerView.removeOnScrollListener(mStateUpdateListener);
            }));
        }

        final HeaderView headerView = new HeaderView(getActivity());
        container.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container with the spacer and HeaderView becomes the single header row in front of
        // the timeline items.
        mRecyclerView.setAdapter(new HeaderViewAdapter<>(Collections.singletonList(container), mTimeLineAdapter));

        // The header is rebuilt whenever either the app config or the appearance state changes,
        // using the latest of both.
        addOnDestroyViewSubscription(
                Observable.combineLatest(
                        houstonProvider.getApplicationConfig(),
                        RxStore.asObservable(appearanceCursor),
                        Pair::create
                ).subscribe(pair -> {
                    AppearanceSettings.State state = pair.second;
                    ConfigDetails data = pair.first.data;
                    try {
                        // Default header from the appearance state; a non-single event config
                        // overrides it with a card header when it has no appearance block and a
                        // container header when it does.
                        AbstractHeaderContent headerContent = new EventHeaderContentImpl(getContext(),
                                state.appearance(),
                                state.colors()
                        );

                        if (!data.isSingle() && data instanceof EventConfigDetails) {
                            EventConfigDetails eventConfig = (EventConfigDetails) data;
                            headerContent = eventConfig.appearance == null ?
                                    new EventCardHeaderContentImpl(getContext(), eventConfig.card, state.colors()) :
                                    new EventContainerHeaderContentImpl(getContext(), eventConfig.appearance);
                        }

                        headerView.setContent(headerContent);

                    } catch (Exception ignored) {
                        // Any failure while building the header is only logged, and the previous
                        // header content stays.
                        Timber.d("Unable to load header");
                    }
                }));

        // Pull-to-refresh asks for newer items and also reloads the app configs and hub settings;
        // the spinner is stopped by loadNewer or by the aggregated list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadNewer();
            appConfigsProvider.reload();
            addOnDestroySubscription(hubSettingsDataset.update().subscribe(RxUtils.nop()));
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue,
                R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);

        // A stream of scroll states is created from a listener that also handles paging; only idle
        // states pass, at most one per five seconds, and each triggers a viewport refresh.
        addOnDestroyViewSubscription(Observable
                .create((Observable.OnSubscribe<Integer>) subscriber -> {
                    mRecyclerView.addOnScrollListener(
                            new RecyclerView.OnScrollListener() {
                                // Direction of the last scroll event, so paging and the rating
                                // check only react after scrolling down.
                                private boolean scrolledDown = false;
                                private long lastLoadTime = 0;

                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    subscriber.onNext(newState);
                                    handleScrollState(newState);
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    // Each scroll event updates followUpdates and pings the
                                    // visibility reports.
                                    followUpdates = mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                                    scrollUpdatesSubject.onNext(null);
                                    scrolledDown = dy > 0;
                                }

                                // Guards against starting a second older-items load while one is
                                // still running.
                                private boolean loading;

                                private void handleScrollState(int newState) {
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        if (scrolledDown) {
                                            Rater.interactionCheck(Rater.Place.TIMELINE);
                                        }
                                        final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                                        // A load of older items needs the list scrolled down to
                                        // its last row, no load in flight, and at least three
                                        // seconds since the last successful load.
                                        if (lastVisibleItemPosition >= mTimeLineAdapter.getItemCount() - 1 &&
                                                scrolledDown && !loading && isDelayPassed()) {
                                            String oldestItemId = mTimeLineAdapter.getLastId();
                                            loading = true;

                                            // The spinner is shown only when the last row is fully
                                            // visible; layout positions include the header, so the
                                            // last one equals the adapter's item count.
                                            if (mLayoutManager.findLastCompletelyVisibleItemPosition() ==
                                                    mTimeLineAdapter.getItemCount()) {
                                                mSwipeRefreshLayout.setRefreshing(true);
                                            }

                                            // debounce delivers only the last emission after two
                                            // quiet seconds; whatever ends the stream,
                                            // doAfterTerminate clears the loading flag and the
                                            // spinner.
                                            addOnDestroyViewSubscription(timeLineAgregator.loadOlder(oldestItemId)
                                                    .debounce(2L, TimeUnit.SECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doAfterTerminate(() -> {
                                                        loading = false;
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    })
                                                    .subscribe(r -> lastLoadTime = System.currentTimeMillis(),
                                                            e -> Timber.e(e, "timeline load more failed")
                                                    ));
                                        }
                                    }
                                }

                                private boolean isDelayPassed() {
                                    // For example, after a load at time T, another one may start
                                    // only once the clock is past T plus 3000 ms.
                                    return lastLoadTime + 3_000 < System.currentTimeMillis();
                                }
                            });
                })
                .filter(integer -> integer == RecyclerView.SCROLL_STATE_IDLE)
                .sample(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> updateViewport()));

        // The adapter can ask for the item window around the viewport to be refreshed.
        addOnDestroyViewSubscription(mTimeLineAdapter.getUpdatesRequests()
                .subscribe(request -> {
                    if (request == BaseSocialContentAdapter.UpdateRequest.VIEWPORT) {
                        updateViewport();
                    }
                }));

        // After recreation the list may already be scrolled, so the window is requested right
        // away.
        if (savedInstanceState != null) {
            updateViewport();
        }

        addOnDestroyViewSubscription(
                profileDataset.getUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                            // The avatar is shown only for a profile that is not unverified, is
                            // complete and has a badge icon; otherwise it is hidden and the post
                            // field gets the narrower start padding.
                            if (profile != null && profile.verified != Profile.EmailVerified.UNVERIFIED
                                    && profile.isComplete() && !TextUtils.isEmpty(profile.badge.attrs.icon)) {
                                postMessageLayout.setBackgroundResource(R.drawable.bg_post_message);
                                ViewCompat.setPaddingRelative(postMessageLayout, normalMargin, postMessageLayout.getPaddingTop(), postMessageLayout.getPaddingRight(), postMessageLayout.getPaddingBottom());
                                photo.setVisibility(View.VISIBLE);
                                AvatarLoader.with(getActivity()).forItem(profile.badge).resize(avatarSize).into(photo);
                            } else {
                                photo.setVisibility(View.GONE);
                                postMessageLayout.setBackgroundResource(R.drawable.post_message_layout_text_background_not_logined);
                                ViewCompat.setPaddingRelative(postMessageLayout, smallMargin, postMessageLayout.getPaddingTop(), postMessageLayout.getPaddingRight(), postMessageLayout.getPaddingBottom());
                            }
                        },
                        e -> Timber.e(e, "Can't show my profile photo"))
        );

        // The second colour tints the button text and refresh icon, the first tints its
        // background; drawables are wrapped before tinting and the wrapped copies replace the
        // fields.
        addOnDestroyViewSubscription(houstonProvider
                .getApplicationColors()
                .subscribe(pairValue -> {
                    mNewItemsButton.setTextColor(pairValue.second);
                    newItemsIcon = DrawableCompat.wrap(newItemsIcon);
                    DrawableCompat.setTint(newItemsIcon, pairValue.second);
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mNewItemsButton, newItemsIcon, null, null, null);

                    newItemsBg = DrawableCompat.wrap(newItemsBg);
                    DrawableCompat.setTint(newItemsBg, pairValue.first);
                    Utils.setBackgroundSavePadding(mNewItemsButton, newItemsBg);
                }));
    }

    @Override
    public void onDestroyView() {
        // Removes the paging listener added inside Observable.create as well as any others, so
        // none outlive the view.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Aggregated lists arrive while the fragment is resumed; debounce keeps only the last of
        // bursts closer than 200 ms, and results are handled on the main thread.
        addOnPauseSubscription(
                timeLineAgregator.agregate()
                        .debounce(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe(items -> {
                                    Timber.d("Poll: New timeline items arrived, size = %d", items.size());
                                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);

                            // When following updates the list is replaced and scrolled to the top.
                            if (followUpdates) {
                                mTimeLineAdapter.swap(items);
                                scrollToTop();
                                mNewItemsButton.setVisibility(View.INVISIBLE);
                            } else {
                                // Otherwise the list is swapped in while keeping the same item at
                                // the same screen position, or a button is offered when newer
                                // items came in above.
                                int firstVisibleChild = mLayoutManager.findFirstVisibleItemPosition();

                                int itemIndexDelta = 0;
                                boolean needShowScrollDownButton = false;
                                if (mTimeLineAdapter.getItemCount() > 0) {
                                    String newerItemId = mTimeLineAdapter.getItem(0).getId();
                                    // The row just above the first visible layout position is used
                                    // as the anchor; because of the header row this is also the
                                    // first visible item's adapter index, clamped to 0.
                                    int upperVisibleItemIndex = Math.max(firstVisibleChild - 1, 0);
                                    String upperVisibleItemId = mTimeLineAdapter.getItem(upperVisibleItemIndex).getId();

                                    // Indexes are compared against the list after filterHidden
                                    // removes hidden entries, using the adapter's custom store.
                                    List<TimeLineItem> visibleItems = TimeLineAgregator.filterHidden(items, mTimeLineAdapter.getCustomStore());

                                    for (int i = 0; i < visibleItems.size(); i ++) {
                                        TimeLineItem timelineItem = visibleItems.get(i);

                                        if ((timelineItem.getId() != null) && timelineItem.getId().equals(upperVisibleItemId)) {
                                            // If the anchor moved from index 4 to index 7, the
                                            // delta is 3, so the first visible position also has
                                            // to move by 3.
                                            itemIndexDelta = i - upperVisibleItemIndex;
                                            break;
                                        }
                                    }

                                    // newer items arrived above the previous first item
                                    for (int i = 1; i < visibleItems.size(); i ++) {
                                        TimeLineItem timelineItem = visibleItems.get(i);

                                        if ((timelineItem.getId() != null) &&
                                                timelineItem.getId().equals(newerItemId)) {
                                            needShowScrollDownButton = true;
                                            break;
                                        }
                                    }
                                }

                                int top;
                                // Pixel offset of the top child, reapplied after the swap so the
                                // screen does not jump.
                                View topView = mLayoutManager.getChildAt(0);

                                if (topView == null) {
                                    top = 0;
                                } else {
                                    top = topView.getTop();
                                }

                                if (needShowScrollDownButton) {
                                    mNewItemsButton.setVisibility(View.VISIBLE);
                                    // The list is left as is; the button's click swaps in this
                                    // particular list, scrolls up and hides itself.
                                    mNewItemsButton.setOnClickListener(clicked -> {
                                        mTimeLineAdapter.swap(items);
                                        scrollToTop();
                                        mNewItemsButton.setVisibility(View.INVISIBLE);
                                    });
                                } else {
                                    mTimeLineAdapter.swap(items);
                                    // A negative result is clamped to the first position.
                                    int newIndex = firstVisibleChild + itemIndexDelta;
                                    if (newIndex < 0) {
                                        newIndex = 0;
                                    }
                                    mLayoutManager.scrollToPositionWithOffset(newIndex, top);
                                    mNewItemsButton.setVisibility(View.INVISIBLE);
                                }
                            }

                            mSwipeRefreshLayout.setRefreshing(false);
                        },
                        e -> Timber.e(e, "Timeline aggregate error")));

        // loadNewer runs first after 2 seconds and then every 60 seconds while resumed.
        addOnPauseSubscription(Observable.interval(2L, 60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> loadNewer()));

        // Scroll signals drive view reports for quick polls and ads visible on screen.
        addOnPauseSubscription(RxUtils.visibleScrollableItems(scrollUpdates, () -> getVisibleTimeLineItems().ofType(QuickPollTimeLineItem.class))
                .subscribe(item -> keenHelper.reportViewQuickPoll(item.entry),
                        e -> Timber.d("What the heck, error while poll reporting")));

        addOnPauseSubscription(RxUtils.visibleScrollableItems(scrollUpdates, () -> getVisibleTimeLineItems().ofType(Advertisement.class))
                .subscribe(advertisement -> keenHelper.reportAdsView(advertisement),
                        e -> Timber.d("What the heck, error while ads reporting")));

        // Requests the item window on each resume, so shown items are refreshed after returning.
        updateViewport();
    }

    protected void scrollToTop() {
        mLayoutManager.scrollToPosition(0);
        // The toolbars are brought back only when the toolbar listener exists.
        if (mStateUpdateListener != null) {
            mStateUpdateListener.showToolbars();
        }
    }

    /**
     * Emits the adapter items between the first and last visible rows; for layout positions 2 to 5
     * this gives indexes 1 to 4, four items.
     */
    private Observable<TimeLineItem> getVisibleTimeLineItems() {

        int firstVisibleItem = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - HEADERS_COUNT);
        int lastVisibleItem = Math.max(0, mLayoutManager.findLastVisibleItemPosition() - HEADERS_COUNT);

        // With no items the count is 0, so the range emits nothing.
        int itemCountOnScreen = lastVisibleItem - firstVisibleItem +
                (mTimeLineAdapter.getItemCount() <= 0 ? 0 : 1);

        return Observable.range(firstVisibleItem, itemCountOnScreen)
                .map(mTimeLineAdapter::getItem);
    }

    private void loadNewer() {
        // The newest item's id tells the aggregator where newer items start.
        String latestItemId = mTimeLineAdapter.getFirstId();
        addOnDestroyViewSubscription(timeLineAgregator.loadNewer(latestItemId)
                        .materialize()
                        .first()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> mSwipeRefreshLayout.setRefreshing(false)
                        )
        );
    }

    /**
     * Requests fresh copies of the items on screen plus roughly one screen below. Example: first
     * position 4 and last 8 give indexes 3 to 7; the end grows by 4 to 11, capped at the item
     * count minus 1.
     */
    private void updateViewport() {
        int startIndexValue = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - HEADERS_COUNT);
        int lastItem = mLayoutManager.findLastVisibleItemPosition() - HEADERS_COUNT;
        int endIndexValue = Math.min(lastItem
                + (lastItem - startIndexValue), (mTimeLineAdapter.getItemCount() - 1));
        // Nothing is requested when the list is empty or the visible range falls inside the
        // header.
        if (startIndexValue < 0 || endIndexValue < startIndexValue) {
            return;
        }

        // Only content items carry ids here; other item types in the window are skipped.
        BlockingObservable<String> itemIds = Observable
                .from(mTimeLineAdapter.getItems())
                .skip(startIndexValue)
                .take(endIndexValue - startIndexValue + 1)
                .ofType(AbstractTimeLineContentItem.class)
                .map(abstractTimeLineContentItem -> abstractTimeLineContentItem.id)
                .toBlocking();

        // A window starting at index 0 passes a null start, leaving the range open at the top.
        String from = (startIndexValue == 0 ? null : itemIds.firstOrDefault(null));
        String to = itemIds.lastOrDefault(null);

        timeLineAgregator.updateItems(from, to);
    }

    @Override
    public void disableSwipeToRefresh(boolean disabled) {
        // Ignored before the view is bound and when the state would not change.
        if (mSwipeRefreshLayout != null && swipeDisabled != disabled) {
            swipeDisabled = disabled;

            Timber.d("disable swipe to refresh, %b", disabled);
            mSwipeRefreshLayout.setEnabled(!disabled);
        }
    }

    @Override
    public String getTitle(Context context) {
        // The cached preference wins, so a label received from hub settings replaces the title
        // from the arguments.
        String cachedName = null;
        BaseAppActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            final SharedPreferences preferences = baseActivity.getAppStageComponent().getSharedPreferences();
            cachedName = preferences.getString(TITLE, null);
        }

        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        }

        return getArguments().getString(TITLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult, data = %s", data);
        super.onActivityResult(requestCode, resultCode, data);
        // The photo screen returns the picked file path in the extra read below.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            // Only a successful result for the photo request opens the message screen, given the
            // chosen file as a file URI.
            getBaseActivity().switchContent(SendMessageFragment.newInstance(
                    Uri.fromFile(
                            new File(
                                    data.getStringExtra(
                                            PhotoActivity.RESULT_IMAGE_PATH)))));
        }
    }

    /**
     * Moves the toolbar, new-items button and failed-posts bar together by up to toolbarHeight as
     * the list scrolls, and snaps them fully shown or hidden when scrolling stops.
     */
    class ToolbarsStateUpdateListener extends RecyclerView.OnScrollListener {

        /**
         * Running total of vertical scroll since the listener was added.
         */
        private int scrollDistance;
        /**
         * Scroll total at which the bars sat fully shown; progress is measured from here.
         */
        private int baseOffset = 0;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        private Toolbar toolbar;
        private int toolbarHeight;
        /**
         * Fraction of toolbarHeight the bars are moved up, from 0 (shown) to 1 (hidden).
         */
        private float progress = 0;

        ToolbarsStateUpdateListener(Toolbar toolbar, int toolbarHeight) {
            this.toolbar = toolbar;
            this.toolbarHeight = toolbarHeight;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Bars hide only when more than half hidden and scrolled at least one toolbar
                // height from the start; near the top they always come back.
                if (progress >= 0.5 && scrollDistance >= toolbarHeight) {
                    hideToolbars();
                } else {
                    showToolbars();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollDistance += dy;
            // Example with toolbarHeight 100: scrolling down 30 gives 0.3; down to 110 clamps to 1
            // and sets baseOffset to 10; scrolling back to 70 gives (70 - 10) / 100 = 0.6.
            progress = Math.max(0, Math.min(1, ((float) scrollDistance - baseOffset) / toolbarHeight));

            // Moving baseOffset at either end lets the bars react immediately when the scroll
            // direction reverses.
            if (progress == 1) {
                baseOffset = scrollDistance - toolbarHeight;
            } else if (progress == 0) {
                baseOffset = scrollDistance;
            }

            // Bars follow the finger only while dragging; fling and idle states leave positioning
            // to show and hide.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                toolbar.setTranslationY(-progress * toolbarHeight);
                mNewItemsButton.setTranslationY(-progress * toolbarHeight);
                mFailedPostsLayout.setTranslationY(-progress * toolbarHeight);
            }
        }

        public void showToolbars() {
            toolbar.animate().translationY(0);
            mNewItemsButton.animate().translationY(0);
            mFailedPostsLayout.animate().translationY(0);

            // The state is reset to match the animated position, so the next drag starts from
            // fully shown.
            progress = 0;
            baseOffset = scrollDistance;
        }

        public void hideToolbars() {
            toolbar.animate().translationY(-toolbarHeight);
            mNewItemsButton.animate().translationY(-toolbarHeight);
            mFailedPostsLayout.animate().translationY(-toolbarHeight);

            // Marks the bars fully hidden, so scrolling up starts revealing them at once.
            progress = 1;
            baseOffset = scrollDistance - toolbarHeight;
        }
    }

    /**
     * Rebuilds the failed-posts bar from scratch; tapping a row's text retries that post and its
     * cancel button cancels it.
     */
    public void updateFailedPosts(List<FailedAction> failedPosts)
    {
        mFailedPostsLayout.removeAllViews();
        // The bar is cleared even when detached, but rows are only added with an activity to
        // inflate from.
        if (getActivity() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (final FailedAction post : failedPosts) {
            try {
                View item = inflater.inflate(R.layout.adapter_item_failed_post, mFailedPostsLayout, false);
                TextView text = item.findViewById(R.id.text);
                ImageView cancel = item.findViewById(R.id.btn_cancel);

                text.setText(post.text);
                text.setOnClickListener(clicked -> post.retry.call());

                cancel.setOnClickListener(clicked -> post.cancel.call());

                mFailedPostsLayout.addView(item);
            } catch (Exception e) {
                Timber.e(e, "Can not add failed post");
            }
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void notifyPollUpdated(PollItemViewHolder holder, QuickPollTimeLineItem poll) {
        // Changes to the poll row are animated with a delayed transition on the list, and the
        // dataset receives the new poll only after the transition ends.
        TransitionSet transition = PollAnimationHelper.createTransition(mLayoutManager);
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition finishedTransition) {
                timelinePollsDataset.updateItem(poll);
            }
        });
        TransitionManager.beginDelayedTransition(mRecyclerView, transition);
        holder.animateTo(poll);
    }

    @Override
    public Observable<QuickPollTimeLineItem> updatePoll(String id) {
        // Fetches all timeline polls and emits the first one with the given id; with no match,
        // first ends the stream with an error.
        return rpcApi.pollsForTimeline()
                .flatMapObservable(response -> Observable.from(response.getItems()))
                .filter(poll -> poll.id.equals(id))
                .first();
    }
}
