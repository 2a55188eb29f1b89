package com.brivivel.android.app.fragments.attendees;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Leaderboard screen. Its content comes later.
 */
public class LeaderboardFragment extends BaseAppFragment {
}
