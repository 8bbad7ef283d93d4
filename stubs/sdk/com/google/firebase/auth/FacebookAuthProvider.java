package com.google.firebase.auth;

/**
 * Stand-in for Firebase's Facebook provider (not served).
 */
public final class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential();
    }
}
