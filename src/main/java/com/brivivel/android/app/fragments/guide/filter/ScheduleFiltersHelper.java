package com.brivivel.android.app.fragments.guide.filter;

/**
 * Track filter of a schedule feature: a type the stage component injects, which no screen uses, so
 * it has no members.
 */
public class ScheduleFiltersHelper {
}
