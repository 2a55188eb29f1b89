/*
 * Builds the timeline feed as one RxJava stream that merges the locally stored timeline, a
 * recent-attendees item, custom items, sponsor ads and quick polls into a single list sorted
 * newest first. Briefcase entries supply the ids to hide, and those are applied by setting the
 * hidden flag on the item objects themselves; the static filterHidden later drops flagged or
 * not-yet-due items before display. Ads are enriched with targets from the sponsor, exhibitor and
 * speaker features and with sessions from the schedule features of the app config. loadNewer
 * pushes a signal into the shared contentUpdates subject, which the recents stream receives, while
 * loadOlder and updateItems request pages from the timeline dataset.
 */
package com.brivivel.android.app.providers.timeline;

import android.util.Pair;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.brivivel.android.app.model.briefcase.ContentHideBriefcase;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.quickpoll.PollDataUtils;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.model.timeline.recent.RecentAttendeeItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.SponsorAdsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * One instance per AppStageScope component, so every agregate subscriber shares the same
 * contentUpdates subject.
 */
@AppStageScope
public class TimeLineAgregator {

    /**
     * Page size used by loadOlder, and by updateItems unless both bounds are given.
     */
    public static final int DEF_TIMELINE_ITEMS_LIMIT = 50;

    private final RecentAtteneeAgregator recentAtteneeAgregator;
    private final TimeLineCustomItemsProvider mCustomItemsProvider;
    private final HoustonProvider mHoustonProvider;
    private final BriefcaseHelper mBriefcaseHelper;
    private final ObjectMapper mMapper;
    private final LocalTimelineManager mLocalTimelineManager;
    private final TimelineReactiveDataset timelineReactiveDataset;

    /**
     * Receives a null on each loadNewer call and is handed to the recents aggregator as its
     * refresh trigger; as a PublishSubject it only reaches current subscribers, so signals sent
     * before agregate is subscribed are not replayed.
     */
    private final PublishSubject<Object> contentUpdates = PublishSubject.create();

    private final TimelinePollsReactiveDataset mPollsReactiveDataset;
    private final SponsorAdsReactiveDataset mSponsorAdsReactiveDataset;

    @Inject
    public TimeLineAgregator(HoustonProvider houstonProvider,
                             final TimelineReactiveDataset timelineReactiveDataset,
                             TimeLineCustomItemsProvider customItemsProvider,
                             ObjectMapper mapper,
                             BriefcaseHelper briefcaseHelper,
                             LocalTimelineManager localTimelineManager,
                             TimelinePollsReactiveDataset pollsReactiveDataset,
                             SponsorAdsReactiveDataset sponsorAdsReactiveDataset,
                             RecentAtteneeAgregator recentAtteneeAgregator) {
        mHoustonProvider = houstonProvider;
        this.timelineReactiveDataset = timelineReactiveDataset;
        mCustomItemsProvider = customItemsProvider;
        mMapper = mapper;
        mBriefcaseHelper = briefcaseHelper;
        mLocalTimelineManager = localTimelineManager;
        mPollsReactiveDataset = pollsReactiveDataset;
        mSponsorAdsReactiveDataset = sponsorAdsReactiveDataset;
        this.recentAtteneeAgregator = recentAtteneeAgregator;

    }

