package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Device.allowMedia();
	}

	@Test
	public void menuStartsAndBuildsItsScene() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		CutClothesMenuActivity menu = Robolectric.buildActivity(CutClothesMenuActivity.class, launch).setup().get();
		menu.onSurfaceChanged(null, 800, 480);
		Device.waitFor(() -> menu.music != null && menu.music.isPlaying());
		assertEquals(View.INVISIBLE, menu.loadingView.getVisibility());
	}

	@Test
	public void gameLoadsTheFirstLevel() throws Exception {
		CutClothesGameActivity game = Robolectric.buildActivity(CutClothesGameActivity.class).setup().get();
		game.onSurfaceChanged(null, 800, 480);
		Device.waitFor(() -> game.gameState == CutClothesGameActivity.GAME_LOADED);
		assertEquals(6, game.levelBuilder.getTileCount());
	}
}
