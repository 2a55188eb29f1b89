package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Tints the icons of a menu or a toolbar in one colour, e.g. the foreground colour of the app, and
 * the text of the actions that show on the bar without an icon.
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
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                item.setIcon(Utils.tintedDrawable(icon, color));
            } else if (item.getTitle() != null && item instanceof MenuItemImpl
                    && (((MenuItemImpl) item).requestsActionButton() || ((MenuItemImpl) item).requiresActionButton())) {
                SpannableString title = new SpannableString(item.getTitle().toString());
                title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
                item.setTitle(title);
            }
        }
    }
}
