/*
 * Plays levels through GameTestBase helpers as a player would. It covers loading and the tutorial
 * slides, starting a turn with a touch, and walking the pencil with the joystick. It also covers
 * drawing a closed loop and cutting it in tap or hold mode, finishing a level and turning and
 * zooming the overview, and the countdown that loads the next level.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.threed.jpct.SimpleVector;

import org.junit.Test;

/**
 * A level played through, as a player does.
 */
public class PlayLevelTest extends GameTestBase {

	@Test
	public void loadingBuildsTheLevelAndTheTutorialStepsThroughItsSlides() throws Exception {
		load(0, false);
		MeshResult mesh = game.levelBuilder.getLevel();
		// Level 0 is the 3 by 2 cloth, with 4 by 3 poses and 17 seams, and the pencil starts on
		// pose 1.
		assertEquals(3, mesh.grid.length);
		assertEquals(2, mesh.grid[0].length);
		assertEquals(12, mesh.poses.size());
		assertEquals(17, mesh.edges.size());
		assertEquals(1, pose());
		// one crystal walker (enemy1) and the present, each on another corner than the pencil
		assertEquals(2, actors().size());
		assertTrue(actors().get(0) instanceof PathWalker);
		for (Object actor : actors()) {
			assertNotEquals(1, ((Pedestrian) actor).mover.getFrom().id);
		}

		frames(1);
		assertEquals(CutClothesGameActivity.GAME_TUTORIAL, game.gameState);
		TutorialDialog tutorial = (TutorialDialog) game.getSupportFragmentManager().findFragmentByTag("TUTORIAL_DLG");
		assertNotNull(tutorial);
		TextView text = (TextView) tutorial.getView().findViewById(R.id.tvTutorial);
		assertEquals(game.getString(R.string.tutorial_move), text.getText().toString());
		assertEquals(R.drawable.tutorial_move1, shadowOf(tutorial.slideImage.getDrawable()).getCreatedFromResId());
		// Half a second later the first slide has moved on to its second image.
		Device.pass(500);
		assertEquals(R.drawable.tutorial_move2, shadowOf(tutorial.slideImage.getDrawable()).getCreatedFromResId());

		Button next = (Button) tutorial.getView().findViewById(R.id.btnNext);
		next.performClick();
		assertEquals(game.getString(R.string.tutorial_draw), text.getText().toString());
		assertEquals(R.drawable.tutorial_draw1, shadowOf(tutorial.slideImage.getDrawable()).getCreatedFromResId());
		next.performClick();
		assertEquals(game.getString(R.string.tutorial_cut), text.getText().toString());
		// The third press of next closes the tutorial, and the fragment is gone after a 10 ms
		// pass.
		next.performClick();
		Device.pass(10);
		assertNull(game.getSupportFragmentManager().findFragmentByTag("TUTORIAL_DLG"));
	}

