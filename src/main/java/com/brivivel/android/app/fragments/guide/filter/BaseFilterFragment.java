package com.brivivel.android.app.fragments.guide.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Modal filter screen: the subclass's content above a bar with "clear" and "show N results". The
 * chosen FilterData goes back to the opener as the result under EXTRA_FILTER_DATA.
 */
public abstract class BaseFilterFragment extends BaseAppFragment {
    public static final String EXTRA_FILTER_DATA = "BaseFilterFragment.EXTRA_FILTER_DATA";

    @BindView(R.id.filter_clear) Button mClearButton;
    @BindView(R.id.filter_apply) Button mApplyButton;

    private Unbinder mUnbinder;

    protected abstract FilterData getCurrentFilterData();

    /** Fills the content views from the current filter data. */
    protected abstract void setupContent();

    /** How many items the current filter data lets through. */
    protected abstract int getFilteredItemsCount();

    protected abstract int getContentLayoutId();

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.filters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content goes in before binding so subclasses can bind views inside it.
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        inflater.inflate(getContentLayoutId(), (ViewGroup) view.findViewById(R.id.filter_content), true);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
        onFilterChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /** Call after each change of the filter data. */
    protected void onFilterChanged() {
        mClearButton.setEnabled(!getCurrentFilterData().isEmpty());
        int count = getFilteredItemsCount();
        mApplyButton.setText(getResources().getQuantityString(R.plurals.show_d_results, count, count));
    }

    @OnClick(R.id.filter_clear)
    void onClearClick() {
        getCurrentFilterData().clear();
        setupContent();
        onFilterChanged();
    }

    @OnClick(R.id.filter_apply)
    void onApplyClick() {
        getActivity().setResult(Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_FILTER_DATA, getCurrentFilterData()));
        getActivity().finish();
    }
}
