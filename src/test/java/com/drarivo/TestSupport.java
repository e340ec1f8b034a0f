/*
 * Gives every Robolectric test two helpers. The first clears, by reflection, the static singletons
 * that would otherwise carry one test's app list, notify settings and event subscribers into the
 * next test. The second is a bounded wait that alternates real sleeps with draining the main
 * looper.
 */
package com.drarivo;

import com.drarivo.hotapp.HotAppData;
import com.drarivo.notify.NotifyConfig;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the Robolectric tests, whose static fields outlive each test. */
public class TestSupport {
    /** Drops the singletons that hold an earlier test's app list, notify settings and subscribers. */
    public static void resetSingletons() throws Exception {
        setStatic(HotAppData.class, "instance", null);
        setStatic(NotifyConfig.class, "instance", null);
        // With defaultInstance null, EventBus.getDefault() builds a new bus, so subscribers
        // registered by an earlier test are dropped.
        setStatic(EventBus.class, "defaultInstance", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the fields are private; passing null as the target works only for static
        // fields.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper while background tasks work, until done holds or about 5 s pass. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Checks done before each sleep, so a condition already true costs no wait. After 100
        // rounds of 50 ms it gives up silently, and the caller's assertions report the failure.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // One more drain runs main-thread work posted by the final background step, even when done
        // held at once.
        shadowOf(getMainLooper()).idle();
    }
}
