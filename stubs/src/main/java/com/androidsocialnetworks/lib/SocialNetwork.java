/*
 * Stand-in for the social-networks library (Twitter, LinkedIn and others; not served). Sign-in
 * services are not rebuilt here: no network is ever connected and each request reports an error.
 */
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestRemoveFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.androidsocialnetworks.lib.listener.SocialNetworkListener;

import java.io.File;

/**
 * Each request method passes its fixed tag, such as "post_message", and NOT_AVAILABLE to the
 * listener's onError; a null listener, as in the one-argument requestPostMessage, means nothing is
 * reported at all. The cancel methods and logout have empty bodies here, unlike the library, which
 * cancels its pending requests and signs the user out.
 */
public class SocialNetwork {

    public static final String NOT_AVAILABLE = "Social networks are not available in this build";

    private final int id;

    SocialNetwork(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public boolean isConnected() {
        return false;
    }

    private void refuse(String requestID, SocialNetworkListener listener) {
        if (listener != null) {
            listener.onError(id, requestID, NOT_AVAILABLE, null);
        }
    }

    public void requestLogin(OnLoginCompleteListener listener) {
        refuse("login", listener);
    }

    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener listener) {
        refuse("person", listener);
    }

    public void requestPostMessage(String message) {
        requestPostMessage(message, null);
    }

    public void requestPostMessage(String message, OnPostingCompleteListener listener) {
        refuse("post_message", listener);
    }

    public void requestPostPhoto(File photo, String message, OnPostingCompleteListener listener) {
        refuse("post_photo", listener);
    }

    public void requestCheckIsFriend(String userID, OnCheckIsFriendCompleteListener listener) {
        refuse("check_is_friend", listener);
    }

    public void requestAddFriend(String userID, OnRequestAddFriendCompleteListener listener) {
        refuse("add_friend", listener);
    }

    public void requestRemoveFriend(String userID, OnRequestRemoveFriendCompleteListener listener) {
        refuse("remove_friend", listener);
    }

    public void cancelLogin() {
    }

    public void cancelGetCurrentPerson() {
    }

    public void cancelPostMessage() {
    }

    public void cancelPostPhoto() {
    }

    public void cancelCheckIsFriend() {
    }

    public void cancelAddFriend() {
    }

    public void cancelRemoveFriend() {
    }

    public void logout() {
    }
}
