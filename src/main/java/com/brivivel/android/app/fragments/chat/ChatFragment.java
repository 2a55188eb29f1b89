/*
 * One conversation with the attendee of the badge in the arguments, shown as NavigationAdapter
 * entries whose taps do nothing. The dataset's conversation stream drives show() for as long as
 * the view lives. A reload runs at once on resume and then every RELOAD_SECONDS until pause.
 * Sending posts the trimmed text through RpcApi and, on success, clears the field and reloads.
 * Each shown conversation records its newest message id in a ChatReadBriefcase, which
 * ConversationsFragment reads to mark unread threads.
 */
package com.brivivel.android.app.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The conversation with the attendee of one badge, oldest message first. The user's messages are
 * reloaded from the server on opening and every half minute while shown; a sent message goes to
 * the server, then they reload. The newest message shown counts as read (ChatReadBriefcase).
 */
public class ChatFragment extends BaseAppFragment implements AppStageInjectable {

    private static final String ARG_BADGE = "badge";
    /**
     * With interval(0, 30): a reload at resume, then every 30 seconds.
     */
    private static final long RELOAD_SECONDS = 30;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.message_text)
    EditText messageText;

    @Inject ChatReactiveDataset chatDataset;
    @Inject RpcApi rpcApi;
    @Inject BriefcaseHelper briefcaseHelper;

    /**
     * Created with the fragment, so a recreated view reuses the same adapter.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    public static ChatFragment newInstance(Badge badge) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BADGE, badge);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Badge badge() {
        return getArguments().getParcelable(ARG_BADGE);
    }

    @Override
    public String getTitle(Context context) {
        return Utils.nullSafe(() -> badge().attrs.name);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(adapter);
        // Updates for this badge's id only; the subscription is tied to the view.
        addOnDestroyViewSubscription(chatDataset.getConversationUpdates(badge().id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> Timber.e(e, "conversation not shown")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tied to pause, so polling stops while paused and restarts with an immediate reload on
        // each resume. interval ticks on RxJava's computation scheduler, so reload runs off the
        // main thread.
        addOnPauseSubscription(Observable.interval(0, RELOAD_SECONDS, TimeUnit.SECONDS)
                .subscribe(tick -> reload()));
    }

    private void reload() {
        // The same call ConversationsFragment makes when its view is created.
        chatDataset.update(null, null, ItemStreamer.DEFAULT_ITEMS_SIZE);
    }

    /** The conversation comes newest first. */
    private void show(List<Message> conversation) {
        List<NavigationAdapter.Entry> entries = new ArrayList<>();
        for (int i = conversation.size() - 1; i >= 0; i--) {
            Message message = conversation.get(i);
            entries.add(new NavigationAdapter.Entry(message.entry.text,
                    getString(R.string.s_dot_s, message.entry.fromBadge.attrs.name,
                            Utils.getRelativeTimeSpanString(message.entry.createdAt.getTime(), getContext())),
                    message.entry.fromBadge.attrs.icon, () -> { }));
        }
        adapter.swap(entries);
        recyclerView.scrollToPosition(entries.size() - 1);
        if (!conversation.isEmpty()) {
            markRead(conversation.get(0).id);
        }
    }

    /**
     * Saves a record only when no briefcase already holds this exact badge and message id. The
     * reload every 30 seconds therefore adds nothing while no new message arrives. Records for
     * older ids of the badge are kept.
     */
    private void markRead(String lastId) {
        String badgeId = badge().id;
        // One-element array, because the lambda can't assign a local variable.
        boolean[] known = {false};
        briefcaseHelper.forEach(ChatReadBriefcase.class, read -> known[0] |= badgeId.equals(read.attrs.badge)
                && lastId.equals(read.attrs.last));
        if (!known[0]) {
            briefcaseHelper.save(new ChatReadBriefcase(badgeId, lastId));
        }
    }

    @OnClick(R.id.send_button)
    void onSendClick() {
        String text = messageText.getText().toString().trim();
        // Whitespace-only text is not sent, and what is sent is the trimmed text.
        if (text.isEmpty()) {
            return;
        }
        // The field is cleared only on success, so a failed send keeps the text for another try.
        // The subscription is tied to the view, so an answer after the view is destroyed is
        // dropped.
        addOnDestroyViewSubscription(rpcApi.chatSend(badge().id, text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    messageText.setText(null);
                    reload();
                }, e -> Utils.userError(getActivity(), e, getString(R.string.message_not_sent), "message not sent")));
    }
}
