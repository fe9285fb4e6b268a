package com.pritera.cut.clothes;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.zr.animation.TickerList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Drives CutClothesGameActivity as a player and the device do: the surface, frames, the joystick
 * (bottom left, centre 80,400) and the draw button side (right half) of an 800 x 480 screen.
 *
 * Level 1's cloth is 3 x 2 cells of 10 units; its corners (pose ids) are
 * <pre>
 *  0  3  5  7
 *  1  2  4  6
 *  8  9 10 11
 * </pre>
 * and the pencil starts at 1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	static final int UP = 0, LEFT = 1, DOWN = 2, RIGHT = 3;
	/**
	 * Each point is 40 pixels from the centre 80,400, in the order UP, LEFT, DOWN, RIGHT, so the
	 * constants index it.
	 */
	static final float[][] STICK = { { 80, 360 }, { 40, 400 }, { 80, 440 }, { 120, 400 } };

	ActivityController<CutClothesGameActivity> controller;
	CutClothesGameActivity game;
	private boolean stickDown, drawHeld;

	@Before
	public void allowMedia() {
		Device.allowMedia();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the game on a level, with the draw button toggling (or held), up to GAME_LOADED. */
	void load(int level, boolean holdToDraw) throws Exception {
		// Committed before the activity is built, because the activity reads both keys when it
		// starts.
		prefs().edit().putInt("SelectedLevel", level).putBoolean("DrawOnPress", holdToDraw).commit();
		controller = Robolectric.buildActivity(CutClothesGameActivity.class).setup();
		game = controller.get();
		surface();
	}

	void surface() throws Exception {
		// The renderer is called directly with an 800 x 480 surface; loading then runs on the
		// activity's threads.
		game.onSurfaceChanged(null, 800, 480);
		Device.waitFor(() -> game.gameState == CutClothesGameActivity.GAME_LOADED);
	}

	/**
	 * Loads the level, shows the first frame and starts the turn; the walkers and the present are
	 * sent away for at least 20 s.
	 */
	void play(int level, boolean holdToDraw) throws Exception {
		load(level, holdToDraw);
		frames(1);
		// A tap in the screen's centre starts the turn.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_UP, 400, 240);
		calm();
	}

	/** Sends the walkers and the present away for at least 20 s. */
	void calm() throws Exception {
		// Every game entity must extend Pedestrian, or this cast fails.
		for (Object actor : actors()) {
			((Pedestrian) actor).hide();
		}
	}

	/** Frames of 25 ms (40 a second) until ms have passed. */
	void run(int ms) {
		// The last frame covers only what is left. For example, run(770) is 30 frames of 25 ms and
		// one of 20.
		for (; ms > 0; ms -= 25) {
			Device.pass(Math.min(ms, 25));
			game.onDrawFrame(null);
			// Runs whatever the frame posted to the main looper.
			Device.pass(0);
		}
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			Device.pass(16);
			game.onDrawFrame(null);
			Device.pass(0);
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	/** While the draw button is held (pointer 0), the stick is a second pointer. */
	void stick(int direction) {
		if (drawHeld) {
			// The pointer index 1 is packed into the action, so the stick is read as the second
			// finger.
			int action = stickDown ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			touchBoth(action, STICK[direction]);
		} else {
			// The first stick touch is a down event. Later direction changes are moves of the same
			// finger.
			touch(stickDown ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, STICK[direction][0], STICK[direction][1]);
		}
		stickDown = true;
	}

	void releaseStick() {
		if (drawHeld) {
			// Lifts only pointer 1, so the draw button stays held.
			touchBoth(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), STICK[UP]);
		} else {
			touch(MotionEvent.ACTION_UP, 80, 400);
		}
		stickDown = false;
	}

	void holdDraw(boolean hold) {
		// 600,240 lies in the right half, on the draw button side.
		touch(hold ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 600, 240);
		drawHeld = hold;
	}

	private void touchBoth(int action, float[] stick) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer 0 is always the draw button at 600,240; pointer 1 is the stick.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
		}
		coords[0].x = 600;
		coords[0].y = 240;
		coords[1].x = stick[0];
		coords[1].y = stick[1];
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	void pressDraw() {
		touch(MotionEvent.ACTION_DOWN, 600, 240);
		touch(MotionEvent.ACTION_UP, 600, 240);
	}

	/**
	 * Walks the pencil edge by edge, turning at each corner, and stops at the last corner. An
	 * edge takes 770 ms, or 1111 ms while drawing.
	 */
	void walk(int... directions) {
		// Drawing is checked once, so the timing of the whole walk follows the state at its start.
		int edge = game.playerController.isDrawing() ? 1111 : 770;
		stick(directions[0]);
		// Each new direction is given half an edge before the corner where it takes effect.
		run(edge / 2);
		for (int i = 1; i < directions.length; i++) {
			stick(directions[i]);
			run(edge);
		}
		releaseStick();
		// After release, a full edge lets the pencil reach the last corner and stop.
		run(edge);
	}

	/** Puts the actor on the pencil's corner, walking, and plays one short frame. */
	void meet(Pedestrian actor) {
		actor.placeOn(game.playerController.getCursor().getFrom());
		// Set directly, so the actor ticks even after calm has hidden it.
		actor.active = true;
		frames(1);
	}

	int clothes() throws Exception {
		return (Integer) field(game, "clothesCount");
	}

	int pose() {
		return game.playerController.getCursor().getFrom().id;
	}

	GridCell cell(int x, int y) {
		return game.levelBuilder.getLevel().grid[x][y];
	}

	/** How often the game's sound pool played a raw resource. */
	int played(int sound) throws Exception {
		// Counts the playbacks of the resource id on the game's own SoundPool.
		return shadowOf((SoundPool) field(game.soundPlayer, "pool")).getResourcePlaybacks(sound).size();
	}

	/** The running animations of a kind, such as ParticleSprite bursts. */
	int running(Class kind) throws Exception {
		int count = 0;
		for (Object tickable : (TickerList) field(game, "animations")) {
			count += kind.isInstance(tickable) ? 1 : 0;
		}
		return count;
	}

	ArrayList actors() throws Exception {
		return (ArrayList) field(game, "gameEntities");
	}

	/**
	 * Walks up the superclasses, so fields declared in a parent such as Pedestrian are found. It
	 * throws NoSuchFieldException when no class declares the name.
	 */
	static Object field(Object owner, String name) throws Exception {
		Class type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}
}
