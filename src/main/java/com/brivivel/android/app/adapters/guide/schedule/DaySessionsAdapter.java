/*
 * Shows one day's sessions in a RecyclerView, putting a header row before each run of sessions
 * that share a start time. Creating and binding rows goes to a SessionDelegate for sessions and a
 * SessionsHeaderDelegate for headers, and the header text and sticky-section title use the same
 * short localized time format. When a session's bookmark changes, the delegate's rebind callback
 * refreshes just that row through notifyItemChanged.
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.delegates.SessionDelegate;
import com.brivivel.android.app.adapters.delegates.SessionsHeaderDelegate;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * One day's sessions, under a header (view type 1) for each start time.
 */
public class DaySessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderSectionIndexer {
    private static final int TYPE_SESSION = 0;
    private static final int TYPE_HEADER = 1;
    /**
     * Short localized time, e.g. "9:00 AM" in a US English locale.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);

    /**
     * Also holds the session click listener set through setSessionClickListener.
     */
    private final SessionDelegate mSessionDelegate;
    private final SessionsHeaderDelegate mHeaderDelegate;
    /** Start times (headers) and the sessions starting then, in the order given. */
    private final List<Object> mItems = new ArrayList<>();

    public DaySessionsAdapter(Context context, SessionReminderController reminderController) {
        mSessionDelegate = SessionDelegate.attachedSession(context, reminderController);
        mHeaderDelegate = SessionsHeaderDelegate.create(context, R.layout.adapter_item_section_header,
                TIME_FORMATTER::format);
    }

    public void setSessionClickListener(Action1<Session> listener) {
        mSessionDelegate.setClickListener(listener);
    }

    /** A null list empties the adapter. */
    public void setItems(List<Session> sessions) {
        mItems.clear();
        if (sessions != null) {
            // Starts null, so the first session always gets a header because equals(null) is
            // false.
            LocalDateTime lastStart = null;
            for (Session session : sessions) {
                // Only neighbouring sessions with equal start times share a header, so input must
                // be sorted by start time: starts 9:00, 9:00, 10:00, 9:00 give [9:00, s1, s2,
                // 10:00, s3, 9:00, s4].
                if (!session.startTime.equals(lastStart)) {
                    lastStart = session.startTime;
                    mItems.add(lastStart);
                }
                mItems.add(session);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_SESSION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? mHeaderDelegate.createSessionHeaderViewHolder(parent)
                : mSessionDelegate.createSessionViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // Dispatch follows the entry's type, which matches the holder type chosen in
        // getItemViewType.
        if (item instanceof Session) {
            mSessionDelegate.bindSessionViewHolder((SessionDelegate.SessionViewHolder) holder, (Session) item,
                    position, this::notifyItemChanged);
        } else {
            mHeaderDelegate.bindSessionHeaderViewHolder((SessionsHeaderDelegate.SectionHeaderViewHolder) holder,
                    (LocalDateTime) item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public String getSectionTitle(int position) {
        // A non-empty list always starts with a header, so every valid position finds one here.
        for (int i = position; i >= 0; i--) {
            if (isSectionHeader(i)) return TIME_FORMATTER.format((LocalDateTime) mItems.get(i));
        }
        return null;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return mItems.get(position) instanceof LocalDateTime;
    }
}
