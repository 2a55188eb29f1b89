package com.brivivel.android.app.utils.helpers;

/**
 * Injection target of the stage component (AppStageComponent.inject); nothing in the app asks it
 * for more yet.
 */
public class LogoutHelper {
}
