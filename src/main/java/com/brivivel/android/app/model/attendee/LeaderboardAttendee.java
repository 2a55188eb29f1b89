package com.brivivel.android.app.model.attendee;

/**
 * An attendee's place and points on the event's leaderboard (place 0 = not ranked); in the
 * leaderboard's list, with the attendee.
 */
public class LeaderboardAttendee {

    public int leaderboardPosition;
    public int score;
    public Attendee attendee;
}
