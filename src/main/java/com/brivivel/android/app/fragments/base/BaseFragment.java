package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.activities.base.BaseActivity;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() { }

    /**
     * Returns null while detached. Throws ClassCastException if the host activity is not a
     * BaseActivity.
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Closes the fragment through the activity's back handling.
     */
    public void closeFragment() {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentArgs.inject(this);
    }

    /**
     * Returns the title of this fragment.
     * @param context context
     * @return title string, null by default
     */
    public String getTitle(Context context) {
        return null;
    }

    public boolean startInModalMode() {
        return false;
    }

    public boolean hideSystemToolbar() {
        return false;
    }

    public boolean isBelowToolbar() {
        return false;
    }

    public boolean navigateUp() {
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }
}
