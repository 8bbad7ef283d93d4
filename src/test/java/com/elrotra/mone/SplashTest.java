/*
 * Runs SplashActivity against the stub server. On success the splash stores the server address and
 * its version encrypted in the "version" preferences, sets the API and dashboard URLs, schedules a
 * reload alarm a day ahead and opens BannerListActivity with store and branch extras. With no
 * network or an HTTP error it hides its progress and shows a message; with an unreadable address
 * XML it marks the addresses expired, shows a dialog and opens no screen.
 */
package com.elrotra.mone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.elrotra.model.AppConfig;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.receivers.AddressXmlAlarmReceiver;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StubServerTest {

    @Test
    public void splashStoresTheServerAddressesAndOpensTheHomeScreen() {
        // startApp idles the main looper until the splash has started a screen, then destroys the
        // splash and returns that screen's intent.
        Intent home = startApp();

        assertEquals(BannerListActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasExtra("StoreId"));
        assertTrue(home.hasExtra("BranchId"));
        assertEquals(server.baseUrl(), MoneApp.getApiBaseUrl());
        SharedPreferences version = RuntimeEnvironment.getApplication().getSharedPreferences("version", Context.MODE_PRIVATE);
        // Both stored values are encrypted, so they are compared after M1Decrypt.
        assertEquals(server.baseUrl(), CryptLibUtil.M1Decrypt(version.getString("addressURL", null)));
        assertEquals("53.0", CryptLibUtil.M1Decrypt(version.getString("addressURLVersion", null)));
        assertEquals(server.baseUrl() + "dashboard/", MoneApp.getDashboardUrl());
        // The default of true makes this check fail if the flag was never written.
        assertFalse(version.getBoolean("addressUrlExpired", true));

        // the reload is scheduled at the XML's 24 hours; when it fires, the addresses expire
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Trigger time minus now; the tolerance is one minute around 24 * 3600_000 = 86,400,000
        // ms, which covers the time the test took to get here.
        long delay = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(Math.abs(delay - 24 * 3600_000L) < 60_000);
        // Calling the receiver directly stands in for the alarm firing.
        new AddressXmlAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(version.getBoolean("addressUrlExpired", false));
    }

    /**
     * Waits until the splash shows its message, then checks that the progress view is gone.
     */
    private TextView splashMessage(SplashActivity splash) {
        TextView message = splash.findViewById(R.id.splashMessage);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.splashProgress).getVisibility());
        return message;
    }

    @Test
    public void offlineShowsNoConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity offline = launch(SplashActivity.class, null).get();
        assertEquals(offline.getString(R.string.msg_no_internet_message), splashMessage(offline).getText().toString());
    }

    @Test
    public void httpErrorShowsTheServerErrorAndAnUnreadableXmlAsksForAnUpdate() {
        // The stub server does not serve this path and answers 404, which the message must show
        // through msg_server_error.
        AppConfig.ADDRESS_XML_URL = server.baseUrl() + "missing.xml";
        SplashActivity failed = launch(SplashActivity.class, null).get();
        assertEquals(failed.getString(R.string.msg_server_error, 404), splashMessage(failed).getText().toString());

        AppConfig.ADDRESS_XML_URL = server.addressXmlUrl();
        // The address XML request now succeeds, but its body cannot be read as the XML.
        server.data.addProperty("addressXml", "this is not the address XML");
        SplashActivity broken = launch(SplashActivity.class, null).get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        SharedPreferences version = broken.getSharedPreferences("version", Context.MODE_PRIVATE);
        assertTrue(version.getBoolean("addressUrlExpired", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the dialog is up, no next screen may have been started.
        assertTrue(shadowOf(broken).peekNextStartedActivity() == null);
    }
}
