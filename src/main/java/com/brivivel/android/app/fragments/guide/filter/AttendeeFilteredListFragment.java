/*
 * Attendee list preset to one tag. filters() emits a single filter holding only the params' tag id
 * and no networks, and canFilter returns false.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.attendees.AttendeeFragment;
import com.brivivel.android.app.model.attendee.AttendeeFilter;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.AttendeeFilteredListParams;

import java.util.Collections;

import rx.Observable;

/**
 * The attendees that carry one tag (the params' tag id), searchable like the whole list.
 */
public class AttendeeFilteredListFragment extends AttendeeFragment implements ParametrizedFragment<AttendeeFilteredListParams> {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected Observable<AttendeeFilter> filters() {
        AttendeeFilteredListParams params = getContentParams(this);
        // The params are read when filters() is called, and the Observable emits one value. For
        // example, tag id "t1" gives a filter of tags ["t1"] with no networks.
        return Observable.just(AttendeeFilter.of(Collections.singletonList(params.tagId()), Collections.emptyList()));
    }

    @Override
    protected boolean canFilter() {
        return false;
    }
}
