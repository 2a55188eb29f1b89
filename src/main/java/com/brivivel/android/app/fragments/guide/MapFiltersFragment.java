/*
 * Lets the user pick which place groups show on the map, and reports how many places pass the
 * pick. filterData.filteredGroups holds the chosen group ids, plus the marker id "id_all" while
 * every group is chosen. setupContent lists the groups under an extra leading "all" row. Each tap
 * goes through onGroupClick, which keeps the marker in step, redraws the list and calls
 * onFilterChanged. An empty set means no filter, so every place passes.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.MapGroupsAdapter;
import com.brivivel.android.app.fragments.guide.filter.BaseFilterFragment;
import com.brivivel.android.app.fragments.guide.filter.FilterData;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.decorators.BottomItemSpaceDecoration;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@FragmentWithArgs
public class MapFiltersFragment extends BaseFilterFragment {

    @Arg
    ArrayList<Place> places;
    @Arg
    ArrayList<Group> groups;
    @Arg
    PlacesFilterData filterData;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private MapGroupsAdapter mGroupsAdapter;

    @Override
    protected FilterData getCurrentFilterData() {
        return getFilterData();
    }

    protected PlacesFilterData getFilterData() {
        return filterData;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        // Leaves 50dp below the last row.
        final int decorationOffset = Utils.dipToPixels(getActivity(), 50);
        mRecyclerView.addItemDecoration(new BottomItemSpaceDecoration(decorationOffset));
    }

    @Override
    protected void setupContent() {
        // The adapter reads the same set that onGroupClick changes, so notifyDataSetChanged is
        // enough to redraw the checks.
        mGroupsAdapter = new MapGroupsAdapter(getActivity(), filterData.filteredGroups);
        mRecyclerView.setAdapter(
                mGroupsAdapter);

        final Group all = Group.all(getActivity());
        final List<Group> data = new LinkedList<>(groups);
        data.add(0, all);

        mGroupsAdapter.setOnItemClickListener(this::onGroupClick);
        mGroupsAdapter.swap(data);
    }

    @Override
    protected int getFilteredItemsCount() {
        int count = 0;
        for (Place place : places) {
            if (filterData.check(place)) {
                ++count;
            }
        }
        return count;
    }

    public void onGroupClick(Group group) {
        // Example with rows [all, A, B, C] (size 4): {A, B} plus a tap on C gives {A, B, C}; size
        // 3 equals 4 - 1 and no marker is present, so "id_all" is added. A tap on B then leaves
        // {A, C, id_all}, which holds the marker, so it is removed, giving {A, C}.
        boolean nowSelected = !filterData.filteredGroups.contains(group.id);
        if (nowSelected) {
            filterData.filteredGroups.add(group.id);
        } else {
            filterData.filteredGroups.remove(group.id);
        }
        final List<Group> all = mGroupsAdapter.getItems();
        // Selecting the "id_all" row adds every listed id, its own included; deselecting it clears
        // the set.
        if (group.id.equals("id_all")) {
            if (nowSelected) {
                for (Group g :  all) {
                    filterData.filteredGroups.add(g.id);
                }
            } else {
                filterData.filteredGroups.clear();
            }
        } else {
            if (filterData.filteredGroups.size() == all.size() - 1
                    && !filterData.filteredGroups.contains("id_all")) {
                filterData.filteredGroups.add("id_all");
            } else {
                filterData.filteredGroups.remove("id_all");
            }
        }
        mGroupsAdapter.notifyDataSetChanged();

        onFilterChanged();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.recyclerview;
    }

    public static class PlacesFilterData implements FilterData {
        /**
         * Restores fields through PlacesFilterDataParcelablePlease, which writeToParcel also uses.
         */
        public static final Parcelable.Creator<PlacesFilterData> CREATOR = new Parcelable.Creator<PlacesFilterData>() {
            @Override
            public PlacesFilterData createFromParcel(Parcel source) {
                PlacesFilterData data = new PlacesFilterData();
                PlacesFilterDataParcelablePlease.readFromParcel(data, source);
                return data;
            }

            @Override
            public PlacesFilterData[] newArray(int size) {
                return new PlacesFilterData[size];
            }
        };

        public PlacesFilterData() { }
        /**
         * Chosen group ids; places without a group match the id "id_uncategorized".
         */
        public Set<String> filteredGroups = new HashSet<>();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            PlacesFilterDataParcelablePlease.writeToParcel(this, dest, flags);
        }

        @Override
        public int appliedFilters() {
            // The marker is not counted: {A, C, id_all} counts 2.
            final ArrayList<String> filters = new ArrayList<>(filteredGroups);
            int count = 0;
            for (int i = 0; i < filters.size(); i++) {
                if (!filters.get(i).equals("id_all")) {
                    ++count;
                }
            }
            return count;
        }

        @Override
        public boolean isEmpty() {
            return filteredGroups.isEmpty();
        }

        @Override
        public void clear() {
            filteredGroups.clear();
        }

        /** The places the filter lets through; all of them without a filter. */
        public static List<Place> filter(PlacesFilterData filter, List<Place> places) {
            // With a null filter the given list object itself is returned.
            if (filter == null) {
                return places;
            }
            List<Place> passed = new ArrayList<>();
            for (Place place : places) {
                if (filter.check(place)) {
                    passed.add(place);
                }
            }
            return passed;
        }

        public boolean check(Place place) {
            if (isEmpty()) {
                return true;
            }

            String groupId = place.getGroupId();
            // A null or empty group id is matched as "id_uncategorized".
            if (TextUtils.isEmpty(groupId)) {
                groupId = "id_uncategorized";
            }
            return filteredGroups.contains(groupId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
