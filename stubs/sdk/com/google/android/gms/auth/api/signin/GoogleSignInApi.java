package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Sign-In (not served): its sign-in screen, SignInActivity, signs nobody in,
 * so every result is a failed sign-in, and there is never anyone to sign out.
 */
public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult();
    }

    public void signOut(GoogleApiClient client) {
    }

    public void revokeAccess(GoogleApiClient client) {
    }
}
