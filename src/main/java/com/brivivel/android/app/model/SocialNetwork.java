package com.brivivel.android.app.model;

/**
 * The social networks a profile can connect, by the social-networks library's network id. The
 * constant's name is the key of the account in Profile.social.
 */
public enum SocialNetwork {
    twitter(1), linkedin(2), google(3), facebook(4), chatter(5);

    public final int id;

    SocialNetwork(int id) {
        this.id = id;
    }
}
