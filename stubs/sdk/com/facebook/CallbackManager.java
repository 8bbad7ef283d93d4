package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (not served): a Facebook login never goes
 * through an activity result here, so none is ever its own.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
