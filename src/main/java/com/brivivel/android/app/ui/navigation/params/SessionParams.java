package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.ui.navigation.ContentParams;

/**
 * Opens a session by id; the session itself is given when the caller has it.
 */
public class SessionParams implements ContentParams {
    public static final Creator<SessionParams> CREATOR = ValueParams.creator(SessionParams::new, SessionParams[]::new);

    private final String sessionId;
    private final Session session;

    private SessionParams(String sessionId, Session session) {
        this.sessionId = sessionId;
        this.session = session;
    }

    private SessionParams(Parcel in) {
        this(in.readString(), (Session) in.readValue(Session.class.getClassLoader()));
    }

    public static SessionParams create(String sessionId) {
        return new SessionParams(sessionId, null);
    }

    public static SessionParams create(Session session) {
        return new SessionParams(session.id, session);
    }

    public String sessionId() {
        return sessionId;
    }

    /**
     * The session as the caller had it; null when it was opened by id only.
     */
    public Session session() {
        return session;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeValue(session);
    }
}
