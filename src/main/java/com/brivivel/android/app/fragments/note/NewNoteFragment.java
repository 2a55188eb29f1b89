/*
 * Lets the user write a new note on an item or rewrite an existing one, then saves it through the
 * activity's briefcase helper and closes the screen. The two factories set the mode by which
 * arguments they put in the bundle: create stores the target id and the follow type, and edit
 * stores only the note id. Whether a note id is present decides the title and the lookup in
 * onViewCreated, which loads the stored note into mNote and the text field. onSubmit then builds
 * either a fresh note or a copy of mNote that carries the new text.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.briefcase.bookmarks.NoteBriefcase;
import com.brivivel.android.app.utils.AppStageInjectable;

import javax.inject.Inject;

/**
 * Writes a new note on an item, or edits a note, in a modal screen; saving closes it.
 */
public class NewNoteFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Bundle keys: a bundle from edit carries only ARG_NOTE_ID, and one from create carries only
     * the other two.
     */
    private static final String ARG_NOTE_ID = "noteId";
    private static final String ARG_TARGET_ID = "targetId";
    private static final String ARG_TYPE = "type";

    @BindView(R.id.note_text) EditText mTextView;

    /**
     * Event id given to new notes; an edited note keeps the event id it was saved with.
     */
    @Inject @BriefcaseEventId String briefcaseEventId;

    /** The note being edited; null for a new one. */
    private NoteBriefcase mNote;

    /**
     * The type is stored by its enum name so that onSubmit can restore it with valueOf.
     */
    public static NewNoteFragment create(String targetId, FollowAttrs.FollowType type) {
        Bundle args = new Bundle();
        args.putString(ARG_TARGET_ID, targetId);
        args.putString(ARG_TYPE, type.name());
        NewNoteFragment fragment = new NewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewNoteFragment edit(String noteId) {
        Bundle args = new Bundle();
        args.putString(ARG_NOTE_ID, noteId);
        NewNoteFragment fragment = new NewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_note;
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        // A bundle with no note id came from create, so the title reads as a new note.
        return context.getString(getArguments().getString(ARG_NOTE_ID) == null ? R.string.new_note : R.string.note);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String noteId = getArguments().getString(ARG_NOTE_ID);
        // Scans every briefcase for a note with the given id. With no note id (create mode) the
        // check never matches and mNote stays null; if several notes share the id, the last one
        // found wins.
        for (Briefcase briefcase : getBaseActivity().getBriefcaseHelper().getBriefcases()) {
            if (briefcase instanceof NoteBriefcase && noteId != null && noteId.equals(briefcase.id)) {
                mNote = (NoteBriefcase) briefcase;
                mTextView.setText(mNote.attrs.text);
            }
        }
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        // The text is trimmed, so whitespace-only input counts as empty and is refused with a
        // toast, and nothing is saved.
        String text = mTextView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), R.string.note_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new note gets a null id plus this screen's event, target and type. An edit keeps the
        // stored id, event, target and type and replaces only the text. Both pass true as the last
        // argument, the flag that ViewNoteFragment.onRemove passes as false.
        getBaseActivity().getBriefcaseHelper().save(mNote == null
                ? new NoteBriefcase(null, briefcaseEventId, getArguments().getString(ARG_TARGET_ID),
                        FollowAttrs.FollowType.valueOf(getArguments().getString(ARG_TYPE)), text, true)
                : new NoteBriefcase(mNote.id, mNote.attrs.eventId, mNote.attrs.targetId, mNote.attrs.type, text, true));
        closeFragment();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
