package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for what a Firebase sign-in provider knows of its user (not served).
 */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
