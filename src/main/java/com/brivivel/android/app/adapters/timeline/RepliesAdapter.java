/*
 * Binds replies to comment rows. Each row gets the owner's avatar through AvatarLoader, the
 * owner's badge name, the creation time as a relative span, the reply text and a divider. Taps on
 * the icon or on the row go to an optional listener along with the row position and item. getItem
 * reverses indexing, so position 0 returns the last element of the backing list.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RepliesAdapter extends ImmutableListCustomViewAdapter<TimelineDetails.Reply, RepliesAdapter.ReplyViewHolder> {

    public static class ReplyViewHolder {
        @BindDimen(R.dimen.d_size) int dSize;
        @BindView(R.id.icon) RoundedImageView icon;
        @BindView(R.id.author) TextView author;
        @BindView(R.id.time) TextView time;
        @BindView(R.id.message) TextView message;
        @BindView(R.id.divider) View divider;
        @BindView(R.id.reply_layout) View replyLayout;
    }

    /**
     * One placeholder cache per adapter, shared by every row it binds.
     */
    private final AvatarLoader.Cache mAvatarCache;

    public final ReplyActionListener mListener;

    public interface ReplyActionListener {
        void onIconClicked(int index, TimelineDetails.Reply item);
        void onTextClicked(int index, TimelineDetails.Reply item);
    }

    public RepliesAdapter(Context context, List<TimelineDetails.Reply> items, ReplyActionListener listener) {
        super(context, R.layout.comments_item, items, ReplyViewHolder.class);
        this.mListener = listener;
        this.mAvatarCache = new AvatarLoader.Cache();
    }

    @Override
    protected void bindView(ReplyViewHolder holder, final TimelineDetails.Reply item, final int position,
                                   View view, ViewGroup parent) {
        // Only the last row hides its divider; with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        holder.divider.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

        AvatarLoader.with(getContext())
                .forItem(item.owner)
                .resize(holder.dSize)
                .placeholderCache(mAvatarCache, holder)
                .into(holder.icon);

        holder.message.setText(item.text);
        holder.author.setText(item.owner.badge.attrs.name);
        holder.time.setText(Utils.getRelativeTimeSpanString(item.createdAt.getTime(), getContext()));

        // Listeners are set again on every bind so the captured position and item match the row's
        // current content; a null listener makes taps do nothing.
        holder.icon.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onIconClicked(position, item);
            }
        });

        holder.replyLayout.setOnClickListener(v -> {
            if(mListener!=null){
                mListener.onTextClicked(position,item);
            }
        });
    }

    @Override
    public TimelineDetails.Reply getItem(int position) {
        // Mirrors the index; with 5 items, position 0 reads element 4 and position 4 reads element
        // 0.
        return super.getItem(getCount() - position - 1);
    }
}
