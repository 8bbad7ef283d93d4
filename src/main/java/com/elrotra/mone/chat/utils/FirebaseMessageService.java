package com.elrotra.mone.chat.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The chat message service that runs while a customer is logged in.
 */
public class FirebaseMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
