/*
 * Shows one note, looked up by the id in its arguments, with the title of its target item and its
 * text. onViewCreated subscribes to the combined config and briefcase streams and refreshes the
 * views on the main thread at each emission, so a save made elsewhere shows up here. Tapping the
 * title opens the target item through NavigationParams. The edit button opens NewNoteFragment in
 * edit mode, and the remove button saves the note with its flag cleared and closes. Both buttons
 * read mNote, which the subscription fills in.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.NoteBriefcase;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.ui.navigation.NavigationParams;
import com.brivivel.android.app.utils.AppStageInjectable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One note: the title of its item, which opens the item, and the text, to edit or remove.
 */
public class ViewNoteFragment extends BaseAppFragment implements AppStageInjectable {

    private static final String ARG_NOTE_ID = "noteId";

    @BindView(R.id.title_view) TextView mTitleView;
    @BindView(R.id.note_text) TextView mTextView;

    @Inject AppConfigsProvider appConfigsProvider;

    /** The note as last saved; null until it is found. */
    private NoteBriefcase mNote;

    public static ViewNoteFragment create(String noteId) {
        Bundle args = new Bundle();
        args.putString(ARG_NOTE_ID, noteId);
        ViewNoteFragment fragment = new ViewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_note;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.note);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String noteId = getArguments().getString(ARG_NOTE_ID);
        // Pair::create only bundles the latest config with the latest briefcase list; the
        // subscriber does all the work.
        addOnDestroyViewSubscription(Observable.combineLatest(appConfigsProvider.appStageConfigUpdates(),
                getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configAndBriefcases -> {
                    // mNote is written only on a match, so an emission that holds no visible note
                    // with this id leaves the previous value in place.
                    for (Briefcase briefcase : configAndBriefcases.second) {
                        if (briefcase instanceof NoteBriefcase && noteId.equals(briefcase.id) && !briefcase.isBriefcaseHidden()) {
                            mNote = (NoteBriefcase) briefcase;
                        }
                    }
                    // Until a note is found, the views stay as laid out and no click listener is
                    // set.
                    if (mNote == null) {
                        return;
                    }
                    // The item is resolved at each emission and captured by the listener below, so
                    // a tap uses the config from the latest emission.
                    Object item = NotesFragment.item(configAndBriefcases.first.data, mNote);
                    mTitleView.setText(NotesFragment.title(configAndBriefcases.first.data, mNote));
                    mTitleView.setOnClickListener(v -> {
                        // If fromObjectItem returns null, the tap does nothing.
                        NavigationParams params = NavigationParams.fromObjectItem(item);
                        if (params != null) {
                            contentSwitcher().switchContent(params.contentType(), params.contentParams());
                        }
                    });
                    mTextView.setText(mNote.attrs.text);
                }));
    }

    @OnClick(R.id.note_edit)
    void onEdit() {
        // Opens the editor with the same note id; NewNoteFragment then looks the note up again
        // through the briefcase helper.
        getBaseActivity().switchContent(NewNoteFragment.edit(mNote.id));
    }

    /** A removed note is kept hidden. */
    @OnClick(R.id.note_remove)
    void onRemove() {
        // Saves a copy with the same id, event, target, type and text, but with the flag false,
        // where saving from the editor passes true.
        getBaseActivity().getBriefcaseHelper().save(new NoteBriefcase(mNote.id, mNote.attrs.eventId,
                mNote.attrs.targetId, mNote.attrs.type, mNote.attrs.text, false));
        closeFragment();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
