package com.brivivel.android.app.providers.timeline;

/**
 * Progress of a post, photo or edit made on this device.
 */
public enum SendingStatus {
    SENDING, SENT, FAILED
}
