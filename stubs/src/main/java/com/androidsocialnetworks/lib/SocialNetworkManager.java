/*
 * Stand-in for the social-networks library (Twitter, LinkedIn and others; not served). Sign-in
 * services are not rebuilt here: no network is ever connected and each request reports an error.
 */
package com.androidsocialnetworks.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The builder ignores the context and every key, secret, permission and redirect URL it gets, and
 * only adds a SocialNetwork with the matching id; calling one builder method twice adds two
 * networks with that id, and getSocialNetwork returns the first.
 */
public class SocialNetworkManager {

    public static final int TWITTER = 1;
    public static final int LINKEDIN = 2;
    public static final int GOOGLE_PLUS = 3;
    public static final int FACEBOOK = 4;
    public static final int SALESFORCE_CHATTER = 5;

    public interface OnInitializationCompleteListener {
        void onSocialNetworkManagerInitialized();
    }

    private final List<SocialNetwork> networks;
    private OnInitializationCompleteListener listener;

    private SocialNetworkManager(List<SocialNetwork> networks) {
        this.networks = networks;
    }

    public void setOnInitializationCompleteListener(OnInitializationCompleteListener listener) {
        this.listener = listener;
    }

    /** The networks are ready at once: the listener hears of it here. */
    public void onCreate(Bundle savedInstanceState) {
        if (listener != null) {
            listener.onSocialNetworkManagerInitialized();
        }
    }

    public void setHostFragment(Fragment fragment) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Sign-in results are dropped here, while the library passes them on to its networks to finish
     * logging in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        listener = null;
    }

    public List<SocialNetwork> getInitializedSocialNetworks() {
        return Collections.unmodifiableList(networks);
    }

    public SocialNetwork getSocialNetwork(int id) {
        for (SocialNetwork network : networks) {
            if (network.getID() == id) {
                return network;
            }
        }
        throw new SocialNetworkException("Social network " + id + " is not initialized");
    }

    public SocialNetwork getTwitterSocialNetwork() {
        return getSocialNetwork(TWITTER);
    }

    public static class Builder {
        private final List<SocialNetwork> networks = new ArrayList<>();

        private Builder() {
        }

        public static Builder from(Context context) {
            return new Builder();
        }

        public Builder twitter(String consumerKey, String consumerSecret) {
            networks.add(new SocialNetwork(TWITTER));
            return this;
        }

        public Builder linkedIn(String consumerKey, String consumerSecret, String permissions) {
            networks.add(new SocialNetwork(LINKEDIN));
            return this;
        }

        public Builder googlePlus() {
            networks.add(new SocialNetwork(GOOGLE_PLUS));
            return this;
        }

        public Builder facebook() {
            networks.add(new SocialNetwork(FACEBOOK));
            return this;
        }

        public Builder salesforceChatter(String consumerKey, String consumerSecret, String redirectUrl) {
            networks.add(new SocialNetwork(SALESFORCE_CHATTER));
            return this;
        }

        public SocialNetworkManager build() {
            return new SocialNetworkManager(networks);
        }
    }
}
