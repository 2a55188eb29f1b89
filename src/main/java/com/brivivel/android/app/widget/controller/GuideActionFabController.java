/*
 * Wires the two buttons of a guide item's floating menu: the bookmark button toggles through
 * FollowBookmarkController, and the notes button opens a new note for the item in the activity.
 * Both close the menu. The bookmark icon and label are set only from the briefcase stream, whose
 * subscription is returned for the caller to end.
 */
package com.brivivel.android.app.widget.controller;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The action menu of a guide item's details screen: bookmark the item, or write a note on it.
 */
public class GuideActionFabController {

    private final FollowBookmarkController mBookmarkController;
    private final BriefcaseHelper mBriefcaseHelper;

    @Inject
    public GuideActionFabController(FollowBookmarkController bookmarkController, BriefcaseHelper briefcaseHelper) {
        mBookmarkController = bookmarkController;
        mBriefcaseHelper = briefcaseHelper;
    }

    /**
     * The bookmark button follows the briefcase until the returned subscription ends.
     */
    public <T extends Followable & GuideItem> Subscription bindBookmarkAndNotesButton(
            T item, FloatingActionMenu menu, BaseAppActivity activity) {
        FloatingActionButton bookmarkButton = menu.findViewById(R.id.fab_bookmark);
        FloatingActionButton notesButton = menu.findViewById(R.id.fab_notes);

        // The button's look is not changed here; it follows from the next briefcase emission.
        bookmarkButton.setOnClickListener(v -> {
            mBookmarkController.toggleBookmark(item);
            menu.close(true);
        });
        notesButton.setOnClickListener(v -> {
            menu.close(true);
            activity.switchContent(NewNoteFragment.create(item.getId(), item.getFollowType()));
        });

        // Observed on the main thread because the handler touches views.
        return mBriefcaseHelper.getBriefcaseObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(briefcases -> {
                    // The cache is rebuilt from storage first, so bookmarks changed on other
                    // screens show too.
                    mBookmarkController.updateBookmarks();
                    boolean bookmarked = mBookmarkController.isBookmarked(item);
                    bookmarkButton.setImageResource(bookmarked ? R.drawable.ic_star_active : R.drawable.ic_star_empty);
                    bookmarkButton.setLabelText(activity.getString(bookmarked ? R.string.remove_bookmark : R.string.bookmark));
                });
    }
}