    /**
     * Each emission is a freshly sorted list; combineLatest emits only after all five sources have
     * produced a value, which is why four of them are wrapped in withDefault and the ads stream
     * starts with an empty list.
     */
    public Observable<List<TimeLineItem>> agregate() {
        // 1. timeline
        // 2. recents
        // 3. custom items
        // 4. ads
        // 5. polls
        Observable<RecentAttendeeItem> recentsObservable = recentAtteneeAgregator.recentAttendeeUpdates(contentUpdates);
        Observable<List<TimeLineItem>> customItemsObservable = mCustomItemsProvider.customItemUpdates();
        // Each briefcase emission becomes the set of contentIds of its ContentHideBriefcase
        // entries; repeated ids collapse into one set element.
        Observable<Set<String>> hiddenContentUpdatesObservable = mBriefcaseHelper.getBriefcaseObservable()
                .flatMap(cases -> Observable.from(cases)
                        .ofType(ContentHideBriefcase.class)
                        .map(briefcase -> briefcase.attrs.contentId)
                        .toList()
                        .map(HashSet::new));

        // Marks items in the list emitted by the local timeline in place and returns that same
        // list. Flags are only ever set to hidden here, never reset, so removing an id from the
        // set leaves objects already flagged unchanged.
        Observable<List<AbstractTimeLineContentItem>> timelineUpdates = Observable.combineLatest(
                mLocalTimelineManager.timeline(),
                hiddenContentUpdatesObservable,
                (items, hidden) -> {
                    // With an empty set there is nothing to mark, so the whole loop is skipped.
                    if (!hidden.isEmpty()) {
                        for (AbstractTimeLineContentItem item : items) {
                            if (item instanceof TimeLineDisplayGroup) {
                                // A group without entries is dropped later, by the filter.
                                for (TimeLinePhoto photo : Utils.emptyIfNull(((TimeLineDisplayGroup) item).entry)) {
                                    if (hidden.contains(photo.id)) {
                                        // An existing Hidden keeps its other data and only has its
                                        // status switched on; a missing one is created with
                                        // Hidden.hidden(null).
                                        photo.entry.hidden = photo.entry.hidden == null
                                                ? Hidden.hidden(null) : photo.entry.hidden.withStatus(true);
                                    }
                                }
                            } else if (hidden.contains(item.getContent().id)) {
                                AbstractTimeLineContentEntry content = item.getContent();
                                content.hidden = content.hidden == null
                                        ? Hidden.hidden(null) : content.hidden.withStatus(true);
                            }
                        }
                    }
                    return items;
                });
        Observable<List<Advertisement>> sponsoredAdsObservable = sponsoredAds();

        // Ties in timestamp keep the concat order below (content, polls, recents, ads, customs),
        // because toSortedList sorts with a stable sort.
        return Observable
                .combineLatest(withDefault(timelineUpdates, Collections.<AbstractTimeLineContentItem>emptyList()),
                        withDefault(recentsObservable, null),
                        withDefault(customItemsObservable, Collections.<TimeLineItem>emptyList()),
                        sponsoredAdsObservable,
                        withDefault(mPollsReactiveDataset.getUpdates(), Collections.<QuickPollTimeLineItem>emptyList()),
                        (content, recentAttendeeItem, customs, ads, polls) -> Observable.concat(
                                Observable.from(content)
                                        .filter(emptyTimelineContentFilter),
                                Observable.from(polls),
                                recentAttendeeItem != null && recentAttendeeItem.getItems().size() > 0
                                        ? Observable.just(recentAttendeeItem) : Observable.<AbstractTimeLineContentItem>empty(),
                                Observable.from(ads),
                                Observable.from(customs)
                        )
                                .toSortedList((first, second) ->
                                        second.getTimeStamp()
                                                .compareTo(first.getTimeStamp())))
                .flatMap(UtilityFunctions.identity());
    }

    /**
     * publish shares one subscription to the source between the timer and the merge. If the source
     * emits at 300 ms, takeUntil cancels the timer and no default is sent; if it first emits at 2
     * s, subscribers get def at 1 s and then the source value.
     */
    private <T> Observable<T> withDefault(final Observable<T> data, final T def) {
        // emits the default after a second unless the source has emitted by then
        return data.publish(published -> Observable
                .timer(1L, TimeUnit.SECONDS)
                .map(l -> def)
                .takeUntil(published)
                .mergeWith(published));
    }

    /**
     * Drops display groups whose entry list is null or empty, such as groups whose photos were all
     * hidden upstream; every other item type passes.
     */
    private static Func1<AbstractTimeLineContentItem, Boolean> emptyTimelineContentFilter =
            (AbstractTimeLineContentItem item) -> {
                if (item instanceof TimeLineDisplayGroup) {
                    TimeLineDisplayGroup display = (TimeLineDisplayGroup) item;
                    return display.entry != null && !display.entry.isEmpty();
                }
                return true;
            };

