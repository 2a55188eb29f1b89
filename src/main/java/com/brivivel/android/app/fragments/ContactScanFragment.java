/*
 * Shows, in a modal screen titled with the contact_scan string, the barcode image of the attendee
 * that userAttendeeProvider returns. onViewCreated fetches that attendee and, when there is one,
 * parses its barcodeUrl, logs it and loads it with Picasso into the barcode view. With no attendee
 * the image view stays as inflated.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import timber.log.Timber;

public class ContactScanFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.barcode_view)
    ImageView mBarcodeView;
    @Inject UserAttendeeProvider userAttendeeProvider;

    /**
     * Takes no arguments; everything shown comes from the injected provider when the view is
     * built.
     */
    public static ContactScanFragment newInstance() {
        return new ContactScanFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Attendee attendee = userAttendeeProvider.attendee();
        if (attendee != null) {
            // The barcode address is parsed inside Utils.nullSafe, and the result is logged before
            // Picasso loads it.
            Uri uri = Utils.nullSafe(() -> Uri.parse(attendee.barcodeUrl));
            Timber.d("Barcode URI " + uri);
            Picasso.with(getActivity())
                    .load(uri)
                    .into(mBarcodeView);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.contact_scan);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_scan;
    }
}
