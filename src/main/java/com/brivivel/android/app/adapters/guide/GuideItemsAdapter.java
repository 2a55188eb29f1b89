/*
 * Shows followable guide items in a RecyclerView, either flat through setItems or grouped through
 * setGroups, which puts each group's name as a String entry before its items. A String entry marks
 * a header row, and the same check drives sticky-header lookups. Item rows show title, subtitle,
 * an avatar resized to 48dp and a bookmark button bound by the FollowBookmarkController.
 * getSectionTitle serves both the sticky-header indexer and the fast-scroll bubble's
 * SectionTitleProvider.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Guide items (speakers, sponsors, exhibitors) with their avatar or logo and bookmark star, flat or
 * under group headers (view type 1).
 */
public class GuideItemsAdapter<T extends Followable & AdsTarget> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderSectionIndexer, SectionTitleProvider {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final FollowBookmarkController mBookmarkController;
    /**
     * 48dp converted to pixels once, for every avatar request.
     */
    private final int mAvatarSize;
    /** Group names (headers) and the items below them. */
    private final List<Object> mItems = new ArrayList<>();
    private Action1<T> mOnItemClickListener;

    public GuideItemsAdapter(Context context, FollowBookmarkController bookmarkController) {
        mContext = context;
        mBookmarkController = bookmarkController;
        mAvatarSize = Utils.dipToPixels(context, 48);
    }

    public void setOnItemClickListener(Action1<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A flat list has no String entries, so no headers appear and getSectionTitle returns null; a
     * null list fails in addAll.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /** Each group's name as a header, then its items. */
    public void setGroups(Map<String, ? extends List<T>> groups) {
        mItems.clear();
        // Groups appear in the map's iteration order, e.g. a TreeMap gives them alphabetically; a
        // group with no items still gets its header.
        for (Map.Entry<String, ? extends List<T>> group : groups.entrySet()) {
            mItems.add(group.getKey());
            mItems.addAll(group.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_item_section_header, parent, false)) { };
        }
        return new ItemViewHolder(inflater.inflate(R.layout.adapter_item_speaker, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // Header rows have a TextView root and show the group name.
        if (!(holder instanceof ItemViewHolder)) {
            ((TextView) holder.itemView).setText((String) item);
            return;
        }
        // Every non-String entry came in through setItems or setGroups as a T.
        @SuppressWarnings("unchecked")
        T guideItem = (T) item;
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.mName.setText(guideItem.getTitle());
        Utils.setValueOrHide(guideItem.getSubtitle(), itemHolder.mSubtitle);
        AvatarLoader.with(mContext).forItem(guideItem).resize(mAvatarSize).into(itemHolder.mAvatar);
        mBookmarkController.bindBookmarkButton(guideItem, itemHolder.mBookmark);
        // The listener is read at click time, so one set after binding still gets the click.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.call(guideItem);
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** The group the position is in; null in a flat list. */
    @Override
    public String getSectionTitle(int position) {
        // Scans back from the position itself; for ["A", s1, s2, "B", s3] position 2 gives "A" and
        // position 3 gives "B".
        for (int i = position; i >= 0; i--) {
            if (isSectionHeader(i)) return (String) mItems.get(i);
        }
        return null;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return mItems.get(position) instanceof String;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar) ImageView mAvatar;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.subtitle) TextView mSubtitle;
        @BindView(R.id.bookmark) ImageView mBookmark;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
