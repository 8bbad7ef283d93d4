package com.elrotra.mone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired when the address XML's reload time is reached: marks the stored addresses expired, so
 * the next start fetches them again.
 */
public class AddressXmlAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("version", Context.MODE_PRIVATE).edit()
                .putBoolean("addressUrlExpired", true).apply();
    }
}
