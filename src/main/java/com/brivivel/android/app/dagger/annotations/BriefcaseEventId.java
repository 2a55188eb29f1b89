package com.brivivel.android.app.dagger.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The event id briefcases (bookmarks, reminders) of a stage are saved under.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface BriefcaseEventId {
}
