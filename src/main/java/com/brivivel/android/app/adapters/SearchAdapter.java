/*
 * Shows search results in a RecyclerView from one mixed list: String entries and LocalDateTime
 * entries become header rows, and every other entry must be a SearchableItem shown as a row with
 * title, optional subtitle and icon. setItems hands the whole list to the base adapter, which
 * keeps that list and refreshes every row. Attendee rows load an avatar and build a subtitle from
 * the last HubSettings given. Sticky-header lookups count only String entries as sections, so day
 * rows look like headers but do not start a section.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ListRecyclerViewAdapter;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

import org.threeten.bp.LocalDateTime;

import rx.functions.Action1;

/**
 * Search results as SearchEngine lists them: a String is the name of the section (feature) whose
 * items follow it. An item shows the first of its search texts; an attendee also shows avatar,
 * position and company.
 */
public class SearchAdapter extends ListRecyclerViewAdapter<Object, RecyclerView.ViewHolder>
        implements StickyHeaderSectionIndexer {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Used to inflate rows, format dates and load avatars.
     */
    private final Context context;
    /**
     * May be null; it is checked at click time, not at bind time.
     */
    private Action1<Object> onItemClickListener;
    /**
     * Null until updateSettings is called, and passed on as it is when attendee subtitles are
     * built.
     */
    private HubSettings settings;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(Action1<Object> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The base adapter keeps this list itself rather than a copy, so later edits to it show only
     * after another refresh.
     */
    public void setItems(List<Object> items) {
        swap(items);
    }

    /** Decides which attendee fields are shown; applies to rows bound from now on. */
    public void updateSettings(HubSettings settings) {
        this.settings = settings;
    }

    @Override
    public int getItemViewType(int position) {
        // a schedule's matches come under a row for each day
        return isSectionHeader(position) || getItem(position) instanceof LocalDateTime ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return viewType == TYPE_HEADER
                ? new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_item_section_header, parent, false)) { }
                : new ItemHolder(inflater.inflate(R.layout.adapter_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        // Header holders are made for both String and LocalDateTime entries; a date is formatted
        // as month and day, and any other header entry is cast to String.
        if (!(holder instanceof ItemHolder)) {
            ((TextView) holder.itemView).setText(item instanceof LocalDateTime
                    ? Utils.monthDayFormatter(context).format((LocalDateTime) item) : (String) item);
            return;
        }
        ItemHolder row = (ItemHolder) holder;
        // Stays null for non-attendees, so their subtitle view gets no value.
        String subtitle = null;
        if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            row.icon.setVisibility(View.VISIBLE);
            AvatarLoader.with(context).forItem(attendee).resize(row.iconSize).into(row.icon);
            subtitle = Utils.getAttendeeCompanyPosition(context, attendee.badge, settings);
        } else {
            // The icon is set in both branches because a recycled holder may still show an
            // attendee's avatar.
            row.icon.setVisibility(View.GONE);
        }
        // Any non-header entry that is not a SearchableItem fails here with a ClassCastException.
        row.title.setText(firstText((SearchableItem) item));
        Utils.setValueOrHide(subtitle, row.subtitle);
        // The item is captured when the row is bound, so a click reports the item shown even if
        // the list changes later.
        row.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.call(item);
            }
        });
    }

    /**
     * Returns the first non-empty search text, e.g. ["", "Keynote"] gives "Keynote"; if every text
     * is empty, or there are none, it returns "".
     */
    private static String firstText(SearchableItem item) {
        for (String text : item.searchBy()) {
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }

    @Override
    public String getSectionTitle(int position) {
        // Scans back from the position itself, so for [\"Sessions\", day, s1, s2] position 3 gives
        // \"Sessions\"; if no String entry comes before, the result is \"\".
        for (int i = position; i >= 0; i--) {
            if (isSectionHeader(i)) {
                return (String) getItem(i);
            }
        }
        return "";
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getItem(position) instanceof String;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.subtitle) TextView subtitle;
        @BindDimen(R.dimen.search_icon_size) int iconSize;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
