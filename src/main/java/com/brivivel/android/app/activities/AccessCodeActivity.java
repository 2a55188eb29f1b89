package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;

import com.brivivel.android.app.fragments.AccessCodeFragment;

/**
 * Asks for the event access code. Like SingleActivity, back never just closes it, so the app
 * cannot be entered around it.
 */
public class AccessCodeActivity extends SingleActivity {

    public static Intent intent(Context context, String appId, String eventId, boolean fromSplash) {
        return SingleActivity.intent(context, appId, eventId, new AccessCodeFragment(), fromSplash)
                .setClass(context, AccessCodeActivity.class);
    }
}
