/*
 * Binds Entry values into rows or tiles of the given item layout. Each shows a title, a subtitle
 * that is hidden when empty, and an icon that Picasso loads or a fixed border drawable. A click on
 * the row runs the entry's action. Holder looks up its views once per inflated row, and the items
 * come from ListRecyclerViewAdapter through getItem.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ListRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

/**
 * Rows (or tiles, by the item layout) that each open something: the drawer's entries, the guide
 * dashboard's features, the events of the events home.
 */
public class NavigationAdapter extends ListRecyclerViewAdapter<NavigationAdapter.Entry, NavigationAdapter.Holder> {

    /**
     * Row data that is never changed after construction. action is run on the main thread when the
     * row is clicked, and it must not be null, since the click calls it without a check.
     */
    public static final class Entry {
        final String title;
        final String subtitle;
        final String iconUrl;
        final Runnable action;

        public Entry(String title, String subtitle, String iconUrl, Runnable action) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconUrl = iconUrl;
            this.action = action;
        }
    }

    private final int itemLayout;

    /** The layout has the views icon, title and subtitle. */
    public NavigationAdapter(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Entry entry = getItem(position);
        holder.title.setText(entry.title);
        holder.subtitle.setText(entry.subtitle);
        // GONE rather than INVISIBLE, so a row with a null or "" subtitle takes no space for it.
        holder.subtitle.setVisibility(TextUtils.isEmpty(entry.subtitle) ? View.GONE : View.VISIBLE);
        // A null or empty URL shows the border drawable directly; otherwise the same drawable is
        // the placeholder while Picasso loads.
        if (TextUtils.isEmpty(entry.iconUrl)) {
            holder.icon.setImageResource(R.drawable.bg_icon_rounded_border);
        } else {
            // into() cancels any earlier Picasso request for this ImageView, so a recycled row
            // does not get a late icon from its previous entry.
            Picasso.with(holder.icon.getContext()).load(entry.iconUrl)
                    .placeholder(R.drawable.bg_icon_rounded_border).into(holder.icon);
        }
        // Set again on each bind, so a recycled holder runs the action of the entry now at its
        // position.
        holder.itemView.setOnClickListener(v -> entry.action.run());
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            // Looked up once per inflated view and reused on every bind of this holder.
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
        }
    }
}
