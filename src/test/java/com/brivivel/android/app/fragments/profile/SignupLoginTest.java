package com.brivivel.android.app.fragments.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.settings.EditProfileFragment;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignupLoginTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        AppRun.clearAnalyticsQueue();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void type(Activity activity, int field, String text) {
        ((FloatLabelEditText) activity.findViewById(field)).setText(text);
    }

    static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void aForcedSignUpIsVerifiedThenCompletedAndGoesOn() throws Exception {
        server.app("demo").with("hubSettings").put("forceLogin", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRun.nextStarted(splash.get(), 30000);
        splash.pause().stop();
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, next).setup().get();
        assertTrue(content(single) instanceof SignupFragment);

        type(single, R.id.email_edit_text, "ann@example.com");
        type(single, R.id.login_password, "secret1");
        type(single, R.id.login_password_confirm, "secret1");
        ((CheckBox) single.findViewById(R.id.login_accept_check_box)).setChecked(true);
        click(single, R.id.signup_btn);

        Intent verification = AppRun.nextStarted(single, 10000);
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, verification).setup().get();
        assertTrue(content(modal) instanceof ProfileVerificationFragment);
        server.confirmEmail("ann@example.com");
        Intent complete = AppRun.nextStarted(modal, 20000);
        assertTrue(modal.isFinishing());
        ModalActivity form = Robolectric.buildActivity(ModalActivity.class, complete).setup().get();
        assertTrue(content(form) instanceof EditProfileFragment);
    }
}
