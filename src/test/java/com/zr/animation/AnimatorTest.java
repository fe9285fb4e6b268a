/*
 * Builds a Sequence of six x keyframes added out of order and drives a Sprite through an Animator.
 * It checks the value in the middle of each 100 ms span, when the end listener fires, and that
 * looping wraps time without firing it.
 */
package com.zr.animation;

import static org.junit.Assert.assertEquals;

import com.zr.sprite.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How an Animator plays a Sequence: its keyframes in time order, each pair's way of getting from
 * one value to the next, looping and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

	private int ends;

	/**
	 * Sets only values[0], the x value on which the sprite's position is checked.
	 */
	private static Keyframe key(int time, int interpolation, float x) {
		Keyframe key = new Keyframe(3);
		key.time = time;
		key.interpolation = interpolation;
		key.values[0] = x;
		return key;
	}

	@Test
	public void eachKeyframeShapesTheWayToItsValue() {
		Sequence sequence = new Sequence();
		sequence.addPosition(key(300, 3, 300));
		sequence.addPosition(key(0, 0, 0));
		sequence.addPosition(key(500, 0, 500));
		sequence.addPosition(key(100, 1, 100));
		sequence.addPosition(key(400, 4, 400));
		sequence.addPosition(key(200, 2, 200));
		assertEquals(500, sequence.getDuration());

		Sprite sprite = new Sprite(10, 10, 16, 16, null, "none");
		Animator animator = new Animator();
		animator.setTarget(sprite);
		animator.setSequence(sequence);
		animator.setEndListener(new FinishListener() {
			@Override
			public void onFinished(Transformable target) {
				ends++;
			}
		});
		// Reads the value at 50, 150, 250, 350 and 450 ms, the middle of each 100 ms span; only
		// the first reading, 50, is the straight midpoint.
		int[] expected = { 50, 125, 275, 400, 400 };
		for (int i = 0; i < expected.length; i++) {
			animator.update(i == 0 ? 50 : 100);
			assertEquals(expected[i], (int) sprite.getPosition().x);
		}
		// Reaching exactly 500 ms does not yet fire the end; by 601 ms it has fired.
		animator.update(50);
		assertEquals(0, ends);
		animator.update(1);
		animator.update(100);
		assertEquals(1, ends);

		animator.setSequence(sequence);
		animator.setLooping(true);
		// Looping wraps 650 ms to 150, which gives the same 125 as the first pass and does not
		// fire the end again.
		animator.update(650);
		assertEquals(150 - 25, (int) sprite.getPosition().x);
		assertEquals(1, ends);
	}
}
