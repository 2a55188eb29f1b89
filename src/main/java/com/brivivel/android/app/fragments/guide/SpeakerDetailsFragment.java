/*
 * Shows the detail page for one speaker. onCreate takes the speaker from the navigation params and
 * builds two row helpers: one for session rows, one for day headers. onViewCreated hooks a title
 * animator into the app bar. When the base class asks for item data, extractItemData looks the
 * speaker up again by id across every speakers feature and swaps in that fresh copy. showDetails
 * then lists, per schedule feature, the sessions whose speaker ids include this speaker. The
 * Identifiable-typed template methods cast to Speaker and forward to the Speaker overloads below.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.delegates.SessionDelegate;
import com.brivivel.android.app.adapters.delegates.SessionsHeaderDelegate;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.behavior.AnimatableAppBarBehavior;
import com.brivivel.android.app.widget.behavior.animators.DefaultDetailsTitleAnimatorImpl;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import rx.functions.Action1;

public class SpeakerDetailsFragment extends SocialDetailsFragment
        implements ParametrizedFragment<SpeakerParams>, AppStageInjectable {

    //region Fields
    private Speaker mSpeaker;
    /**
     * Set by injectMembers through the AppStageComponent. It is handed to the session delegate in
     * onCreate, so it must be injected before onCreate runs.
     */
    @Inject
    SessionReminderController reminderController;
    private SessionDelegate sessionDelegate;
    private SessionsHeaderDelegate sectionHeaderDelegate;
    private DefaultDetailsTitleAnimatorImpl titleAnimator;

    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params speaker is only the starting value: extractItemData may later replace
        // mSpeaker with a fresher copy found in the app stage.
        final SpeakerParams params = getContentParams(this);
        mSpeaker = params.speaker();


        // These three dates are taken once, when the fragment is created, so the header labels
        // below are relative to that day rather than to the moment a header is bound.
        final LocalDate today = LocalDate.now();
        final LocalDate yesterday = today.minusDays(1);
        final LocalDate tomorrow = today.plusDays(1);

        final DateTimeFormatter monthDayFormatter = Utils.monthDayFormatter(getActivity());

        sectionHeaderDelegate = SessionsHeaderDelegate.create(getActivity(),
                R.layout.adapter_item_session_header,
                headerDate -> {
                    final LocalDate date = headerDate.toLocalDate();
                    if (today.isEqual(date)) {
                        return getString(R.string.today);
                    } else if (yesterday.isEqual(date)) {
                        return getString(R.string.yesterday);
                    } else if (tomorrow.isEqual(date)) {
                        return getString(R.string.tomorrow);
                    } else {
                        return date.format(monthDayFormatter);
                    }
                }
        );

        // The session delegate gets the injected reminder controller so each session row can show
        // and toggle its reminder.
        sessionDelegate = SessionDelegate.attachedSession(
                getActivity(), reminderController
        );

        // Tapping a session row first reports the opened object to analytics, then switches the
        // content to that session's detail screen.
        sessionDelegate.setClickListener(session -> {
            keenHelper.reportObjectDetails(
                    session.featureId,
                    session.type,
                    session.id,
                    session.id,
                    "object");
            contentSwitcher().switchContent(
                    ContentTypes.SESSION, SessionParams.create(session)
            );
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The animator is built from the current mSpeaker and the title text, then handed to the
        // app bar behaviour so the title can animate as the bar collapses.
        titleAnimator = new DefaultDetailsTitleAnimatorImpl(
                view, mSpeaker, getTitle(getContext()));
        AnimatableAppBarBehavior.updateTitleAnimator(appbarLayout, titleAnimator);
    }

    //endregion

    //region BaseDetailsFragment template methods

    @Override
    protected ItemData<Speaker> extractItemData(AppStageConfig appStage) {

        String featureId;
        String featureType;

        // Defaults: keep the params speaker, its own feature id, and the fixed type string. These
        // stand if no speakers feature contains a speaker with the same id.
        Speaker freshItem = null;
        featureId = mSpeaker.featureId;
        featureType = "feature-speakers";
        // The labeled block lets the inner match exit both loops at once. The first speakers
        // feature holding a speaker with this id wins, and its id and type replace the defaults.
        outerloop:
        {   // find another feature that has this speaker

            for (SpeakersFeature speakerFeature : appStage.data.getFeaturesByClass(SpeakersFeature.class)) {

                for (Speaker speaker : speakerFeature.speakers()) {
                    if (speaker.id.equals(mSpeaker.id)) {
                        freshItem = speaker;
                        featureId = speakerFeature.id();
                        featureType = speakerFeature.type();
                        break outerloop;
                    }
                }
            }
        }

        // Later calls such as getSpeakerItem and the field-based getters read the refreshed
        // speaker from here on.
        if (freshItem != null) mSpeaker = freshItem;

        // Attached maps are looked up by the speaker's id. The feature id and type are the matched
        // feature's, or the defaults if nothing matched.
        return ItemData.create(
                mSpeaker, Utils.findAttachedMaps(mSpeaker.id, appStage),
                featureId, featureType
        );
    }

    @Override
    protected void showDetails(AppStageConfig appStage, Identifiable item) {
        // The base class passes an Identifiable; this fragment only ever shows speakers, so the
        // cast routes to the Speaker overload.
        showDetails(appStage, (Speaker) item);
    }

    protected void showDetails(AppStageConfig appStage, Speaker speaker) {
        super.showDetails(appStage, speaker);

        // With no speaker or no app stage there is nothing to search, so the sessions section is
        // hidden instead of being built.
        if (speaker == null || appStage == null) {
            mSessionsLayout.setVisibility(View.GONE);
        } else setupSessions(appStage, speaker);

        // Hides the menu button when the speaker's own feature id is no longer present in the app
        // stage data.
        if (appStage != null && appStage.data.getFeatureById(speaker.featureId) == null)
            mMenuFab.setVisibility(View.GONE);

        // The bookmark and notes binding returns a subscription. Registering it here releases it
        // when the fragment is destroyed.
        addOnDestroySubscription(guideActionFabController.bindBookmarkAndNotesButton(
                speaker, mMenuFab, getBaseActivity()
        ));
    }

    //endregion

    //region Sessions
    private void setupSessions(AppStageConfig appStage, Speaker speaker) {
        // Clearing first keeps repeated showDetails calls from stacking duplicate sections. The
        // layout starts hidden and is shown only once some feature has a matching session.
        mSessionsLayout.removeAllViews();
        mSessionsLayout.setVisibility(View.GONE);
        List<ScheduleFeature> features = new ArrayList<>(1);
        for (Feature feature : appStage.data.features) {
            if (feature instanceof ScheduleFeature) {
                features.add((ScheduleFeature) feature);
            }
        }

        // The returned list runs parallel to features: entry i holds the sessions from
        // features.get(i), possibly empty.
        List<List<Session>> speakerSessions = fetchSpeakerSessions(speaker, features);

        for (int i = 0; i < features.size(); i++) {
            ScheduleFeature feature = features.get(i);
            List<Session> sessions = speakerSessions.get(i);

            if (!sessions.isEmpty()) {
                mSessionsLayout.setVisibility(View.VISIBLE);
                addSessionsSection(feature, sessions);
                // Description expansion is recomputed after each section is added, once the
                // sessions area has become visible.
                updateDescriptionExpansion();
            }
        }
    }

    /**
     * Builds one list per schedule feature, in the same order and even when empty, so indexes line
     * up with the caller's list. Sessions keep their day order and order within each day. A
     * session with a null speakers list is skipped.
     */
    private List<List<Session>> fetchSpeakerSessions(Speaker speaker, List<ScheduleFeature> features) {
        final List<List<Session>> result = new ArrayList<>(features.size());
        for (ScheduleFeature feature : features) {
            final List<Session> sessions = new ArrayList<>();
            result.add(sessions);
            for (Day day : feature.days) {
                for (Session session : day.sessions) {
                    if (session.speakers != null && session.speakers.contains(speaker.id)) {
                        sessions.add(session);
                    }
                }
            }
        }
        return result;
    }

    private void addSessionsSection(ScheduleFeature feature, List<Session> sessions) {
        // Each non-empty feature gets a header row with the feature's name before its sessions.
        TextView sectionHeader = createSectionHeader(feature.name(), mSessionsLayout);
        mSessionsLayout.addView(sectionHeader);

        // The sorted list mixes Session entries with LocalDateTime day headers. Entries of any
        // other type add no row.
        final List<Object> items = Utils.sortSessionsByDay(sessions);
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof Session) {
                final Session session = (Session) o;
                SessionDelegate.SessionViewHolder holder = sessionDelegate.createSessionViewHolder(mSessionsLayout);
                // Position i counts header entries as well as sessions. When the callback fires,
                // it rebinds the same holder with the new position. It passes itself again, so
                // later callbacks on that row keep working.
                sessionDelegate.bindSessionViewHolder(holder, session, i, new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        rebindSession(integer);
                    }

                    public void rebindSession(Integer pos) {
                        sessionDelegate.bindSessionViewHolder(holder, session, pos, this);
                    }

                });
                mSessionsLayout.addView(holder.itemView);
            } else if (o instanceof LocalDateTime) {
                LocalDateTime headerDate = (LocalDateTime) o;
                SessionsHeaderDelegate.SectionHeaderViewHolder headerViewHolder = sectionHeaderDelegate.createSessionHeaderViewHolder(mSessionsLayout);
                sectionHeaderDelegate.bindSessionHeaderViewHolder(headerViewHolder, headerDate);
                mSessionsLayout.addView(headerViewHolder.itemView);
            }
        }

    }
    //endregion

    //region SocialDetailsFragment template methods

    @Override
    protected Identifiable getSpeaker() {
        // Hands the current mSpeaker to the social base class.
        return getSpeakerItem();
    }

    @Override
    protected String buildSubtitle(Identifiable item) {
        return buildSubtitle((Speaker) item);
    }

    @Override
    protected Drawable getAvatar(Identifiable item) {
        return getAvatar((Speaker) item);
    }

    @Override
    protected String getDescription(Identifiable item) {
        return getDescription((Speaker) item);
    }

    @Override
    protected String getEmail(Identifiable item) {
        return getEmail((Speaker) item);
    }

    @Override
    protected String getExtraLink(Identifiable item) {
        return getExtraLink((Speaker) item);
    }

    @Override
    protected String getFacebook(Identifiable item) {
        return getFacebook((Speaker) item);
    }

    @Override
    protected String getGoogle(Identifiable item) {
        return getGoogle((Speaker) item);
    }

    @Override
    protected String getLinkedin(Identifiable item) {
        return getLinkedin((Speaker) item);
    }

    @Override
    protected String getPhone(Identifiable item) {
        return getPhone((Speaker) item);
    }

    @Override
    protected List getFiles(Identifiable item) {
        return getFiles((Speaker) item);
    }

    @Override
    protected String getTwitter(Identifiable item) {
        return getTwitter((Speaker) item);
    }

    @Override
    protected boolean hasSessions() {
        // The sessions area is always requested for speakers; setupSessions decides whether it
        // actually shows.
        return true;
    }
    //endregion

    //region Custom template methods

    protected Speaker getSpeakerItem() {
        return mSpeaker;
    }

    /**
     * When both parts are non-empty they are joined by a newline, so "A" and "B" become "A\nB". If
     * subsubtitle is empty, subtitle is returned as is, even if null or empty. If only subtitle is
     * empty, subsubtitle is returned.
     */
    protected String buildSubtitle(Speaker speaker) {
        String subtitle = speaker.getSubtitle();
        String subsubtitle = speaker.getSubsubtitle();
        final String result;

        if (!TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(subsubtitle)) {
            result = String.format("%s\n%s", subtitle, subsubtitle);
        } else if (TextUtils.isEmpty(subsubtitle)) {
            result = subtitle;
        } else if (TextUtils.isEmpty(subtitle)) {
            result = subsubtitle;
        } else {
            result = null;
        }

        return result;
    }

    protected Drawable getAvatar(Speaker speaker) {
        // Returns a placeholder drawable for the speaker, sized to 80 dip converted to pixels for
        // the current screen density.
        return AvatarLoader.with(getActivity())
                .forItem(speaker)
                .resize(Utils.dipToPixels(getActivity(), 80))
                .placeholder();
    }

    protected List<FileItem> getFiles(Speaker speaker) {
        return speaker.files;
    }

    protected String getTwitter(Speaker speaker) {
        return mSpeaker.twitter;
    }

    protected String getPhone(Speaker speaker) {
        return speaker.phone;
    }

    protected String getLinkedin(Speaker speaker) {
        return mSpeaker.linkedin;
    }

    protected String getGoogle(Speaker speaker) {
        return mSpeaker.google;
    }

    protected String getFacebook(Speaker speaker) {
        return mSpeaker.facebook;
    }

    protected String getExtraLink(Speaker speaker) {
        // Speakers have no extra link, so this slot is always empty.
        return null;
    }

    protected String getDescription(Speaker speaker) {
        return speaker.description;
    }

    protected String getEmail(Speaker speaker) {
        return speaker.email;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Lets the AppStageComponent fill the @Inject fields, including reminderController.
        component.inject(this);
    }
    //endregion
}
