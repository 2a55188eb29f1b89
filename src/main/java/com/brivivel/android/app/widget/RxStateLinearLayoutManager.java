package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A LinearLayoutManager that tells of each layout pass it makes, pre-layout passes included.
 */
public class RxStateLinearLayoutManager extends LinearLayoutManager {

    private final PublishSubject<RecyclerView.State> states = PublishSubject.create();

    /** Each layout's state; a reader slower than the layouts gets the latest. */
    public final Observable<RecyclerView.State> layoutStates = states.onBackpressureLatest();

    public RxStateLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        states.onNext(state);
    }
}
