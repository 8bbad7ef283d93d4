/*
 * Checks an address against Android's email pattern; null is invalid.
 */
package com.elrotra.framework.utils;

import android.util.Patterns;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
