/*
 * Drives the game activity through GameTestBase helpers. The tests check that back opens a pause
 * dialog that freezes play, and that resume, a second back or cancelling the dialog all return to
 * play while quit finishes the activity. They also check that a level left midway is restored
 * under the pause dialog after the activity is recreated, while a tutorial state is not.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.threed.jpct.SimpleVector;

import org.junit.Test;

/**
 * Pause, quit and the level saved when the game is left.
 */
public class PauseTest extends GameTestBase {

	/**
	 * Lets zero time pass first, then treats a fragment that is being removed as already gone, so
	 * a dialog just dismissed reads as null.
	 */
	private PauseDialog pauseDialog() {
		Device.pass(0);
		Fragment dialog = game.getSupportFragmentManager().findFragmentByTag("PAUSE_DLG");
		return dialog == null || dialog.isRemoving() ? null : (PauseDialog) dialog;
	}

	@Test
	public void backPausesAndResumeBackOrCancelGoOnWhileQuitLeaves() throws Exception {
		play(1, false);
		stick(UP);
		run(300);
		SimpleVector where = new SimpleVector(game.playerController.getPosition());

		game.onBackPressed();
		assertEquals(CutClothesGameActivity.GAME_PAUSE_DIALOG, game.gameState);
		// 500 ms spent paused leave the pencil exactly where it was.
		run(500);
		assertEquals(0f, where.distance(game.playerController.getPosition()), 0f);
		pauseDialog().getView().findViewById(R.id.btnResume).performClick();
		assertNull(pauseDialog());
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);
		run(100);
		assertTrue(where.distance(game.playerController.getPosition()) > 0);

		// A second back closes the dialog and resumes play, just as the resume button does.
		game.onBackPressed();
		assertNotNull(pauseDialog());
		game.onBackPressed();
		assertNull(pauseDialog());
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);

		game.onBackPressed();
		pauseDialog().getDialog().cancel();
		assertNull(pauseDialog());
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);

		game.onBackPressed();
		pauseDialog().getView().findViewById(R.id.btnQuit).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aLevelLeftMidwayComesBackAsItWasUnderThePauseDialog() throws Exception {
		play(1, false);
		// Commits the bottom row, three cells. The player then loses a piece and walks up and
		// right from pose 1 to pose 3.
		for (GridCell[] column : game.levelBuilder.getLevel().grid) {
			game.levelBuilder.setTileState(column[1], 2);
		}
		PathWalker walker = (PathWalker) actors().get(0);
		meet(walker);
		run(2500);
		touch(android.view.MotionEvent.ACTION_DOWN, 600, 240);
		calm();
		walk(UP, RIGHT);
		stick(RIGHT);
		run(300);
		walker.respawn();
		run(200);
		int walkerEdge = walker.mover.getEdge().id;
		SimpleVector where = new SimpleVector(game.playerController.getPosition());
		SimpleVector walkerWhere = new SimpleVector(walker.mover.getPosition());
		// Recreating the activity replaces it, so game must be read again before the surface and
		// the first frame.
		controller.recreate();
		game = controller.get();
		surface();
		frames(1);

		assertEquals(CutClothesGameActivity.GAME_PAUSE_DIALOG, game.gameState);
		assertNotNull(pauseDialog());
		assertEquals(3, pose());
		assertEquals(1, clothes());
		assertEquals(1, field(field(game, "pencilIndicator"), "count"));
		// Position checks allow 0.1 units right after the restore and 1 unit after 50 ms of play.
		assertEquals(0f, where.distance(game.playerController.getPosition()), 0.1f);
		assertEquals(3, game.levelBuilder.countCommitted());
		assertEquals(2, cell(0, 1).state);
		assertEquals(0, cell(0, 0).state);
		walker = (PathWalker) actors().get(0);
		assertEquals(walkerEdge, walker.mover.getEdge().id);
		assertTrue(walker.active);

		pauseDialog().getView().findViewById(R.id.btnResume).performClick();
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);
		stick(RIGHT);
		run(50);
		assertEquals(0f, where.distance(game.playerController.getPosition()), 1f);
		assertEquals(0f, walkerWhere.distance(walker.mover.getPosition()), 1f);
	}

	@Test
	public void aStateStoredOutsideALevelIsDroppedAndTheLevelStartsFresh() throws Exception {
		// Level 0 is recreated while still in its tutorial, so nothing is restored: the tutorial
		// shows again and the pencil is back on pose 1.
		load(0, false);
		frames(1);
		controller.recreate();
		game = controller.get();
		surface();
		frames(1);
		assertEquals(CutClothesGameActivity.GAME_TUTORIAL, game.gameState);
		assertNull(pauseDialog());
		assertEquals(1, pose());
		TutorialDialog tutorial = (TutorialDialog) game.getSupportFragmentManager().findFragmentByTag("TUTORIAL_DLG");
		assertNotNull(tutorial.getView());
	}
}
