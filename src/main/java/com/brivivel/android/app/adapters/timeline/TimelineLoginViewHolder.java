/*
 * Shows a static login prompt row. A click asks FlowUtils for the required login action, observes
 * it on the main thread and switches the activity's content to the screen
 * FlowUtils.resolveLoginAction gives for it.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.FlowUtils;

import rx.android.schedulers.AndroidSchedulers;

public class TimelineLoginViewHolder extends TimelineViewHolder {

    protected TimelineLoginViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, inflateLoginView(LayoutInflater.from(parent.getContext()), parent));
    }

    /**
     * The badge layout is attached inside a fresh timeline item layout, and because inflate with
     * attach true returns that root, the whole item layout is what gets added to login_container.
     */
    protected static View inflateLoginView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.adapter_item_timeline_login, parent, false);

        ViewGroup container = view.findViewById(R.id.login_container);
        container.addView(inflater.inflate(R.layout.include_badge_layout, inflateItemLayout(container), true));

        return view;
    }

    /**
     * Each click starts a new subscription to loginActionRequired.
     */
    @OnClick public void onClick(View v) {
        adapter
                .mFlowUtils
                .loginActionRequired()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginAction -> adapter.getSocialAdapterContainer().getBaseActivity().switchContent(FlowUtils.resolveLoginAction(loginAction)));
    }

    /**
     * Left empty on purpose, since the row shows no item data.
     */
    @Override
    protected void bindView(TimeLineItem entry, Context context) {
    }
}
