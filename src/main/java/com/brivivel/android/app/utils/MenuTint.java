package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

/**
 * Tints the icons of a menu or a toolbar in one colour, e.g. the foreground colour of the app.
 */
public final class MenuTint {

    private MenuTint() {
    }

    /** The toolbar's menu icons and its overflow icon. */
    public static void colorIcons(Toolbar toolbar, int color) {
        colorIcons(toolbar.getContext(), toolbar.getMenu(), color);
        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            toolbar.setOverflowIcon(Utils.tintedDrawable(overflow, color));
        }
    }

    public static void colorIcons(Context context, Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                menu.getItem(i).setIcon(Utils.tintedDrawable(icon, color));
            }
        }
    }
}
