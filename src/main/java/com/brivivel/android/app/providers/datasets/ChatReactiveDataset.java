package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The user's chat messages, newest first (one conversation wherever it is opened), paged from the
 * server by cursor and kept in the stage's preferences.
 */
@AppStageScope
public class ChatReactiveDataset extends ReactivePersistentDataset<List<Message>, ItemStreamer.LoadAction> {

    private static final String CHAT_KEY = "chat_messages";

    private final ItemStreamer<Message, ?> streamer;

    @Inject
    public ChatReactiveDataset(SharedPreferences preferences,
                               ObjectMapper mapper,
                               Handler writeHandler,
                               RpcApi rpcApi) {
        super(
                CHAT_KEY,
                preferences,
                mapper.getTypeFactory().constructCollectionType(List.class, Message.class),
                mapper,
                writeHandler
        );
        streamer = ItemStreamer.createStreamer(rpcApi::chatMessages);
    }

    /**
     * Loads messages from the one with id fromId (or the newest) down to the one with id toId (or
     * limit messages).
     */
    public Observable<List<Message>> update(String fromId, String toId, int limit) {
        return update(new ItemStreamer.LoadAction(fromId, toId, limit));
    }

    /**
     * The messages exchanged with the given badge, newest first.
     */
    public Observable<List<Message>> getConversationUpdates(String badgeId) {
        return getUpdates().map(messages -> {
            List<Message> conversation = new ArrayList<>();
            for (Message message : Utils.emptyIfNull(messages)) {
                if (badgeId.equals(Utils.nullSafe(() -> message.entry.fromBadge.id))
                        || badgeId.equals(Utils.nullSafe(() -> message.entry.toBadge.id))) {
                    conversation.add(message);
                }
            }
            return conversation;
        });
    }

    @Override
    protected Observable<List<Message>> fetch(List<Message> messages, ItemStreamer.LoadAction action) {
        return streamer.applyAction(messages, action, null);
    }
}
