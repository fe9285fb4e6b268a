package com.pritera.cut.clothes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The device's part in the tests: media info for the players, the main looper, and the GL thread's
 * frames.
 */
final class Device {

	private Device() {
	}

	static void allowMedia() {
		// Every media source reports a length of 5000 ms and no preparation delay, so
		// MediaPlayer.create works in tests.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** Runs the main looper until the condition holds, while the activity's own threads work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 20 s of wall time, since the condition waits on the activity's real threads, not on the
		// looper clock.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// A final idle runs whatever became due as the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of device time pass, running what is due on the main looper. */
	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
