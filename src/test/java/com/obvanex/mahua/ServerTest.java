package com.obvanex.mahua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Base of the app's tests: runs the server replacement on 127.0.0.1:8088 for each test class. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabActivity.class, RealTabHost.class, RealTabHost.RealTabSpec.class, RealLocalActivityManager.class})
public abstract class ServerTest {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(8088);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/** Steps the main looper until the condition holds, as background tasks finish. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
