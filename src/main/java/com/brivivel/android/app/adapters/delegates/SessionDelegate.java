package com.brivivel.android.app.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import rx.functions.Action1;

/**
 * Session rows (time, title, bookmark or reminder button) for lists and for layouts that hold
 * sessions attached to another item.
 */
public class SessionDelegate {
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);

    private final Context mContext;
    private final SessionReminderController mReminderController;
    private Action1<Session> mClickListener;

    private SessionDelegate(Context context, SessionReminderController reminderController) {
        mContext = context;
        mReminderController = reminderController;
    }

    public static SessionDelegate attachedSession(Context context, SessionReminderController reminderController) {
        return new SessionDelegate(context, reminderController);
    }

    public void setClickListener(Action1<Session> clickListener) {
        mClickListener = clickListener;
    }

    public SessionViewHolder createSessionViewHolder(ViewGroup parent) {
        return new SessionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_session, parent, false));
    }

    /**
     * After a bookmark change rebind is called with the position, so the caller can show the new
     * state. Personalized sessions show their reminder instead of a star.
     */
    public void bindSessionViewHolder(SessionViewHolder holder, Session session, int position, Action1<Integer> rebind) {
        holder.mTime.setText(formatTime(session));
        holder.mTitle.setText(session.title);
        mReminderController.bindBookmarkButton(session, holder.mBookmark, () -> rebind.call(position),
                false, session.personalized);
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.call(session);
        });
    }

    /** The session's start and, when it has one, end time, e.g. "9:00 AM – 10:00 AM". */
    public static String formatTime(Session session) {
        String time = session.startTime.format(TIME_FORMATTER);
        if (session.endTime != null) {
            time += " – " + session.endTime.format(TIME_FORMATTER);
        }
        return time;
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.session_time) TextView mTime;
        @BindView(R.id.session_title) TextView mTitle;
        @BindView(R.id.bookmark) ImageView mBookmark;

        public SessionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
