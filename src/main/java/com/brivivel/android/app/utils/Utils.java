package com.brivivel.android.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.notification.NotificationDrawableWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.ButterKnife;
import okhttp3.Interceptor;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import timber.log.Timber;

public final class Utils {

    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;
    private static final float STATUS_BAR_DARKENING = 0.8f;

    /** An inviteStatus of a profile made by the organizers that its owner has taken over. */
    private static final String INVITE_ACCEPTED = "accepted";

    private Utils() {
    }

    /**
     * Responses reach the client in plain JSON: the interceptor hands the body on as it is.
     */
    public static Interceptor createDecryptInterceptor() {
        return chain -> chain.proceed(chain.request());
    }

    public static SocialNetwork getBrivivelSocialNetworkById(int id) {
        for (SocialNetwork network : SocialNetwork.values()) {
            if (network.id == id) {
                return network;
            }
        }
        throw new IllegalArgumentException("Unknown social network " + id);
    }

    /**
     * Connects the signed-in account of the network to the profile, then stores the account's
     * details in the profile settings (RxUtils.saveSocialMetadata).
     */
    public static Single<String> profileConnectAndFill(SocialPerson person,
                                                       com.androidsocialnetworks.lib.SocialNetwork network,
                                                       RpcApi rpcApi,
                                                       ObjectMapper objectMapper) {
        return rpcApi.profileConnect(getBrivivelSocialNetworkById(network.getID()), person.id)
                .flatMap(connected -> RxUtils.saveSocialMetadata(person, network.getID(), rpcApi, objectMapper));
    }

    public static <T, C extends Comparable<? super C>> Comparator<T> compareBy(Func1<T, C> key) {
        return (left, right) -> key.call(left).compareTo(key.call(right));
    }

    /** Case-insensitive: does the text contain the query? */
    public static boolean match(String query, String text) {
        return text != null
                && text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }

    public static boolean match(String query, SearchableItem item) {
        for (String text : item.searchBy()) {
            if (match(query, text)) {
                return true;
            }
        }
        return false;
    }

    public static File createTmpFile(Context context) throws IOException {
        return File.createTempFile("brivivel", ".tmp", context.getCacheDir());
    }

    /** The keyboard is taken to be shown when it hides more than 100 dp of the window. */
    public static boolean isKeyboardShown(View view) {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int hidden = view.getRootView().getHeight() - visible.height();
        return hidden > KEYBOARD_MIN_HEIGHT_DP * view.getResources().getDisplayMetrics().density;
    }

    // Null and error wrappers

    /** The supplier's value, or null when it throws (e.g. a NullPointerException on a.b.c). */
    public static <T> T nullSafe(Func0<T> supplier) {
        return nullSafe(supplier, null);
    }

    /** The supplier's value, or the default when it throws or gives null. */
    public static <T> T nullSafe(Func0<T> supplier, T defaultValue) {
        try {
            T value = supplier.call();
            return value != null ? value : defaultValue;
        } catch (NullPointerException e) {
            return defaultValue;
        }
    }

    /** Runs the action; a NullPointerException in it is dropped. */
    public static void nullSafe(Action0 action) {
        try {
            action.call();
        } catch (NullPointerException ignored) {
            // a part of the chain is not there: nothing to do
        }
    }

