/*
 * Filter screen for the attendee list. On view creation it loads the attendees of an empty search
 * and the first badge tag list, and stores both in shared fields. It then rebuilds the checkboxes
 * and the result count on the main thread. Data holds the ticked tag ids and network names, and
 * each checkbox edits those lists directly and calls onFilterChanged, which recounts the matching
 * attendees. On apply, BaseFilterFragment hands Data back to the opener.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeAvailableFilters;
import com.brivivel.android.app.model.attendee.AttendeeFilter;
import com.brivivel.android.app.model.attendee.AttendeesConfig;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Filter of the attendee list: the shown tags and the social networks that the event's attendees
 * have, each to tick; the attendees must have all that is ticked.
 */
public class AttendeeFilterFragment extends BaseFilterFragment implements AppStageInjectable {

    private static final String ARG_DATA = "data";

    @BindView(R.id.filter_options)
    LinearLayout options;

    @Inject RpcApi rpcApi;
    @Inject BadgeTagsReactiveDataset badgeTagsDataset;

    private Data data;
    /**
     * Both lists start empty, so the base onViewCreated's first setupContent and onFilterChanged
     * show no options and a count of 0 until the load finishes.
     */
    private List<Attendee> attendees = Collections.emptyList();
    private List<BadgeTag> tags = Collections.emptyList();

    public static AttendeeFilterFragment newInstance(Data data) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATA, data);
        AttendeeFilterFragment fragment = new AttendeeFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data must be set here, before onViewCreated, because the base onViewCreated immediately
        // calls setupContent and onFilterChanged, and both read it.
        data = getArguments().getParcelable(ARG_DATA);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // zip emits once both sources have emitted, and each gives one item (one response and
        // first()), so content is rebuilt once. An error is only logged and leaves the empty
        // options. The subscription ends with the view.
        addOnDestroyViewSubscription(Observable.zip(
                rpcApi.attendeesInitialConfig(AttendeesConfig.search("")).toObservable().map(StreamResponse::items),
                badgeTagsDataset.getUpdates().first(),
                (attendees, tags) -> {
                    // The zip function stores both lists; the attendees it returns serve only to
                    // trigger the subscriber.
                    this.attendees = attendees;
                    this.tags = tags;
                    return attendees;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    // Rebuilds the options and count now that both lists are loaded; setupContent
                    // removes the earlier views first.
                    setupContent();
                    onFilterChanged();
                }, e -> Timber.e(e, "attendee filters not loaded")));
    }

    @Override
    protected FilterData getCurrentFilterData() {
        return data;
    }

    @Override
    protected void setupContent() {
        // Views are cleared first because setupContent runs again on clear and after loading;
        // without this, the checkboxes would be duplicated.
        options.removeAllViews();
        AttendeeAvailableFilters available = AttendeeAvailableFilters.from(attendees);
        for (BadgeTag tag : tags) {
            // A tag is offered only if it is not hidden (a null hidden counts as visible) and at
            // least one loaded attendee has it. Tags keep the dataset's order, and networks follow
            // after them.
            if ((tag.hidden == null || !tag.hidden.status()) && available.tags().contains(tag.id)) {
                addOption(tag.name, tag.id, data.tags);
            }
        }
        for (String network : available.networks()) {
            addOption(network, network, data.networks);
        }
    }

    private void addOption(String label, String value, List<String> chosen) {
        CheckBox option = new CheckBox(getContext());
        option.setText(label);
        // A value already in the chosen list that has no option here stays in the list and still
        // counts in appliedFilters.
        option.setChecked(chosen.contains(value));
        option.setOnCheckedChangeListener((button, checked) -> {
            // Removing before adding keeps at most one copy of the value, whatever order check
            // events arrive in.
            chosen.remove(value);
            if (checked) {
                chosen.add(value);
            }
            onFilterChanged();
        });
        options.addView(option);
    }

    @Override
    protected int getFilteredItemsCount() {
        // Each loaded attendee is tested against a filter built from the current ticks; before the
        // load there are none, so the count is 0.
        AttendeeFilter filter = data.filter();
        int count = 0;
        for (Attendee attendee : attendees) {
            if (filter.matches(attendee)) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.attendee_filter;
    }

    /** The ticked tag ids and network names. */
    public static class Data implements FilterData {
        /**
         * Tags are read before networks, the same order writeToParcel writes them; changing one
         * order without the other swaps the two lists.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source.createStringArrayList(), source.createStringArrayList());
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        final ArrayList<String> tags;
        final ArrayList<String> networks;

        public Data() {
            this(new ArrayList<>(), new ArrayList<>());
        }

        Data(ArrayList<String> tags, ArrayList<String> networks) {
            this.tags = tags;
            this.networks = networks;
        }

        /**
         * tags is handed over as a new list, while networks is passed as the same list object.
         */
        public AttendeeFilter filter() {
            return AttendeeFilter.of(new ArrayList<>(tags), networks);
        }

        @Override
        public int appliedFilters() {
            // Two tags and one network give 3; isEmpty is true only at 0.
            return tags.size() + networks.size();
        }

        @Override
        public boolean isEmpty() {
            return appliedFilters() == 0;
        }

        /**
         * The lists are emptied in place, so the lists captured by existing checkbox listeners
         * remain the ones Data holds.
         */
        @Override
        public void clear() {
            tags.clear();
            networks.clear();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(tags);
            dest.writeStringList(networks);
        }
    }
}
