package com.brivivel.android.app.model.config;

/**
 * The configuration of the app or of one event, as the backend sends it.
 */
public class AppStageConfig {
    public ConfigDetails data;
}
