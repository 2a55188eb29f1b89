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
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Speakers with their avatar and bookmark star, flat or under group headers (view type 1).
 */
public class SpeakersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderSectionIndexer, SectionTitleProvider {
    private static final int TYPE_SPEAKER = 0;
    private static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final FollowBookmarkController mBookmarkController;
    private final int mAvatarSize;
    /** Group names (headers) and the speakers below them. */
    private final List<Object> mItems = new ArrayList<>();
    private Action1<Speaker> mOnItemClickListener;

    public SpeakersAdapter(Context context, FollowBookmarkController bookmarkController) {
        mContext = context;
        mBookmarkController = bookmarkController;
        mAvatarSize = Utils.dipToPixels(context, 48);
    }

    public void setOnItemClickListener(Action1<Speaker> listener) {
        mOnItemClickListener = listener;
    }

    public void setItems(List<Speaker> speakers) {
        mItems.clear();
        mItems.addAll(speakers);
        notifyDataSetChanged();
    }

    public void setItems(DataUtils.SortedData data) {
        mItems.clear();
        for (String group : data.groups) {
            mItems.add(group);
            mItems.addAll(data.data.get(group));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_SPEAKER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_item_section_header, parent, false)) { };
        }
        return new SpeakerViewHolder(inflater.inflate(R.layout.adapter_item_speaker, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (!(holder instanceof SpeakerViewHolder)) {
            ((TextView) holder.itemView).setText((String) item);
            return;
        }
        Speaker speaker = (Speaker) item;
        SpeakerViewHolder speakerHolder = (SpeakerViewHolder) holder;
        speakerHolder.mName.setText(speaker.getTitle());
        Utils.setValueOrHide(speaker.getSubtitle(), speakerHolder.mSubtitle);
        AvatarLoader.with(mContext).forItem(speaker).resize(mAvatarSize).into(speakerHolder.mAvatar);
        mBookmarkController.bindBookmarkButton(speaker, speakerHolder.mBookmark);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.call(speaker);
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** The group the position is in; null in a flat list. */
    @Override
    public String getSectionTitle(int position) {
        for (int i = position; i >= 0; i--) {
            if (isSectionHeader(i)) return (String) mItems.get(i);
        }
        return null;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return mItems.get(position) instanceof String;
    }

    static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar) ImageView mAvatar;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.subtitle) TextView mSubtitle;
        @BindView(R.id.bookmark) ImageView mBookmark;

        SpeakerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
