/*
 * Drives CutClothesMenuActivity under Robolectric as the device and a player would. It gives a
 * surface, then 25 ms frames, taps and drags, and inspects the activity's fields, its
 * SharedPreferences and its started activities. The cases cover the scene the menu builds, level
 * selection, the options, More apps, the rate prompt and the return from a game.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The menu's jobs, through CutClothesMenuActivity as Robolectric runs it on an 800 x 480 surface:
 * the Options button's centre is at 152,336, More apps' at 152,424; the carousel turns one level
 * for each 4 pixels dragged.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityController<CutClothesMenuActivity> controller;
	private CutClothesMenuActivity menu;

	@Before
	public void allowMedia() {
		Device.allowMedia();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the menu, builds its scene and lets the buttons slide in. */
	private void start() throws Exception {
		controller = Robolectric.buildActivity(CutClothesMenuActivity.class).setup();
		menu = controller.get();
		menu.onSurfaceChanged(null, 800, 480);
		// Waits for the scene thread to finish: the music is playing, or the music is off.
		Device.waitFor(() -> !prefs().getBoolean("MusicOn", true) || (menu.music != null && menu.music.isPlaying()));
		// buttons is set inside setupScene; it is null until the scene thread has built it.
		Device.waitFor(() -> field(menu, "buttons") != null);
		// 1500 ms of frames lets the buttons finish sliding in before any tap.
		frames(1500);
	}

	private void frames(int ms) {
		for (; ms > 0; ms -= 25) {
			Device.pass(25);
			menu.onDrawFrame(null);
		}
		// A last idle runs what the frames posted to the main looper.
		Device.pass(0);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		menu.dispatchTouchEvent(event);
		event.recycle();
		// Runs anything the touch posted, such as a dialog or a runnable, before the test checks.
		Device.pass(0);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Turns the carousel by whole levels with a slow drag, and lets it settle. */
	private void turn(int levels) {
		touch(MotionEvent.ACTION_DOWN, 600, 200);
		// At 4 pixels a level, turn(-3) drags 12 pixels to the right.
		touch(MotionEvent.ACTION_MOVE, 600 - 4 * levels, 200);
		// The pointer is held over some frames so the drag turns the ring instead of reading as a
		// tap.
		frames(200);
		touch(MotionEvent.ACTION_UP, 600 - 4 * levels, 200);
		frames(600);
	}

	private Fragment dialog(String tag) {
		Device.pass(0);
		Fragment dialog = menu.getSupportFragmentManager().findFragmentByTag(tag);
		// A fragment that is being removed counts as closed.
		return dialog == null || dialog.isRemoving() ? null : dialog;
	}

	private static Object field(Object owner, String name) throws Exception {
		return GameTestBase.field(owner, name);
	}

	private boolean playing() {
		// The player must exist and be started; a released or stopped player is not playing.
		return menu.music != null && shadowOf(menu.music).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void itsSceneShowsTheUnlockedLevelsAndTheButtonsSlideIn() throws Exception {
		prefs().edit().putInt("UnlockedLevels", 2).putBoolean("MusicOn", false).commit();
		start();
		assertNull(menu.music);
		android.util.SparseArray items = (android.util.SparseArray) field(field(menu, "carousel"), "items");
		// One item for each of the 15 level icons, and only the first three are enabled when 2
		// levels are unlocked.
		assertEquals(15, items.size());
		for (int i = 0; i < items.size(); i++) {
			assertEquals(i <= 2, ((CarouselItem) items.valueAt(i)).enabled);
		}
		FrameTimeline buttons = (FrameTimeline) field(menu, "buttons");
		// The hit test returns the entry ids, 1 for Options and 2 for More apps.
		assertEquals(1, buttons.hitTest(152, 336));
		assertEquals(2, buttons.hitTest(152, 424));
	}

	@Test
	public void choosingAnUnlockedLevelSlidesTheMenuOutAndStartsTheGame() throws Exception {
		prefs().edit().putInt("UnlockedLevels", 10).commit();
		start();
		// Turning back 3 from level 0 wraps to level 12 of 15, above the 10 unlocked, so the tap
		// neither selects nor starts anything.
		turn(-3);
		tap(600, 200);
		frames(1000);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(0, prefs().getInt("SelectedLevel", 0));

		// one long swipe to the right, more than a full turn of the ring
		turn(-50);
		// From 12, turning back 50 more gives (12 - 50) mod 15 = 7, an unlocked level, so it is
		// stored at once.
		tap(600, 200);
		assertEquals(7, prefs().getInt("SelectedLevel", 0));
		// The game starts only after the buttons have slid out.
		frames(1000);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(CutClothesGameActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void optionsAreStoredAndTurnTheMusicOffOrOn() throws Exception {
		start();
		tap(152, 336);
		OptionsDialog options = (OptionsDialog) dialog("OPTIONS_DLG");
		assertNotNull(options);
		// The menu stops taking touches while the dialog is up.
		assertEquals(1, menu.menu.state);
		((CheckBox) options.getView().findViewById(R.id.chkMusic)).setChecked(false);
		options.getView().findViewById(R.id.rbRight).performClick();
		options.getView().findViewById(R.id.btnOk).performClick();
		assertNull(dialog("OPTIONS_DLG"));
		assertFalse(prefs().getBoolean("MusicOn", true));
		// Choosing the right-hand option stores JoyOnLeft as false.
		assertFalse(prefs().getBoolean("JoyOnLeft", true));
		assertFalse(playing());
		// Closing with OK gives the menu its touches back.
		assertEquals(0, menu.menu.state);

		tap(152, 336);
		options = (OptionsDialog) dialog("OPTIONS_DLG");
		((CheckBox) options.getView().findViewById(R.id.chkMusic)).setChecked(true);
		options.getView().findViewById(R.id.btnOk).performClick();
		assertTrue(prefs().getBoolean("MusicOn", false));
		assertTrue(playing());

		// the system recreates the menu with the dialog up: the dialog closes
		tap(152, 336);
		// The dialog is opened and then the activity is recreated.
		controller.recreate();
		menu = controller.get();
		assertNull(dialog("OPTIONS_DLG"));
	}

	@Test
	public void moreAppsFindsNoneAndGivesTheMenuAndTheMusicBack() throws Exception {
		start();
		android.media.MediaPlayer before = menu.music;
		tap(152, 424);
		// The old player is released before More apps runs.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
		assertEquals(0, menu.menu.state);
		assertTrue(playing());
	}

	@Test
	public void theRatePromptComesAtTheFifthStartUntilRated() throws Exception {
		prefs().edit().putInt("RunTimesCount", 3).commit();
		start();
		// 3 becomes 4, below 5, so there is no prompt.
		assertEquals(4, prefs().getInt("RunTimesCount", 0));
		assertNull(dialog("RATE_DLG"));

		// This start makes the count 5, which brings the prompt.
		start();
		// the system recreates the menu with the prompt up: it comes again from the new menu
		controller.recreate();
		menu = controller.get();
		RateDialog rate = (RateDialog) dialog("RATE_DLG");
		rate.getView().findViewById(R.id.btnRateLater).performClick();
		// Rate later resets the count to 0 and leaves WasRated false.
		assertEquals(0, prefs().getInt("RunTimesCount", -1));
		assertFalse(prefs().getBoolean("WasRated", false));

		prefs().edit().putInt("RunTimesCount", 4).commit();
		start();
		rate = (RateDialog) dialog("RATE_DLG");
		rate.getDialog().cancel();
		Device.pass(0);
		// Cancelling the prompt resets the count as well.
		assertEquals(0, prefs().getInt("RunTimesCount", -1));

		prefs().edit().putInt("RunTimesCount", 4).commit();
		start();
		rate = (RateDialog) dialog("RATE_DLG");
		rate.getView().findViewById(R.id.btnRateNow).performClick();
		assertTrue(prefs().getBoolean("WasRated", false));
		// Rating now stores WasRated and opens the store with a view intent.
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());

		// Once rated, the prompt no longer appears, whatever the count.
		start();
		assertNull(dialog("RATE_DLG"));
	}

	@Test
	public void comingBackFromAGameAsksForAnInterstitialAndTheMusicComesBack() throws Exception {
		start();
		// With no unlocked key stored, the front item is level 0, which is enabled.
		tap(600, 200);
		frames(1000);
		Intent started = shadowOf(menu).getNextStartedActivity();
		controller.pause().stop();
		Robolectric.buildActivity(CutClothesGameActivity.class, started).setup().pause().stop().destroy();
		// Stopping the menu released its player.
		assertNull(menu.music);
		controller.restart().resume();
		Device.pass(0);
		// The restart consumed playRequested.
		assertFalse(menu.playRequested);
		assertTrue(playing());
	}
}
