package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the result of a Facebook login (not served): nobody is ever signed in, so none
 * is ever handed on.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
