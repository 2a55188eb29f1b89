/*
 * Keeps a map of the user's scheduled session bookmarks and turns bookmark-button taps into add,
 * remove or reminder-choice actions. The map is filled from the briefcase store when the
 * controller is built and again on each updateSessions call. It is keyed by session id and holds
 * only records that are not hidden. Button binding draws the current state from that map and
 * installs a click listener that runs onBookmarkClicked. Every change goes through setReminder,
 * which updates the map, saves the record, reports analytics on adds and refreshes the reminder
 * notifications.
 */
package com.brivivel.android.app.widget.controller;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.briefcase.bookmarks.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import rx.functions.Action0;

public class SessionReminderController {

    private final BriefcaseHelper mBriefcaseHelper;
    private final String mBriefcaseEventId;
    private final KeenHelper mKeenHelper;
    private final ReminderHelper mReminderHelper;
    /**
     * Local view of the store: setReminder changes it directly, so reads between full reloads see
     * the user's own changes without querying the store again.
     */
    private Map<String, ScheduleBriefcase> mScheduleBriefcases = new HashMap<>();

    @Inject
    public SessionReminderController(BriefcaseHelper briefcaseHelper,
                                     @BriefcaseEventId String briefcaseEventId,
                                     KeenHelper keenHelper,
                                     ReminderHelper reminderHelper) {
        mBriefcaseHelper = briefcaseHelper;
        mBriefcaseEventId = briefcaseEventId;
        mKeenHelper = keenHelper;
        mReminderHelper = reminderHelper;
        // Filling the map here means isBookmarked and button binding give correct answers straight
        // after injection.
        updateSessions();
    }

    public void updateSessions() {
        mScheduleBriefcases.clear();
        mBriefcaseHelper.forEach(ScheduleBriefcase.class, briefcase -> { if (!briefcase.isBriefcaseHidden()) mScheduleBriefcases.put(briefcase.getTargetId(), briefcase); });
    }

