package com.elrotra.mone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elrotra.model.AppConfig;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.SplashActivity;
import com.elrotra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app against the stub server: a fresh server per test, the
 * address-XML and gateway settings pointed at it, and every launched screen destroyed afterwards so that no
 * presenter stays registered on the shared bus.
 */
public abstract class StubServerTest extends AppTest {
    protected StubServer server;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        AppConfig.ADDRESS_XML_URL = server.addressXmlUrl();
        AppConfig.GATEWAY_URL = server.gatewayUrl();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the test
            }
        }
        server.stop();
    }

    /** Idles the main looper, where API answers arrive, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        return controller;
    }

    /** Starts the app at its launcher and returns the intent of the screen the splash opened. */
    protected Intent startApp() {
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);
        await(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // destroyed, as a device does once it has finished, so that it leaves the shared bus
        splash.pause().stop().destroy();
        return next;
    }

    /** The app's start as a guest, then the home menu's Log in. */
    protected LoginRegisterActivity openLogin() {
        BannerListActivity home = launch(BannerListActivity.class, startApp()).get();
        shadowOf(home).clickMenuItem(R.id.action_login);
        return launch(LoginRegisterActivity.class, shadowOf(home).getNextStartedActivity()).get();
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected static void logIn(Activity screen, String email, String password) {
        type(screen, R.id.edtLoginEmail, email);
        type(screen, R.id.edtLoginPassword, password);
        screen.findViewById(R.id.btnLogIn).performClick();
    }
}
