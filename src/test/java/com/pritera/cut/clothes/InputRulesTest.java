/*
 * Feeds hand-built MotionEvents straight to each input class and checks the listener calls,
 * collected in order in heard. The checked classes are the joystick, the draw region, a sprite
 * button, the drag detector and the carousel. Several cases add and lift a second pointer to check
 * which pointer each class follows, and each case ends with a cancel.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zr.sprite.Sprite;
import com.zr.sprite.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * How touches become joystick directions, draw button states, sprite
 * button presses, drags and carousel taps.
 */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	private final ArrayList<Object> heard = new ArrayList<Object>();

	/**
	 * Builds an event with one pointer for each x,y pair in the arguments, using ids 0, 1 and so
	 * on, so pointer 1 is the second pair.
	 */
	private static MotionEvent event(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static int second(int action) {
		// Puts pointer index 1 into the action, so ACTION_POINTER_DOWN or ACTION_POINTER_UP
		// applies to the second pointer.
		return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	@Test
	public void theJoystickReportsTheSectorOfItsFirstPointerWithinTheRing() {
		// Centre 80,400, the GameTestBase joystick centre; the sectors heard use UP 0, LEFT 1,
		// DOWN 2 and RIGHT 3.
		SwipeDetector joystick = new SwipeDetector(80, 400, 12.8f, 64);
		joystick.setListener(new SwipeListener() {
			@Override
			public void onDirectionChanged(int direction) {
				heard.add(direction);
			}
		});
		// The first press, 40 above the centre, reports 0. The move to 82,398, under 3 from the
		// centre, reports -1. The move to 40,400 reports 1.
		joystick.onTouch(event(MotionEvent.ACTION_DOWN, 80, 360));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 82, 398));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 40, 400));
		// The second pointer is pressed and then lifted at 80,440, but the first pointer stays at
		// 40,400, so nothing new is heard.
		joystick.onTouch(event(second(MotionEvent.ACTION_POINTER_DOWN), 40, 400, 80, 440));
		joystick.onTouch(event(second(MotionEvent.ACTION_POINTER_UP), 40, 400, 80, 440));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 80, 440));
		// A point 120 from the centre is outside the ring and reports -1; a point 40 to the right
		// reports 3. Lifting the pointer reports -1.
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 200, 400));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 120, 400));
		joystick.onTouch(event(MotionEvent.ACTION_UP, 120, 400));
		joystick.onTouch(event(MotionEvent.ACTION_DOWN, 80, 360));
		// A cancel reports -1 just as a lift does.
		joystick.onTouch(event(MotionEvent.ACTION_CANCEL, 80, 360));
		assertEquals(Arrays.asList(0, -1, 1, 2, -1, 3, -1, 0, -1), heard);
	}

	@Test
	public void theDrawButtonIsDownWhileItsPointerIsInsideItsRegion() {
		// The right half of the 800 x 480 screen, the side that GameTestBase uses for the draw
		// button.
		TouchRegion button = new TouchRegion(400, 0, 800, 480);
		button.setListener(new StateListener() {
			@Override
			public void onStateChanged(int state) {
				heard.add(state);
			}
		});
		// A first pointer at 100,100 is outside the region and reports nothing; the second pointer
		// gives DOWN at 600, UP at 300, DOWN again at 500 and UP when it is lifted.
		button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		button.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 600, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 500, 100));
		button.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 100, 100, 500, 100));
		// Lifting the outside pointer adds nothing; a press at 600 and its cancel make the last
		// DOWN and UP.
		button.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 600, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_CANCEL, 600, 100));
		assertEquals(Arrays.asList(TouchRegion.TOUCH_DOWN, TouchRegion.TOUCH_UP, TouchRegion.TOUCH_DOWN, TouchRegion.TOUCH_UP,
				TouchRegion.TOUCH_DOWN, TouchRegion.TOUCH_UP), heard);
	}

	@Test
	public void aSpriteButtonIsPressedByThePointerThatLandsOnItAndReleasedOnlyAfterThat() {
		Sprite button = Sprite.create(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), "button", true);
		// A 64 x 32 sprite at 700,400, so the point 710,410 is on it and 100,100 is not.
		button.setPosition(700, 400);
		button.setListener(new TouchListener() {
			@Override
			public void onPressed(Sprite sprite) {
				heard.add("pressed");
			}

			@Override
			public void onReleased(Sprite sprite) {
				heard.add("released");
			}
		});
		button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		// Pressed by the second pointer alone; its lift releases the button, and the first
		// pointer's later lift adds nothing.
		button.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 710, 410));
		button.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 100, 100, 710, 410));
		button.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 710, 410));
		// A cancel releases the button just as a lift does.
		button.onTouchEvent(event(MotionEvent.ACTION_CANCEL, 710, 410));
		assertEquals(Arrays.asList("pressed", "released", "pressed", "released"), heard);
	}

	@Test
	public void aDragReportsItsOffsetFromWhereItsPointerWentDown() {
		DragDetector drag = new DragDetector();
		drag.setListener(new DragListener2() {
			public void onDragStart(DragDetector d) {
				heard.add("start");
			}

			public void onDrag(DragDetector d, float x, float y) {
				heard.add((int) x + "," + (int) y);
			}

			public void onDragEnd(DragDetector d) {
				heard.add("end");
			}
		});
		// The press reports start; the move then reports 130-100, 40-50, that is 30,-10.
		drag.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
		drag.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 40));
		drag.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 130, 40, 0, 0));
		// The second pointer is ignored: the first pointer's move to 90,60 reports -10,10 from the
		// original press, not from the last move.
		drag.onTouchEvent(event(MotionEvent.ACTION_MOVE, 90, 60, 10, 10));
		drag.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 90, 60, 10, 10));
		drag.onTouchEvent(event(MotionEvent.ACTION_UP, 90, 60));
		// a cancelled drag ends too, and the next one starts afresh
		drag.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
		drag.onTouchEvent(event(MotionEvent.ACTION_CANCEL, 0, 0));
		drag.onTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20));
		// The new drag measures from its own press at 20,20, so 25,15 gives 5,-5.
		drag.onTouchEvent(event(MotionEvent.ACTION_MOVE, 25, 15));
		assertEquals(Arrays.asList("start", "30,-10", "-10,10", "end", "start", "end", "start", "5,-5"), heard);
	}

	@Test
	public void aCarouselTapReportsTheFrontItemsPositionWhateverItsId() {
		// Three items whose ids 10, 20 and 30 differ from their positions 0, 1 and 2.
		Carousel carousel = new Carousel(10f, 10f, 2f, 20f, 3, "locked_icon");
		carousel.addItem("a", 10);
		carousel.addItem("b", 20);
		carousel.addItem("c", 30);
		carousel.addToWorld(new com.threed.jpct.World());
		carousel.setVisible(true);
		carousel.setListener(new CarouselListener() {
			@Override
			public void onItemSelected(int index) {
				heard.add(index);
			}
		});
		carousel.onTouch(event(MotionEvent.ACTION_DOWN, 600, 200));
		carousel.onTouch(event(MotionEvent.ACTION_UP, 600, 200));
		// With no turn, the front item is the first one added, so the tap reports position 0 and
		// not id 10.
		assertEquals(Arrays.asList(0), heard);
	}
}
