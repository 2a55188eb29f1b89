/*
 * Shows places in a RecyclerView, flat through setItems or grouped through setPlacesGroups, which
 * puts each Group object in the list before its places. Group entries become header rows with the
 * group's name; place rows show the group's icon, name and address, and a bookmark button when the
 * constructor enabled it. A tap passes the place to the listener if one is set.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Places with their group's pin, flat or under group headers (view type 1), optionally with a
 * bookmark star.
 */
public class PlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PLACE = 0;
    private static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final FollowBookmarkController mBookmarkController;
    /**
     * Fixed for the adapter's life; when false the bookmark controller is never used while
     * binding.
     */
    private final boolean mShowBookmarks;
    /** Group headers and the places below them. */
    private final List<Object> mItems = new ArrayList<>();
    private Action1<Place> mOnItemClickListener;

    public PlacesAdapter(Context context, FollowBookmarkController bookmarkController, boolean showBookmarks) {
        mContext = context;
        mBookmarkController = bookmarkController;
        mShowBookmarks = showBookmarks;
    }

    public void setOnItemClickListener(Action1<Place> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * With no Group entries no headers appear; a null list fails in addAll.
     */
    public void setItems(List<Place> places) {
        mItems.clear();
        mItems.addAll(places);
        notifyDataSetChanged();
    }

    public void setPlacesGroups(List<Pair<Group, List<Place>>> groups) {
        mItems.clear();
        // Keeps the given order, and a group with no places still gets its header, e.g. [(G1, [p1,
        // p2]), (G2, [])] gives [G1, p1, p2, G2].
        for (Pair<Group, List<Place>> group : groups) {
            mItems.add(group.first);
            mItems.addAll(group.second);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only Group entries are headers; every other entry is cast to Place when bound.
        return mItems.get(position) instanceof Group ? TYPE_HEADER : TYPE_PLACE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_item_section_header, parent, false)) { };
        }
        return new PlaceViewHolder(inflater.inflate(R.layout.adapter_item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (!(holder instanceof PlaceViewHolder)) {
            ((TextView) holder.itemView).setText(((Group) item).name);
            return;
        }
        Place place = (Place) item;
        PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
        // getGroupIcon yields a drawable resource id for the place's group.
        placeHolder.mIcon.setImageResource(place.getGroupIcon(mContext));
        placeHolder.mName.setText(place.name);
        Utils.setValueOrHide(place.address, placeHolder.mAddress);
        // Hidden rows skip the controller, so their button is never bound.
        placeHolder.mBookmark.setVisibility(mShowBookmarks ? View.VISIBLE : View.GONE);
        if (mShowBookmarks) {
            mBookmarkController.bindBookmarkButton(place, placeHolder.mBookmark);
        }
        // The listener is read at click time, so one set after binding still gets the click.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.call(place);
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) ImageView mIcon;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.address) TextView mAddress;
        @BindView(R.id.bookmark) ImageView mBookmark;

        PlaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
