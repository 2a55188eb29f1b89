/*
 * Reads the current app config and bookmark state once and, for each schedule bookmark of the
 * injected event, looks up its session in the config's schedule features to set or cancel a
 * reminder alarm. The lookup and alarm calls run on the io scheduler, and the returned
 * Subscription lets the caller stop that work. Nothing is scheduled while no config is loaded.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.util.Pair;

import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.model.briefcase.bookmarks.ScheduleBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.receivers.ReminderReceiver;
import com.brivivel.android.app.utils.Utils;
import com.yheriatovych.reductor.Cursor;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class ReminderHelper {
    @Inject
    Cursor<AppConfigs.State> appConfigCursor;
    @Inject
    Cursor<Briefcases.State> briefcaseCursor;
    @Inject
    Context appContext;
    /**
     * Only schedule bookmarks whose event id equals this value get reminder updates.
     */
    @Inject
    @BriefcaseEventId
    String mBriefcaseEventId;
    /**
     * A bookmark whose event id equals this value is handed to the alarm with a null event id.
     */
    @Inject
    @AppId
    String mAppId;

    @Inject
    public ReminderHelper() {
    }

    public Subscription updateReminderNotifications() {
        // Finds the session with the given id and the time zone of its schedule
        final Func2<ConfigDetails, String, Pair<Session, ZoneId>> getSession = (config, sessionId) -> {
            // Returns the first session with a matching id across all schedule features, or null
            // when none matches, which the later filter drops.
            for (ScheduleFeature scheduleFeature : config.getFeaturesByClass(ScheduleFeature.class)) {
                if (scheduleFeature.days == null) {
                    continue;
                }
                for (Day day : scheduleFeature.days) {
                    for (Session session : day.sessions) {
                        if (session.id.equals(sessionId)) {
                            // ZoneId.of throws for an unknown or malformed zone id, so the call is
                            // wrapped with UTC as the alternative value.
                            ZoneId zoneId = Utils.errorSafeResult(
                                    () -> ZoneId.of(scheduleFeature.settings.timeZone),
                                    ZoneId.of("UTC")
                            );
                            return Pair.create(session, zoneId);
                        }
                    }
                }
            }
            return null;
        };
        final AppStageConfig config = appConfigCursor.getState().appConfig();
        if (config == null) {
            return Subscriptions.empty();
        }
        // The bookmark list is read once here, so later bookmark changes need another call to this
        // method.
        return Observable.from(briefcaseCursor.getState().briefcases())
                .ofType(ScheduleBriefcase.class)
                .filter(briefcase -> briefcase.getEventId().equals(mBriefcaseEventId))
                .observeOn(Schedulers.io())
                .map(scheduleBriefcase -> Pair.create(getSession.call(config.data, scheduleBriefcase.getTargetId()), scheduleBriefcase))
                .filter(input -> input.first != null)
                .subscribe(input -> {
                    final Session session = input.first.first;
                    final ZoneId timeZone = input.first.second;
                    // startTime is a local date-time read in the schedule's zone, so the alarm
                    // moment follows that zone rather than the device's.
                    final ZonedDateTime zonedStartTime = ZonedDateTime.of(session.startTime, timeZone);
                    final ScheduleBriefcase briefcase = input.second;
                    // A hidden bookmark or a reminder of 0 removes any alarm set earlier for the
                    // session.
                    if (briefcase.isBriefcaseHidden() || briefcase.attrs.reminder == 0) {
                        ReminderReceiver.cancel(appContext, briefcase.getTargetId());
                        Timber.d("reminder canceled for session %s",
                                briefcase.getTargetId());
                    } else {
                        final String eventId = mAppId.equals(briefcase.getEventId()) ? null : briefcase.getEventId();
                        ReminderReceiver.setAlarm(appContext, mAppId, eventId, session, zonedStartTime, briefcase.attrs.reminder);
                        Timber.d("reminder created for session %s",
                                briefcase.getTargetId());
                    }
                }, throwable -> {
                    // An error ends the whole pass, so bookmarks not yet reached get no alarm
                    // update.
                    Timber.e(throwable, "Error while updating reminders");
                });
    }
}
