package com.elrotra.mone.chat.utils;

import com.elrotra.mone.AppConfig;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The chat database: each customer's node under "users" holds the push token their chat messages
 * are sent to.
 */
public final class FirebaseUtils {
    private FirebaseUtils() {
    }

    /**
     * An empty token stops the customer's chat messages from reaching this device.
     */
    public static void updateFirebaseToken(int customerId, String token) {
        FirebaseDatabase.getInstance(AppConfig.FIREBASE_DB_URL).getReference("users")
                .child(String.valueOf(customerId)).child("token").setValue(token);
    }
}
