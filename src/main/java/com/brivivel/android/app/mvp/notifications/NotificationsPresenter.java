/*
 * Combines the latest notification list with the latest briefcase records and pushes the count of
 * new notifications to the view on the main thread. A notification is new when it is newer than
 * the newest clear record and is not marked read. attachView starts this stream and detachView
 * stops it. Only one subscription is held, so only the most recently attached view receives
 * counts. readIds is public so that callers can get the read set alone.
 */
package com.brivivel.android.app.mvp.notifications;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Tells its view how many notifications arrived since the user last cleared them (the newest
 * "nc:clear" briefcase) and are not opened yet ("nc:read").
 */
public class NotificationsPresenter {

    /**
     * Views override only what they show.
     */
    public static class SimpleView {
        public void hasNewNotificationsOrMessages(int amount) {
        }
    }

    private final NotificationsReactiveDataset notificationsDataset;
    private final BriefcaseHelper briefcaseHelper;
    private Subscription subscription;

    @Inject
    public NotificationsPresenter(NotificationsReactiveDataset notificationsDataset, BriefcaseHelper briefcaseHelper) {
        this.notificationsDataset = notificationsDataset;
        this.briefcaseHelper = briefcaseHelper;
    }

    public void attachView(SimpleView view) {
        // Without this, a second attach would leave the first subscription running, and both views
        // would keep receiving counts.
        detachView();
        subscription = Observable.combineLatest(notificationsDataset.getUpdates(),
                briefcaseHelper.getBriefcaseObservable(), NotificationsPresenter::countNew)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::hasNewNotificationsOrMessages, e -> Timber.e(e, "notifications count error"));
    }

    public void detachView() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private static int countNew(List<?> items, List<Briefcase> briefcases) {
        long clearedAt = 0;
        for (Briefcase briefcase : briefcases) {
            if (briefcase instanceof NotificationClearBriefcase) {
                // Briefcase timestamps are scaled by 1000 before they are compared with
                // Date.getTime() milliseconds; for example, 1700 becomes 1700000. With no clear
                // record, clearedAt stays 0, so every dated notification is compared against zero.
                clearedAt = Math.max(clearedAt, briefcase.timestamp * 1000);
            }
        }
        Set<String> read = readIds(briefcases);
        int count = 0;
        for (Object item : items) {
            // Items that are not a Notification, or that have no timestamp, are never counted.
            // Example: with clearedAt 1000000, a notification at 1000001 whose id is not in read
            // adds 1. If its id is in read, it adds nothing.
            Date time = item instanceof Notification ? ((Notification) item).getTimeStamp() : null;
            if (time != null && time.getTime() > clearedAt && !read.contains(((Notification) item).getId())) {
                count++;
            }
        }
        return count;
    }

    /** The ids of the notifications the user has opened. */
    public static Set<String> readIds(List<Briefcase> briefcases) {
        Set<String> read = new HashSet<>();
        for (Briefcase briefcase : briefcases) {
            if (briefcase instanceof NotificationReadBriefcase) {
                // Several read records for one id collapse into a single set entry.
                read.add(((NotificationReadBriefcase) briefcase).attrs.notificationId);
            }
        }
        return read;
    }
}
