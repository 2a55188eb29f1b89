/*
 * ListView adapter for a booth's mixed items, each shown in the platform's two-line row. A Session
 * shows its title and feature name, and any other item is cast to AdsTarget for its title and
 * subtitle. swap replaces the list and refreshes the view.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.features.items.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The items linked to a map booth: speakers, sponsors and exhibitors (AdsTarget) and sessions, with
 * their title and kind.
 */
public class BoothContentAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Typed as Parcelable so sessions and AdsTarget items fit in one list; any other type fails
     * the AdsTarget cast in getView.
     */
    private List<Parcelable> mItems = new ArrayList<>();

    public BoothContentAdapter(Context context) {
        mContext = context;
    }

    public List<Parcelable> getItems() {
        return mItems;
    }

    /** A null list empties the adapter. */
    public void swap(List<Parcelable> items) {
        // The passed list is kept by reference, so later changes the caller makes to it show up in
        // the adapter.
        mItems = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item across swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when ListView passes one; every row uses the same layout, so any
        // convertView fits.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        Object item = getItem(position);
        boolean isSession = item instanceof Session;
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                isSession ? ((Session) item).title : ((AdsTarget) item).getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                isSession ? ((Session) item).featureName : ((AdsTarget) item).getSubtitle());
        return view;
    }
}
