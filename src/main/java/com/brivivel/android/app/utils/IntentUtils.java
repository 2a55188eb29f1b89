/*
 * Static helpers that build Android intents for mail, dialing, browsing, sharing, maps and app
 * settings, plus a clipboard copy of the support address. Most of them launch through
 * safeStartActivity, which turns a missing handler into an alert showing the given string
 * resource. The geo and navigation builders only return intents, leaving the launch and any
 * failure handling to the caller. The two support helpers share the fallback in getSupportEmail.
 */
package com.brivivel.android.app.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivivel.android.app.R;

import java.util.List;

public class IntentUtils {
    /**
     * Only ActivityNotFoundException is caught; messageId must be a string resource, because it is
     * resolved with getString.
     */
    public static void safeStartActivity(Context context, Intent intent, int messageId) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(context, context.getString(messageId));
        }
    }

    /**
     * The selector intent for the email category opens a mail app's main screen rather than
     * composing a message.
     */
    public static void openMailClient(Context context) {
        Intent emailIntent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        Intent chooserIntent = createChooser(context, emailIntent, R.string.open_mail);

        safeStartActivity(context, chooserIntent, R.string.there_are_no_email_client_installed);
    }

    /**
     * The first app that resolves the intent becomes the chooser's target through its launch
     * intent, and the rest go in as initial intents. Example: with three matches, index 0 becomes
     * EXTRA_INTENT and an array of length 2 holds indices 1 and 2. With no matches the plain
     * chooser is returned unchanged.
     */
    private static Intent createChooser(Context context, Intent intent, int titleRes) {
        Intent chooserIntent = Intent.createChooser(intent, context.getString(titleRes));

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> activities = manager.queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            ResolveInfo resolveInfo = activities.get(0);

            chooserIntent.putExtra(Intent.EXTRA_INTENT,
                    manager.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName));

            // The list is known to be non-empty here, so the size is at least zero; a single match
            // gives an empty array.
            Intent[] initialIntents = new Intent[activities.size() - 1];
            for (int i = 0; i < initialIntents.length; i++) {
                initialIntents[i] = manager.getLaunchIntentForPackage(activities.get(i + 1)
                        .activityInfo.packageName);
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        }
        return chooserIntent;
    }

    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        safeStartActivity(context, Intent.createChooser(intent, context.getString(R.string.send_email)), R.string.there_are_no_email_client_installed);
    }

    public static void showDialer(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is used as given. ACTION_DIAL only opens the dialer with the number filled in
        // and does not place the call.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        safeStartActivity(context, intent, R.string.cant_find_app_to_call);
    }

    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Utils.showAlert(context, context.getString(R.string.link_is_empty));
            return;
        }

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        safeStartActivity(context, browserIntent, R.string.can_not_open_this_link);
    }

    public static void shareWith(Context context,
                                 String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        safeStartActivity(context, Intent.createChooser(shareIntent,
                context.getString(R.string.share)), R.string.cant_find_app_to_share);
    }

    public static void findLocationOnMap(Context context, String location) {
        // The 0,0 coordinates with a q= query ask the map app to search for the encoded text.
        Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(location));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        safeStartActivity(context, intent, R.string.cant_find_app_to_locate);
    }

    public static Intent getGoogleNavigationIntent(String location) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only apps that register the google.navigation scheme can handle this, and the caller
        // launches it.
        intent.setData(Uri.parse("google.navigation:q=" + Uri.encode(location)));
        return intent;
    }

    /**
     * Example: 1.5, 2.25 and "cafe" give "geo:1.5,2.25?q=cafe"; an empty or null inquiry leaves
     * out the query part.
     */
    public static Intent getGeoIntent(double latitude, double longitude, String inquiry) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final StringBuilder sb = new StringBuilder();

        sb.append("geo:");
        sb.append(latitude);
        sb.append(',');
        sb.append(longitude);

        if (!TextUtils.isEmpty(inquiry)) {
            sb.append("?q=");
            sb.append(Uri.encode(inquiry));
        }

        final Uri uri = Uri.parse(sb.toString());
        intent.setData(uri);
        return intent;
    }

    /**
     * Return the default support address if the given email is empty
     */
    public static String getSupportEmail(String email) {
        return TextUtils.isEmpty(email) ? "support@helpdesk.example" : email;
    }

    public static void sendEmailToSupport(Context context, String subject, String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        // ACTION_SENDTO with a mailto: URI targets apps that compose email to that address.
        emailIntent.setData(Uri.parse("mailto:" + getSupportEmail(email)));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        safeStartActivity(context, Intent.createChooser(emailIntent, context.getString(R.string.send_email)), R.string.there_are_no_email_client_installed);
    }

    public static void copyEmailToSupport(Context context, String email) {
        String address = getSupportEmail(email);
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The address serves as both the clip's label and its text.
        manager.setPrimaryClip(ClipData.newPlainText(address, address));
        Toast.makeText(context, R.string.email_address_copied, Toast.LENGTH_SHORT).show();
    }

    public static void openApplicationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // The package URI points the settings screen at this app's own details page.
        final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        IntentUtils.safeStartActivity(context, intent, R.string.cant_open_application_settings);
    }
}