    /** The supplier's value, or the default when it throws anything. */
    public static <T> T errorSafeResult(Func0<T> supplier, T defaultValue) {
        try {
            return supplier.call();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The callable's value, or null when it throws. */
    public static <T> T swallowExceptions(Callable<T> callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            Timber.w(e, "swallowed");
            return null;
        }
    }

    /** Always throws: the throwable itself when unchecked, else wrapped in a RuntimeException. */
    public static void throwUnchecked(Throwable throwable) {
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String nullIfEmptyString(String text) {
        return TextUtils.isEmpty(text) ? null : text;
    }

    public static Bundle fromStringPair(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    // Profiles and people

    /** Only "unverified" is not verified; no value counts as verified. */
    public static boolean isVerified(String verified) {
        return !"unverified".equalsIgnoreCase(verified);
    }

    /** A profile made by the organizers carries an invite status; a self-made one has none. */
    public static boolean isPrecreatedProfile(String inviteStatus) {
        return !TextUtils.isEmpty(inviteStatus);
    }

    /** A self-made profile, or a made one whose owner has accepted the invite. */
    public static boolean isPrecreatedProfileShowable(String inviteStatus) {
        return !isPrecreatedProfile(inviteStatus) || INVITE_ACCEPTED.equalsIgnoreCase(inviteStatus);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** "Position at Company", or the one of them that is given and not hidden by the hub. */
    public static String getAttendeeCompanyPosition(Context context, Badge badge, HubSettings settings) {
        String position = settings.hideProfilePosition ? null : nullSafe(() -> badge.attrs.position);
        String company = settings.hideProfileCompany ? null : nullSafe(() -> badge.attrs.company);
        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(company)) {
            return context.getString(R.string.position_at_company, position, company);
        }
        return TextUtils.isEmpty(position) ? company : position;
    }

    /** Whether the address holds a placeholder such as {email} that replaceUrlParams fills. */
    public static boolean areFeaturePlaceholdersPresent(Uri uri) {
        String url = uri.toString();
        for (String placeholder : urlPlaceholders(null).keySet()) {
            if (url.contains(placeholder)) {
                return true;
            }
        }
        return false;
    }

    /** The address with each placeholder replaced by the profile's value, URL-encoded ("" if none). */
    public static String replaceUrlParamsWithContactInfo(Profile profile, Uri uri) {
        String url = uri.toString();
        for (Map.Entry<String, String> placeholder : urlPlaceholders(profile).entrySet()) {
            url = url.replace(placeholder.getKey(), Uri.encode(placeholder.getValue() == null ? "" : placeholder.getValue()));
        }
        return url;
    }

    private static Map<String, String> urlPlaceholders(Profile profile) {
        BadgeAttributes attrs = nullSafe(() -> profile.badge.attrs, new BadgeAttributes());
        Map<String, String> values = new LinkedHashMap<>();
        values.put("{id}", profile == null ? null : profile.id);
        values.put("{name}", attrs.name);
        values.put("{firstName}", attrs.firstName);
        values.put("{lastName}", attrs.lastName);
        values.put("{email}", attrs.email);
        values.put("{phone}", attrs.phone);
        values.put("{company}", attrs.company);
        values.put("{position}", attrs.position);
        return values;
    }

    /** The booths of interactive maps that link to the item, map by map. */
    public static List<Booth> findAttachedMaps(String id, AppStageConfig config) {
        List<Booth> booths = new ArrayList<>();
        for (InteractiveMapFeature feature : config.data.getFeaturesByClass(InteractiveMapFeature.class)) {
            for (InteractiveMap map : emptyIfNull(feature.maps)) {
                for (Booth booth : emptyIfNull(map.booths)) {
                    if (emptyIfNull(booth.links).contains(id)) {
                        booths.add(booth);
                    }
                }
            }
        }
        return booths;
    }

    /** The sessions by start time, each day led by its start (a LocalDateTime at midnight). */
    public static List<Object> sortSessionsByDay(List<Session> sessions) {
        List<Session> sorted = new ArrayList<>(sessions);
        Collections.sort(sorted, compareBy(session -> session.startTime));
        List<Object> result = new ArrayList<>();
        LocalDateTime day = null;
        for (Session session : sorted) {
            LocalDateTime sessionDay = session.startTime.toLocalDate().atStartOfDay();
            if (!sessionDay.equals(day)) {
                day = sessionDay;
                result.add(day);
            }
            result.add(session);
        }
        return result;
    }

    // Dates and texts

    /** "5 minutes ago" and the like; "just now" within the first minute. */
    public static CharSequence getRelativeTimeSpanString(long time, Context context) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - time) < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.just_now);
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS);
    }

    /** How long ago the (local) time was; an unknown time was "a long time ago". */
    public static String aLongTimeAgoIn(LocalDateTime time, Context context) {
        if (time == null) {
            return context.getString(R.string.a_long_time_ago);
        }
        long millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return getRelativeTimeSpanString(millis, context).toString();
    }

    /** Month and day in the order and words of the device's locale, e.g. "March 5". */
    public static DateTimeFormatter monthDayFormatter(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "MMMMd"), locale);
    }

    /** A string resource holding simple HTML, with the argument filled in as plain text. */
    public static CharSequence getText(Context context, int resId, String argument) {
        return Html.fromHtml(context.getString(resId, TextUtils.htmlEncode(argument == null ? "" : argument)));
    }

    /** A page for a web view: the content in the app's text style, images no wider than the page. */
    public static String createStyledHtml(Context context, String content) {
        String textColor = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.text_body));
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;font-family:sans-serif;color:" + textColor + ";word-wrap:break-word}"
                + "img,iframe{max-width:100%;height:auto}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
    }

    // Views

    public static int dipToPixels(Context context, int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    public static int getActionBarSize(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int size = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
        return size;
    }

    /** An empty view as tall as the action bar, to keep content clear of an overlaid toolbar. */
    public static View createToolbarPaddingView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActionBarSize(context)));
        return view;
    }

    /** A section title row for the parent, e.g. a feature's name above its items. */
    public static View generateTitle(Context context, ViewGroup parent, String title) {
        TextView view = new TextView(context);
        int padding = dipToPixels(context, 16);
        view.setPadding(padding, padding, padding, padding / 2);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(ContextCompat.getColor(context, R.color.text_body));
        view.setText(title);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Sets a background but keeps the view's padding, which a 9-patch background would replace. */
    public static void setBackgroundSavePadding(View view, Drawable background) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }

    public static void setValueOrHide(String value, TextView view) {
        setValueOrHide(value, view, false);
    }

    /** Shows the value, or hides the view when the value is empty or hide is set. */
    public static void setValueOrHide(String value, TextView view, boolean hide) {
        if (hide || TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** "Nothing found for “query”" while a search has no results. */
    public static void setEmptyPlaceholderForSearch(int count, CharSequence filter, TextView view) {
        view.setText(view.getContext().getString(R.string.nothing_found_for, filter));
        view.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    public static ButterKnife.Action<View> visibilityAction(int visibility) {
        return (view, index) -> view.setVisibility(visibility);
    }

    /** Makes the first occurrence of the part in the view's text a link that runs the action. */
    public static void clickify(TextView view, String part, Action0 action, boolean underline) {
        clickify(view, part, action, underline, view.getCurrentTextColor());
    }

    public static void clickify(TextView view, String part, Action0 action, boolean underline, int color) {
        SpannableString text = new SpannableString(view.getText());
        int start = text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.call();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        }, start, start + part.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Hides the menu's button while the content scrolls down and shows it again on the way up. */
    public static void hideFABOnScroll(FloatingActionMenu menu, MultipleListenerScrollable scrollable) {
        scrollable.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            private int lastScrollY;

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                if (scrollY > lastScrollY) {
                    menu.close(true);
                    menu.hideMenuButton(true);
                } else if (scrollY < lastScrollY) {
                    menu.showMenuButton(true);
                }
                lastScrollY = scrollY;
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });
    }

    // Keyboard

    public static void requestFocusAndKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Colours and drawables

    public static Drawable tintedDrawable(Context context, int drawableRes, int color) {
        return tintedDrawable(ContextCompat.getDrawable(context, drawableRes), color);
    }

    /** A tinted copy; the drawable itself and others sharing its state keep their colour. */
    public static Drawable tintedDrawable(Drawable drawable, int color) {
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /** The drawable with bounds scaled from its own size, e.g. for a compound drawable. */
    public static Drawable getScaleDrawable(Context context, int drawableRes, float scale) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, Math.round(drawable.getIntrinsicWidth() * scale),
                Math.round(drawable.getIntrinsicHeight() * scale));
        return drawable;
    }

    /** The drawer's menu icon, which also shows a count of new notifications. */
    public static NotificationDrawableWrapper getNavigationDrawerIcon(Context context) {
        return new NotificationDrawableWrapper(context, new DrawerArrowDrawable(context));
    }

    /** A status bar in a darker shade of the toolbar's colour, as Material does it. */
    public static int getStatusBarColor(int toolbarColor, Context context) {
        float[] hsv = new float[3];
        Color.colorToHSV(toolbarColor, hsv);
        hsv[2] *= STATUS_BAR_DARKENING;
        return Color.HSVToColor(Color.alpha(toolbarColor), hsv);
    }

    /** Normal in the colour, pressed in its status-bar shade. */
    public static void setFabColor(FloatingActionButton fab, int color) {
        fab.setColorNormal(color);
        fab.setColorPressed(getStatusBarColor(color, fab.getContext()));
    }

    /** The mean colour of the image's pixels. */
    public static int getAverageColor(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The badge of a leaderboard place: gold, silver and bronze for the first three. */
    public static int getPlaceIconRes(int place) {
        switch (place) {
            case 1:
                return R.drawable.ic_place_gold;
            case 2:
                return R.drawable.ic_place_silver;
            case 3:
                return R.drawable.ic_place_bronze;
            default:
                return R.drawable.ic_place_other;
        }
    }

    // Images

    /** Loads the image into the view; emits its bitmap once it shows, or the load's error. */
    public static Observable<Bitmap> loadTimelineImageObservable(Context context, Uri uri, ImageView imageView) {
        return RxUtils.loadImageBitmapObservable(context, uri).doOnNext(imageView::setImageBitmap);
    }

    /** The image from the address, or the fallback while loading, on error and without address. */
    public static void loadTimelineImageOrDefault(Context context, String url, ImageView imageView, Drawable fallback) {
        Picasso.with(context).load(nullIfEmptyString(url)).placeholder(fallback).error(fallback).into(imageView);
    }

    /** Downloads into the public Downloads folder; the system shows the progress and the result. */
    public static void downloadFileUrl(String url, String fileName, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    // Network and messages

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showAlert(Context context, String message) {
        showAlert(context, null, message);
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Logs the error and tells the user: an explained error with its own words, any other with
     * the given message. Nothing is shown once the screen has gone (null context).
     */
    public static void userError(Context context, Throwable error, String message, String logMessage) {
        Timber.e(error, logMessage);
        if (context != null) {
            showAlert(context, error instanceof ExplainedException ? error.getMessage() : message);
        }
    }

    // Platform versions

    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
