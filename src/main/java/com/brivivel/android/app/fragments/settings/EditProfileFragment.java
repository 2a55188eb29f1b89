/*
 * One profile form used in three modes, which differ only in the title. The form shows progress
 * until the first non-null profile arrives. It keeps that profile's badge attributes and, on first
 * creation, fills the fields from them. Save requires a first name. It builds new badge attributes
 * from the trimmed fields and keeps the icon, email, address and tags from the loaded ones. After
 * sending them through ProfileForms.submit, it reloads the profile provider and closes.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.ProfileForms;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Profile form, either editing a complete profile or completing a new one (single-event or
 * multi-event app): the badge's name, company, position, phone, website and bio. The first name
 * makes a profile complete, so it is required.
 */
public class EditProfileFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * The mode selects the title only: EDIT gets the edit title, and both complete modes share the
     * complete title.
     */
    public enum Mode {
        EDIT, COMPLETE_SINGLE_EVENT, COMPLETE_MULTI_EVENT
    }

    /**
     * Bundle key under which the mode is stored as a Serializable.
     */
    private static final String ARG_MODE = "mode";

    @BindView(R.id.form_progress) ProgressLayout progressLayout;
    @BindView(R.id.first_name) FloatLabelEditText firstName;
    @BindView(R.id.last_name) FloatLabelEditText lastName;
    @BindView(R.id.company) FloatLabelEditText company;
    @BindView(R.id.position) FloatLabelEditText position;
    @BindView(R.id.phone) FloatLabelEditText phone;
    @BindView(R.id.website) FloatLabelEditText website;
    @BindView(R.id.bio) FloatLabelEditText bio;

    @Inject RpcApi rpcApi;
    @Inject UserProfileProvider userProfileProvider;

    /** The profile's badge as the server has it; the form's fields are set on a copy. */
    private BadgeAttributes attrs;

    public static EditProfileFragment newInstanceEditProfile() {
        return newInstance(Mode.EDIT);
    }

    public static EditProfileFragment newInstanceCompleteProfileSE() {
        return newInstance(Mode.COMPLETE_SINGLE_EVENT);
    }

    public static EditProfileFragment newInstanceCompleteProfileME() {
        return newInstance(Mode.COMPLETE_MULTI_EVENT);
    }

    /**
     * The mode is kept in the arguments, which survive recreation, so getTitle reads the same mode
     * afterwards.
     */
    private static EditProfileFragment newInstance(Mode mode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form stays hidden until the profile arrives.
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
        // first(notNull) takes one non-null profile and completes, so later profile updates never
        // overwrite what the user is typing.
        addOnDestroyViewSubscription(userProfileProvider.profileUpdates()
                .first(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    progressLayout.switchState(ProgressLayout.State.CONTENT);
                    // Falls back to empty attributes when the profile has no badge or attributes,
                    // so the reads below and on save do not hit null.
                    attrs = Utils.nullSafe(() -> profile.badge.attrs, new BadgeAttributes());
                    // After a restore, the fields keep the user's edits. attrs is still set above,
                    // because save copies values from it.
                    if (savedInstanceState == null) {
                        firstName.setText(attrs.firstName);
                        lastName.setText(attrs.lastName);
                        company.setText(attrs.company);
                        position.setText(attrs.position);
                        phone.setText(attrs.phone);
                        website.setText(attrs.website);
                        bio.setText(attrs.bio);
                    }
                }));
    }

    @OnClick(R.id.form_btn)
    void onSaveClicked() {
        // An empty or blank first name, e.g. "  ", is refused on its field and nothing is sent.
        if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
            ProfileForms.refuse(firstName, R.string.first_name_is_empty);
            return;
        }
        // The constructor takes the values in this order. The icon, email, address and tags are
        // not on the form, so they are copied from the loaded attributes.
        BadgeAttributes changed = new BadgeAttributes(firstName.getText().toString().trim(),
                lastName.getText().toString().trim(), attrs.icon, company.getText().toString().trim(),
                position.getText().toString().trim(), phone.getText().toString().trim(), attrs.email,
                website.getText().toString().trim(), attrs.address, bio.getText().toString().trim(), attrs.tags);
        // After a successful update, the provider is reloaded so that profile listeners receive
        // the new badge, then the form closes.
        addOnDestroyViewSubscription(ProfileForms.submit(progressLayout, rpcApi.updateProfile(changed), profile -> {
            userProfileProvider.reload();
            closeFragment();
        }));
    }

    @Override
    public String getTitle(Context context) {
        // Any mode other than EDIT gets the complete-profile title.
        return context.getString(getArguments().getSerializable(ARG_MODE) == Mode.EDIT
                ? R.string.edit_profile : R.string.complete_profile);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public boolean startInModalMode() {
        // Opened as a modal screen.
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
