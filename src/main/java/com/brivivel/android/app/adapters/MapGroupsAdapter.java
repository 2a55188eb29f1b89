/*
 * Recycler adapter of checkable group rows. swap copies the groups into the adapter's own list.
 * Each bound row reads the shared set of selected ids for its check mark and reports clicks on its
 * group to the listener. The set is the caller's own object, so the caller changes it in the
 * listener and then notifies the adapter so the rows redraw.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brivivel.android.app.model.features.items.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * Checkable place groups; a row is checked while its id is in the given set, which the click
 * listener changes.
 */
public class MapGroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Shared with the caller and only read here.
     */
    private final Set<String> mSelectedIds;
    private final List<Group> mGroups = new ArrayList<>();
    private Action1<Group> mOnItemClickListener;

    public MapGroupsAdapter(Context context, Set<String> selectedIds) {
        mContext = context;
        mSelectedIds = selectedIds;
    }

    public void setOnItemClickListener(Action1<Group> listener) {
        mOnItemClickListener = listener;
    }

    public void swap(List<Group> groups) {
        // Copies the contents, so later changes to the passed list do not reach the adapter; a
        // null list throws in addAll.
        mGroups.clear();
        mGroups.addAll(groups);
        notifyDataSetChanged();
    }

    public List<Group> getItems() {
        return mGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Group group = mGroups.get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(group.name);
        // The check state is read only at bind time, so after the set changes a row shows the new
        // state once it is rebound.
        view.setChecked(mSelectedIds.contains(group.id));
        view.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still applies; while
            // none is set, clicks do nothing.
            if (mOnItemClickListener != null) mOnItemClickListener.call(group);
        });
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }
}
