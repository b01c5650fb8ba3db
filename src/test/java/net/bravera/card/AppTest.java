/*
 * Base class that every dialog test extends. Once per test class it starts the card server on the
 * port named by the system property server.port. Before each test it patches Robolectric's
 * activity thread so that activities hosted by LocalActivityManager can launch. It also gives
 * subclasses waitUntil for replies that arrive later. JUnit runs @BeforeClass before any @Before,
 * so the server is already listening when a test builds its first activity.
 */
package net.bravera.card;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

/** Base of the tests: the backend stand-in runs in-process on loopback; replies come back through the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		// Integer.getInteger falls back to 18089 when the property is unset or is not a number.
		stubserver.CardServer.start(Integer.getInteger("server.port", 18089));
	}

	/** TabActivity hosts its pages through LocalActivityManager, whose launch path reads the system context that Robolectric leaves unset. */
	@Before
	public void systemContext() {
		Object thread = RuntimeEnvironment.getActivityThread();
		// The patch runs only while the field is null; once the field holds a context, later calls
		// skip the whole block.
		if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
			// The application's own base context is reused as the system context.
			Context base = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mBase");
			// that path also asks the package manager for the SDK sandbox's package, which Robolectric does not serve: none here
			PackageManager pm = base.getPackageManager();
			// The package manager's service object is swapped for a dynamic proxy that implements
			// its first interface.
			final Object service = ReflectionHelpers.getField(pm, "mPM");
			// The proxy is built from getInterfaces()[0], so the service class must implement at
			// least one interface with the package manager interface first.
			Class<?> type = service.getClass().getInterfaces()[0];
			ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
				// Only this one method is answered locally; every other call is forwarded
				// unchanged to the original service object.
				if (method.getName().equals("getSdkSandboxPackageName")) {
					return null;
				}
				try {
					return method.invoke(service, args);
				} catch (InvocationTargetException e) {
					// Unwrapping the reflective wrapper means callers see the exception the real
					// service threw rather than an InvocationTargetException.
					throw e.getCause();
				}
			}));
			// This is set after the proxy is installed, so the context already carries the patched
			// package manager when the launch path reads it.
			ReflectionHelpers.setField(thread, "mSystemContext", base);
		}
	}

	/** Idles the main looper until the condition holds (requests answer from a pool thread), at most 10 s. */
	protected static void waitUntil(BooleanSupplier done) {
		// The deadline is wall-clock time, so a slow machine still gets the full 10 s however many
		// passes that takes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs every callback posted to the main looper, including replies handed over
			// from the pool thread, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// The condition is tested before the deadline, so a condition that turns true on the
			// last pass still passes. The loop can overrun by one idle plus one sleep.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// Sleeping 20 ms between passes gives the pool thread time to post. That is at
				// most about 500 passes in 10 s.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
