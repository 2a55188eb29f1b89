/*
 * Base for ListView adapters over a list given at construction and never replaced. getView
 * inflates the layout only when there is no row to reuse, creates a holder of the given class by
 * reflection, binds its views with ButterKnife and stores it as the row's tag; every call then
 * passes that holder, the item and the row to the subclass's bindView.
 */
package com.brivivel.android.app.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.List;

/**
 * A ListView adapter over a fixed list. Each row is inflated from one layout and gets a holder of
 * the given class (public, with a no-arg constructor) whose views ButterKnife binds.
 */
public abstract class ImmutableListCustomViewAdapter<T, VH> extends BaseAdapter {

    private final Context context;
    private final int layoutRes;
    /**
     * No method here changes or replaces it, and getCount reads its size each time.
     */
    private final List<T> items;
    private final Class<VH> holderClass;

    public ImmutableListCustomViewAdapter(Context context, int layoutRes, List<T> items, Class<VH> holderClass) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.holderClass = holderClass;
    }

    protected abstract void bindView(VH holder, T item, int position, View view, ViewGroup parent);

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow positions, not items.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already carries its holder in its tag, so inflation and binding happen once
        // per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            VH holder;
            try {
                // Needs an accessible no-arg constructor; the two reflection failures caught below
                // are rethrown as IllegalStateException naming the class.
                holder = holderClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Can't create " + holderClass.getName(), e);
            }
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        // The tag was set to a VH holder when the row was first created.
        bindView((VH) convertView.getTag(), getItem(position), position, convertView, parent);
        return convertView;
    }
}
