package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.features.items.SearchableItem;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Locale;

import okhttp3.Interceptor;
import rx.functions.Func1;

public final class Utils {

    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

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

    public static File cretateTmpFile(Context context) throws IOException {
        return File.createTempFile("brivivel", ".tmp", context.getCacheDir());
    }

    /** The keyboard is taken to be shown when it hides more than 100 dp of the window. */
    public static boolean isKeyboardShown(View view) {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int hidden = view.getRootView().getHeight() - visible.height();
        return hidden > KEYBOARD_MIN_HEIGHT_DP * view.getResources().getDisplayMetrics().density;
    }
}