	@Test
	public void aTouchInTheTutorialStartsTheTurn() throws Exception {
		load(1, false);
		frames(1);
		assertEquals(CutClothesGameActivity.GAME_TUTORIAL, game.gameState);
		assertNull(game.getSupportFragmentManager().findFragmentByTag("TUTORIAL_DLG"));
		touch(android.view.MotionEvent.ACTION_DOWN, 300, 200);
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);
		// The touch both starts play and sets the camera radius to the level's normal distance.
		assertEquals(game.levelConfig.normalDistance, (Float) field(game.camera, "radius"), 0f);
	}

	@Test
	public void theJoystickMovesThePencilAndAClosedShapeIsCut() throws Exception {
		play(0, false);
		// Starting from pose 1, up reaches 0 and three rights reach 3, 5 and 7; then down reaches
		// 6 and two lefts reach 4 and 2.
		walk(UP);
		assertEquals(0, pose());
		walk(RIGHT, RIGHT, RIGHT);
		assertEquals(7, pose());
		walk(DOWN, LEFT, LEFT);
		assertEquals(2, pose());

		pressDraw();
		assertTrue(game.playerController.isDrawing());
		// Left, up, right and down from pose 2 pass through 1, 0 and 3 and come back to 2. This
		// closes the loop around cell (0,0), which becomes selected, and its top seam takes the
		// selected colour.
		walk(LEFT, UP, RIGHT, DOWN);
		assertEquals(2, pose());
		EdgeSpec walked = (EdgeSpec) game.levelBuilder.getLevel().edges.get(cell(0, 0).top);
		assertEquals(game.levelConfig.selectedLineColor.x, walked.batch.colors.get(0), 0f);
		assertEquals(1, cell(0, 0).state);
		assertEquals(0, cell(1, 0).state);

		// A second press cuts the selection. The cell goes to 2 with one particle effect and one
		// sound, drawing stops, and the seam returns to the plain line colour.
		pressDraw();
		assertEquals(2, cell(0, 0).state);
		assertEquals(1, game.levelBuilder.countCommitted());
		assertEquals(1, running(ParticleSprite.class));
		assertEquals(1, played(R.raw.sfx_cloth_explosion));
		assertFalse(game.playerController.isDrawing());
		assertEquals(game.levelConfig.lineColor.x, walked.batch.colors.get(0), 0f);
	}

	@Test
	public void inHoldModeTheDrawButtonDrawsWhileHeldAndItsReleaseCuts() throws Exception {
		play(0, true);
		holdDraw(true);
		assertTrue(game.playerController.isDrawing());
		// Up, right, down and left from pose 1 close the same loop around cell (0,0).
		walk(UP, RIGHT, DOWN, LEFT);
		assertEquals(1, pose());
		assertEquals(1, cell(0, 0).state);
		holdDraw(false);
		assertEquals(2, cell(0, 0).state);
		assertFalse(game.playerController.isDrawing());
	}

	@Test
	public void cuttingEveryCellEndsTheLevelAndTheOverviewTurnsAndZooms() throws Exception {
		play(0, false);
		// Every cell except (0,0) is committed first, so cutting (0,0) ends the level.
		for (GridCell[] column : game.levelBuilder.getLevel().grid) {
			for (GridCell cell : column) {
				if (cell != cell(0, 0)) {
					game.levelBuilder.setTileState(cell, 2);
				}
			}
		}
		pressDraw();
		walk(UP, RIGHT, DOWN, LEFT);
		pressDraw();
		assertEquals(CutClothesGameActivity.GAME_WAITING, game.gameState);
		// Winning unlocks and selects level 1 and starts a 35000 ms countdown, which 1000 ms of
		// play brings down to 34000.
		assertEquals(1, prefs().getInt("UnlockedLevels", 0));
		assertEquals(1, prefs().getInt("SelectedLevel", 0));
		assertEquals(35000, field(game, "timerTicks"));
		run(1000);
		assertEquals(34000, field(game, "timerTicks"));

		float angle = (Float) field(game.camera, "angle");
		// Dragging turns the camera angle, while lifting the finger leaves the pivot height
		// unchanged.
		touch(android.view.MotionEvent.ACTION_DOWN, 300, 200);
		touch(android.view.MotionEvent.ACTION_MOVE, 400, 260);
		assertNotEquals(angle, (Float) field(game.camera, "angle"), 0.001f);
		float pitch = ((SimpleVector) field(game.camera, "pivot")).y;
		touch(android.view.MotionEvent.ACTION_UP, 400, 260);
		assertEquals(pitch, ((SimpleVector) field(game.camera, "pivot")).y, 0f);

		float zoom = (Float) field(game.camera, "zoom");
		// Holding at (750, 370) for 500 ms zooms in, and holding at (750, 430) zooms out.
		touch(android.view.MotionEvent.ACTION_DOWN, 750, 370);
		run(500);
		touch(android.view.MotionEvent.ACTION_UP, 750, 370);
		float zoomedIn = (Float) field(game.camera, "zoom");
		assertTrue(zoomedIn > zoom);
		touch(android.view.MotionEvent.ACTION_DOWN, 750, 430);
		run(500);
		touch(android.view.MotionEvent.ACTION_UP, 750, 430);
		assertTrue((Float) field(game.camera, "zoom") < zoomedIn);
	}

	@Test
	public void whenTheCountdownRunsOutTheNextLevelLoads() throws Exception {
		play(0, false);
		game.advanceLevel();
		// 35100 ms outlasts the 35000 ms countdown. The next level's config has a line colour x of
		// 0.25, and its first frame opens the tutorial.
		run(35100);
		Device.waitFor(() -> game.gameState == CutClothesGameActivity.GAME_LOADED || game.gameState == CutClothesGameActivity.GAME_TUTORIAL);
		assertEquals(0.25f, game.levelConfig.lineColor.x, 0f);
		frames(1);
		assertEquals(CutClothesGameActivity.GAME_TUTORIAL, game.gameState);
	}
}
