/*
 * Reduces a loaded appearance into state, together with toolbar colours derived from it, and holds
 * default colours until then.
 */
package com.brivivel.android.app.data.reductor.meta;

import android.graphics.Color;

import com.brivivel.android.app.model.config.Appearance;
import com.yheriatovych.reductor.Action;

/**
 * The stage's appearance from the server and the toolbar colours made from it.
 */
public final class AppearanceSettings {

    private static final String LOADED = "appearance/loaded";

    private AppearanceSettings() {
    }

    public static Action loaded(Appearance appearance) {
        return Action.create(LOADED, appearance);
    }

    public static final class Colors {
        private final int background;
        private final int foreground;

        Colors(int background, int foreground) {
            this.background = background;
            this.foreground = foreground;
        }

        /** customBG, else the main colour; customFG, else white. */
        public static Colors of(Appearance appearance) {
            // The background falls back twice: customBG, then color, then the default; an unset or
            // unreadable customFG gives white. With customBG null and color "#ff0000", the
            // background is red.
            return new Colors(parse(appearance.customBG(), parse(appearance.color(), DEFAULT.background)),
                    parse(appearance.customFG(), Color.WHITE));
        }

        /**
         * Color.parseColor throws IllegalArgumentException for a string it cannot read; such a
         * string, like null, gives the fallback.
         */
        private static int parse(String color, int fallback) {
            try {
                return color == null ? fallback : Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }

        public int background() {
            return background;
        }

        public int foreground() {
            return foreground;
        }

        public int text() {
            return foreground;
        }
    }

    /**
     * Must stay above INITIAL: statics initialise in text order, so an INITIAL placed first would
     * get null colours.
     */
    static final Colors DEFAULT = new Colors(0xFF1565C0, Color.WHITE);

    public static final class State {
        private final Appearance appearance;
        private final Colors colors;

        State(Appearance appearance, Colors colors) {
            this.appearance = appearance;
            this.colors = colors;
        }

        /** Null until the appearance first arrives. */
        public Appearance appearance() {
            return appearance;
        }

        /** Never null: default colours until the appearance arrives. */
        public Colors colors() {
            return colors;
        }
    }

    public static final State INITIAL = new State(null, DEFAULT);

    /**
     * Each LOADED builds a new State and Colors, so both the appearance and colours cursors notify
     * even when the values are unchanged; other actions keep the same instance.
     */
    public static State reduce(State state, Action action) {
        if (!LOADED.equals(action.type)) {
            return state;
        }
        Appearance appearance = action.getValue(0);
        return new State(appearance, Colors.of(appearance));
    }
}
