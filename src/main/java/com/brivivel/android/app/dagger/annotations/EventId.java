package com.brivivel.android.app.dagger.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The event of an app stage; null for the application stage.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface EventId {
}
