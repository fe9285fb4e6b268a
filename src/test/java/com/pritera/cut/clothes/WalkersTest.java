/*
 * Tests what meeting the level's actors does. A crystal walker costs a piece of clothing and
 * pauses play until a touch, and losing with no pieces left ends the game. The present gives an
 * effect chosen by a roll that the test forces. actors() lists the walker first and the present
 * second, and each test hides the actor it is not meeting.
 */
package com.pritera.cut.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.threed.jpct.SimpleVector;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * The crystal walkers, the present and the pieces of clothing, as a player meets them.
 */
public class WalkersTest extends GameTestBase {

	private PathWalker walker() throws Exception {
		return (PathWalker) actors().get(0);
	}

	private Pedestrian present() throws Exception {
		return (Pedestrian) actors().get(1);
	}

	private int hud() throws Exception {
		return (Integer) field(field(game, "pencilIndicator"), "count");
	}

	/** Makes the present's roll give this effect; other rolls stay random. */
	private void nextEffect(final int effect) throws Exception {
		// Replaces the activity's random with one that returns effect whenever the bound equals
		// the length of EffectTable.slotOrder, so the present's roll is fixed while other calls
		// still draw random values.
		Field random = CutClothesGameActivity.class.getDeclaredField("random");
		random.setAccessible(true);
		random.set(game, new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == EffectTable.slotOrder.length ? effect : super.nextInt(bound);
			}
		});
	}

	@Test
	public void meetingAWalkerCostsAPieceAndPausesUntilATouchSendsTheWalkersElsewhere() throws Exception {
		play(0, false);
		present().hide();
		walker().respawn();
		SimpleVector start = new SimpleVector(walker().mover.getPosition());
		// A respawned walker has moved within 300 ms.
		run(300);
		assertNotEquals(0f, start.distance(walker().mover.getPosition()), 0.01f);

		meet(walker());
		assertEquals(CutClothesGameActivity.GAME_LIFE_LOST, game.gameState);
		assertEquals(1, clothes());
		assertEquals(1, hud());
		assertEquals(1, played(R.raw.sfx_death));
		// A touch right after the loss does nothing. After 2500 ms a full tap resumes play and
		// sends the walker away from pose 1 and from the pencil.
		touch(MotionEvent.ACTION_DOWN, 600, 240);
		assertEquals(CutClothesGameActivity.GAME_LIFE_LOST, game.gameState);
		touch(MotionEvent.ACTION_UP, 600, 240);
		run(2500);
		touch(MotionEvent.ACTION_DOWN, 600, 240);
		touch(MotionEvent.ACTION_UP, 600, 240);
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);
		assertNotEquals(1, walker().mover.getFrom().id);
		assertFalse(walker().isNear(game.playerController.getPosition()));

		// With effect 0 active, meeting the walker removes the walker instead of costing a piece.
		game.playerController.setEffect(0);
		meet(walker());
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);
		assertEquals(1, clothes());
		assertFalse(walker().active);
		assertEquals(1, played(R.raw.sfx_enemy_death));
	}

	@Test
	public void losingWithNoClothesLeftShowsGameOverAndGoesBackToTheMenu() throws Exception {
		play(0, false);
		present().hide();
		// Two losses take the clothes from 2 down to 0, and the third meeting, with none left,
		// ends the game.
		for (int piece = 1; piece >= 0; piece--) {
			meet(walker());
			assertEquals(piece, clothes());
			run(2500);
			touch(MotionEvent.ACTION_DOWN, 600, 240);
			touch(MotionEvent.ACTION_UP, 600, 240);
		}
		meet(walker());
		assertEquals(CutClothesGameActivity.GAME_OVER, game.gameState);
		// The game-over state turns into the game-over screen within 1300 ms, and the activity
		// finishes within 4100 ms more.
		run(1300);
		assertEquals(CutClothesGameActivity.GAME_OVER_SCREEN, game.gameState);
		assertEquals(1, played(R.raw.sfx_game_over));
		assertFalse(game.isFinishing());
		run(4100);
		assertTrue(game.isFinishing());
	}

	@Test
	public void thePresentGivesTimedEffectsThatEnd() throws Exception {
		play(0, false);
		walker().hide();

		nextEffect(0);
		meet(present());
		assertFalse(present().active);
		assertEquals(0, game.playerController.getEffect());
		// Effect 0 doubles the pencil's speed scale until the effect runs out within 12100 ms.
		assertEquals(2f * game.levelConfig.speedMultiplier, (Float) field(game.playerController, "scale"), 0f);
		assertEquals(1, played(R.raw.sfx_bonus3));
		calm();
		run(12100);
		assertEquals(-1, game.playerController.getEffect());
		assertEquals(game.levelConfig.speedMultiplier, (Float) field(game.playerController, "scale"), 0f);

		nextEffect(4);
		meet(present());
		assertEquals(4, game.playerController.getEffect());
		// faster: an edge takes 10 / (0.0067 * 2) = 746 ms while drawing, instead of 1111 ms
		pressDraw();
		stick(UP);
		run(800);
		releaseStick();
		assertEquals(0, pose());
		pressDraw();
		calm();
		run(18000);
		assertEquals(-1, game.playerController.getEffect());

		nextEffect(5);
		meet(present());
		assertEquals(5, game.playerController.getEffect());
		assertEquals(1, played(R.raw.sfx_inverse_start));
		// Effect 5 flips up and down, so up from pose 0 leads to pose 1 until the effect ends
		// within 8000 ms.
		walk(UP);
		assertEquals(1, pose());
		calm();
		run(8000);
		assertEquals(-1, game.playerController.getEffect());
		assertEquals(1, played(R.raw.sfx_inverse_end));
		walk(UP);
		assertEquals(0, pose());

		nextEffect(1);
		meet(present());
		assertEquals(1, game.playerController.getEffect());
		// Under effect 1, meeting a walker costs nothing: play goes on and 2 pieces remain.
		meet(walker());
		assertEquals(CutClothesGameActivity.GAME_PLAYING, game.gameState);
		assertEquals(2, clothes());
	}

	@Test
	public void thePresentGivesAPieceOfClothingOrABombThatCutsACell() throws Exception {
		play(0, false);
		walker().hide();
		nextEffect(2);
		// Four pieces take the clothes from 2 to 6, while the indicator shows 5.
		for (int i = 0; i < 4; i++) {
			meet(present());
		}
		assertEquals(6, clothes());
		assertEquals(5, hud());

		nextEffect(3);
		// Each bomb cuts one cell; six bombs cut all six cells and end the level.
		meet(present());
		assertEquals(1, game.levelBuilder.countCommitted());
		for (int i = 0; i < 5; i++) {
			meet(present());
		}
		assertEquals(6, game.levelBuilder.countCommitted());
		assertEquals(CutClothesGameActivity.GAME_WAITING, game.gameState);
	}
}
