/*
 * Fills an attendee profile screen from reactive sources and keeps it current while subscribed.
 * bindView first binds the view fields with ButterKnife. It then subscribes several streams: one
 * toggles and handles the message action, one shows leaderboard score and place according to hub
 * settings, and one re-renders the profile details whenever the attendee, hub settings, allowed
 * tag ids or social-bar visibility change. Every subscription, plus the view unbinder, goes into
 * one CompositeSubscription returned to the caller, who must unsubscribe it to stop updates and
 * release the views. The injected fields must be set before bindView runs.
 */
package com.brivivel.android.app.fragments.profiles;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.chat.ChatFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeFilteredListParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class AttendeeInfoController {
    @Inject FlowUtils flowUtils;
    @Inject BadgeTagsReactiveDataset badgeTagsDataset;

    @Inject AppSettingsProvider appSettings;
    @Inject RpcApi rpcApi;

    @BindView(R.id.avatar_image)
    ImageView photoImageView;
    @BindView(R.id.full_name_text)
    TextView nameTextView;
    @BindView(R.id.company_position_text)
    TextView positionTextView;
    @BindView(R.id.email_text)
    TextView emailTextView;
    @BindView(R.id.phone_text)
    TextView phoneTextView;
    @BindView(R.id.website_text)
    TextView websiteTextView;
    @BindView(R.id.location_text)
    TextView locationTextView;
    @BindView(R.id.bio_text)
    TextView bioTextView;
    @BindView(R.id.interests_layout)
    View interestsLayout;
    @BindView(R.id.interests_view)
    FlowLayout interestsView;
    @BindView(R.id.score_view)
    TextView scoreTextView;
    @BindView(R.id.place_layout)
    View placeLayout;
    @BindView(R.id.place_text)
    TextView placeTextView;
    @BindView(R.id.place_image)
    ImageView placeIcon;

    /**
     * ButterKnife resolves these int dimensions to pixel sizes: smallMargin spaces the tag chips,
     * and avatarSize is the resize target for the photo.
     */
    @BindDimen(R.dimen.small_margin)
    int smallMargin;
    @BindDimen(R.dimen.profile_requested_avatar_size)
    int avatarSize;
    @BindView(R.id.email_layout)
    View emailLayout;
    @BindView(R.id.action_message_attendee)
    View messageTextView;

    @BindView(R.id.website_layout)
    View websiteLayout;
    @BindView(R.id.phone_layout)
    View phoneLayout;
    @BindView(R.id.map_layout)
    View locationLayout;
    @BindView(R.id.bio_layout)
    View bioLayout;
    @BindView(R.id.social_buttons_container)
    View socialLayout;

    /**
     * Left empty because the factory calls it and then hands the instance to the members injector
     * to fill the dependencies.
     */
    @Inject
    AttendeeInfoController() {
    }

    /**
     * Returns one subscription owning all work started here; unsubscribing it cancels every stream
     * and, through the unbinder added last, releases the bound views.
     */
    public Subscription bindView(View rootView, BaseAppActivity activity, AttendeeProfileHost provider) {

        Unbinder unbinder = ButterKnife.bind(this, rootView);

        final Observable<Attendee> attendeeObservable = provider.getAttendeeObservable();
        final CompositeSubscription s = new CompositeSubscription();

        // The message action is shown only when the profile is not the current user's, since isMe
        // is negated before driving the view visibility.
        s.add(provider
                .isMe().map(RxUtils.not)
                .subscribe(RxView.visibility(messageTextView)));

        // switchMap re-subscribes to clicks for each new attendee and drops the previous click
        // stream, so a click always opens chat for the latest attendee emitted.
        s.add(attendeeObservable
                .switchMap(attendee -> RxView.clicks(messageTextView)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map(__ -> attendee))
                .subscribe(attendee -> {
                    // The login-gated action is added to the same composite so it is cancelled
                    // together with the rest of the binding.
                    s.add(flowUtils.loginedAction(() -> {
                        ChatFragment fragment = ChatFragment.newInstance(attendee.badge);
                        activity.switchContent(fragment);
                    }, activity));
                }, e -> {
                    Timber.e(e, "chat message click handler error");
                }));

        final Observable<HubSettings> hubSettingsObservable = appSettings.hubSettingsUpdates();
        s.add(hubSettingsObservable
                .switchMap(hubSettings -> {
                    // With the leaderboard disabled, a fixed (false, -1, -1) triple is emitted and
                    // the subscriber hides both score and place; switchMap also abandons any fetch
                    // still running when settings change.
                    if (!hubSettings.showLeaderboard) {
                        return Observable.just(Triple.create(false, -1, -1));
                    }

                    // For each attendee emission, one leaderboard fetch runs and its position and
                    // score become a triple flagged true.
                    return attendeeObservable
                            .flatMap(attendee -> rpcApi.fetchLeaderboardAttendee(attendee.id)
                                    .toObservable()
                                    .map(leaderboardAttendee ->
                                            Triple.create(true,
                                                    leaderboardAttendee.leaderboardPosition,
                                                    leaderboardAttendee.score)));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    boolean show = data.first;
                    int place = data.second;
                    int points = data.third;

                    if (show) {
                        scoreTextView.setText(activity.getResources()
                                .getQuantityString(R.plurals.d_rating_pts, points, points));
                        scoreTextView.setVisibility(View.VISIBLE);

                        // Top ten means a place from 1 to 10 and a positive score: place 4 with
                        // 120 points shows the badge, place 4 with 0 points or place 11 hides it;
                        // false is the fallback handed to Utils.nullSafe.
                        boolean isInTopTen = Utils.nullSafe(() -> place > 0 && place <= 10 && points > 0,
                                false);

                        if (isInTopTen) {
                            placeLayout.setVisibility(View.VISIBLE);
                            placeTextView.setText(String.valueOf(place));
                            // Places 1 and 3 get white text over their icon, and every other
                            // top-ten place gets the steel colour.
                            int placeColor = (place == 1 || place == 3)
                                    ? android.R.color.white : R.color.steel;
                            placeTextView.setTextColor(activity.getResources().getColor(placeColor));
                            placeIcon.setImageResource(Utils.getPlaceIconRes(place));
                        } else {
                            placeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        scoreTextView.setVisibility(View.GONE);
                        placeLayout.setVisibility(View.GONE);
                    }

                }, e -> {
                    Timber.e(e, "leaderboard view error");
                }));


        // Turns each emitted tag list into the set of ids of tags that are not hidden; a tag
        // counts as visible when hidden is null or its status is false.
        final Observable<Set<String>> allowedTagsObservable = badgeTagsDataset.getUpdates()
                .flatMap(allTags ->
                        Observable.from(allTags).filter(tag ->
                                tag.hidden == null || !tag.hidden.status()).map(t -> t.id)
                                .lift(OperatorToObservableSet.<String>instance()));

        // combineLatest emits only after all four sources have produced a value, then again on any
        // change. The visibility value is discarded, so the social bar only acts as a re-render
        // trigger.
        s.add(Observable
                .combineLatest(attendeeObservable,
                        hubSettingsObservable,
                        allowedTagsObservable,
                        // also re-emits when the social buttons visibility changes
                        RxUtils.visibilityObservable(socialLayout).distinctUntilChanged(),
                        (attendee, settings, tagIds, visibility) -> Triple.create(attendee, settings, tagIds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Attendee attendee = data.first;
                    BadgeAttributes badge = attendee.badge.attrs;

                    AvatarLoader.with(activity)
                            .forItem(data.first)
                            .resize(avatarSize)
                            .into(photoImageView);

                    Utils.setValueOrHide(badge.name, nameTextView);
                    // The position line is hidden only when both company and position are empty or
                    // hidden. Example: position "CTO" and company "Acme", both shown, give
                    // "CTO\nAcme"; with the company hidden, only "CTO".
                    if ((TextUtils.isEmpty(badge.company) || data.second.hideProfileCompany) &&
                            (TextUtils.isEmpty(badge.position) || data.second.hideProfilePosition)) {
                        positionTextView.setVisibility(View.GONE);
                    } else {
                        positionTextView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(badge.company) && !data.second.hideProfileCompany) {
                            if (!TextUtils.isEmpty(badge.position) && !data.second.hideProfilePosition) {
                                positionTextView.setText(String.format("%s\n%s", badge.position, badge.company));
                            } else {
                                positionTextView.setText(badge.company);
                            }
                        } else {
                            positionTextView.setText(badge.position);
                        }
                    }

                    Utils.setValueOrHide(badge.email, emailTextView, data.second.hideProfileEmail);
                    Utils.setValueOrHide(badge.phone, phoneTextView, data.second.hideProfilePhone);
                    Utils.setValueOrHide(badge.website, websiteTextView, data.second.hideProfileWebsite);
                    Utils.setValueOrHide(badge.address, locationTextView, data.second.hideProfileLocation);
                    Utils.setValueOrHide(badge.bio, bioTextView, data.second.hideProfileBio);

                    // Each row container copies the visibility that setValueOrHide gave its text
                    // view, so a hidden value also hides its icon and tap target.
                    emailLayout.setVisibility(emailTextView.getVisibility());
                    phoneLayout.setVisibility(phoneTextView.getVisibility());
                    websiteLayout.setVisibility(websiteTextView.getVisibility());
                    locationLayout.setVisibility(locationTextView.getVisibility());
                    bioLayout.setVisibility(bioTextView.getVisibility());

                    // Listeners are replaced on every emission, so each captures the current
                    // badge's values.
                    emailLayout.setOnClickListener(v -> {
                        IntentUtils.sendEmail(v.getContext(), badge.email);
                    });
                    phoneLayout.setOnClickListener(v -> {
                        IntentUtils.showDialer(v.getContext(), badge.phone);
                    });
                    websiteLayout.setOnClickListener(v -> {
                        IntentUtils.openBrowser(v.getContext(), badge.website);
                    });
                    locationLayout.setOnClickListener(v -> {
                        IntentUtils.findLocationOnMap(activity, badge.address);
                    });

                    List<BadgeTag> tags = badge.tags;
                    // The chips are cleared before rebuilding, so repeated emissions do not pile
                    // up duplicates.
                    interestsView.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
                    if (tags != null) {
                        // Sorts the attendee's own tag list in place, oldest addedAt first, so the
                        // chips appear in the order the tags were added.
                        Collections.sort(tags, Utils.compareBy(tag -> tag.addedAt));
                        for (BadgeTag tag : tags) {
                            // Tags whose ids are absent from the allowed set, which holds only
                            // non-hidden tags, are skipped.
                            if (!data.third.contains(tag.id)) {
                                continue;
                            }

                            // Inflating with the parent but without attaching gives FlowLayout
                            // layout params, which the cast below relies on, before the view is
                            // added.
                            TextView tagView = (TextView) inflater.inflate(
                                    R.layout.attendee_info_interest, interestsView, false);

                            FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) tagView.getLayoutParams();
                            params.bottomMargin = smallMargin;
                            MarginLayoutParamsCompat.setMarginStart(params, smallMargin);
                            tagView.setLayoutParams(params);

                            tagView.setText(tag.name);
                            tagView.setOnClickListener(v -> {
                                // Reports the tag search and then opens the attendee list filtered
                                // by this tag.
                                activity.getKeenHelper().reportTagSearch(tag.id);
                                activity.contentSwitcher()
                                        .switchContent(ContentTypes.ATTENDEE_FILTERED_LIST,
                                                AttendeeFilteredListParams.forTag(tag.id));
                            });

                            interestsView.addView(tagView);
                        }
                    }
                    // The whole interests section is hidden when no chip passed the filter,
                    // including when the attendee has no tags.
                    interestsLayout.setVisibility(
                            interestsView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                }, e -> {
                    Timber.e(e, "can not load attendee");
                }));

        // Added as a subscription so that unsubscribing the composite also unbinds the views.
        s.add(Subscriptions.create(unbinder::unbind));

        return s;
    }

    /**
     * Simulates a tap on the message action, which goes through the click stream set up in
     * bindView, so it has an effect only after bindView has run.
     */
    void performMessageClick() {
        messageTextView.performClick();
    }
}
