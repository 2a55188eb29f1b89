/*
 * Builds an avatar request fluently: forItem sets the name and picture URL, resize sets the
 * square's size, and placeholderCache can tie the placeholder to an owner. into then makes or
 * reuses a drawn initials placeholder. It hands Picasso a request that shows the placeholder both
 * while loading and on failure, centre-cropped when a size is set.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.model.profile.Badge;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a person's picture; until it is there, or when there is none, a generated avatar shows:
 * the initials of the name on a circle whose colour follows from the name.
 * <pre>AvatarLoader.with(context).forItem(attendee).resize(size).into(imageView);</pre>
 */
public final class AvatarLoader {
    /**
     * A palette picked by name hash, so a given name always gets the same colour.
     */
    private static final int[] COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B, 0xFF6D4C41, 0xFF3949AB};

    private final Context context;
    /**
     * Starts as an empty string rather than null, so placeholder() works without forItem and its
     * equals check always has a name.
     */
    private String name = "";
    private String iconUrl;
    private int size;
    private Cache cache;
    private Object owner;

    private AvatarLoader(Context context) {
        this.context = context;
    }

    public static AvatarLoader with(Context context) {
        return new AvatarLoader(context);
    }

    public AvatarLoader forItem(Badge badge) {
        return forItem(Utils.nullSafe(() -> badge.attrs.name), Utils.nullSafe(() -> badge.attrs.icon));
    }

    /** An attendee or a speaker. */
    public AvatarLoader forItem(Followable person) {
        // person must be non-null; its title becomes the name and its icon URL becomes the
        // picture.
        return forItem(person.getTitle(), person.getIconUrl());
    }

    private AvatarLoader forItem(String name, String iconUrl) {
        this.name = name == null ? "" : name.trim();
        this.iconUrl = Utils.nullIfEmptyString(iconUrl);
        return this;
    }

    /** Size of the avatar's square in pixels. */
    public AvatarLoader resize(int size) {
        // Zero, the default, means no resize and a placeholder with no intrinsic size.
        this.size = size;
        return this;
    }

    public AvatarLoader resizeDimen(int dimenRes) {
        return resize(context.getResources().getDimensionPixelSize(dimenRes));
    }

    /** Reuses the placeholder made for the same owner (e.g. a list row) while it stays the same. */
    public AvatarLoader placeholderCache(Cache cache, Object owner) {
        this.cache = cache;
        this.owner = owner;
        return this;
    }

    public Drawable placeholder() {
        Placeholder cached = cache == null ? null : cache.placeholders.get(owner);
        // A cached drawable is reused only when it was made for the same trimmed name and size. A
        // recycled row shown for someone else gets a new drawable, which replaces the old entry.
        if (cached != null && cached.name.equals(name) && cached.size == size) {
            return cached;
        }
        Placeholder placeholder = new Placeholder(name, size);
        if (cache != null) {
            cache.placeholders.put(owner, placeholder);
        }
        return placeholder;
    }

    public void into(ImageView imageView) {
        Drawable placeholder = placeholder();
        // The same drawable serves as the error image, so a failed or missing picture leaves the
        // initials showing.
        RequestCreator request = Picasso.with(context).load(iconUrl).placeholder(placeholder).error(placeholder);
        // Picasso needs a target size for centerCrop, which fills the square by cropping the
        // longer side.
        if (size > 0) {
            request.resize(size, size).centerCrop();
        }
        request.into(imageView);
    }

    /** Placeholders by owner; the owners are held weakly. */
    public static class Cache {
        /**
         * The WeakHashMap drops an entry once its owner is garbage collected, so the cache does
         * not keep owners alive.
         */
        private final Map<Object, Placeholder> placeholders = new WeakHashMap<>();
    }

    private static final class Placeholder extends Drawable {
        final String name;
        final int size;
        private final String initials;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        /** "Ann Lee" shows "AL", "Ann" shows "A". */
        Placeholder(String name, int size) {
            this.name = name;
            this.size = size;
            // Takes the first code point of each of up to two words, so surrogate pairs stay
            // whole. An empty name gives no initials.
            StringBuilder letters = new StringBuilder();
            for (String word : TextUtils.split(name, "\\s+")) {
                if (!word.isEmpty() && letters.length() < 2) {
                    letters.appendCodePoint(word.codePointAt(0));
                }
            }
            initials = letters.toString().toUpperCase(Locale.getDefault());
            // Masking the sign bit keeps the index non-negative: a hash of -5 becomes 2147483643,
            // and % 8 gives colour 3.
            circle.setColor(COLORS[(name.hashCode() & 0x7fffffff) % COLORS.length]);
            text.setColor(0xFFFFFFFF);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
            canvas.drawCircle(cx, cy, radius, circle);
            text.setTextSize(radius * 0.8f);
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // text. For example, ascent -30 and descent 8 put the baseline at cy + 11.
            canvas.drawText(initials, cx, cy - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public int getIntrinsicWidth() {
            // -1 reports no intrinsic size, so the drawable fills whatever bounds the view gives
            // it.
            return size > 0 ? size : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
