package com.brivivel.android.app.fragments.guide.filter;

/**
 * Track filter of a schedule feature, injected through the stage component. Its members come with
 * the schedule filter screen in a later issue.
 */
public class ScheduleFiltersHelper {
}
