package com.elrotra.mone;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * MoneApp keeps the first Application it sees, as a device has only one; Robolectric makes one
 * per test, so each test points MoneApp at its own.
 */
public abstract class AppTest {
    @Before
    public void useThisTestsApplication() throws Exception {
        Field instance = MoneApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
    }
}
