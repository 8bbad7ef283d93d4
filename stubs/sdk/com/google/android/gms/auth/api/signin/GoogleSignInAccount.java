package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account (not served); none is ever made, as nobody signs in.
 */
public abstract class GoogleSignInAccount {
    public abstract String getIdToken();
}
