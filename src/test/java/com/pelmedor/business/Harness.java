/*
 * Test helper shared by the other tests: it starts the stub shop service, launches the launcher
 * activity, and drives the Robolectric main looper while polling for background results.
 */
package com.pelmedor.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmedor.business.activity.startactivity.InitAcitivity;
import com.pelmedor.business.client.activity.R;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/**
 * Shared by the tests: the service replacement, waiting for background work, the launcher.
 */
public final class Harness {
	public static final String USER = "13812345678";

	/**
	 * Returns the started ShopServer so tests can read what it received, such as a user's cart.
	 */
	public static ShopServer server() throws Exception {
		return ShopServer.start();
	}

	/** runs the main looper until done holds, or fails after ten seconds */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms each, which is the ten-second limit.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// One last idle runs anything posted during the final sleep before the condition is
		// judged.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** the launcher, with its first goods page shown */
	public static InitAcitivity launch() throws InterruptedException {
		final InitAcitivity activity = Robolectric.buildActivity(InitAcitivity.class).setup().get();
		// The launcher counts as ready once the loading view is no longer visible.
		waitFor(() -> activity.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE);
		return activity;
	}
}
