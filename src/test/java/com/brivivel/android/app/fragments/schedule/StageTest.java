package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.AppRun;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;

/** A test of guide screens in an event's MainActivity, against the backend replacement. */
public abstract class StageTest {
    protected BackendServer server;
    protected EventStage stage;

    protected abstract String eventId();

    @Before
    public void openStage() throws Exception {
        server = AppRun.startBackend();
        stage = new EventStage(eventId());
    }

    @After
    public void stopBackend() {
        server.stop();
    }
}
