/*
 * Modal single-fragment screen that needs two back presses to leave. Back presses go into a
 * subject, and an Rx chain turns each press into a window of about two seconds; a second press
 * inside the window calls exit(). exit() starts the app's root screen with an "exit" action and
 * CLEAR_TOP. The static intent() overloads build the launch intent, and the from-splash flag they
 * may store decides which root exit() targets. Subscriptions made in onCreate are held in one
 * composite and released in onDestroy.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class SingleActivity extends ModalActivity {

    /**
     * Kept in the intent, so only a launch through the five-argument intent() with true routes
     * exit() to SplashActivity; launches through the other overloads read false.
     */
    private static final String FROM_SPLASH_ARG = "fromSplashArg";

    /**
     * Carries only the fact of a press. A PublishSubject keeps no history, so a press made before
     * onCreate subscribes is lost.
     */
    private PublishSubject<Void> backPressSubject = PublishSubject.create();

    /**
     * These two overloads take appId and eventId from the calling activity's fields.
     */
    public static Intent intent(BaseAppActivity activity, BaseFragment fragment) {
        return intent(activity, activity.appId, activity.eventId, fragment);
    }

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment, boolean fromSplash) {
        return intent(activity, activity.appId, activity.eventId, fragment, fromSplash);
    }

    public static Intent intent(Context context,
            String appId,
            String eventId,
            BaseFragment fragment,
            boolean fromSplash) {

        return intent(context, appId, eventId, fragment).putExtra(FROM_SPLASH_ARG, fromSplash);
    }

    /**
     * Base builder for all overloads: it retargets ModalActivity's intent to this class. CLEAR_TOP
     * with SINGLE_TOP reuses a running instance through onNewIntent instead of stacking another.
     */
    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        return ModalActivity.intent(context, appId, eventId, fragment, true)
                .setClass(context, SingleActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * True only while the window opened by an accepted press is still open; read and written only
     * in the main-thread subscriber below.
     */
    private boolean mExit;
    private CompositeSubscription mCreateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCreateSubscription = new CompositeSubscription();

        final Toast toast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_LONG);
        // With the toast's cancel in the composite, the unsubscribe in onDestroy also hides a
        // toast that is still showing.
        mCreateSubscription.add(Subscriptions.create(ToastCancelAction.create(toast)));

        // Each back press emits true, then false after two seconds; a second press while still true exits
        mCreateSubscription.add(backPressSubject
                .asObservable()
                .switchMap((aVoid) -> Observable
                        .interval(2L, 2L, TimeUnit.SECONDS)
                        .map((aLong) -> false)
                        .startWith(true)
                        .take(2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((pressed) -> {
                    // switchMap drops any earlier window, so each press emits true at once and
                    // false after two seconds, and take(2) then ends that window. observeOn moves
                    // these values from the interval's scheduler to the main thread for the toast
                    // and mExit. Trace: press one, mExit false, toast shown, mExit true; press two
                    // within two seconds, mExit true, so exit() runs. When fragmentsAllowBack()
                    // returns false, the press neither shows the toast nor arms mExit.
                    boolean followForceExit = true;
                    if (pressed) {
                        followForceExit = fragmentsAllowBack();
                    }
                    if (mExit && pressed) {
                        exit();
                    }
                    if (pressed && followForceExit) {
                        toast.show();
                    }
                    mExit = pressed && followForceExit;
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the back-press chain with any pending interval, and cancels the toast.
        mCreateSubscription.unsubscribe();
    }

    private void exit() {
        Timber.d("Exit");
        // A true flag in the intent targets SplashActivity. Otherwise social apps go to
        // MainActivity and the rest to GuideActivity.
        Intent intent = new Intent(this, getIntent().getBooleanExtra(FROM_SPLASH_ARG, false) ?
                SplashActivity.class : (mAppMetadataHelper.isSocial()) ? MainActivity.class : GuideActivity.class);
        BaseAppActivity.putArgs(intent, appId, eventId);
        // SplashActivity.onNewIntent finishes itself on this action. If the target is already in
        // the task, CLEAR_TOP finishes the activities above it, this one included.
        intent.setAction("exit");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("on new intent");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity directly; the chain set up in
        // onCreate decides instead.
        backPressSubject.onNext(null);
        Timber.d("on back pressed");
    }

    @Override
    public void finish() {
        super.finish();
        Timber.d("finish");
    }

    @Override
    protected void injectStageComponent(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
