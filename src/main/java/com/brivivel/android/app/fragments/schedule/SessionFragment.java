/*
 * Shows one schedule session on top of BaseDetailsFragment. The session may arrive in the
 * parameters, or only its id may, in which case extractItemData finds it in the config.
 * showDetails then fills in the tracks, place, bookmark and speakers. When the view is created,
 * the bookmark entry is removed from the floating menu and the notes entry is wired. The fragment
 * also asks the server for the session's polls, to label the link to SessionPollsFragment. On each
 * resume, reminders are refreshed and, once the session is known, the bookmark is rebound.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.delegates.SessionDelegate;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.guide.BaseDetailsFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Details of one schedule session: its day and time, tracks and place, text, speakers, documents,
 * its bookmark (with a reminder, through SessionReminderController), its quick polls and notes.
 */
public class SessionFragment extends BaseDetailsFragment<Session>
        implements ParametrizedFragment<SessionParams>, AppStageInjectable {

    @BindView(R.id.session_tracks) TextView mTracksView;
    @BindView(R.id.session_location) TextView mLocationView;
    @BindView(R.id.session_polls) TextView mPollsView;
    @BindView(R.id.bookmark) ImageView mBookmarkView;

    @Inject
    SessionReminderController reminderController;

    /**
     * Always taken from the parameters. It drives the config lookup, the polls request, notes,
     * maps and analytics, even when mSession is still null.
     */
    private String mSessionId;
    /** Null while a session opened by id waits for the config. */
    private Session mSession;
    private SpeakersAdapter mSpeakersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionParams params = getContentParams(this);
        mSessionId = params.sessionId();
        mSession = params.session();
        // Built once per fragment. A speaker tap reports the opened speaker with this session's
        // id, then opens the speaker's screen.
        mSpeakersAdapter = new SpeakersAdapter(getActivity(), bookmarkController);
        mSpeakersAdapter.setOnItemClickListener(speaker -> {
            keenHelper.reportObjectDetails(speaker.featureId, speaker.type, speaker.id, mSessionId, "object");
            contentSwitcher().switchContent(ContentTypes.SPEAKER, SpeakerParams.create(speaker));
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sessions are bookmarked from the action bar, with their reminder: the menu keeps the notes.
        mMenuFab.removeMenuButton((FloatingActionButton) mMenuFab.findViewById(R.id.fab_bookmark));
        // Closes the menu with its animation, then opens a new note attached to this session.
        mMenuFab.findViewById(R.id.fab_notes).setOnClickListener(v -> {
            mMenuFab.close(true);
            getBaseActivity().switchContent(NewNoteFragment.create(mSessionId, FollowAttrs.FollowType.session));
        });

        // A null item list counts as 0, which hides the label. For any other count,
        // getQuantityString chooses the plural form for that count and inserts the number. A
        // failure is only logged and leaves the label as it was.
        addOnDestroyViewSubscription(rpcApi.sessionPolls(mSessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    int count = Utils.emptyIfNull(response.items).size();
                    mPollsView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    mPollsView.setText(getResources().getQuantityString(R.plurals.d_quick_polls, count, count));
                    // Opens the polls list for the same session id.
                    mPollsView.setOnClickListener(v -> getBaseActivity().switchContent(
                            new SessionPollsFragmentBuilder(mSessionId).build()));
                }, e -> Timber.e(e, "No polls of session %s", mSessionId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reminder set on another screen shows on return.
        reminderController.updateSessions();
        // Skipped until the session is known, because bindBookmark reads mSession.personalized.
        if (mSession != null) {
            bindBookmark();
        }
    }

    @Override
    protected ItemData<Session> extractItemData(AppStageConfig config) {
        // Starts with the passed session's feature, or none, and the schedule type as default;
        // both are replaced if the config holds the session.
        String featureId = mSession != null ? mSession.featureId : null;
        String featureType = "feature-schedule";
        // Searches every schedule feature and every bookmarkable session without stopping early.
        // If the id occurs in several features, the last match sets the session, feature id and
        // type. With no match, mSession stays as passed, possibly null.
        for (ScheduleFeature feature : config.data.getFeaturesByClass(ScheduleFeature.class)) {
            for (Session session : feature.getBookmarkableItems()) {
                if (session.id.equals(mSessionId)) {
                    mSession = session;
                    featureId = feature.id();
                    featureType = feature.type();
                }
            }
        }
        // Maps attached to the session are found by its id in the same config.
        return ItemData.create(mSession, Utils.findAttachedMaps(mSessionId, config), featureId, featureType);
    }

    @Override
    protected void showDetails(AppStageConfig cfg, Session session) {
        // The base class fills in the common details first; the title bar then shows the feature's
        // name.
        super.showDetails(cfg, session);
        titleView.setTitle(session.featureName);

        List<String> tracks = new ArrayList<>();
        // Track titles are joined in list order, e.g. "Design, Mobile". A null or empty track list
        // joins to an empty string.
        for (Track track : Utils.emptyIfNull(session.getTrackList())) {
            tracks.add(track.title);
        }
        Utils.setValueOrHide(TextUtils.join(", ", tracks), mTracksView);
        Utils.setValueOrHide(session.location, mLocationView);
        // mSession is set by now, so the bookmark can be bound here as well as on resume.
        bindBookmark();

        // Speakers come from the config, so they are skipped when no config is given.
        if (cfg != null) {
            setupSpeakers(cfg, session);
        }
    }

    private void bindBookmark() {
        // Passes itself as the callback, so the button is rebound after each change. Needs
        // mSession to be non-null.
        reminderController.bindBookmarkButton(mSession, mBookmarkView, this::bindBookmark, false, mSession.personalized);
    }

    /**
     * The session's speakers in its order, found in any speakers feature, as rows of the speakers
     * list.
     */
    private void setupSpeakers(AppStageConfig cfg, Session session) {
        // Keeps the order of the session's speaker ids. For each id it scans every speakers
        // feature. contains() keeps a speaker found in two features from appearing twice, going by
        // Speaker's equality.
        List<Speaker> speakers = new ArrayList<>();
        for (String speakerId : Utils.emptyIfNull(session.speakers)) {
            for (SpeakersFeature feature : cfg.data.getFeaturesByClass(SpeakersFeature.class)) {
                for (Speaker speaker : feature.speakers()) {
                    if (speaker.id.equals(speakerId) && !speakers.contains(speaker)) {
                        speakers.add(speaker);
                    }
                }
            }
        }
        // Cleared first, so a repeated showDetails rebuilds the section instead of adding a second
        // copy.
        mSpeakersLayout.removeAllViews();
        mSpeakersLayout.setVisibility(speakers.isEmpty() ? View.GONE : View.VISIBLE);
        if (!speakers.isEmpty()) {
            // The header is added only when there is at least one speaker.
            mSpeakersLayout.addView(createSectionHeader(getString(R.string.speakers), mSpeakersLayout));
            mSpeakersAdapter.setItems(speakers);
            for (int i = 0; i < speakers.size(); i++) {
                // Rows are made by the adapter but added to a plain layout rather than a
                // RecyclerView. Each row is created with view type 0 and bound to its position.
                RecyclerView.ViewHolder holder = mSpeakersAdapter.createViewHolder(mSpeakersLayout, 0);
                mSpeakersAdapter.bindViewHolder(holder, i);
                mSpeakersLayout.addView(holder.itemView);
            }
        }
        // The layout above the description changed, so its expansion is recomputed.
        updateDescriptionExpansion();
    }

    @Override
    protected int getActionBarLayoutRes() {
        return R.layout.details_session_action_bar;
    }

    @Override
    protected Session getItem() {
        return mSession;
    }

    @Override
    protected String getItemTitle(Session item) {
        return item.title;
    }

    /** The day and the time, e.g. "April 20, 9:00 AM – 10:00 AM". */
    @Override
    protected String getSubtitle(Session item) {
        // The start date in the locale's month-day format, followed by the time range from
        // SessionDelegate.formatTime.
        return item.startTime.format(Utils.monthDayFormatter(getActivity())) + ", " + SessionDelegate.formatTime(item);
    }

    @Override
    protected String getDescription(Session item) {
        return item.description;
    }

    @Override
    protected List<FileItem> getDocuments(Session item) {
        return item.files;
    }

    @Override
    protected String getRatingType(Session item) {
        return item.type;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