    /**
     * action runs only after a change is really applied; a cancelled confirmation or a dismissed
     * reminder dialog does not call it.
     */
    public void onBookmarkClicked(Session session, Context context, Action0 action, boolean skipConfirmation) {
        final ScheduleBriefcase briefcase = mScheduleBriefcases.get(session.getId());
        // For personalized sessions, a record alone is not enough: it also needs a reminder above
        // zero. For example, a personalized session saved with reminder 0 counts as not
        // bookmarked, so a tap opens the reminder dialog again instead of offering removal.
        boolean isBookmarked = session.personalized ? briefcase != null && briefcase.attrs.reminder > 0 : briefcase != null;
        if (isBookmarked) {
            if (skipConfirmation) {
                setReminder(session, 0, false);
                if (action != null) {
                    action.call();
                }
            } else {
                new AlertDialog.Builder(context)
                    .setTitle(session.personalized ?
                            R.string.remove_from_reminders_session_dialog_title :
                            R.string.remove_from_favorites_session_dialog_title)
                    .setMessage(session.personalized ?
                            R.string.remove_from_reminders_session_dialog_message :
                            R.string.remove_from_favorites_session_dialog_message)
                    .setPositiveButton(R.string.remove, (dialogInterface, which) -> {
                        setReminder(session, 0, false);
                        if (action != null) {
                            action.call();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
            }
        } else {
            // Only sessions that have not started yet get the reminder choice. Past sessions are
            // bookmarked at once with 0 minutes, since there is nothing left to remind about.
            if (isFutureSession(session)) {
                // Non-personalized sessions get a skip option, which bookmarks without a reminder.
                // Personalized ones get cancel instead, because a 0-minute entry would not count
                // as bookmarked for them.
                showReminderDialog(session, context, action, !session.personalized);
            } else {
                setReminder(session, 0, true);
                if (action != null) {
                    action.call();
                }
            }
        }
    }

    private boolean isFutureSession(Session session) {
        return session.startTime.isAfter(LocalDateTime.now(ZoneId.systemDefault()));
    }

    public int getSessionReminder(Session session) {
        final ScheduleBriefcase briefcase = mScheduleBriefcases.get(session.getId());
        // Returns -1 when there is no record, which keeps it distinct from a stored reminder of 0.
        return (briefcase != null) ? briefcase.attrs.reminder : -1;
    }

    public boolean isBookmarked(Session session) {
        final ScheduleBriefcase briefcase = mScheduleBriefcases.get(session.getId());
        // Unlike the check in onBookmarkClicked, this ignores the reminder value and the
        // personalized flag.
        return briefcase != null;
    }

    public void bindBookmarkButton(Session session, final ImageView btn, Action0 onAfterClick) {
        bindBookmarkButton(session, btn, onAfterClick, false, false);
    }

    public void bindBookmarkButton(Session session, final ImageView btn, Action0 onAfterClick, boolean skipConfirmation, boolean showReminderIcon) {
        int color = btn.getContext().getResources().getColor(R.color.dark_blue_sky);
        bindBookmarkButton(session, btn, onAfterClick, skipConfirmation, showReminderIcon, color);
    }

    private void bindBookmarkButton(Session session, final ImageView btn, Action0 onAfterClick, boolean skipConfirmation, boolean showReminderIcon, int bookmarkedColor) {
        final ScheduleBriefcase bookmark = mScheduleBriefcases.get(session.getId());
        boolean isBookmarked = bookmark != null;

        if (showReminderIcon) {
            // Reminder values other than 10, 30 or 60, including 0 and not-bookmarked sessions,
            // fall through to the generic icon.
            int reminder = isBookmarked ? bookmark.attrs.reminder : 0;
            if (reminder == 10) {
                btn.setImageResource(R.drawable.ic_add_reminder_10);
            } else if (reminder == 30) {
                btn.setImageResource(R.drawable.ic_add_reminder_30);
            } else if (reminder == 60) {
                btn.setImageResource(R.drawable.ic_add_reminder_60);
            } else {
                btn.setImageResource(R.drawable.ic_add_reminder);
            }
        } else {
            if (isBookmarked) {
                btn.setImageResource(R.drawable.ic_star_active);
                btn.setColorFilter(bookmarkedColor);
            } else {
                btn.setImageResource(R.drawable.ic_star_empty);
                btn.clearColorFilter();
            }
        }

        // The listener captures this session, so rebinding a recycled view replaces it with the
        // current item.
        btn.setOnClickListener(v -> onBookmarkClicked(session, btn.getContext(), onAfterClick, skipConfirmation));
    }

    private void showReminderDialog(Session session, Context context, Action0 onAfterClick, boolean skipEnabled) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_session_reminder, null);

        final DialogViewHolder holder = new DialogViewHolder(view);

        if (!skipEnabled) {
            holder.neutralBtn.setText(android.R.string.cancel);
            TextViewCompat.setCompoundDrawablesRelative(holder.neutralBtn, null, null, null, null); // hide skip icon
        }

        final Dialog dialog = builder.setView(view).create();
        // Index i matches the order in DialogViewHolder.buttons, so the neutral button at index 3
        // maps to 0 minutes.
        final int[] reminderTimes = new int[] { 10, 30, 60, 0 };
        ButterKnife.apply(holder.buttons, (v, i) -> {
            int minutes = reminderTimes[i];
            v.setOnClickListener(sessionReminderBtn -> {
                // The neutral button saves a 0-minute bookmark only when skip is enabled;
                // otherwise it just dismisses the dialog, like cancel.
                if (skipEnabled || i < reminderTimes.length - 1) {
                    setReminder(session, minutes, true);
                    if (onAfterClick != null) {
                        onAfterClick.call();
                    }
                }
                dialog.dismiss();
            });
        });

        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixes the width at 300dp and keeps the height the window already has.
        window.setLayout(Utils.dipToPixels(context, 300), params.height);
    }

    private void setReminder(Session session, int minutes, boolean isBookmarked) {
        final String id = session.getId();
        // The record is saved even when removing, with isBookmarked false, so the store records
        // the removal rather than losing it silently.
        final ScheduleBriefcase briefcase = new ScheduleBriefcase(mBriefcaseEventId, session, minutes, isBookmarked);
        if (isBookmarked) {
            mScheduleBriefcases.put(id, briefcase);
        } else {
            mScheduleBriefcases.remove(id);
        }
        mBriefcaseHelper.save(briefcase);
        if (isBookmarked) {
            Rater.favoriteItem();
            mKeenHelper.reportFavorite(id, minutes);
        }
        // Runs on every change, so the notifications follow both adds and removals.
        mReminderHelper.updateReminderNotifications();

    }

    static class DialogViewHolder {
        @BindView(R.id.neutral_btn)
        public TextView neutralBtn;

        /**
         * The order of these ids defines the index used with reminderTimes in showReminderDialog.
         */
        @BindViews({R.id.reminder_10, R.id.reminder_30, R.id.reminder_60, R.id.neutral_btn})
        public List<View> buttons;

        DialogViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
