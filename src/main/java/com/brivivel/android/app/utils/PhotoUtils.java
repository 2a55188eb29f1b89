package com.brivivel.android.app.utils;

public final class PhotoUtils {

    /** The smallest texture size every GPU takes; a larger bitmap may not be drawn. */
    private static final int MAX_BITMAP_DIMENSION = 2048;

    private PhotoUtils() {
    }

    public static int getMaxSupportedBitmapDimension() {
        return MAX_BITMAP_DIMENSION;
    }
}
