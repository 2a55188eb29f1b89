/*
 * Binds a quick poll row and rebuilds its option views on every bind. animateTo first sums the
 * votes of all options, then adds one padded TextView per option. Each view is either a percentage
 * label or a tappable choice, depending on whether the entry has a vote. A tap sends the vote
 * through the RPC API, fetches the poll again through the host, and hands the new state to the
 * host on the main thread.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A quick poll: the question and its options. Before voting a tap on an option votes for it;
 * after voting each option shows its share of the votes, the user's choice in bold.
 */
public class PollItemViewHolder extends TimelineViewHolder {

    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.poll_options)
    LinearLayout options;
    @BindDimen(R.dimen.small_margin)
    int optionPadding;

    public PollItemViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        // The poll layout is inflated into the holder's item frame and attached immediately.
        super(adapter, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_quick_poll, inflateItemLayout(parent), true));
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        animateTo((QuickPollTimeLineItem) item);
    }

    /**
     * Shows the poll's new state; the container animates the change.
     */
    public void animateTo(QuickPollTimeLineItem poll) {
        question.setText(poll.entry.question);
        // Old option views are removed first, so a rebind or an update after voting does not stack
        // rows.
        options.removeAllViews();
        boolean voted = poll.entry.vote != null;
        int total = 0;
        for (QuickPollTimeLineItem.Option option : Utils.emptyIfNull(poll.entry.options)) {
            total += option.votes;
        }
        for (QuickPollTimeLineItem.Option option : Utils.emptyIfNull(poll.entry.options)) {
            TextView view = new TextView(itemView.getContext());
            view.setPadding(optionPadding, optionPadding, optionPadding, optionPadding);
            if (voted) {
                // Integer division truncates: with 1, 1 and 1 votes each option shows 33, summing
                // to 99; a total of zero shows 0 instead of dividing by zero.
                int percent = total == 0 ? 0 : option.votes * 100 / total;
                view.setText(view.getContext().getString(R.string.poll_option_result, option.text, percent));
                view.setTypeface(null, option.id.equals(poll.entry.vote) ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                view.setText(option.text);
                view.setOnClickListener(v -> vote(poll, option));
            }
            options.addView(view);
        }
    }

    private void vote(QuickPollTimeLineItem poll, QuickPollTimeLineItem.Option option) {
        SocialAdapterContainer container = getSocialAdapterContainer();
        // The row changes only after both the vote and the refetch succeed; on an error a message
        // is shown and the options stay tappable.
        addSubscription(adapter.rpcApi.pollVote(poll.id, option.id)
                .flatMapObservable(result -> container.updatePoll(poll.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> container.notifyPollUpdated(this, updated),
                        e -> Utils.userError(container.getBaseActivity(), e,
                                container.getBaseActivity().getString(R.string.error), "poll vote failed")));
    }
}
