/*
 * Builds an insert-or-edit contact intent from a profile badge when a floating button is tapped,
 * then starts it. The bind method tints the button icon and installs a click listener. The
 * listener adds each simple field through the filter helper, which skips fields the hub settings
 * hide, and collects website and photo rows in a data list. When the badge has an icon, the intent
 * is started from a Picasso target callback once the image loads or fails; otherwise it is started
 * at once.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AttendeeVCardController {

    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the current one until
     * its callback fires. Each click that has an icon cancels the previous request and replaces
     * the field.
     */
    private Target targetStrongRef = null;

    public void bindVCardButton(FloatingActionButton button, Badge badge, HubSettings settings, BaseAppActivity baseActivity) {
        int darkBlueSky = baseActivity.getResources().getColor(R.color.dark_blue_sky);
        final BadgeAttributes attrs = badge.attrs;
        final Drawable d = DrawableCompat.wrap(baseActivity.getResources().getDrawable(R.drawable.ic_contacts_black));
        DrawableCompat.setTint(d, darkBlueSky);
        button.setImageDrawable(d);
        // Each tap builds a new intent and a new data list, so repeated taps do not pile up rows.
        button.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra(ContactsContract.Intents.Insert.NAME, badge.attrs.name);

            // Put extras with filtering
            putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.PHONE, attrs.phone, settings.hideProfilePhone);
            putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.EMAIL, attrs.email, settings.hideProfileEmail);
            putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.COMPANY, attrs.company, settings.hideProfileCompany);
            putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.JOB_TITLE, attrs.position, settings.hideProfilePosition);
            putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.POSTAL, attrs.address, settings.hideProfileLocation);
            putVCardExtraInIntent(intent, ContactsContract.Intents.Insert.NOTES, attrs.bio, settings.hideProfileBio);
            // Nested data extras

            final ArrayList<ContentValues> dataRows = new ArrayList<>(4);
            // The list is attached while it is still empty; the website and photo rows below are
            // appended to this same list object.
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, dataRows);

            if (!TextUtils.isEmpty(attrs.website) && !settings.hideProfileWebsite){
                ContentValues websiteRow = new ContentValues();
                websiteRow.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                websiteRow.put(ContactsContract.CommonDataKinds.Website.DATA, attrs.website);
                dataRows.add(websiteRow);
            }
            // Cancelling the earlier target keeps a previous load from starting a second contact
            // intent after a quick repeated tap.
            if (targetStrongRef != null) {
                Picasso.with(baseActivity).cancelRequest(targetStrongRef);
            }
            if (!Utils.isEmpty(attrs.icon)) { // load and add photo to intent
                targetStrongRef = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The row is added before the intent is started. The success and failure
                        // callbacks each start the intent once, so a failed load still opens the
                        // contact screen, only without a photo.
                        ContentValues photoRow = new ContentValues();
                        photoRow.put(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                        photoRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
                                compressBitmap(bitmap));
                        dataRows.add(photoRow);
                        // Send intent with photo
                        IntentUtils.safeStartActivity(baseActivity, intent, R.string.cant_find_app_to_save_contact);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        IntentUtils.safeStartActivity(baseActivity, intent, R.string.cant_find_app_to_save_contact);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }

                    // Encodes the bitmap as JPEG at quality 75 into an in-memory buffer and
                    // returns those bytes for the photo column.
                    private byte[] compressBitmap(Bitmap bitmap) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        return stream.toByteArray();
                    }
                };
                // With resize(720, 720) and onlyScaleDown, a 1440x1440 icon is scaled down to
                // 720x720, while a 400x400 icon keeps its size.
                Picasso.with(baseActivity)
                        .load(attrs.icon)
                        .resize(720, 720)
                        .onlyScaleDown()
                        .into(targetStrongRef);
            } else { // send intent without photo
                IntentUtils.safeStartActivity(baseActivity, intent, R.string.cant_find_app_to_save_contact);
            }
        });
    }

    /**
     * The value is put under the key only when the field is not hidden, so a hidden field leaves
     * no extra at all. For example, hideProfilePhone true means no PHONE extra. A null value for a
     * visible field is still put.
     */
    private void putVCardExtraInIntent(Intent intent, String key, String value, boolean isFiltered) {
        if (!isFiltered) {
            intent.putExtra(key, value);
        }
    }
}
