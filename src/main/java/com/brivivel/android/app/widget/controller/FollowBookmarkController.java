package com.brivivel.android.app.widget.controller;

import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Caches the ids of the items (speakers, places...) bookmarked in this event's briefcase and turns
 * bookmark taps into saved follow briefcases, as SessionReminderController does for sessions.
 */
public class FollowBookmarkController {

    private final BriefcaseHelper mBriefcaseHelper;
    private final String mBriefcaseEventId;
    private final KeenHelper mKeenHelper;
    private final Set<String> mBookmarkedIds = new HashSet<>();

    @Inject
    public FollowBookmarkController(BriefcaseHelper briefcaseHelper,
                                    @BriefcaseEventId String briefcaseEventId,
                                    KeenHelper keenHelper) {
        mBriefcaseHelper = briefcaseHelper;
        mBriefcaseEventId = briefcaseEventId;
        mKeenHelper = keenHelper;
        updateBookmarks();
    }

    /**
     * Rebuilds the cache from storage. Hidden briefcases are removed bookmarks.
     */
    public void updateBookmarks() {
        mBookmarkedIds.clear();
        mBriefcaseHelper.forEach(FollowBriefcase.class, briefcase -> {
            if (!briefcase.isBriefcaseHidden()) mBookmarkedIds.add(briefcase.getTargetId());
        });
    }

    public boolean isBookmarked(Followable item) {
        return mBookmarkedIds.contains(item.getId());
    }

    /**
     * A removal is saved too, as a hidden briefcase. Rating and favorite reporting run only on add.
     */
    public void toggleBookmark(Followable item) {
        boolean bookmark = !isBookmarked(item);
        if (bookmark) {
            mBookmarkedIds.add(item.getId());
        } else {
            mBookmarkedIds.remove(item.getId());
        }
        mBriefcaseHelper.save(new FollowBriefcase(mBriefcaseEventId, item, bookmark));
        if (bookmark) {
            Rater.favoriteItem();
            mKeenHelper.reportFavorite(item.getId(), 0);
        }
    }

    /**
     * Shows the item's star; a tap toggles the bookmark and shows the new state.
     */
    public void bindBookmarkButton(Followable item, ImageView button) {
        button.setImageResource(isBookmarked(item) ? R.drawable.ic_star_active : R.drawable.ic_star_empty);
        button.setOnClickListener(v -> {
            toggleBookmark(item);
            bindBookmarkButton(item, button);
        });
    }
}
