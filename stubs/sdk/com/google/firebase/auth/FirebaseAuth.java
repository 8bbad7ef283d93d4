package com.google.firebase.auth;

import android.support.annotation.NonNull;

/**
 * Stand-in for Firebase Authentication (not served): nobody is ever signed in, so the state
 * never changes and no listener is ever called.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
    }

    /** A credential comes only from a successful Google or Facebook sign-in, which never happens here. */
    public void signInWithCredential(@NonNull AuthCredential credential) {
    }

    public void signOut() {
    }
}