    /**
     * Starts with an empty list so agregate can emit before config and ads arrive, then recomputes
     * whenever the config, the ad dataset or the briefcase emits. Ads are mutated in place:
     * target, session and hidden status.
     */
    public Observable<List<Advertisement>> sponsoredAds() {
        // Set of targetIds from AdsHideBriefcase entries, rebuilt on every briefcase emission.
        Observable<Set<String>> hiddenAdsIdsUpdates = mBriefcaseHelper.getBriefcaseObservable()
                .flatMap(cases -> Observable.from(cases)
                        .ofType(AdsHideBriefcase.class)
                        .map(briefcase -> briefcase.attrs.targetId)
                        .toList()
                        .map(HashSet::new));

        // publish shares one config subscription between the two branches, and zip pairs the
        // targets map and the sessions map built from the same config. switchMap drops work for an
        // older config once a newer one arrives, and observeOn moves the map building onto the
        // computation scheduler.
        Observable<Pair<Map<String, AdsTarget>, Map<String, Session>>> targetsAndSessionsObservable =
                mHoustonProvider.getApplicationConfig()
                        .observeOn(Schedulers.computation())
                        .publish(configs -> Observable.zip(
                                configs.switchMap(
                                        config -> {
                                            List<SponsorsFeature> sponsorsFeatures =
                                                    config.data.getFeaturesByClass(SponsorsFeature.class);
                                            List<ExhibitorsFeature> exhibitorsFeatures =
                                                    config.data.getFeaturesByClass(ExhibitorsFeature.class);
                                            List<SpeakersFeature> speakersFeatures =
                                                    config.data.getFeaturesByClass(SpeakersFeature.class);

                                            // toMap keeps the last item for each id, and concat
                                            // runs sponsors, then exhibitors, then speakers, so a
                                            // speaker sharing an id with a sponsor replaces it in
                                            // the map.
                                            return
                                                    Observable.<AdsTarget>concat(
                                                            Observable.from(sponsorsFeatures)
                                                                    .flatMapIterable(feature ->
                                                                            Utils.emptyIfNull(feature.getItems())),
                                                            Observable.from(exhibitorsFeatures)
                                                                    .flatMapIterable(feature ->
                                                                            Utils.emptyIfNull(feature.getItems())),
                                                            Observable.from(speakersFeatures)
                                                                    .flatMapIterable(feature ->
                                                                            Utils.emptyIfNull(feature.getItems()))
                                                    )
                                                            .toMap(Identifiable::getId);

                                        }),
                                configs.switchMap(
                                        config -> Observable.from(config.data.getFeaturesByClass(ScheduleFeature.class))
                                                .filter((feature) -> feature.isPersonalized() == false)
                                                .flatMapIterable(feature -> Utils.emptyIfNull(feature.days))
                                                .flatMapIterable(day -> Utils.emptyIfNull(day.sessions))
                                                .toMap(session -> session.id)
                                ),
                                Pair::create)
                        );


        // The empty list is emitted at once, before any of the three combined sources has produced
        // anything.
        return Observable.just(Collections.<Advertisement>emptyList())
                .concatWith(Observable.combineLatest(
                        targetsAndSessionsObservable,
                        mSponsorAdsReactiveDataset.getUpdates(),
                        hiddenAdsIdsUpdates,
                        (targetsAndSessions, ads, hidden) -> {
                            Map<String, AdsTarget> allTargets = targetsAndSessions.first;
                            Map<String, Session> allSessions = targetsAndSessions.second;

                            for (Advertisement ad : ads) {
                                // A target found in the config wins; otherwise the ad's own
                                // defaultTargetNode is converted with Jackson, and on any
                                // conversion failure the target is left as it was.
                                AdsTarget target = allTargets.get(ad.targetId);
                                if (target != null) {
                                    ad.entities.target = target;
                                } else {
                                    try {
                                        ad.entities.target = mMapper
                                                .treeToValue(ad.entities.defaultTargetNode, AdsTarget.class);
                                    } catch (Exception ignore) {
                                    }
                                }
                                // A session ad whose sessionId has no match gets a null session,
                                // and filterHidden then leaves that ad out.
                                if (ad.type.equals(Advertisement.TYPE_SESSION)) {
                                    ad.attrs.session = allSessions.get(ad.attrs.sessionId);
                                }
                                // The ad's id is checked against the set of targetIds collected
                                // from AdsHideBriefcase entries.
                                if (hidden.contains(ad.id)) {
                                    ad.hidden = ad.hidden.withStatus(true);
                                }

                            }
                            return ads;
                        }));
    }

    /**
     * Requests up to DEF_TIMELINE_ITEMS_LIMIT items before the until marker, with no since bound.
     */
    public Observable<List<AbstractTimeLineContentItem>> loadOlder(String until) {
        return timelineReactiveDataset
                .update(until, null, DEF_TIMELINE_ITEMS_LIMIT);
    }

