package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * How touches become joystick directions, draw button states and drags.
 */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	private final ArrayList<Object> heard = new ArrayList<Object>();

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
		return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	@Test
	public void theJoystickReportsTheSectorOfItsFirstPointerWithinTheRing() {
		SwipeDetector joystick = new SwipeDetector(80, 400, 12.8f, 64);
		joystick.setListener(new SwipeListener() {
			@Override
			public void onDirectionChanged(int direction) {
				heard.add(direction);
			}
		});
		joystick.onTouch(event(MotionEvent.ACTION_DOWN, 80, 360));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 82, 398));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 40, 400));
		joystick.onTouch(event(second(MotionEvent.ACTION_POINTER_DOWN), 40, 400, 80, 440));
		joystick.onTouch(event(second(MotionEvent.ACTION_POINTER_UP), 40, 400, 80, 440));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 80, 440));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 200, 400));
		joystick.onTouch(event(MotionEvent.ACTION_MOVE, 120, 400));
		joystick.onTouch(event(MotionEvent.ACTION_UP, 120, 400));
		assertEquals(Arrays.asList(0, -1, 1, 2, -1, 3, -1), heard);
	}

	@Test
	public void theDrawButtonIsDownWhileItsPointerIsInsideItsRegion() {
		TouchRegion button = new TouchRegion(400, 0, 800, 480);
		button.setListener(new StateListener() {
			@Override
			public void onStateChanged(int state) {
				heard.add(state);
			}
		});
		button.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		button.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 600, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 500, 100));
		button.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 100, 100, 500, 100));
		button.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
		assertEquals(Arrays.asList(TouchRegion.TOUCH_DOWN, TouchRegion.TOUCH_UP, TouchRegion.TOUCH_DOWN, TouchRegion.TOUCH_UP), heard);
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
		drag.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
		drag.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 40));
		drag.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 130, 40, 0, 0));
		drag.onTouchEvent(event(MotionEvent.ACTION_MOVE, 90, 60, 10, 10));
		drag.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 90, 60, 10, 10));
		drag.onTouchEvent(event(MotionEvent.ACTION_UP, 90, 60));
		assertEquals(Arrays.asList("start", "30,-10", "-10,10", "end"), heard);
	}
}
