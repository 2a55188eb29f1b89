/*
 * Hosts one fragment, rebuilt from the class name and argument bundle held in the intent extras,
 * along with the stage ids added by putArgs. The intent factories all lead to the five-argument
 * one. Subclasses change the target with setClass and override injectStageComponent so the right
 * type gets injected. setupScreen decides for each shown fragment whether the toolbar appears, and
 * the home arrow maps to back.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.utils.Utils;

/**
 * Shows one fragment over the current screen. The fragment travels in the intent as its class name
 * and arguments, so it is built again from them (also from a notification after a restart).
 */
public class ModalActivity extends BaseAppActivity {

    /**
     * Keys of the extras written by intent() and read back in onCreate and setupScreen.
     */
    private static final String FRAGMENT_CLASS = "fragmentClass";
    private static final String FRAGMENT_ARGS = "fragmentArgs";
    private static final String HIDE_TOOLBAR = "hideToolbar";

    private Toolbar toolbar;

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment) {
        return intent(activity, fragment, false);
    }

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment, boolean hideToolbar) {
        // Takes the ids from the calling activity, so the modal opens in the same stage.
        return intent(activity, activity.appId, activity.eventId, fragment, hideToolbar);
    }

    /**
     * With hideToolbar the fragment fills the screen with its own views.
     */
    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment,
            boolean hideToolbar) {
        Intent intent = new Intent(context, ModalActivity.class)
                .putExtra(FRAGMENT_CLASS, fragment.getClass().getName())
                .putExtra(FRAGMENT_ARGS, fragment.getArguments())
                .putExtra(HIDE_TOOLBAR, hideToolbar);
        putArgs(intent, appId, eventId);
        return intent;
    }

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        // Routed through an overridable method because Dagger picks the inject overload by static
        // type; each subclass overrides it to call its own overload.
        injectStageComponent(component);
    }

    protected void injectStageComponent(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal);
        toolbar = findViewById(R.id.toolbar);

        // Only on first creation; after a recreation the fragment manager restores the fragment
        // with its state.
        if (savedInstanceState == null) {
            // Fragment.instantiate builds the class by reflection through its no-arg constructor
            // and sets the bundle as its arguments. The named class must be a BaseFragment with a
            // public no-arg constructor, or the instantiate or the cast fails.
            BaseFragment fragment = (BaseFragment) Fragment.instantiate(this,
                    getIntent().getStringExtra(FRAGMENT_CLASS), getIntent().getBundleExtra(FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }

    /**
     * The toolbar, with an arrow back in the stage's colours, unless the screen has its own; the
     * intent's hideToolbar holds for the first screen.
     */
    @Override
    protected void setupScreen(BaseFragment fragment) {
        super.setupScreen(fragment);
        // Zero back stack entries is taken to mean the first screen. Example: with hideToolbar
        // true, the first fragment has no toolbar, while a fragment pushed later shows it unless
        // its hideSystemToolbar returns true.
        boolean first = getSupportFragmentManager().getBackStackEntryCount() == 0;
        if ((first && getIntent().getBooleanExtra(HIDE_TOOLBAR, false)) || fragment.hideSystemToolbar()) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The arrow is tinted with the stage's foreground colour.
            toolbar.setNavigationIcon(Utils.tintedDrawable(this, R.drawable.ic_arrow_back, getAppColors().foreground()));
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back: it pops a stacked fragment, or finishes the activity
            // when none is left.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
