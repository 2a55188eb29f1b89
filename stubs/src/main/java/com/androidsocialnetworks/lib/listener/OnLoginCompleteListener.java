/*
 * Stand-in for the social-networks library (Twitter, LinkedIn and others; not served). Sign-in
 * services are not rebuilt here: no network is ever connected and each request reports an error.
 */
package com.androidsocialnetworks.lib.listener;

public interface OnLoginCompleteListener extends SocialNetworkListener {
    void onLoginSuccess(int socialNetworkID);
}
