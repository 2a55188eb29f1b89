/*
 * Lists the current event's notes in a RecyclerView, newest first, each titled by the item it is
 * attached to. onViewCreated joins the app config stream with the briefcase stream, so the list is
 * rebuilt whenever either one emits. The combiner filters and sorts the notes and maps them to
 * adapter entries, which are swapped in on the main thread. The static helpers item and title
 * resolve a note's target against the config's features and are also used by ViewNoteFragment. The
 * subscription is tied to the view's lifetime through addOnDestroyViewSubscription.
 */
package com.brivivel.android.app.fragments.note;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.NoteBriefcase;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.utils.AppStageInjectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The notes written on the event's items, the latest first, each with the title of its item. A
 * tap opens the note.
 */
public class NotesFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    @Inject AppConfigsProvider appConfigsProvider;
    @Inject @BriefcaseEventId String briefcaseEventId;

    /**
     * Created once with the fragment and attached to each new view, so its entries stay in it
     * between views until the next swap.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(adapter);
        // combineLatest emits only after both streams have emitted at least once; after that it
        // emits on each new value from either stream, paired with the latest value of the other.
        addOnDestroyViewSubscription(Observable.combineLatest(appConfigsProvider.appStageConfigUpdates(),
                getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(), (config, briefcases) -> {
                    List<NoteBriefcase> notes = new ArrayList<>();
                    for (Briefcase briefcase : briefcases) {
                        // Keeps only this event's visible notes; hidden notes and notes from other
                        // events are dropped.
                        if (briefcase instanceof NoteBriefcase && !briefcase.isBriefcaseHidden()
                                && briefcaseEventId.equals(((NoteBriefcase) briefcase).attrs.eventId)) {
                            notes.add((NoteBriefcase) briefcase);
                        }
                    }
                    // Descending by timestamp (b is compared with a), so a note with timestamp 200
                    // comes before one with 100.
                    Collections.sort(notes, (a, b) -> Long.compare(b.timestamp, a.timestamp));
                    List<NavigationAdapter.Entry> entries = new ArrayList<>();
                    for (NoteBriefcase note : notes) {
                        // a new note opens once the server's copy has given it its id
                        entries.add(new NavigationAdapter.Entry(title(config.data, note), note.attrs.text, null, () -> {
                            if (note.id != null) {
                                getBaseActivity().switchContent(ViewNoteFragment.create(note.id), true);
                            }
                        }));
                    }
                    return entries;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::swap));
    }

    /** The item of the note, found in any feature that lists items, or null. */
    static Object item(ConfigDetails data, NoteBriefcase note) {
        // Walks the features in order and returns the first bookmarkable item whose id equals the
        // note's target id. Items that are not Identifiable are skipped, and null is returned when
        // nothing matches.
        for (Feature feature : data.features) {
            if (feature instanceof BookmarkableFeature) {
                for (Object item : ((BookmarkableFeature<?>) feature).getBookmarkableItems()) {
                    if (item instanceof Identifiable && note.attrs.targetId.equals(((Identifiable) item).getId())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    static String title(ConfigDetails data, NoteBriefcase note) {
        Object item = item(data, note);
        // The first search key of a searchable item serves as the title. An item that is not
        // found, or is not a SearchableItem, gives an empty title.
        return item instanceof SearchableItem ? ((SearchableItem) item).searchBy().get(0) : "";
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
