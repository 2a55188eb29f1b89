package com.androidsocialnetworks.lib;

/**
 * Stand-in for the social-networks library (not served): a signed-in person of one network.
 */
public class SocialPerson {
    public String id;
    public String firstName;
    public String lastName;
    public String profileURL;
    public String nickname;
    public String token;
    public String tokenHost;
    public String refreshToken;
}
