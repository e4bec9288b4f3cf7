/*
 * Exercises QKServiceManager's static registry through add, reset, get, reload,
 * registerMatchService and clearAllMatchers. The registry is shared by every test, and no two
 * tests add the same key. expectIllegalState is the common check that a lookup finds nothing: it
 * turns a Class key into its name and requires get to throw IllegalStateException.
 */
package com.norvarel.framework.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Services registered under every key form come back; the failure paths throw. */
@RunWith(RobolectricTestRunner.class)
public class QKServiceManagerTest {

    public interface Greeter {
    }

    public static class GreeterImpl implements Greeter {
    }

    @Test
    public void builtInBindingsThenReloadClearsThem() {
        assertTrue(QKServiceManager.get(IBridgeProvider.class) instanceof IBridgeProvider);
        // Two lookups give two different objects, so the built-in bridge binding creates an
        // instance per get. The login provider gives one object for both its name and its Class.
        assertNotSame(QKServiceManager.get(IBridgeProvider.class), QKServiceManager.get(IBridgeProvider.class));
        ILoginKitProvider login = QKServiceManager.get("com.norvarel.open.biz.login.provider.ILoginKitProvider");
        assertSame(login, QKServiceManager.get(ILoginKitProvider.class));

        // After reload even the built-in bindings are gone, so the lookup throws.
        QKServiceManager.reload();
        expectIllegalState(IBridgeProvider.class);
    }

    @Test
    public void everyKeyFormAddsAndGets() {
        GreeterImpl instance = new GreeterImpl();
        QKServiceManager.add(Greeter.class, instance);
        // a Class key and its name are one entry
        assertSame(instance, QKServiceManager.get(Greeter.class.getName()));

        // A true flag registers one shared instance. The two-argument form below makes a new
        // instance for each get.
        QKServiceManager.add("singleton", GreeterImpl.class, true);
        assertSame(QKServiceManager.get("singleton"), QKServiceManager.get("singleton"));
        QKServiceManager.add("perCall", (Class<? extends Greeter>) GreeterImpl.class);
        assertNotSame(QKServiceManager.get("perCall"), QKServiceManager.get("perCall"));
        QKServiceManager.add("byName", GreeterImpl.class.getName(), true);
        assertTrue(QKServiceManager.get("byName") instanceof GreeterImpl);

        // A ServiceCreator receives the extra arguments given to get, so get("args", 1, "b")
        // yields the list [1, "b"].
        QKServiceManager.add("args", (ServiceCreator<Object>) args -> new ArrayList<>(Arrays.asList(args)));
        assertEquals(Arrays.asList(1, "b"), QKServiceManager.get("args", 1, "b"));

        // reset replaces an existing entry: singleton now returns the given object, and perCall
        // turns into a shared instance.
        QKServiceManager.reset("singleton", instance);
        assertSame(instance, QKServiceManager.get("singleton"));
        QKServiceManager.reset("perCall", GreeterImpl.class, true);
        assertSame(QKServiceManager.get("perCall"), QKServiceManager.get("perCall"));

        // A QKServiceInfo with service and serviceImpl set is registered under the service's Class
        // and yields a new implementation object.
        QKServiceInfo info = new QKServiceInfo();
        info.service = Runnable.class;
        info.serviceImpl = GreeterImpl.class;
        QKServiceManager.add(info);
        assertTrue(QKServiceManager.get(Runnable.class) instanceof GreeterImpl);
        // With isInstance set but no instance supplied there is nothing to return, so get throws.
        QKServiceInfo noInstance = new QKServiceInfo();
        noInstance.service = Thread.class;
        noInstance.isInstance = true;
        QKServiceManager.add(noInstance);
        expectIllegalState(Thread.class);
    }

    @Test
    public void matcherRegistersJustInTime() {
        // A matcher runs when a lookup misses and may add the service on the spot. Here any key
        // that starts with "late" gets the string "hello".
        QKServiceManager.registerMatchService(service -> {
            if (service.startsWith("late")) QKServiceManager.add(service, "hello");
        });
        assertEquals("hello", QKServiceManager.get("late1"));
        // Once the matchers are cleared, late2 misses and throws.
        QKServiceManager.clearAllMatchers();
        expectIllegalState("late2");
    }

    @Test
    public void failuresThrow() {
        expectIllegalState("never-added");
        // An implementation class name that does not load is accepted by add and fails only at
        // get.
        QKServiceManager.add("broken", "no.such.Impl", false);
        expectIllegalState("broken");
        try {
            // An empty key is refused with a NullPointerException, and so is a null key passed to
            // get.
            QKServiceManager.add("", "x");
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            QKServiceManager.get((Object) null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    private static void expectIllegalState(Object key) {
        try {
            QKServiceManager.get(key instanceof Class ? ((Class<?>) key).getName() : key);
            fail("expected no service for " + key);
        } catch (IllegalStateException expected) {
        }
    }
}
