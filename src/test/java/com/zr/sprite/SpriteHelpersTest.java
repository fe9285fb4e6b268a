/*
 * Checks AnimationSet and SpriteUtils.loadTexture. AnimationSet shows one frame of sprites or text
 * at a time in a shared render list, growing, holding and shrinking it before moving to the next
 * frame and cycling back. loadTexture returns a power-of-two square bitmap while reporting the
 * image's own width and height.
 */
package com.zr.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.threed.jpct.World;
import com.zr.animation.Tickable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The sprite helpers no screen uses: AnimationSet and SpriteUtils.loadTexture.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteHelpersTest {

	private final ArrayList renderList = new ArrayList();
	private int finished;

	/**
	 * Steps in 50 ms ticks, rounding up, over a copy of renderList, so animators may add or remove
	 * entries during a tick.
	 */
	private void tick(int ms) {
		for (; ms > 0; ms -= 50) {
			for (Object animator : new ArrayList(renderList)) {
				((Tickable) animator).update(50);
			}
		}
	}

	@Test
	public void anAnimationSetGrowsHoldsAndShrinksEachFrameThenPlaysTheNextCyclingBack() {
		AnimationSet set = new AnimationSet(800, 480, new ReentrantLock(), renderList, Typeface.DEFAULT, new World());
		set.addFrame();
		set.addFrame();
		Sprite picture = Sprite.create(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), "picture", true);
		set.addSprite(picture, 0);
		set.addText("GO", 1, 24);
		set.setSpacing(2000);
		set.layoutAll();
		set.setListener(new FrameListener() {
			@Override
			public void onFinished(AnimationSet s) {
				finished++;
			}
		});

		set.show();
		assertTrue(set.isVisible());
		assertEquals(2, renderList.size());
		assertTrue(picture.isVisible());
		// At 1000 ms the picture is 83 wide, above its own 64. At 2000 ms it is back to 64 and
		// centred at (800 - 64) / 2 = 368.
		tick(1000);
		assertEquals(83, picture.getWidth());
		tick(1000);
		assertEquals(64, picture.getWidth());
		assertEquals((800 - 64) / 2, (int) picture.getPosition().x);
		tick(1000);
		assertTrue(picture.getWidth() < 64);
		assertEquals(0, finished);

		// The first frame finishes by 3100 ms and hides the picture. 3100 ms later the second
		// frame has finished, and the set has cycled back to the picture, which is shown below its
		// full width.
		tick(100);
		assertEquals(1, finished);
		assertFalse(picture.isVisible());
		tick(3100);
		assertEquals(2, finished);
		assertTrue(picture.isVisible());
		assertTrue(picture.getWidth() < 64);

		set.hide();
		assertFalse(set.isVisible());
		assertFalse(picture.isVisible());
		assertEquals(0, renderList.size());
	}

	@Test
	public void loadTextureStretchesAnImageToAPowerOfTwoSquareKeepingItsSize() {
		LoadedBitmap loaded = SpriteUtils.loadTexture("textures/options_btn.png", RuntimeEnvironment.getApplication(), true);
		assertEquals(256, loaded.width);
		assertEquals(64, loaded.height);
		assertEquals(256, loaded.bitmap.getWidth());
		assertEquals(256, loaded.bitmap.getHeight());

		// A missing asset gives a null bitmap and zero size rather than an exception.
		LoadedBitmap missing = SpriteUtils.loadTexture("textures/none.png", RuntimeEnvironment.getApplication(), true);
		assertNull(missing.bitmap);
		assertEquals(0, missing.width);
	}
}
