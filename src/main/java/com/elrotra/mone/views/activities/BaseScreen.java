package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrotra.mone.MoneApp;

/**
 * Base of every screen: an AppCompat activity that listens to the clicks of its own controls and
 * knows the device.
 */
public abstract class BaseScreen extends AppCompatActivity implements View.OnClickListener {
    public String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
    }

    @Override
    public void onClick(View v) {
    }

    public String getDeviceIdFromBase() {
        return deviceId;
    }

    /**
     * The push token this device registered with; empty until one is registered.
     */
    public String getTokenIdFromBase() {
        return MoneApp.getSharedPreference("login", MODE_PRIVATE).getString("tokenId", "");
    }

    public void redirectToBannerListActivity() {
        Intent intent = new Intent(this, BannerListActivity.class);
        intent.putExtra("StoreId", MoneApp.getStaticStoreId());
        intent.putExtra("BranchId", MoneApp.getStaticBranchId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
