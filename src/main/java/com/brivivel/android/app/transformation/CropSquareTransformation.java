/*
 * Picasso transformation that crops each image to a centred square.
 */
package com.brivivel.android.app.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Cuts the largest centred square out of an image.
 */
public class CropSquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 400×300 image, size is 300 and the crop starts at x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(source,
                (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself for a full-size crop, so the source is
        // recycled only when a new bitmap was made.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "cropSquare()";
    }
}
