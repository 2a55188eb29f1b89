/*
 * Composes and posts a tweet through the Twitter social network, showing a countdown from 140
 * characters. twitterSocialNetwork is set in onSocialNetworkManagerInitialized and is read both by
 * the login check in onViewCreated and by sendMessage, so that callback must run before either of
 * them. The view focuses the editor and raises the keyboard after a short delay, and asks for
 * login when Twitter isn't connected. The send menu item checks the connection and posts the text,
 * then toasts and closes, or shows an alert on failure.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkException;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class NewTweetFragment extends BaseAppFragment {
    private static final String PARAM_BASE_TEXT = "NewTweetFragment.PARAM_BASE_TEXT";

    @BindView(R.id.char_left_text_view) TextView mCharLeftTextView;
    @BindView(R.id.message) EditText mMessage;
    @BindView(R.id.progress_layout) ProgressLayout mProgressLayout;

    //initialized in onSocialNetworkManagerInitialized
    private Observable<SocialNetwork> twitterSocialNetwork;

    public static NewTweetFragment newInstance() {
        return new NewTweetFragment();
    }

    public static NewTweetFragment newInstance(String baseText) {
        NewTweetFragment fragment = new NewTweetFragment();
        // The text travels in the arguments bundle under PARAM_BASE_TEXT and prefills the editor
        // in onViewCreated.
        Bundle args = Utils.fromStringPair(PARAM_BASE_TEXT, baseText);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the send action is added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        // Observable.just captures the network object once, and every later subscriber gets that
        // same object synchronously.
        twitterSocialNetwork = Observable.just(
                socialNetworkManager.getTwitterSocialNetwork());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The no-argument newInstance sets no arguments, so the read falls back to null and the
        // editor starts empty.
        String baseText = Utils.nullSafe(() ->
                        getArguments().getString(PARAM_BASE_TEXT),
                null);

        if (baseText != null) {
            mMessage.setText(baseText);
            // Puts the cursor after the prefilled text.
            mMessage.setSelection(baseText.length());
        }

        addOnDestroyViewSubscription(
                RxTextView.textChanges(mMessage)
                        .subscribe(charSequence -> {
                            // textChanges emits the current text on subscribe, so the count
                            // appears at once, including for prefilled text. The remaining count
                            // is 140 minus the current length; for example, 12 typed characters
                            // give 128. The same count picks the plural form and fills in the
                            // number.
                            int charLeft = 140 - charSequence.length();
                            String symbolsLeft =
                                    getResources().getQuantityString(
                                            R.plurals.d_symbols_left,
                                            charLeft,
                                            charLeft);
                            mCharLeftTextView.setText(symbolsLeft);
                        })
        );

        addOnDestroyViewSubscription(
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignored -> {
                            mMessage.requestFocus();
                            InputMethodManager imm =
                                    (InputMethodManager) getBaseActivity()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mMessage, InputMethodManager.SHOW_IMPLICIT);
                        }));

        addOnDestroyViewSubscription(
                twitterSocialNetwork
                        .subscribe(twitter -> {
                            // A login request is made only when the network is not connected;
                            // sendMessage checks the connection again before posting.
                            if (!twitter.isConnected()) {
                                twitter.requestLogin(
                                        new OnLoginCompleteListener() {
                                            @Override
                                            public void onError(int socialNetworkID,
                                                                String requestID,
                                                                String errorMessage,
                                                                Object data) {

                                            }

                                            @Override
                                            public void onLoginSuccess(int socialNetworkId) {

                                            }
                                        });
                            }
                        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
        // Icons are tinted at once with the saved colors, read blocking, and then tinted again on
        // each emission of the colors stream. The second element of the pair is the tint used.
        MenuTint.colorIcons(getActivity(), menu,
                        getBaseActivity()
                                .getHoustonProvider()
                                .getSavedApplicationColors()
                                .toBlocking()
                                .first()
                                .second);
        addOnDestroyViewSubscription(
                getBaseActivity()
                        .getHoustonProvider()
                        .getApplicationColors()
                        .subscribe(colors -> {
                            MenuTint.colorIcons(getBaseActivity(), menu, colors.second);
                        })
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_send_send:
                sendMessage();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendMessage() {
        // The progress state stays until the post ends: an error switches back to content, and
        // success closes the fragment.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        // The subscription is tied to pause, so leaving the screen mid-post drops the handling of
        // the result.
        addOnPauseSubscription(
                isUserConnectedTwitter()
                        .map(connected -> {
                            // A disconnected network becomes a SocialNetworkException, which the
                            // error branch below turns into the connect-Twitter alert rather than
                            // the generic error.
                            if (!connected) {
                                throw new SocialNetworkException("not connected");
                            } else {
                                return true;
                            }
                        })
                        .flatMap(connected -> {
                            // The text is read only after the connection check passes, at the
                            // moment the post starts.
                            String message = mMessage.getText().toString();
                            return sendTweet(message);
                        })
                        .subscribe(aVoid -> {
                                    Toast.makeText(getBaseActivity(),
                                            R.string.sucessfully_posted, Toast.LENGTH_LONG).show();
                                    closeFragment();
                                },
                                e -> {
                                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                    if (e instanceof SocialNetworkException) {
                                        Utils.showAlert(getBaseActivity(),
                                                getString(R.string.please_connect_twitter_in_settings));
                                    } else {
                                        Utils.showAlert(getBaseActivity(),
                                                getString(R.string.unknown_error));
                                    }
                                }
                        )
        );
    }

    private Observable<Boolean> isUserConnectedTwitter() {
        return twitterSocialNetwork.map(SocialNetwork::isConnected);
    }

    private Observable<Boolean> sendTweet(String message) {
        // Maps whatever the send emits to true; the subscriber ignores the value, so only success
        // or error matters.
        return twitterSocialNetwork.flatMap(
                twitter -> SocialManagerUtils.sendMessageObservable(twitter, message)
        ).map(ignored -> true);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.new_tweet);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_tweet;
    }
}
