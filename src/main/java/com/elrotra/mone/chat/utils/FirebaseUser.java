package com.elrotra.mone.chat.utils;

/**
 * A chat contact of the signed-in customer.
 */
public class FirebaseUser {
}
