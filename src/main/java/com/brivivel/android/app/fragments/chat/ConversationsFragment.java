/*
 * Lists one row per conversation, newest first, built from the dataset's messages, the briefcases
 * and the user's attendee. combineLatest reruns entries() on any change of the three, including a
 * new ChatReadBriefcase saved by ChatFragment, and the rows are swapped in on the main thread. A
 * tap opens ChatFragment for the other badge.
 */
package com.brivivel.android.app.fragments.chat;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The user's conversations, the latest first: the other's name, marked while the other wrote after
 * the message last read there, and the last message. A tap opens the conversation.
 */
public class ConversationsFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject ChatReactiveDataset chatDataset;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject UserAttendeeProvider userAttendeeProvider;

    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(adapter);
        // One load when the view is created; this screen has no polling of its own.
        chatDataset.update(null, null, ItemStreamer.DEFAULT_ITEMS_SIZE);
        // The null filter means entries() always gets an attendee. Nothing is shown until all
        // three sources have emitted.
        addOnDestroyViewSubscription(Observable.combineLatest(chatDataset.getUpdates(),
                briefcaseHelper.getBriefcaseObservable(),
                userAttendeeProvider.attendeeObservable().filter(RxUtils.notNull),
                this::entries)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::swap, e -> Timber.e(e, "conversations not shown")));
    }

    /** The messages come newest first. */
    private List<NavigationAdapter.Entry> entries(List<Message> messages, List<Briefcase> briefcases, Attendee me) {
        Map<String, String> lastRead = new HashMap<>();
        for (Briefcase briefcase : briefcases) {
            if (briefcase instanceof ChatReadBriefcase) {
                ChatReadBriefcase.Attrs read = ((ChatReadBriefcase) briefcase).attrs;
                // For several records of one badge, the one latest in the list wins.
                lastRead.put(read.badge, read.last);
            }
        }
        // With messages newest first, putIfAbsent keeps each party's newest message, and the
        // insertion order puts the latest conversation first. For example, [A3, B2, A1] gives rows
        // A (A3), then B (B2).
        Map<String, Message> latest = new LinkedHashMap<>();
        Map<String, Badge> others = new HashMap<>();
        List<String> unread = new ArrayList<>();
        for (Message message : Utils.emptyIfNull(messages)) {
            // "Mine" means sent from the user's badge; the other party is then the recipient,
            // otherwise the sender.
            boolean mine = me.id.equals(message.entry.fromBadge.id);
            Badge other = mine ? message.entry.toBadge : message.entry.fromBadge;
            // Overwritten on each message, so the badge kept is the one from that party's oldest
            // message in the list.
            others.put(other.id, other);
            latest.putIfAbsent(other.id, message);
            // A message from the other counts as unread when its id sorts after the last read id
            // by String.compareTo. With no record the bound is "", so any non-empty id counts. For
            // example, last "m5" and message "m7" give unread.
            if (!mine && message.id.compareTo(Utils.nullSafe(() -> lastRead.get(other.id), "")) > 0) {
                unread.add(other.id);
            }
        }
        List<NavigationAdapter.Entry> entries = new ArrayList<>();
        for (Map.Entry<String, Message> conversation : latest.entrySet()) {
            Badge other = others.get(conversation.getKey());
            String name = other.attrs.name;
            entries.add(new NavigationAdapter.Entry(
                    unread.contains(other.id) ? getString(R.string.unread_s, name) : name,
                    conversation.getValue().entry.text, other.attrs.icon,
                    () -> getBaseActivity().switchContent(ChatFragment.newInstance(other))));
        }
        return entries;
    }
}
