package com.elrotra.mone;

import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * MoneApp keeps the first Application it sees, as a device has only one; Robolectric makes one
 * per test, so each test points MoneApp at its own, and drops the cart that the last test's app held in
 * memory. Likewise the database helper, kept for the app's life, is made afresh for each test's own files.
 */
public abstract class AppTest {
    @Before
    public void useThisTestsApplication() throws Exception {
        Field instance = MoneApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
        Field cart = MoneApp.class.getDeclaredField("myCart");
        cart.setAccessible(true);
        cart.set(null, null);
        Field helper = DatabaseManager.class.getDeclaredField("sHelper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DatabaseHelper) helper.get(null)).close();
            helper.set(null, null);
        }
    }
}