    /**
     * defer delays the refresh signal and all three update requests until subscription, and
     * subscribeOn runs them on the computation scheduler. Ad and poll failures become null so they
     * do not fail the zip, while a timeline failure still reaches the caller; zip waits for all
     * three and emits only the timeline list.
     */
    public Observable<List<AbstractTimeLineContentItem>> loadNewer(final String since) {
        return Observable.defer(() -> {
            contentUpdates.onNext(null);
            Observable<List<AbstractTimeLineContentItem>> timelineUpdate =
                    timelineReactiveDataset.update(null, since, -1);
            Observable<List<Advertisement>> adsUpdate =
                    mSponsorAdsReactiveDataset.update().onErrorReturn(r -> null);
            Observable<List<QuickPollTimeLineItem>> pollsUpdate =
                    mPollsReactiveDataset.update().onErrorReturn(r -> null);
            return Observable.zip(
                    timelineUpdate,
                    adsUpdate,
                    pollsUpdate,
                    (abstractTimeLineContentItems, advertisements, quickPollTimeLineItems)
                            -> abstractTimeLineContentItems
            );
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * When both bounds are given the range is requested with limit -1, the same value loadNewer
     * passes; otherwise at most DEF_TIMELINE_ITEMS_LIMIT items.
     */
    public void updateItems(String until, String since) {
        int limit = DEF_TIMELINE_ITEMS_LIMIT;
        if (since != null && until != null) {
            limit = -1;
        }
        timelineReactiveDataset.update(until, since, limit);
    }

    /**
     * Returns a new list but changes some inputs in place: a display group's entry is replaced by
     * its visible photos, and a poll's votedAt may be overwritten. Display groups must have a
     * non-null entry list here, since it is iterated directly.
     */
    public static List<TimeLineItem>
    filterHidden(List<? extends TimeLineItem> items, Map<String, Object> showCongratsFor) {
        // A missing Hidden counts as visible; only a status of true hides.
        Func1<Hidden, Boolean> notHidden = hidden -> hidden == null || !hidden.status();

        List<TimeLineItem> allowedEntries = new ArrayList<>(items.size());

        for (TimeLineItem item : items) {
            if (item instanceof TimeLinePost) {
                if (notHidden.call(((TimeLinePost) item).entry.hidden)) {
                    allowedEntries.add(item);
                }
            } else if (item instanceof TimeLineDisplayGroup) {
                TimeLineDisplayGroup displayGroup = (TimeLineDisplayGroup) item;
                List<TimeLinePhoto> photosAllowed = new ArrayList<>(displayGroup.entry.size());
                for (TimeLinePhoto photo : displayGroup.entry) {
                    if (notHidden.call(photo.entry.hidden)) {
                        photosAllowed.add(photo);
                    }
                }
                // A group whose photos are all hidden is dropped completely rather than kept
                // empty.
                if (photosAllowed.size() > 0) {
                    displayGroup.entry = photosAllowed;
                    allowedEntries.add(displayGroup);
                }
            } else if (item instanceof QuickPollTimeLineItem) {
                QuickPollTimeLineItem quickPollItem = (QuickPollTimeLineItem) item;
                // Runs before the hidden check, so the vote time is updated even on polls that are
                // then left out.
                fixVoteTimeIfPoll(quickPollItem, showCongratsFor);
                if (PollDataUtils.nonHidden.call(quickPollItem)) {
                    allowedEntries.add(item);
                }
            } else if (item instanceof Advertisement) {
                Advertisement ad = (Advertisement) item;
                if (Advertisement.TYPE_SESSION.equals(ad.type) && ad.attrs.session == null) {
                    continue;
                }
                // Ads not marked PUBLISH_NOW stay out until scheduledAt has passed; one scheduled
                // an hour ahead is skipped now and admitted on a later pass.
                if (!Advertisement.PUBLISH_NOW.equals(ad.publish) && System.currentTimeMillis() < ad.scheduledAt.time.getTime()) {
                    continue;
                }
                if (ad.hidden.status() == false) {
                    if (notHidden.call(ad.hidden)) {
                        allowedEntries.add(item);
                    }
                }

            } else if (item instanceof LikeStory || item instanceof ReplyStory) {
                // Like and reply stories follow the hidden flag of the entry they point at, not a
                // flag of their own.
                if (notHidden.call(((AbstractStory) item).entry.target.hidden)) {
                    allowedEntries.add(item);
                }
            } else {
                // Any other item type, including the recents and custom items, is kept unchanged.
                allowedEntries.add(item);
            }
        }
        return allowedEntries;
    }

    /**
     * Looks up the key "showCongratsFor:" plus the poll entry id and copies a Long value into
     * votedAt; with a map holding "showCongratsFor:42" → 1234, poll 42 gets votedAt 1234. With no
     * such key the poll is left alone.
     */
    private static void fixVoteTimeIfPoll(QuickPollTimeLineItem item, Map<String, Object> showCongratsFor) {
        if (item == null) {
            return;
        }
        Long voteId = (Long) showCongratsFor.get("showCongratsFor:" + item.entry.id);
        if (voteId != null) {
            item.entry.votedAt = voteId;
        }
    }


}
