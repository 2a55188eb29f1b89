package com.brivivel.android.app.providers.retroapi.management;

import javax.inject.Inject;

/**
 * Kept by the main activities for their requests; none of them asks anything of it yet.
 */
public class RequestManager {

    @Inject
    public RequestManager() {
    }
}
