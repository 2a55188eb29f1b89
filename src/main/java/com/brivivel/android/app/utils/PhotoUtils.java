package com.brivivel.android.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public final class PhotoUtils {

    /** The smallest texture size every GPU takes; a larger bitmap may not be drawn. */
    private static final int MAX_BITMAP_DIMENSION = 2048;

    private PhotoUtils() {
    }

    public static int getMaxSupportedBitmapDimension() {
        return MAX_BITMAP_DIMENSION;
    }

    /** Asks the gallery and file apps for one openable image. */
    public static Intent createPhotoChooserIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
    }

    /** Whether the picked content is an image file, by its MIME type (a file's by its extension). */
    public static boolean isFileUri(Context context, Uri uri) {
        String type = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                : context.getContentResolver().getType(uri);
        return type != null && type.startsWith("image/");
    }
}
