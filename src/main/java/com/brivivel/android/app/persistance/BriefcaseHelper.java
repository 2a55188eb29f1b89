/*
 * Wraps the stage store's briefcase slice. It reads the current list or its stream, filters it by
 * type, and saves records only as dispatched store actions.
 */
package com.brivivel.android.app.persistance;

import com.brivivel.android.app.data.reductor.AppStageStore;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * The user's briefcase records of the stage: read from the store, saved through it to the server.
 */
public class BriefcaseHelper {

    private final AppStageStore store;

    @Inject
    public BriefcaseHelper(AppStageStore store) {
        this.store = store;
    }

    /** The records now, then after each change. */
    public Observable<List<Briefcase>> getBriefcaseObservable() {
        return RxStore.asObservable(store.briefcases()).map(Briefcases.State::briefcases);
    }

    public List<Briefcase> getBriefcases() {
        return store.briefcases().getState().briefcases();
    }

    /**
     * The list is read once, at call time. Each record that is an instance of type is passed,
     * cast, in list order. For example, forEach(NotificationReadBriefcase.class, ...) skips clear
     * records.
     */
    public <T> void forEach(Class<T> type, Action1<T> action) {
        for (Briefcase briefcase : getBriefcases()) {
            if (type.isInstance(briefcase)) {
                action.call(type.cast(briefcase));
            }
        }
    }

    public void save(Briefcase briefcase) {
        // No copy is kept here; readers see a saved record only through the store's state.
        store.dispatch(Briefcases.save(briefcase));
    }
}
