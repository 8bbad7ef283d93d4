package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the result of a Google sign-in (not served): never a success, with no account.
 */
public class GoogleSignInResult {
    public boolean isSuccess() {
        return false;
    }

    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
