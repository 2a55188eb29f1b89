/*
 * Wraps the social-network library's callback requests (login, current person, message and photo
 * posts, friend add, remove and check) as cold RxJava Observables or a Single, so each
 * subscription starts a new request. Each wrapper registers a canceller on the subscriber before
 * it starts the request, so unsubscribing calls the matching cancel method, and each turns the
 * library's onError callback into a RuntimeException built by createSocialException.
 * startSNcheckRoutine zips the current-person request with a profile refresh and then connects,
 * keeps, or after a yes/no dialog reconnects that network on the profile. The class also builds
 * the SocialNetworkManager.
 */
package com.brivivel.android.app.utils.rx;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.SocialNetworkException;
import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestRemoveFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class SocialManagerUtils {

    /**
     * Registers five networks on one builder: three get their credentials from string resources,
     * and two take no arguments.
     */
    public static SocialNetworkManager initializeSocialManager(final Context context) {
        return SocialNetworkManager.Builder.from(context)
                .twitter(context.getString(R.string.twitter_key),
                        context.getString(R.string.twitter_secret))
                .facebook()
                .googlePlus()
                .linkedIn(context.getString(R.string.linkedin_consumer_key),
                        context.getString(R.string.linkedin_consumer_secret),
                        context.getString(R.string.linked_in_permissions))
                .salesforceChatter(context.getString(R.string.salesforce_chatter_key),
                        context.getString(R.string.salesforce_chatter_secret),
                        context.getString(R.string.salesforce_chatter_redirect))
                .build();
    }

    /**
     * Emits the network id once, then completes. If network.isConnected() is true, the id comes
     * straight from network.getID(), no login starts and no cancel hook is added.
     */
    public static Observable<Integer> loginObservable(final SocialNetwork network) {
        return Observable.create(new Observable.OnSubscribe<Integer>(){
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final Subscriber<? super Integer> subscriber) {
                // Returns before getID or requestLogin when the subscriber is already gone, so
                // nothing is emitted and no login starts.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                if (network.isConnected()) {
                    subscriber.onNext(network.getID());
                    subscriber.onCompleted();
                    return;
                }
                // The hook is registered before requestLogin, so unsubscribing at any point from
                // here on calls cancelLogin, whether the login is still pending or has finished.
                subscriber.add(Subscriptions.create(LoginCanceller.create(network)));
                network.requestLogin(new OnLoginCompleteListener() {
                    @Override
                    public void onLoginSuccess(int socialNetworkID) {
                        // Login success yields exactly one value (the id the library reports),
                        // followed by completion.
                        subscriber.onNext(socialNetworkID);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        // For example, network 3 failing with "timeout" produces the message
                        // "login failed for sn 3, reason: timeout".
                        subscriber.onError(
                                createSocialException(socialNetworkID, "login", errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Has no isConnected shortcut and no early unsubscribe check, so each subscription registers
     * the canceller and issues a new requestCurrentPerson call that emits the person once.
     */
    public static Observable<SocialPerson> requestPersonObservable(final SocialNetwork network) {
        return Observable.create(new Observable.OnSubscribe<SocialPerson>(){
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final Subscriber<? super SocialPerson> subscriber) {
                subscriber.add(Subscriptions.create(RequestPersonCanceller.create(network)));
                network.requestCurrentPerson(new OnRequestSocialPersonCompleteListener() {
                    @Override
                    public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
                        subscriber.onNext(socialPerson);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(
                                createSocialException(socialNetworkID, "request person", errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Locale.ENGLISH keeps the %d network id in ASCII digits whatever the device locale is, so the
     * message text stays the same across devices.
     */
    private static RuntimeException createSocialException(int socialNetworkId, String action, String reason) {
        return new RuntimeException(String.format(Locale.ENGLISH, "%s failed for sn %d, reason: %s",
                action, socialNetworkId, reason));
    }

    /**
     * On success it emits the id of the network that posted and then completes; the message text
     * goes to the library unchanged.
     */
    public static Observable<Integer> sendMessageObservable(final SocialNetwork network, final String message) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final Subscriber<? super Integer> subscriber) {
                subscriber.add(Subscriptions.create(SendMessageCanceller.create(network)));
                network.requestPostMessage(message, new OnPostingCompleteListener() {
                    @Override
                    public void onPostSuccessfully(int socialNetworkID) {
                        // Drops the result when the subscriber unsubscribed while the post was in
                        // flight, so no value arrives after disposal.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onNext(socialNetworkID);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(
                                createSocialException(socialNetworkID, "post message", errorMessage));
                    }
                });
            }
        });
    }

    /**
     * This is a Single, so success delivers only the network id. Note that requestPostPhoto takes
     * the file before the message.
     */
    public static Single<Integer> sendPhotoObservable(final SocialNetwork network,
                                                     final String message,
                                                     final File photoFile) {
        // A Single terminates with onSuccess alone, so unlike the Observable wrappers there is no
        // separate onCompleted call.
        return Single.create(new Single.OnSubscribe<Integer>() {
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final SingleSubscriber<? super Integer> subscriber) {
                subscriber.add(Subscriptions.create(SendPhotoCanceller.create(network)));
                network.requestPostPhoto(photoFile, message, new OnPostingCompleteListener() {
                    @Override
                    public void onPostSuccessfully(int socialNetworkID) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onSuccess(socialNetworkID);
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(
                                createSocialException(socialNetworkID, "post photo", errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Emits the network id rather than the user id, and ignores the userID that the callback
     * passes back.
     */
    public static Observable<Integer> addFriendObservable(final SocialNetwork network, final String userId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final Subscriber<? super Integer> subscriber) {
                subscriber.add(Subscriptions.create(AddFriendCanceller.create(network)));
                network.requestAddFriend(userId, new OnRequestAddFriendCompleteListener() {
                    @Override
                    public void onRequestAddFriendComplete(int socialNetworkID, String userID) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onNext(socialNetworkID);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(
                                createSocialException(socialNetworkID, "add friend", errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Mirrors addFriendObservable: the canceller is added first, and success emits the network id
     * once and completes.
     */
    public static Observable<Integer> removeFriendObservable(final SocialNetwork network, final String userId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final Subscriber<? super Integer> subscriber) {
                subscriber.add(Subscriptions.create(RemoveFriendCanceller.create(network)));
                network.requestRemoveFriend(userId, new OnRequestRemoveFriendCompleteListener() {

                    @Override
                    public void onRequestRemoveFriendComplete(int socialNetworkID, String userID) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onNext(socialNetworkID);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(
                                createSocialException(socialNetworkID, "remove friend", errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Emits whether userId is a friend on this network as a single Boolean, then completes.
     */
    public static Observable<Boolean> checkFriendObservable(final SocialNetwork network, final String userId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(@SuppressWarnings("TypeMayBeWeakened") final Subscriber<? super Boolean> subscriber) {
                subscriber.add(Subscriptions.create(CheckFriendCanceller.create(network)));
                final OnCheckIsFriendCompleteListener listener = new OnCheckIsFriendCompleteListener() {
                    @Override
                    public void onCheckIsFriendComplete(int socialNetworkID, String userID, boolean isFriend) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onNext(isFriend);
                        // Checks again after onNext because a downstream operator such as first()
                        // may unsubscribe on receiving the value, and in that case onCompleted is
                        // skipped.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(
                                createSocialException(socialNetworkID, "check is Friend", errorMessage));
                    }
                };
                // If the library reports "Request is already running", cancelCheckIsFriend() is
                // called and the request is retried once. A second failure propagates out of call.
                // Any other message is rethrown unchanged.
                try {
                    network.requestCheckIsFriend(userId, listener);
                } catch (SocialNetworkException e) {
                    if ("Request is already running".equals(e.getMessage())) {
                        // The running check is cancelled first, and the retry reuses the same
                        // listener, so its result still reaches this subscriber.
                        network.cancelCheckIsFriend();
                        network.requestCheckIsFriend(userId, listener);
                    } else {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * Subscribes immediately and returns the Subscription, so the caller stops the routine by
     * unsubscribing, which also runs the person-request canceller. Each outcome is logged as a
     * status string through Timber.d. Connect and reconnect failures are mapped to strings and
     * logged that way too, while failures of the zip itself or of the dialog reach the Timber.e
     * handler.
     */
    public static Subscription startSNcheckRoutine(final Context context,
                                                   final SocialNetwork network,
                                                   final ProfileReactiveDataset profileDataset,
                                                   final RpcApi rpcApi,
                                                   final ObjectMapper objectMapper) {

        // requestPersonObservable emits at most one item, so zip produces at most one pair and the
        // flatMap body runs at most once per call.
        return Observable.zip(requestPersonObservable(network), profileDataset.update(),
                Pair::create)
                .flatMap(pair -> {
                    final SocialPerson socialPerson = pair.first;
                    final Profile profile = pair.second;

                    // The library's numeric id is mapped to the app's enum, whose name() is the
                    // key used in profile.social.
                    final com.brivivel.android.app.model.SocialNetwork sn =
                            Utils.getBrivivelSocialNetworkById(network.getID());

                    // An absent or empty entry means the profile has no account stored for this
                    // network yet.
                    final String snOldValue = profile.social.get(sn.name());
                    if (TextUtils.isEmpty(snOldValue)) {
                        // Connects and fills the profile from socialPerson, then refreshes it, and
                        // emits the status string for each item the refresh emits.
                        return Utils.profileConnectAndFill(socialPerson, network, rpcApi, objectMapper)
                                .flatMapObservable(n -> profileDataset.update())
                                .map(i -> "new SN connected")
                                .onErrorReturn(e -> "new SN connect failed");
                    } else {
                        // The stored value is compared with socialPerson.id.
                        final boolean valuesMatch = snOldValue.equals(socialPerson.id);
                        // For example, social = {A: "1", B: ""} with sn A counts as last, so a
                        // mismatched id on the only connected network is kept without asking.
                        final boolean isLast = isLast(sn.name(), profile.social);
                        // There are three ways to keep the stored account without asking: the ids
                        // match, no other network has a value, or this network's id is
                        // SocialNetworkManager.SALESFORCE_CHATTER.
                        if (valuesMatch || isLast || network.getID() == SocialNetworkManager.SALESFORCE_CHATTER) {
                            return Observable.just("SN is the same, OK");
                        } else {
                            // Only reached when the stored id differs from the signed-in person
                            // and at least one other network is also stored.
                            final Observable<Boolean> reconnectToSn = showYesNoDialog(context,
                                    context.getString(R.string.replace_social_network_question),
                                    context.getString(R.string.do_you_want_to_change_this_acoount));
                            return reconnectToSn
                                    .flatMap(yes -> {
                                        if (yes) {
                                            // Disconnects the old account before connecting the
                                            // new one, then refreshes the profile; a failure in
                                            // any of the three steps becomes "SN reconnection
                                            // failed".
                                            return rpcApi.profileDisconnect(sn, snOldValue)
                                                    .flatMap(disconnected -> Utils.profileConnectAndFill(socialPerson, network, rpcApi, objectMapper))
                                                    .flatMapObservable(connected -> profileDataset.update())
                                                    .map(v -> "SN reconnected")
                                                    .onErrorReturn(e -> "SN reconnection failed");
                                        } else {
                                            // Declining leaves the profile untouched and only logs
                                            // the choice.
                                            return Observable.just("User dont want to reconnect SN");
                                        }
                                    });
                        }
                    }
                })
                .subscribe(Timber::d, e -> Timber.e(e, "Error while SN check routine"));
    }

    /**
     * @param networkInQuestion -- network that we'are interested in
     * @param keyValueMap - social network map
     * @return true if there are no any other social networks except <code>networkInQuestion</code>
     */
    private static boolean isLast(String networkInQuestion, final Map<String, String> keyValueMap) {
        // Stops at the first other key with a non-empty value. An empty map, or one holding only
        // networkInQuestion, returns true.
        for (String key : keyValueMap.keySet()) {
            final String value = keyValueMap.get(key);
            if (!key.equals(networkInQuestion)) {
                if (!TextUtils.isEmpty(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Observable<Boolean> showYesNoDialog(final Context context,
                                                      final String title,
                                                      final String message) {

        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            // The positive, negative and cancel paths share this action. It emits one Boolean and
            // completes, and does nothing if the subscriber has already unsubscribed.
            final Action1<Boolean> action = b -> {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(b);
                // Checks again because a downstream take or first may unsubscribe as soon as it
                // receives the answer.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onCompleted();
            };
            // The dialog is shown from inside subscribe, so every subscription opens a new dialog.
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                            context.getString(R.string.yes), (dialog, which) -> action.call(true))
                    .setNegativeButton(
                            android.R.string.no, (dialog, which) -> action.call(false))
                    .setOnCancelListener(dialog -> action.call(false))
                    .create()
                    .show();
        })
                .subscribeOn(AndroidSchedulers.mainThread());
    }
}
