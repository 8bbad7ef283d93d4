package com.google.firebase.auth;

/**
 * Stand-in for a Firebase sign-in credential (not served).
 */
public class AuthCredential {
}
