package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.search.SearchView;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * A screen with a search box (the view with id getSearchViewResId() in its layout). searchObs
 * gives the query, starting with the current one; mSearchClosedObservable fires when the box is
 * closed. With SearchType.MENU the box stays hidden behind a toolbar search item; with NONE
 * there is no search; with OPEN (the default) the box is always shown.
 */
public abstract class AbstractSearchableFragment<V extends SearchView> extends BaseAppFragment {

    public enum SearchType { OPEN, MENU, NONE }

    /**
     * An activity that wants to know while a search is open, e.g. to lock its drawer.
     */
    public interface SearchStateObserver {
        Subscription observeSearchStateUpdates(Observable<Boolean> stateObservable);
    }

    private final BehaviorSubject<String> searchQueries = BehaviorSubject.create("");
    private final PublishSubject<Void> searchClosed = PublishSubject.create();
    private final BehaviorSubject<Boolean> searching = BehaviorSubject.create(false);

    protected final Observable<String> searchObs = searchQueries.asObservable();
    protected final Observable<Void> mSearchClosedObservable = searchClosed.asObservable();

    private SearchType searchType = SearchType.OPEN;
    private V searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof SearchStateObserver) {
            addSubscription(((SearchStateObserver) getActivity()).observeSearchStateUpdates(searching));
        }

        V found = (V) view.findViewById(getSearchViewResId());
        if (found != null) {
            bindSearchView(found);
        }
    }

    /**
     * Feeds the view's queries and close clicks into searchObs and mSearchClosedObservable.
     * Overriders call super.
     */
    protected void bindSearchView(V view) {
        searchView = view;
        addSubscription(view.queryChanges().subscribe(searchQueries::onNext));
        addSubscription(view.closes().subscribe(v -> {
            if (searchType != SearchType.OPEN) {
                view.setVisibility(View.GONE);
                searching.onNext(false);
            }
            searchClosed.onNext(null);
        }));
        updateSearchView();
    }

    protected abstract int getSearchViewResId();

    /** The searchable screens bring their own toolbar, with the search in it. */
    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    /**
     * Adds a subscription that ends with this fragment's view.
     */
    protected void addSubscription(Subscription subscription) {
        addOnDestroyViewSubscription(subscription);
    }

    public CharSequence getSearchText() {
        return searchQueries.getValue();
    }

    public void setSearchType(SearchType searchType) {
        if (this.searchType == searchType) {
            return;
        }
        this.searchType = searchType;
        updateSearchView();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void updateSearchView() {
        if (searchView == null) {
            return;
        }
        boolean open = searchType == SearchType.OPEN || (searchType == SearchType.MENU && searching.getValue());
        searchView.setVisibility(open ? View.VISIBLE : View.GONE);
        searching.onNext(open);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (searchType == SearchType.MENU && searchView != null) {
            menu.add(Menu.NONE, R.id.search_menu_item, Menu.NONE, R.string.search)
                    .setIcon(R.drawable.ic_search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_menu_item) {
            searchView.setVisibility(View.VISIBLE);
            searchView.open();
            searching.onNext(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
