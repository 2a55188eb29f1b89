/*
 * Launch screen that shows a splash image, reports install and device details once each, and then
 * routes the user. On each resume it checks Play services, possibly asking the user first, then
 * waits until app configs, hub settings and access state have stayed unchanged for two seconds
 * with settings present. Social apps with forced login may go to a login screen; others without a
 * valid access code go to the access code screen; otherwise, once a config snapshot exists, the
 * main or guide screen opens. Work tied to the resumed phase, dialogs included, lives in one
 * composite that onPause releases.
 */
package com.brivivel.android.app.activities;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.DeviceInfo;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Triple;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds the combined state must stay unchanged before routing, so routing happens no
     * sooner than this after the wait starts.
     */
    private static final int SPLASH_SCREEN_TIMEOUT = 2000;

    @Inject
    KeenHelper keenHelper;
    @Inject
    RpcApi rpcApi;
    @Inject
    AppMetadataHelper appMetadataHelper;
    @Inject
    FlowUtils flowUtils;

    @Inject
    AppConfigsProvider appConfigsProvider;
    @Inject
    AppSettingsProvider appSettingsProvider;
    @Inject
    Cursor<AccessSettings.State> accessCursor;

    @BindView(R.id.loading) TextView loadingTextView;
    @BindView(R.id.splashImageView) ImageView splashImageView;

    private AppStageComponent appStageComponent;

    private String mAppId;
    /**
     * Replaced on each resume and unsubscribed in onPause; the wait and any dialogs shown while
     * resumed are registered here.
     */
    private CompositeSubscription resumeSubscribtion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        mAppId = getString(R.string.builder_app_id);
        // The stage component is fetched or created for the build's app id with a null event id,
        // and it injects the fields above, so this must run before any of them is used.
        appStageComponent = BrivivelApplication.getApp(this).getOrCreateAppStageComponent(mAppId, null);
        appStageComponent.inject(this);

        // Starts before onResume subscribes to configsUpdates in the wait.
        appConfigsProvider.reload();

        loadSplash();
        attemptReportInstall();
        attemptReportDescribe();
    }

    private void loadSplash() {
        String splashUrl = appMetadataHelper.getSplashUrl();
        int splashId = getResources().getIdentifier("splash", "drawable", getPackageName());

        RequestCreator creator = null;

        // A remote splash URL wins. Otherwise a drawable named splash is used, looked up by name
        // because getIdentifier returns 0 when none exists. With neither, nothing is loaded.
        if (!TextUtils.isEmpty(splashUrl)) {
            creator = Picasso.with(this).load(splashUrl);

        } else if (splashId != 0) {
            creator = Picasso.with(this).load(splashId);
        }

        if (creator != null) {
            try {
                // On success the loading text is hidden; on error it is shown over the fallback
                // image.
                creator.fit()
                        .centerInside()
                        .placeholder(R.drawable.bg_splash)
                        .error(R.drawable.bg_splash)
                        .into(splashImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                loadingTextView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                loadingTextView.setVisibility(View.VISIBLE);
                            }
                        });
            } catch (OutOfMemoryError e) {
                //catching this throwable, we avoid app crash and continue to main screen.
                Timber.w(e, "OOM while showing splash screen");
            }
        }
    }

    private void attemptReportDescribe() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The flag is cleared as soon as the request is started, not when it succeeds, so a failed
        // request is not sent again on later launches.
        if (prefs.getBoolean("deviceDescribe", true)) {
            rpcApi.deviceDescribe(DeviceInfo.create())
                    .subscribe((s) -> Timber.d("Device describe response: %s", s),
                            (e) -> Timber.d("Device describe error: %s", e));
            prefs.edit().putBoolean("deviceDescribe", false).apply();
        }
    }

    private void attemptReportInstall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean firstRun = prefs.getBoolean("firstRun", true);
        // Same once-only pattern as the describe report: the flag is cleared right after
        // reporting, whatever the outcome.
        if (firstRun) {
            keenHelper.reportInstall();
            prefs.edit().putBoolean("firstRun", false).apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Releases any earlier composite before replacing it, so at most one wait is live.
        if (null != resumeSubscribtion) {
            resumeSubscribtion.unsubscribe();
        }
        resumeSubscribtion = new CompositeSubscription();

        GcmUtils.attemptToRegisterGCM(this, rpcApi);

        GcmUtils.GcmError error = GcmUtils.checkPlayServices(this);

        // The wait starts at once when there is no error or the error offers no recovery.
        // Otherwise the dialog decides: Cancel or a user cancel starts the wait, while the recover
        // button only sends the intent, and the wait starts on the next resume.
        if (error == null || error.recoverPendingIntent == null) {
            postSplashTimeout();
        } else {
            Dialog errorDialog = new AlertDialog.Builder(this)
                    .setTitle(error.errorMessage)
                    .setMessage(R.string.some_feature_may_not_work_message)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        postSplashTimeout();
                    })
                    .setPositiveButton(error.recoverActionString, (dialog, which) -> {
                        try {
                            error.recoverPendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Timber.e(e, "can not launch play services pending intent");
                        }
                    })
                    .setOnCancelListener(dialog -> {
                        postSplashTimeout();
                    })
                    .create();

            errorDialog.show();

            // dismiss, not cancel, so closing the dialog in onPause does not fire the cancel
            // listener and start a wait while paused.
            resumeSubscribtion.add(Subscriptions.create(DialogDismissAction.create(errorDialog)));
        }
    }

    private void postSplashTimeout() {
        // combineLatest emits only after all three sources have emitted. Example: configs at 0.5
        // s, settings at 1 s, access at 1.2 s and no later change give one triple at 3.2 s. first
        // keeps the first such triple with non-null settings, and timeout fails the wait if none
        // arrives within 20 s.
        resumeSubscribtion.add(Observable.combineLatest(
                appConfigsProvider.configsUpdates(),
                appSettingsProvider.settingsUpdates(),
                RxStore.asObservable(accessCursor),
                Triple::create)
                .debounce(SPLASH_SCREEN_TIMEOUT, TimeUnit.MILLISECONDS)
                .first((triple) -> triple.second.settings() != null)
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((triple) -> {
                    AppConfigs.State configState = triple.first;
                    AppSettings.State settingsState = triple.second;
                    AccessSettings.State accessState = triple.third;

                    HubSettings settings = settingsState.settings();

                    // settings is non-null here because first filtered out triples without it.
                    if (appMetadataHelper.isSocial() && settings.forceLogin) {
                        checkLogin(settingsState, accessState, configState);
                    } else {
                        checkAccess(settingsState, accessState, configState);
                    }

                }, (e) -> {
                    // Any error, including the 20-second timeout, ends in the retry dialog.
                    Timber.e(e, "Splash start failed");
                    splashRetryDialog();
                }));
    }

    private void checkLogin(AppSettings.State settingsState,
            AccessSettings.State accessState,
            AppConfigs.State configState) {

        FlowUtils.LoginAction loginAction = flowUtils.userProfileLoginAction();

        // Signup and VerifyEmail need the login screen, opened with no transition and fromSplash
        // true. Splash stays underneath; exit() there brings it back with the "exit" action, which
        // finishes it.
        if (loginAction == FlowUtils.LoginAction.Signup || loginAction == FlowUtils.LoginAction.VerifyEmail) {
            Timber.d("Force to login");
            startActivity(SingleActivity.intent(this, mAppId, null, FlowUtils.resolveLoginAction(loginAction), true),
                    ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        } else {
            checkAccess(settingsState, accessState, configState);
        }
    }

    private void checkAccess(AppSettings.State settingsState,
            AccessSettings.State accessState,
            AppConfigs.State configState) {

        boolean hasAccessCode = accessState.access();
        HubSettings settings = settingsState.settings();

        // Example: access is true, settings.accessCode is true and accessHash is null or empty, so
        // the access code screen still opens.
        if (!hasAccessCode || (settings.accessCode && TextUtils.isEmpty(accessState.accessHash()))) {
            Timber.d("Access code");
            startActivity(AccessCodeActivity.intent(this, mAppId, null, true),
                    ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
        } else {
            checkSnapshot(configState);
        }
    }

    private void checkSnapshot(AppConfigs.State s) {
        // Without a loaded config snapshot the app cannot continue, so the user may retry or quit.
        if (null == s.appConfig()) {
            Timber.d("Couldn't proceed without snapshot file");
            splashRetryDialog();
        } else {
            openNextActivity();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sent by SingleActivity.exit(), so leaving the login flow closes the splash as well.
        if ("exit".equals(intent.getAction())) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending wait and closes any dialogs registered in the composite.
        resumeSubscribtion.unsubscribe();
    }

    private void splashRetryDialog() {
        // Not cancelable, so back cannot close it without a choice. Retry starts a new wait in the
        // current composite; Cancel finishes the activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.internet_connection_required)
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                    finish();
                })
                .setPositiveButton(getString(R.string.retry), (dialog1, which) -> {
                    postSplashTimeout();
                })
                .setCancelable(false)
                .show();

        // cancel() still works on a non-cancelable dialog, since setCancelable only blocks the
        // user; no cancel listener is set here, so this only closes it.
        resumeSubscribtion.add(Subscriptions.create(AlertDialogCancelAction.create(dialog)));
    }

    private void openNextActivity() {
        Intent intent;
        // Social apps open MainActivity and others GuideActivity; the splash then finishes so back
        // does not return to it.
        if (appMetadataHelper.isSocial()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, GuideActivity.class);
        }

        BaseAppActivity.putArgs(intent, mAppId, null);
        startActivity(intent);
        finish();
    }
}
