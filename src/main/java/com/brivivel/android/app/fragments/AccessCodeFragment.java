/*
 * Collects an access code, stores it through appSettingsProvider and then waits on the access
 * store cursor for the outcome. onSubmitClick checks the text, switches to the progress state and
 * stores the code. The subscription set up in onViewCreated then restores the content state and
 * either finishes the host activity on success or flags the field and refocuses it. The keyboard's
 * Done action and the submit button both lead to onSubmitClick, and the help icon opens a dialog
 * built from the hub settings.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AccessCodeFragment extends BaseAppFragment implements AppStageInjectable {
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.access_code)
    FloatLabelEditText mAccessCode;
    /**
     * Bound so that its measured width can serve as the input field's right padding.
     */
    @BindView(R.id.need_help_iv) View needHelpIV;

    @Inject AppSettingsProvider appSettingsProvider;
    /**
     * Emits AccessSettings.State snapshots; onViewCreated reads viewState().checkAccess() as the
     * "check running" flag and access() as the outcome.
     */
    @Inject Cursor<AccessSettings.State> accessCursor;

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Focus and keyboard are requested on the main thread after a 500 ms timer; the
        // subscription goes through addOnDestroyViewSubscription, so it is tied to the view's
        // lifetime.
        addOnDestroyViewSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> Utils.requestFocusAndKeyboard(mAccessCode.getEditText())));

        // keep the input text clear of the help icon on its right side
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final EditText editText = mAccessCode.getEditText();
                // Only the right padding changes; with a 48 px wide icon, for example, the last 48
                // px of the field stay free of text.
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(),
                        needHelpIV.getWidth(), editText.getPaddingBottom());
                // The first global layout is the earliest point where needHelpIV has a measured
                // width, since getWidth returns 0 before layout; removing the listener keeps the
                // padding from being reapplied on every later layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mAccessCode.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes IME_ACTION_DONE so submitting replaces the default Done
            // handling; any other action returns false and keeps its default behaviour.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmitClick();
                return true;
            }
            return false;
        });

        // once the access check is no longer running, react to its result
        addOnDestroyViewSubscription(
            RxStore.asObservable(accessCursor)
                .filter(state -> !state.viewState().checkAccess())
                .map(AccessSettings.State::access)
                .skip(1)
                .subscribe(access -> {
                    // skip(1) discards the first value that passes the filter; each later one
                    // returns the layout from the progress state that onSubmitClick entered.
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                    if (access) {
                        getBaseActivity().finish();
                    } else {
                        // The invalid-code error appears only when something was typed; with an
                        // empty field a failed check just refocuses it.
                        if (!TextUtils.isEmpty(mAccessCode.getEditText().getText())) {
                            mAccessCode.setError(getString(R.string.invalid_event_id));
                        }
                        Utils.requestFocusAndKeyboard(mAccessCode.getEditText());
                    }
                })
        );
    }

    @OnClick(R.id.need_help_iv)
    public void onNeedHelpClick(){
        showHelpDialog();
    }

    @OnClick(R.id.submit)
    public void onSubmitClick() {
        final String accessCode = mAccessCode.getText().toString();
        // An empty entry never reaches the provider: the field gets an error, regains focus, and
        // the progress state is not entered.
        if (TextUtils.isEmpty(accessCode)) {
            mAccessCode.setError(getString(R.string.please_enter_event_id));
            Utils.requestFocusAndKeyboard(mAccessCode.getEditText());
            return;
        }
        // Progress is shown before the code is stored, and only the cursor subscription in
        // onViewCreated switches back to content.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        Utils.hideKeyboard(getBaseActivity(), mProgressLayout);
        // Nothing is returned here; the outcome arrives later through accessCursor.
        appSettingsProvider.setAccessCode(accessCode);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_access_code;
    }

    private void showHelpDialog() {
        // The hub settings supply the message and address used when the user picks contact
        // support; the negative button only dismisses the dialog.
        final HubSettings settings = appSettingsProvider.getHubSettings();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.event_id)
                .content(R.string.an_event_id_is_assigned_to_registered_attendees)
                .positiveText(R.string.contact_support)
                .negativeText(R.string.close)
                .onPositive((dialog, action) -> {
                    IntentUtils.sendEmailToSupport(getContext(),
                            settings.accessCodeHelpMsg,
                            settings.accessCodeHelpEmail);
                })
                .onNegative((dialog, action) -> dialog.dismiss())
                .show();
    }
}
