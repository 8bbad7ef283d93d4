package com.google.firebase.auth;

import java.util.List;

/**
 * Stand-in for a signed-in Firebase user (not served); none is ever made, as nobody signs in.
 */
public abstract class FirebaseUser implements UserInfo {
    public abstract List<? extends UserInfo> getProviderData();
}
