/*
 * Handles an incoming link URI and opens either an attendee profile or a post's details inside
 * ModalEventActivity, then closes itself. The path's last segment picks the target, and the query
 * parameters supply the keys and content type. The same handling runs on first launch and when a
 * new intent reaches a running instance.
 */
package com.brivivel.android.app.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;

import javax.inject.Inject;

import timber.log.Timber;

public class InsightsActivity extends AppCompatActivity {
    /**
     * appId and isSingle are filled by the injection in onCreate and are used only to build the
     * attendee key prefix.
     */
    @Inject
    @AppId
    String appId;
    @Inject
    @IsSingle
    boolean isSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        // Injection has to happen before handleInsightIntent, which reads both injected fields;
        // the component is looked up by the builder_app_id string resource.
        BrivivelApplication.getApp(this).getOrCreateAppStageComponent(getString(R.string.builder_app_id), null).inject(this);

        handleInsightIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleInsightIntent(intent);
    }

    /**
     * A null URI, or a missing or empty contentKey, opens nothing, and the activity just finishes.
     */
    private void handleInsightIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            Timber.d("Leads data %s", uri);
            String eventKey = uri.getQueryParameter("eventKey");
            String contentKey = uri.getQueryParameter("contentKey");
            // In single mode the prefix comes from appId whatever eventKey is; otherwise it is
            // eventKey, which may be null.
            String keyPrefix = isSingle ? "s_" + appId : eventKey;

            if (!TextUtils.isEmpty(contentKey)) {
                if ("attendee".equals(uri.getLastPathSegment())) {
                    // Adds the prefix only when it is not already in the key: with appId "42" in
                    // single mode, "abc" becomes "s_42@abc". Without an event key there is none.
                    if (keyPrefix != null && !contentKey.contains(keyPrefix))
                        contentKey = keyPrefix + "@" + contentKey;
                    BaseFragment attendeeFragment =
                            ContentSwitcherCompat.asFragment(AttendeeParams.create(contentKey),
                                    AttendeeProfileFragment.class);

                    Intent modalIntent = ModalEventActivity.intent(this, getString(R.string.builder_app_id), eventKey, attendeeFragment);
                    startActivity(modalIntent);
                } else {
                    PostDetailsFragment postDetailsFragment;

                    // Only a contentType of exactly "photo" sets the second flag to true; any
                    // other or missing value passes false.
                    if ("photo".equals(uri.getQueryParameter("contentType")))
                        postDetailsFragment =
                                PostDetailsFragment.newInstance(contentKey, true, false);
                    else
                        postDetailsFragment =
                                PostDetailsFragment.newInstance(contentKey, false, false);

                    Intent modalIntent = ModalEventActivity.intent(this, getString(R.string.builder_app_id), eventKey, postDetailsFragment);
                    startActivity(modalIntent);
                }
            }
        }
        // This runs on every path, so the activity always closes after handing off or doing
        // nothing.
        finish();
    }
}
