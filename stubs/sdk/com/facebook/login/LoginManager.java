package com.facebook.login;

/**
 * Stand-in for Facebook Login (not served): nobody is ever signed in.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
